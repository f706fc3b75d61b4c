/*
 * Hashes the UTF-8 bytes of text with MD5.
 */
package com.fenbenix.sdk.account.base.utils;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    /** lower-case hex */
    public static String textOfMd5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            // %032x restores the leading zeros that BigInteger drops, so a digest starting with
            // byte 0x0a still gives 32 characters beginning "0a".
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
