package unnamed;

import android.content.SharedPreferences.OnSharedPreferenceChangeListener;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

/**
 * The outcome of one commit or apply: the map to write, what changed, whom to tell, and a latch
 * that is released once the write has finished.
 */
final class CommitResult {
    Map<String, Object> values;
    boolean changed;
    List<String> changedKeys;
    Set<OnSharedPreferenceChangeListener> listeners;
    final CountDownLatch latch = new CountDownLatch(1);
    volatile boolean success = false;

    CommitResult() {
    }

    final void finish(boolean success) {
        this.success = success;
        latch.countDown();
    }
}
