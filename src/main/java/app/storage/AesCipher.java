/*
 * Encrypts a string with AES in CBC mode with PKCS5 padding, using a key and IV built from fixed
 * strings, and returns unwrapped Base64. loadStatus uses it to build the device password.
 */
package app.storage;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    public static String encrypt(String text){
        SecretKeySpec aesEncryptionKey;
        IvParameterSpec ivParameterSpec;
        byte[] plainTextBytes;
        try {
            ivParameterSpec = new IvParameterSpec("AES_IV_PLACEHLDR".getBytes("UTF-8"));
            aesEncryptionKey = new SecretKeySpec("AES_KEY_PLACEHLD".getBytes("UTF-8"),"AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.ENCRYPT_MODE,aesEncryptionKey,ivParameterSpec);
            // The plain text uses the platform default charset, while the key and IV bytes are
            // taken as UTF-8.
            plainTextBytes = text.getBytes();
            return Base64.encodeToString(cipher.doFinal(plainTextBytes),Base64.NO_WRAP);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
