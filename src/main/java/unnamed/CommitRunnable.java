/*
 * Writes one commit's value map to the preferences file, encrypted, on whichever thread runs it.
 * run() serializes the write under prefs.writeLock, then decrements the in-flight write count
 * under the prefs monitor, and last runs the optional callback. writeToFile keeps the previous
 * file as a .bak backup until the new one is fully written, so LoadThread can restore it if a
 * write is cut short. Every path of writeToFile ends in a single result.finish call that reports
 * success or failure.
 */
package unnamed;

import android.os.Build;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

final class CommitRunnable implements Runnable {
    final SecuredSharedPreferences prefs;
    final CommitResult result;
    final Runnable callback;

    CommitRunnable(SecuredSharedPreferences prefs, CommitResult result, Runnable callback) {
        this.prefs = prefs;
        this.result = result;
        this.callback = callback;
    }

    @Override public final void run() {
        synchronized(prefs.writeLock) {
            writeToFile(prefs, result);
        }
        synchronized(prefs) {
            // Decremented only after the write, so while the write runs prepareCommit still counts
            // it as in flight and copies the map instead of mutating the one being serialized.
            prefs.pendingWrites--;
        }
        if (callback != null) {
            callback.run();
        }
    }

    // Note: must hold prefs.writeLock
    @SuppressWarnings("unchecked")
    private static void writeToFile(SecuredSharedPreferences prefs, CommitResult result) {
        // Rename the current file so it may be used as a backup during the next read
        if (prefs.file.exists()) {
            // An existing file with no changes needs no rewrite; when no file exists, the values
            // are written even if unchanged, so the file gets created.
            if (!result.changed) {
                // Return early if nothing changed
                result.finish(true);
                return;
            }
            // A backup that still exists comes from a write that never deleted it, so that backup
            // is kept as the copy to restore and the newer, possibly partial, file is removed.
            if (!prefs.backupFile.exists()) {
                if (!prefs.file.renameTo(prefs.backupFile)) {
                    result.finish(false);
                    return;
                }
            } else {
                //noinspection UnusedReturnValue
                prefs.file.delete();
            }
        }

        FileOutputStream str = null;
        try {
            str = SecuredSharedPreferences.openOutputStream(prefs.file);
            if (str == null) {
                result.finish(false);
                return;
            }

            // Attempt to write to the file
            JSONObject jsonObject;
            // Below KitKat each Set value is put again as an explicit JSONArray of its strings;
            // readMap turns every JSONArray back into a Set when loading.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                jsonObject = new JSONObject((Map)result.values);
                for (Map.Entry<String, Object> entry : result.values.entrySet()) {
                    if (entry.getValue() instanceof Set) {
                        JSONArray jsonArray = new JSONArray();
                        for (String s : (Set<String>) entry.getValue()) {
                            jsonArray.put(s);
                        }
                        jsonObject.put(entry.getKey(), jsonArray);
                    }
                }
            } else {
                jsonObject = new JSONObject((Map)result.values);
            }

            // The whole map is encrypted as one string with the instance key, and the cipher text
            // is written as bytes in the platform default charset, which readMap decodes the same
            // way.
            String data = jsonObject.toString();
            str.write(prefs.encryptor.encrypt(data, prefs.key).getBytes());

            str.flush();
            str.close();

            // Writing was successful, delete the backup file if there is one.
            //noinspection ResultOfMethodCallIgnored
            prefs.backupFile.delete();

            result.finish(true);

            return;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (str != null) {
            try {
                str.close();
            } catch (IOException ignored) {
            }
        }

        // Clean up an unsuccessfully written file
        if (prefs.file.exists()) {
            prefs.file.delete();
        }
        result.finish(false);
    }
}
