// Stand-in for the app's backend (the real servers can't be had): the checks every signed request passes, as the app
// builds them in arya/http/OkHttpManager (legacy stack) and base/http/LoggingInterceptor (Retrofit stack).
package com.dorrofen.stub.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class RequestCheck {

    /** OkHttpManager.APP_SECRET. */
    static final String APP_SECRET = "YOUR_APP_SECRET";
    /** The salt of LoggingInterceptor.makeSignature. */
    static final String SIGNATURE_SALT = "YOUR_SIGNATURE_SALT";
    /** Utils.REGIST_TOKEN_SALT: the token of an SMS request is md5(phone + salt). */
    static final String REGIST_TOKEN_SALT = "YOUR_REGIST_TOKEN_SALT";

    private RequestCheck() {
    }

    /**
     * True when the signature header matches one way the app can have signed this request. Both stacks sign the
     * values (never the names) of the headers app_id, app_version, app_version_code, timestamp, imei, device_type,
     * device_name, os_version, user_id and channel, as far as they were sent. The legacy stack also signs location
     * and every value of its parameter map, which is the query string unless the URL carried the query itself (then
     * none); the Retrofit stack signs the first value of each query name. The values are sorted as strings, joined
     * with "&", the secret appended and the MD5 taken as lower-case hex.
     */
    static boolean signatureOk(Call c) {
        String signature = c.header("signature");
        if (signature == null || c.header("app_id") == null) {
            return false;
        }
        List<String> common = new ArrayList<>();
        for (String name : new String[]{"app_id", "app_version", "app_version_code", "timestamp", "imei",
                "device_type", "device_name", "os_version", "user_id", "channel"}) {
            String v = c.header(name);
            if (v != null && !v.isEmpty()) {
                common.add(v);
            }
        }
        List<String> legacy = new ArrayList<>(common);
        String location = c.header("location");
        if (location != null && !location.isEmpty()) {
            legacy.add(location);
        }
        List<String> allQueryValues = new ArrayList<>();
        List<String> firstQueryValues = new ArrayList<>();
        for (Map.Entry<String, List<String>> e : c.query.entrySet()) {
            allQueryValues.addAll(e.getValue());
            firstQueryValues.add(e.getValue().isEmpty() ? "" : e.getValue().get(0));
        }
        List<String> legacyWithQuery = new ArrayList<>(legacy);
        legacyWithQuery.addAll(allQueryValues);
        List<String> retrofit = new ArrayList<>(common);
        retrofit.addAll(firstQueryValues);
        return signature.equals(sign(legacyWithQuery, APP_SECRET))
                || signature.equals(sign(legacy, APP_SECRET))
                || signature.equals(sign(retrofit, SIGNATURE_SALT));
    }

    static String sign(List<String> values, String secret) {
        List<String> sorted = new ArrayList<>(values);
        Collections.sort(sorted);
        return md5(String.join("&", sorted) + secret);
    }

    /** The token Utils.encryptRegistToken puts in every SMS request. */
    static boolean smsTokenOk(String phone, String token) {
        return token != null && token.equals(md5((phone == null ? "" : phone) + REGIST_TOKEN_SALT));
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
