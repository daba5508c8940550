package com.dorrofen.base.utils.encrypt;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES encryption of values handed to web pages (the session id given to H5 through the JS
 * bridge): DES/ECB/PKCS5Padding over the UTF-8 bytes, key from the first 8 bytes of the key
 * string, result as Base64 without line breaks.
 */
public class DesUtil {

    /**
     * Key shared with the web pages (placeholder, like the other secrets of this build).
     */
    private static final String KEY = "YOUR_DES_KEY";

    public static String getKey() {
        return KEY;
    }

    public static String desBankInfo(String data, String key) throws Exception {
        DESKeySpec keySpec = new DESKeySpec(key.getBytes(Charset.forName("UTF-8")));
        SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        byte[] encrypted = cipher.doFinal(data.getBytes(Charset.forName("UTF-8")));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
