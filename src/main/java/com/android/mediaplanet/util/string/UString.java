/*
 * Builds the request signature and the password digest. SHA1 flattens a parameter map into sorted
 * key=value text, and getPasswordSign takes the password itself; both hand their text to sha1Hex,
 * which hashes its UTF-8 bytes and hex-encodes the result. isEmpty and isNumber are separate
 * checks that share no state with the signing code.
 */
package com.android.mediaplanet.util.string;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * 字符串及签名工具类
 */
public class UString {

    /**
     * null 或 "" 时返回 true
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 是否全部为数字 (null 或 "" 返回 false)
     */
    public static boolean isNumber(String str) {
        // Character.isDigit accepts any Unicode decimal digit, so full-width digits pass, while a
        // sign or a decimal point fails: "-1" and "1.5" both return false.
        if (isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 请求签名: the entries sorted by key are joined as "k1=v1&k2=v2&..." (each value through
     * String.valueOf, so a Long ts gives its decimal digits) and the result is the SHA-1 digest of
     * that string's UTF-8 bytes, as 40 lower-case hex digits. Callers put the secret "key" into
     * the map, so it is signed but never sent.
     */
    public static String SHA1(Map<String, Object> map) {
        StringBuilder sb = new StringBuilder();
        // A TreeMap copy keeps the key order fixed even if a caller passes an unsorted map.
        for (Map.Entry<String, Object> entry : new TreeMap<String, Object>(map).entrySet()) {
            // The '&' goes only between entries, so {b=2, a="x"} becomes "a=x&b=2" with no leading
            // or trailing separator.
            if (sb.length() > 0) {
                sb.append('&');
            }
            // String.valueOf writes a null value as the text "null".
            sb.append(entry.getKey()).append('=').append(String.valueOf(entry.getValue()));
        }
        return sha1Hex(sb.toString());
    }

    /**
     * 密码加密: the password is never sent in plain text. This client sends the SHA-1 digest of
     * the password's UTF-8 bytes as 40 lower-case hex digits; the server stores that value at
     * registration and compares it at login.
     */
    public static String getPasswordSign(String pwd) {
        return sha1Hex(pwd == null ? "" : pwd);
    }

    private static String sha1Hex(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            // Each digest byte becomes two characters, so the 20-byte SHA-1 result fills exactly
            // 40.
            StringBuilder hex = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Masking with 0xff keeps a negative byte from sign-extending: -1 prints "ff"
                // rather than "ffffffff", and %02x pads 10 to "0a".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-1 and UTF-8.
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
