package com.dorrofen.base.utils.encrypt;

/**
 * One-way form of the pay password and gesture password. The plain password never leaves the
 * device; the same input always gives the same value, so the server (and the local gesture check)
 * compare these values.
 */
public class PwdEncrypt {

    /**
     * MD5 (lower-case hex of the UTF-8 bytes) of the password.
     */
    public static String encrypt(String pwd) throws Exception {
        return MD5Utils.md5(pwd);
    }
}
