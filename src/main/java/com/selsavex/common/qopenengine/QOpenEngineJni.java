/*
 * Produces a request sign as the SHA-256 digest of the text's UTF-8 bytes, written as 64
 * lower-case hex characters.
 */
package com.selsavex.common.qopenengine;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The request signer. The app's native signer can't be had; this plain Java version signs with a
 * SHA-256 hash (lower-case hex) of the text, which callers already salt.
 */
public class QOpenEngineJni {

    public static String sign(String content) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(content.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // %02x keeps leading zeros, so each byte becomes exactly two characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
