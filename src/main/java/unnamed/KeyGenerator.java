package unnamed;

import android.content.Context;

import java.security.Key;
import java.security.NoSuchAlgorithmException;

/**
 * Makes a new AES key for a secured preferences file.
 */
public final class KeyGenerator {

    private KeyGenerator() {
    }

    public static Key generate(Context context) throws NoSuchAlgorithmException {
        javax.crypto.KeyGenerator generator = javax.crypto.KeyGenerator.getInstance("AES");
        generator.init(256);
        return generator.generateKey();
    }
}
