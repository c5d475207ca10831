/*
 * Encrypts a byte array with AES in CBC mode with PKCS5 padding, and returns null if any step
 * fails. The output is 16 bytes plus the data length rounded up to the next multiple of 16, with a
 * full block added when the length is already a multiple. So 20 data bytes give 16 + 32 = 48, and
 * 32 give 16 + 48 = 64.
 */
package com.baidu.liantian.utility;

import android.content.Context;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128-CBC with a random IV put before the cipher text. As in white-box encryption, the key
 * is never stored whole: it is the XOR of two tables, joined only at use.
 */
public class WbEncryptUtil {
    private static final int[] TABLE_A = {0x4d, 0xa5, 0x3f, 0x31, 0x09, 0xff, 0xf5, 0xdd,
            0x71, 0x2e, 0x86, 0xb7, 0x18, 0x8e, 0xf4, 0x72};
    private static final int[] TABLE_B = {0x63, 0xec, 0x2f, 0x96, 0x34, 0x33, 0x45, 0xf3,
            0x76, 0x90, 0xef, 0xb8, 0x72, 0x6a, 0xe6, 0xb1};

    /** The encrypted bytes, or null on failure. */
    public static byte[] wbEncrypt(Context context, byte[] data) {
        try {
            byte[] key = new byte[16];
            for (int i = 0; i < key.length; i++) {
                // The key is rebuilt on every call by combining the two tables index by index.
                key[i] = (byte) (TABLE_A[i] ^ TABLE_B[i]);
            }
            byte[] iv = new byte[16];
            // A fresh IV on each call makes equal inputs encrypt differently, which is why the IV
            // has to travel with the result.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(data);
            byte[] result = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, result, 0, iv.length);
            System.arraycopy(encrypted, 0, result, iv.length, encrypted.length);
            return result;
        } catch (Throwable th) {
            // Catching Throwable turns every failure, including a null data array, into a null
            // return that the caller must check.
            return null;
        }
    }
}
