/*
 * Hashes a string's UTF-8 bytes with MessageDigest and renders the 16-byte digest as hex.
 */
package com.zenvovan.bet.common.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Utils {

    /** The MD5 of text's UTF-8 bytes, as 32 lowercase hex digits. */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder(32);
            for (byte b : digest) {
                // Masking to 0–255 with two-digit zero padding keeps every byte at exactly two
                // characters, so a byte of 10 gives "0a" and the result is always 32 long.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform provides MD5.
            throw new IllegalStateException(e);
        }
    }
}
