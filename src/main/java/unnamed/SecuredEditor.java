package unnamed;

import android.content.SharedPreferences.Editor;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Buffers changes in pending and applies them to the shared map in prepareCommit. A clear always
 * runs before the puts, whatever order they were called in.
 */
public final class SecuredEditor implements Editor {
    final SecuredSharedPreferences prefs;
    private final Map<String, Object> pending;
    private boolean clearRequested;

    public SecuredEditor(SecuredSharedPreferences prefs) {
        this.prefs = prefs;
        pending = new HashMap<>();
        clearRequested = false;
    }

    @Override public final Editor putString(String key, String value) {
        synchronized (this) {
            //noinspection Java8MapApi
            pending.put(key, value);
            return this;
        }
    }

    @Override public final Editor putStringSet(String key, Set<String> values) {
        synchronized (this) {
            //noinspection Java8MapApi
            pending.put(key, (values == null) ? null : new HashSet<>(values));
            return this;
        }
    }

    @Override public final Editor putInt(String key, int value) {
        synchronized (this) {
            //noinspection Java8MapApi
            pending.put(key, value);
            return this;
        }
    }

    @Override public final Editor putLong(String key, long value) {
        synchronized (this) {
            //noinspection Java8MapApi
            pending.put(key, value);
            return this;
        }
    }

    @Override public final Editor putFloat(String key, float value) {
        synchronized (this) {
            //noinspection Java8MapApi
            pending.put(key, value);
            return this;
        }
    }

    @Override public final Editor putBoolean(String key, boolean value) {
        synchronized (this) {
            //noinspection Java8MapApi
            pending.put(key, value);
            return this;
        }
    }

    @Override public final Editor remove(String key) {
        synchronized (this) {
            //noinspection Java8MapApi
            pending.put(key, this);
            return this;
        }
    }

    @Override public final Editor clear() {
        synchronized(this) {
            clearRequested = true;
            return this;
        }
    }


    /**
     * Updates memory at once and writes in the background. Listeners are notified before the write
     * completes. awaitTask blocks on the latch and is released by the completion runnable after
     * the write.
     */
    @Override public final void apply() {
        final CommitResult result = prepareCommit();
        AwaitCommitRunnable awaitTask = new AwaitCommitRunnable(this, result);
        TaskExecutor.execute(awaitTask);
        ApplyCompletionRunnable completion = new ApplyCompletionRunnable(this, awaitTask);
        schedule(prefs, result, completion);
        notifyListeners(result);
    }

    /**
     * Must run before schedule. It increments pendingWrites, which schedule checks and
     * CommitRunnable decrements. The lock order is prefs, then editor.
     */
    private CommitResult prepareCommit() {
        final CommitResult result = new CommitResult();
        synchronized(prefs) {
            // Figure out if we need to copy the set of values. This is necessary because our file-IO
            // runnable needs to be able to iterate over the values when they may have been changed by
            // user threads. The map will be copied the next time it is modified.
            //
            // An issue with this approach is that any time edit() is called between `apply()` (or
            // `commit()`) and when the I/O runnable finishes, the map will be copied even if there
            // were no changes.
            if (prefs.pendingWrites > 0) {
                // We are still writing the map from the last commit. Copy the set since it will be
                // iterated over in the I/O thread
                prefs.values = new HashMap<>(prefs.values);
            }
            // Aliases the live map. While this write is pending, the next prepareCommit copies the
            // map before changing it.
            result.values = prefs.values;

            // Count this write as in flight
            prefs.pendingWrites++;

            // Only bother setting up the necessary collections if we have listeners
            boolean hasListeners = (prefs.listeners.size() > 0);
            // Snapshot of the listeners at commit time. Listeners registered later are not told
            // about this change.
            if (hasListeners) {
                result.changedKeys = new ArrayList<>();
                result.listeners = new HashSet<>(prefs.listeners.keySet());
            }

            synchronized (this) {
                if (clearRequested) {
                    // Clearing an already empty map does not count as a change.
                    if (!prefs.values.isEmpty()) {
                        result.changed = true;
                        prefs.values.clear();
                    }
                    clearRequested = false;
                }
                // Loop through the pending changes and apply them to the prefs
                for (Map.Entry<String, Object> e : pending.entrySet()) {
                    final String key = e.getKey();
                    final Object val = e.getValue();
                    // A removal marker or null value deletes the key. A key that is already absent
                    // is not a change.
                    if (val == this || val == null) {
                        if (!prefs.values.containsKey(key)) {
                            continue;
                        }
                        prefs.values.remove(key);
                    } else {
                        if (prefs.values.containsKey(key)) {
                            Object current = prefs.values.get(key);
                            // An equal value is skipped: putInt("n", 3) when n is already 3 causes
                            // no write and no notification.
                            if (current != null && current.equals(val)) {
                                continue;
                            }
                        }
                        prefs.values.put(key, val);
                    }
                    result.changed = true;
                    if (hasListeners) {
                        result.changedKeys.add(key);
                    }
                }
                // Emptied, so the editor can be reused after commit or apply.
                pending.clear();
            }
            return result;
        }
    }

    /**
     * Blocks until the write finishes. An interrupt returns false, but the scheduled write still
     * goes ahead.
     */
    @Override public final boolean commit() {
        CommitResult result = prepareCommit();
        schedule(prefs, result, null);
        try {
            result.latch.await();
        } catch (InterruptedException unused) {
            return false;
        }
        notifyListeners(result);
        return result.success;
    }

    final void notifyListeners(CommitResult result) {
        if (result.listeners == null || result.changedKeys == null ||
                result.changedKeys.size() == 0) {
            return;
        }
        // On the main thread, listeners are called directly; otherwise the call is posted to the
        // main handler. Keys are reported in reverse order of changedKeys.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            for (int i = result.changedKeys.size() - 1; i >= 0; i--) {
                String key = result.changedKeys.get(i);
                for (OnSharedPreferenceChangeListener listener : result.listeners) {
                    if (listener != null) {
                        listener.onSharedPreferenceChanged(prefs, key);
                    }
                }
            }
        } else {
            prefs.handler.post(new ListenerNotifyRunnable(this, result));
        }
    }

    /**
     * A commit with no other write in flight runs on the calling thread. Everything else goes to
     * the executor.
     */
    private static void schedule(SecuredSharedPreferences prefs, CommitResult result,
                                 Runnable callback) {

        Runnable task = new CommitRunnable(prefs, result, callback);

        boolean callerWaits = true;
        if (callback != null) {
            callerWaits = false;
        }

        if (callerWaits) {
            boolean onlyOneWrite = false;
            synchronized(prefs) {
                // A value of 1 means only this write is pending, so running it inline cannot
                // overtake an earlier queued write.
                onlyOneWrite = prefs.pendingWrites == 1;
            }
            if (onlyOneWrite) {
                task.run();
                return;
            }
        }

        TaskExecutor.executor().execute(task);
    }
}
