/*
 * Parsing and validation helpers: number parsers that return 0 instead of throwing, and a check
 * that a string is a colour written as # followed by exactly six hex digits.
 */
package com.example.b_common.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class ConstantUtils {

    public static int parseInt(String value) {
        int result = 0;
        try {
            // Null, empty, non-numeric or out-of-range input throws here and leaves result at 0,
            // so callers cannot tell a parsed 0 from a failure.
            result = Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static long parseLong(String value) {
        long result = 0;
        try {
            result = Long.parseLong(value);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    //判断背景颜色
    public static boolean checkColor(String str) {
        // Pattern.matches must match the whole string, so "#FF00aa" passes while "FF00aa" and
        // "#FF00aa80" fail.
        String patter = "\\#[0-9a-fA-F]{6}";
        if (!TextUtils.isEmpty(str)) {
            if (Pattern.matches(patter, str)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
