package com.dorrofen.base.utils.encrypt;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption of request parameter strings (advance repayment): AES/ECB/PKCS5Padding over the
 * UTF-8 bytes with a 16-byte key, result as Base64 without line breaks. Callers URL-encode the
 * result before sending it.
 */
public class EncryptUtils {

    /**
     * 16-byte AES key shared with the server (placeholder, like the other secrets of this build).
     */
    private static final String KEY = "YOUR_AES_KEY_16B";

    public static String encrypt(String content) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(KEY.getBytes(Charset.forName("UTF-8")), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            byte[] encrypted = cipher.doFinal(content.getBytes(Charset.forName("UTF-8")));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // AES/ECB/PKCS5Padding is always present on Android, so this does not happen with a
            // 16-byte key.
            throw new IllegalStateException(e);
        }
    }
}
