/*
 * Computes MD5 digests as lowercase hex strings; doubleMd5 hashes the hex text of the first digest
 * a second time.
 */
package com.selnevo.support.framework.digest;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    public static String md5(String s) {
        // getBytes uses the platform default charset, so the hash of non-ASCII text depends on
        // that default.
        return md5Hex(s.getBytes());
    }

    public static String doubleMd5(String s) {
        return md5(md5(s));
    }

    public static String md5Hex(byte[] raw) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(raw));
        } catch (NoSuchAlgorithmException e) {

        }

        // Returned only when no MD5 provider is available.
        return null;
    }

    private static String hex(byte[] array) {
        StringBuilder sb = new StringBuilder(array.length * 2);
        for (byte b : array) {
            // Bytes below 0x10 get a leading zero so every byte gives exactly two characters; for
            // example, 0x0A gives "0a".
            if ((b & 0xFF) < 0x10) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(b & 0xFF));
        }
        return sb.toString();
    }

}
