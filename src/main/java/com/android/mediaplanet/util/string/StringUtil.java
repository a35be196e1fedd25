/*
 * Null-safe emptiness checks; isNull also treats whitespace-only text as empty, so "  " gives true
 * there but false from isNullOrEmpty and from isEmpty, which delegates to it.
 */
package com.android.mediaplanet.util.string;

/**
 * 字符串判空工具类
 */
public class StringUtil {

    /**
     * null 或 "" 时返回 true
     */
    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * null、"" 或只有空白时返回 true
     */
    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * null 或 "" 时返回 true
     */
    public static boolean isEmpty(String str) {
        return isNullOrEmpty(str);
    }

    /**
     * null 安全的比较, 两个都为 null 时相等
     */
    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
