/*
 * Keeps strings and Gson-serialized objects in named private SharedPreferences files, encrypting
 * each value with AES-CBC. The key is the first 16 bytes of a SHA-256 digest of a fixed secret,
 * with a fresh random IV for each write. putValues encrypts a batch of entries and applies them
 * together. getString and getObject decrypt, and getObject also parses the JSON into the requested
 * class. Read and write errors are logged and swallowed, giving an empty string, a null object or
 * a skipped write.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.garderio.app.util.AppUtils;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecurePrefs {
    /**
     * One shared Gson instance, used by getObject to parse decrypted JSON.
     */
    private static final Gson gson = new Gson();

    // The stored value is Base64 of a 16-byte IV followed by the AES ciphertext
    private static String decrypt(String ciphertext) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Expects the layout encrypt produces. Decoded data shorter than 16 bytes fails in
        // arraycopy, and the caller's catch turns that into an empty or null result.
        byte[] cipherData = Base64.decode(ciphertext, Base64.NO_WRAP);
        byte[] iv = new byte[16];
        System.arraycopy(cipherData, 0, iv, 0, 16);
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
        // Example: 48 decoded bytes give a 16-byte IV and 32 bytes of ciphertext, which is two AES
        // blocks.
        byte[] cipherText = new byte[cipherData.length - 16];
        System.arraycopy(cipherData, 16, cipherText, 0, cipherData.length - 16);
        // Key derivation repeats encrypt's: SHA-256 of the same secret, cut to 16 bytes, giving an
        // AES-128 key.
        byte[] secret = "PREFS_SECRET_PLACEHOLDER".getBytes();
        byte[] keyBytes = new byte[16];
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        md.update(secret);
        System.arraycopy(md.digest(), 0, keyBytes, 0, keyBytes.length);
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivParameterSpec);
        byte[] plainTextBytes = cipher.doFinal(cipherText);
        // Bytes become text with the platform default charset, the same one encrypt used to get
        // them.
        return new String(plainTextBytes);
    }

    public static String getString(StoreName storeName, String key) {
        try {
            SharedPreferences prefs = AppUtils.getAppContext().getSharedPreferences(storeName.getValue(), Context.MODE_PRIVATE);
            String secret = prefs.getString(key, "");
            // A missing key or an empty stored value returns an empty string without decrypting. A
            // decryption failure also returns an empty string, so callers cannot tell missing data
            // from unreadable data.
            if (secret.equalsIgnoreCase("")) return "";
            return decrypt(secret);
        } catch (Exception e) {
            AppUtils.logError(e);
            return "";
        }
    }

    public static void clearStore(StoreName storeName) {
        // apply updates the in-memory copy at once and writes to disk in the background;
        // exceptions here are not caught.
        SharedPreferences.Editor editor = AppUtils.getAppContext().getSharedPreferences(storeName.getValue(), Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();
    }

    public static void putValues(StoreName storeName, PrefsEntry... entries) {
        try {
            SharedPreferences prefs = AppUtils.getAppContext().getSharedPreferences(storeName.getValue(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // All entries share one editor. If any encryption throws, apply is never reached and
            // none of the batch is saved.
            for (PrefsEntry entry : entries)
                editor.putString(entry.getKey(), encrypt(entry.getValue()));
            editor.apply();
        } catch (Exception e) {
            AppUtils.logError(e);
        }
    }

    /**
     * Returns null for a missing key, a decryption failure or malformed JSON.
     */
    public static <T> T getObject(StoreName storeName, String key, Class<T> clazz) {
        try {
            SharedPreferences prefs = AppUtils.getAppContext().getSharedPreferences(storeName.getValue(), Context.MODE_PRIVATE);
            String data = prefs.getString(key, "");
            if (data.equalsIgnoreCase("")) return null;
            return gson.fromJson(decrypt(data), clazz);
        } catch (Exception e) {
            AppUtils.logError(e);
        }
        return null;
    }

    private static String encrypt(String plainText) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] clean = plainText.getBytes();
        // A new random IV on every call makes equal values encrypt differently. The IV is stored
        // in front of the ciphertext so decrypt can read it back.
        byte[] iv = new byte[16];
        SecureRandom randomSecureRandom = new SecureRandom();
        randomSecureRandom.nextBytes(iv);
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        md.update("PREFS_SECRET_PLACEHOLDER".getBytes("UTF-8"));
        byte[] keyBytes = new byte[16];
        // Only the first 16 of the 32 digest bytes are kept.
        System.arraycopy(md.digest(), 0, keyBytes, 0, keyBytes.length);
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParameterSpec);
        // PKCS5 padding rounds up to a whole 16-byte block: a 20-byte value becomes 32 bytes, so
        // 48 bytes are stored with the IV.
        byte[] encrypted = cipher.doFinal(clean);

        // concatenate IV and encrypted data
        byte[] encryptedIVAndText = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, encryptedIVAndText, 0, iv.length);
        System.arraycopy(encrypted, 0, encryptedIVAndText, iv.length, encrypted.length);

        return Base64.encodeToString(encryptedIVAndText, Base64.NO_WRAP);
    }
}
