/*
 * Hashes a string with MD5 and returns the digest as 32 lowercase hex characters, or "" if hashing
 * throws.
 */
package com.bramevia.zsan.plugin.bluetooth.controller.call263.utils;

import java.security.MessageDigest;

/**
 * MD5摘要
 */
public class MD5Utils {

    public static String digest(String strSrc) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bt = md.digest(strSrc.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : bt) {
                // Masking with 0xFF maps negative bytes into 0–255, and single digits get a
                // leading zero: byte -1 gives "ff" and byte 10 gives "0a".
                String strTmp = Integer.toHexString(b & 0xFF);
                if (strTmp.length() < 2) {
                    sb.append('0');
                }
                sb.append(strTmp);
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
