package com.torrero.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * The request signature that ParamsInterceptor adds as "sign" and the shop server checks.
 */
public class MD5Utils {

    private static String md5(String text) {
        try {
            // UTF-8 bytes, so non-ASCII values sign alike whatever the device's default charset.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking and %02x give two lower-case hex digits per byte, 32 in all, keeping
                // leading zeros.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The fields sorted by name and joined as name=value&amp;..., followed by the timestamp and the
     * key cut from it; the MD5 of that text in lower-case hex.
     */
    public static String getSignature(Map<String, String> params, String timestamp, String key) {
        StringBuilder text = new StringBuilder();
        // TreeMap sorts by key, so the caller's map order doesn't matter; a null key throws.
        // Example: {b=2, a=1}, timestamp "100", key "k" gives the text "a=1&b=2&100k".
        for (Map.Entry<String, String> field : new TreeMap<>(params).entrySet()) {
            text.append(field.getKey()).append('=').append(field.getValue()).append('&');
        }
        text.append(timestamp).append(key);
        return md5(text.toString());
    }
}
