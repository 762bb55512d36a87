/*
 * Encrypts and decrypts strings with a caller-set transformation, which must take an IV as long as
 * the cipher's block. encrypt draws a new random IV on each call, so the same text encrypts
 * differently each time, and packs IV then cipher text into one Base64 string. decrypt splits the
 * decoded bytes at the block size to get both back.
 */
package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;

/**
 * Encrypts text with the given key and transformation. The result is Base64 (NO_WRAP) of a fresh
 * random IV followed by the cipher text; decrypt reads the IV back from the front.
 */
public class Encryptor {
    public String transformation;

    public String encrypt(String plain, Key key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(transformation);
        // The IV length is the block size, 16 bytes for AES, and decrypt relies on it to find
        // where the cipher text starts.
        byte[] iv = new byte[cipher.getBlockSize()];
        new SecureRandom().nextBytes(iv);
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        // With AES, PKCS5 padding and 20 bytes of UTF-8 text, 16 IV bytes plus 32 cipher bytes
        // give 48 bytes before Base64.
        byte[] out = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public String decrypt(String encrypted, Key key) throws NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException {
        Cipher cipher = Cipher.getInstance(transformation);
        byte[] data = Base64.decode(encrypted, Base64.NO_WRAP);
        int ivLength = cipher.getBlockSize();
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(Arrays.copyOfRange(data, 0, ivLength)));
        // Decrypts only the bytes after the IV by passing an offset and length, without copying
        // them out first.
        byte[] plain = cipher.doFinal(data, ivLength, data.length - ivLength);
        return new String(plain, StandardCharsets.UTF_8);
    }
}
