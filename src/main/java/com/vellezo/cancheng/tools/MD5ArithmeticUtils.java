/*
 * Computes the MD5 hex string of the UTF-8 bytes of text. Null is treated as an empty string, and
 * an empty string is returned if hashing throws.
 */
package com.vellezo.cancheng.tools;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 签名
 */
public class MD5ArithmeticUtils {

    /**
     * 32 位小写十六进制 MD5 (UTF-8)
     */
    public static String getMd5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // & 0xff turns the signed byte into 0–255, so -1 prints as ff; 16 digest bytes
                // give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
