package com.dorrofen.arya.utils;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.UUID;

/**
 * Hashing, request timestamps and the persistent device id.
 */
public class Utils {

    /**
     * A fixed charset keeps hashes and file contents independent of the platform default.
     */
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Salt appended to the phone number before hashing it into the SMS request token (see
     * encryptRegistToken). It must equal the server's value; this copy carries a placeholder, like
     * OkHttpManager.APP_SECRET.
     */
    public static final String REGIST_TOKEN_SALT = "YOUR_REGIST_TOKEN_SALT";

    /**
     * File on external storage that keeps the device id across reinstalls (see readDeviceID).
     */
    private static final String DEVICE_ID_DIR = ".arya";
    /**
     * Full path: <external storage>/.arya/device_id.
     */
    private static final String DEVICE_ID_FILE = "device_id";

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * MD5 of the UTF-8 bytes of str as 32 lowercase hex digits, e.g. md5("abc") is
     * "900150983cd24fb0d6963f7d28e17f72". A null str is hashed as "".
     */
    public static String md5(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // A null str and "" give the same hash.
            byte[] bytes = digest.digest((str == null ? "" : str).getBytes(UTF_8));
            char[] out = new char[bytes.length * 2];
            for (int i = 0; i < bytes.length; i++) {
                // High nibble first. The mask undoes sign extension: byte 0xF0 is -16, -16 >> 4 is
                // -1, and & 0x0f turns that into 15, i.e. 'f'.
                out[i * 2] = HEX_DIGITS[(bytes[i] >> 4) & 0x0f];
                out[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0x0f];
            }
            return new String(out);
        } catch (Exception e) {
            // MD5 is always available on Android and the JVM.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Token sent with every SMS-code request: md5(phone + REGIST_TOKEN_SALT), 32 lowercase hex
     * digits. It ties the request to the phone number in the same body, so the server can
     * recompute and check it.
     */
    public static String encryptRegistToken(String phone) {
        // A null phone is hashed as "", so the token then depends on the salt alone.
        return md5((phone == null ? "" : phone) + REGIST_TOKEN_SALT);
    }

    /**
     * Current time in epoch milliseconds, as a decimal string; the timestamp header of signed
     * requests.
     */
    public static String currentTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Reads the device id kept in the file on external storage. Returns "" when there is no such
     * file or it cannot be read (e.g. no storage permission).
     */
    public static String readDeviceID(Context context) {
        File file = getDeviceIdFile();
        // A missing file returns "" without opening anything.
        if (file == null || !file.exists()) {
            return "";
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), UTF_8));
            // Only the first line counts. trim drops surrounding whitespace, and saveDeviceID
            // writes no line break.
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            return "";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Writes id to the device id file on external storage, replacing an older one. Failures (no
     * storage, no permission) are ignored; the id is also kept in SharedPreferences by the caller.
     */
    public static void saveDeviceID(String id, Context context) {
        // An empty id is never written, so an older file stays as it is.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        File file = getDeviceIdFile();
        if (file == null) {
            return;
        }
        OutputStream out = null;
        try {
            File dir = file.getParentFile();
            // If mkdirs fails, the FileOutputStream below throws, and the catch handles it.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // FileOutputStream truncates an existing file, so the new id replaces the old one
            // rather than being appended.
            out = new FileOutputStream(file);
            out.write(id.getBytes(UTF_8));
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Creates a device id: a UUID derived from Settings.Secure.ANDROID_ID, so the same device and
     * app signing key give the same id, or a random UUID when there is no ANDROID_ID.
     */
    public static String getDeviceId(Context context) {
        String androidId = null;
        if (context != null) {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (!TextUtils.isEmpty(androidId)) {
            // A name-based (type 3, MD5) UUID, so the same ANDROID_ID always gives the same
            // 36-character string.
            return UUID.nameUUIDFromBytes(androidId.getBytes(UTF_8)).toString();
        }
        // Differs on every call, so the caller has to persist it.
        return UUID.randomUUID().toString();
    }

    private static File getDeviceIdFile() {
        File root = Environment.getExternalStorageDirectory();
        // A null root makes both readers and writers behave as if there were no file.
        if (root == null) {
            return null;
        }
        return new File(new File(root, DEVICE_ID_DIR), DEVICE_ID_FILE);
    }
}
