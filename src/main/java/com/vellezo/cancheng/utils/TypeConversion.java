/*
 * Turns byte arrays into a space-separated hex string or into unsigned integers in either byte
 * order, reading each byte as 0 to 255 via & 0xff.
 */
package com.vellezo.cancheng.utils;

public class TypeConversion {
    /**
     * 字节数组转16进制字符
     *
     * @param bytes 需要转换的byte数组
     * @return 转换后的Hex字符
     */
    public static String getHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        // Walking from the last byte puts it first in the text, so {0x01, 0x0A} gives "0a 01".
        for (int i = bytes.length - 1; i >= 0; i--) {
            int n = bytes[i] & 0xff;
            if (n < 16) {
                sb.append('0');
            }
            sb.append(Integer.toHexString(n));
            if (i > 0)
                sb.append(" ");
        }
        return sb.toString();
    }

    /**
     * 字节数组转十进制
     *
     * @param bytes 需要转换的byte数组(低字节在前高字节在后)
     * @return 转换后的十进制的值
     */
    public static long getDec(byte[] bytes) {
        long b = 0;
        long s = 1;
        for (int i = 0; i < bytes.length; i++) {
            long decnum = bytes[i] & 0xff;
            // Bytes are little-endian: {0x34, 0x12} gives 0x34 + 0x12 * 256 = 4660. From the ninth
            // byte on, s has wrapped to 0, so those bytes add nothing.
            b += decnum * s;
            s *= 256;
        }
        return b;
    }

    /**
     * 字节数组转十进制(高字节在前低字节在后)
     */
    public static long getReversed(byte[] bytes) {
        long b = 0;
        long s = 1;
        // Here the first byte is the most significant, so {0x12, 0x34} also gives 4660.
        for (int i = bytes.length - 1; i >= 0; i--) {
            long decnum = bytes[i] & 0xff;
            b += decnum * s;
            s *= 256;
        }
        return b;
    }

}
