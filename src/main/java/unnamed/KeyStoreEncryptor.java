package unnamed;

import android.content.Context;

/**
 * The Encryptor of the secured preferences. Its key is kept by KeyStorage for the given context.
 */
public class KeyStoreEncryptor extends Encryptor {

    public KeyStoreEncryptor(Context context) {
    }
}
