// Stand-in for the app's native request signer (com.selnevo.support.jni, not served here): its MD5
// scheme is made up and nothing checks it.
package com.selnevo.support.jni;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signature: lowercase hex MD5 of the parameters sorted by key, written as k=v joined with '&'
 * (any "sig" parameter left out), followed by the secret.
 */
public class UrlSecurity {

    public static String sign(Map<String, String> params, String secret, boolean debug) {
        StringBuilder builder = new StringBuilder();
        if (params != null) {
            Map<String, String> sorted = new TreeMap<>();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && !"sig".equals(entry.getKey())) {
                    sorted.put(entry.getKey(), entry.getValue());
                }
            }
            for (Map.Entry<String, String> entry : sorted.entrySet()) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(entry.getKey()).append('=');
                if (entry.getValue() != null) {
                    builder.append(entry.getValue());
                }
            }
        }
        if (secret != null) {
            builder.append(secret);
        }
        return md5(builder.toString());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
