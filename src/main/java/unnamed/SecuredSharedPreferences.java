/*
 * Implements SharedPreferences over one encrypted JSON file per name, with a single shared
 * instance per name. The constructor loads or creates the key, then starts LoadThread, and every
 * getter and edit() waits under the instance monitor until loading has filled values. Edits go
 * through SecuredEditor, which updates values in memory and hands the map to CommitRunnable for
 * writing. readMap reverses that write, decrypting the file and turning JSON arrays back into
 * string sets. pendingWrites, loaded and values are guarded by this object's monitor, while
 * writeLock serializes the file writes.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SecuredSharedPreferences implements SharedPreferences {
    /**
     * Cache keyed by name only; once an instance exists, getInstance ignores the context, so later
     * calls with another context get the first instance.
     */
    private static Map<String, SecuredSharedPreferences> instances = new ConcurrentHashMap<>();

    /**
     * Placeholder value, because the listeners map is used only as a weakly keyed set.
     */
    private static final Object PRESENT = new Object();
    final File file;
    final File backupFile;
    /**
     * Null until LoadThread finishes, and replaced by a copy in prepareCommit while a write is in
     * flight, so readers must hold the monitor and read the field afresh each time.
     */
    Map<String, Object> values;
    final Encryptor encryptor;
    /**
     * Key used for both encryption and decryption; stays null if loading the stored key and
     * generating a new one both throw.
     */
    Key key;

    // states and members related to file IO
    int pendingWrites = 0;
    /**
     * Set to true only by LoadThread under the monitor, followed by the notifyAll that wakes
     * awaitLoaded.
     */
    boolean loaded = false;
    /**
     * Held by CommitRunnable across the whole file write, so two commits never write or rename the
     * file at the same time.
     */
    final Object writeLock = new Object();

    /**
     * Weak keys let a listener be collected once the caller drops it, so callers must keep their
     * own reference for notifications to continue.
     */
    final WeakHashMap<OnSharedPreferenceChangeListener, Object> listeners = new WeakHashMap<>();

    /**
     * Bound to the main looper, so notifications begun on background threads are posted to the
     * main thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Double-checked creation: the first lookup skips locking in the common case, and the second,
     * under the class lock, keeps two racing callers from building two instances for one name.
     */
    public static SharedPreferences getInstance(Context context, String name) {
        SecuredSharedPreferences prefs = instances.get(name);
        if (prefs == null) {
            synchronized (SecuredSharedPreferences.class) {
                prefs = instances.get(name);
                if (prefs == null) {
                    prefs = new SecuredSharedPreferences(context, name);
                    instances.put(name, prefs);
                }
            }
        }
        return prefs;
    }

    private SecuredSharedPreferences(Context context, String name) {
        // Files live in a private app directory obtained through getDir; the backup has the same
        // path plus a .bak suffix.
        File prefsDir = context.getDir("preferences", Context.MODE_PRIVATE);
        file = new File(prefsDir, name);
        backupFile = new File(file.getPath() + ".bak");
        loaded = false;
        values = null;

        encryptor = new KeyStoreEncryptor(context);
        encryptor.transformation = "AES/CBC/PKCS5Padding";

        try {
            KeyStorage ks = KeyStorage.from(context);
            SharedPreferences prefs = ks.prefs();

            // A stored key is looked up under the preference name itself. An AES algorithm
            // rebuilds a secret key from the raw bytes, and any other algorithm is parsed as an
            // X.509-encoded public key.
            if (prefs.contains(name)) {
                if (ks.algorithm(name).equalsIgnoreCase("AES")) {
                    String base64Key = prefs.getString(name, "");
                    key = new SecretKeySpec(Base64.decode(base64Key, Base64.NO_WRAP), "AES");
                } else {
                    String base64Key = prefs.getString(name, "");
                    String algorithm = ks.algorithm(name);
                    byte[] bytes = Base64.decode(base64Key, Base64.NO_WRAP);
                    X509EncodedKeySpec spec = new X509EncodedKeySpec(bytes);
                    key = KeyFactory.getInstance(algorithm).generatePublic(spec);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no usable stored key, a new one is generated and its encoded bytes are saved under
        // the name. Its algorithm is saved under the name plus ALGO in a second commit.
        if (key == null) {
            try {
                key = KeyGenerator.generate(context);
                KeyStorage ks = KeyStorage.from(context);
                ks.prefs().edit().putString(name, new String(Base64.encode(key.getEncoded(), Base64.NO_WRAP))).commit();

                SharedPreferences.Editor spe = ks.prefs().edit();
                spe.putString(name + "ALGO", key.getAlgorithm());
                spe.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        synchronized (this) {
            loaded = false;
        }

        // Loading runs off the calling thread; the constructor returns at once, and readers block
        // until the thread finishes.
        new LoadThread(this, "SecuredSharedPreferences-load").start();
    }

    @SuppressWarnings("unchecked")
    final Map<String, Object> readMap(File file) throws IOException,
            InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException,
            JSONException {

        Map<String, Object> json;

        // A missing file returns null, which LoadThread turns into an empty map.
        if (file.exists()) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
            byte[] buf = new byte[1024];
            try {
                // Reads the whole file in 1024-byte chunks; a read error is only printed, so
                // decryption then works on whatever bytes were read before it.
                for (int len; (len = bis.read(buf)) != -1; ) {
                    baos.write(buf, 0, len);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                bis.close();
            }

            String data = new String(baos.toByteArray());
            // The file text is decrypted with the instance key before parsing, mirroring
            // CommitRunnable, which encrypts jsonObject.toString().
            JSONObject jsonObject = new JSONObject(encryptor.decrypt(data, key));
            JSONArray jsonArray = jsonObject.names();
            json = new HashMap<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                String name = jsonArray.optString(i);
                Object value = jsonObject.opt(name);
                // Every JSONArray becomes a HashSet of strings. Other values keep the type
                // JSONObject parsed them as, which is why getLong and getFloat read them through
                // Number.
                if (value instanceof JSONArray) {
                    Set<String> set = new HashSet<>();
                    JSONArray array = (JSONArray) value;
                    for (int j = 0; j < array.length(); j++) {
                        set.add(array.optString(j));
                    }
                    json.put(name, set);
                } else {
                    json.put(name, value);
                }
            }
        } else {
            json = null;
        }
        return json;
    }

    // returns null if a FileOutputStream could not be opened
    static FileOutputStream openOutputStream(File file) {
        // Attempt to open the file for writing; if we get an exception, the directory
        // probably doesn't exist.
        FileOutputStream str = null;
        // The first open throws FileNotFoundException when the directory is missing; the directory
        // is then created and the open retried once, and a null result means no stream.
        try {
            str = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            File parent = file.getParentFile();
            // mkdir creates only the last directory level and returns false if it already exists,
            // so in either case null is returned without a retry.
            if (! parent.mkdir()) {
                return null;
            }
            try {
                str = new FileOutputStream(file);
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            }
        }
        return str;
    }

    // --------------------------------------------------------------------------------------------
    // -------------------------------- SharedPreferences methods ---------------------------------
    // --------------------------------------------------------------------------------------------

    @Override
    public final void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        // Listener changes share the monitor with prepareCommit, which snapshots the key set, so a
        // listener added after a commit is prepared is not told about that commit.
        synchronized(this) {
            listeners.put(listener, PRESENT);
        }
    }

    @Override
    public final void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        synchronized(this) {
            listeners.remove(listener);
        }
    }

    /**
     * Must be called while holding this object's monitor: wait() releases it so LoadThread can
     * enter. The loop re-checks loaded after each wake-up, and interrupts are swallowed so the
     * wait continues.
     */
    private void awaitLoaded() {
        while (!loaded) {
            try {
                wait();
            } catch (InterruptedException unused) {
            }
        }
    }

    @Override public final Map<String, ?> getAll() {
        synchronized(this) {
            awaitLoaded();
            // Returns a shallow copy, so callers can't change the live map, but the Set values
            // inside are the same objects held in the map.
            return new HashMap<>(values);
        }
    }

    @Override public final String getString(String key, String defValue) {
        synchronized(this) {
            awaitLoaded();
            // Casts without checking, so a key stored with another type throws ClassCastException
            // instead of returning the default.
            String v = (String)values.get(key);
            return v != null ? v : defValue;
        }
    }

    @SuppressWarnings("unchecked")
    @Override public final Set<String> getStringSet(String key, Set<String> defValues) {
        synchronized(this) {
            awaitLoaded();
            Set<String> v = (Set<String>)values.get(key);
            return v != null ? v : defValues;
        }
    }

    @Override public final int getInt(String key, int defValue) {
        synchronized(this) {
            awaitLoaded();
            Integer v = (Integer)values.get(key);
            return v != null ? v : defValue;
        }
    }

    @Override public final long getLong(String key, long defValue) {
        synchronized(this) {
            awaitLoaded();
            // Reading through Number converts any stored numeric type; for example, an Integer 5
            // parsed from the file returns 5L.
            Number v = (Number)values.get(key);
            return v != null ? v.longValue() : defValue;
        }
    }

    @Override public final float getFloat(String key, float defValue) {
        synchronized(this) {
            awaitLoaded();
            Number v = (Number)values.get(key);
            return v != null ? v.floatValue() : defValue;
        }
    }

    @Override public final boolean getBoolean(String key, boolean defValue) {
        synchronized(this) {
            awaitLoaded();
            Boolean v = (Boolean)values.get(key);
            return v != null ? v : defValue;
        }
    }

    @Override
    public final boolean contains(String key) {
        synchronized(this) {
            awaitLoaded();
            return values.containsKey(key);
        }
    }

    @Override
    public final Editor edit() {
        // Blocks until loading finishes, so the editor's changes are applied on top of the loaded
        // values rather than an unset map.
        synchronized(this) {
            awaitLoaded();
        }
        return new SecuredEditor(this);
    }
}
