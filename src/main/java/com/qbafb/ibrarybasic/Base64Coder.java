package com.qbafb.ibrarybasic;

import android.util.Base64;

/**
 * Base64 text of binary data, as the server takes uploaded images.
 */
public class Base64Coder {

    /**
     * Encodes the bytes as Base64 text broken into lines of 76 characters, each ended by "\n".
     */
    public static String encodeLines(byte[] in) {
        // Base64.DEFAULT is what adds the padding and the line breaks.
        return Base64.encodeToString(in, Base64.DEFAULT);
    }
}
