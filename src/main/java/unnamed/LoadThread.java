/*
 * Loads the preferences map on the background thread started by the SecuredSharedPreferences
 * constructor. It holds the owner's monitor throughout, so readers stay blocked in awaitLoaded
 * until it sets loaded and calls notifyAll.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

final class LoadThread extends Thread {
    final SecuredSharedPreferences owner;

    LoadThread(SecuredSharedPreferences owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override public final void run() {
        synchronized(owner) {
            if (owner.loaded) {
                return;
            }
            // A leftover backup means the last write did not finish, so the backup replaces the
            // possibly partial main file before reading.
            if (owner.backupFile.exists()) {
                owner.file.delete();
                owner.backupFile.renameTo(owner.file);
            }

            if (owner.file.exists()) {
                owner.file.canRead();
            }

            Map<String, Object> map = null;
            try {
                if (owner.file.canRead()) {
                    map = owner.readMap(owner.file);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Set even when reading threw or found no file, so an unreadable or undecryptable file
            // yields an empty map instead of leaving readers waiting.
            owner.loaded = true;
            if (map != null) {
                owner.values = map;
            } else {
                owner.values = new HashMap<>();
            }
            owner.notifyAll();
        }
    }
}
