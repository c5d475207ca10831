/*
 * Turns text (encoded as UTF-8) or raw bytes into an MD5 digest written as 32 lowercase hex
 * digits.
 */
package com.baidu.liantian.core;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 in hex.
 */
public class HashUtil {
    public static String hashString(String text) throws NoSuchAlgorithmException {
        return hashBytes(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String hashBytes(byte[] bytes) throws NoSuchAlgorithmException {
        // Signum 1 makes BigInteger read the digest as unsigned, and %032x puts back the leading
        // zeros BigInteger drops. For example, a digest starting with byte 0x0a still gives 32
        // digits beginning 0a.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
    }
}
