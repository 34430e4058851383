package com.example.b_common.utils;

import java.util.Map;
import java.util.TreeMap;

/**
 * Signature of a request's parameters: the non-empty parameters (except "sign") sorted by name,
 * joined as name=value&..., followed by "&key=" and the app's signing key, MD5 in upper-case hex.
 */
public class SignSecret {

    /** Signing key shared with the server (placeholder: the real key is not in the source). */
    static final String KEY = "YOUR_SIGN_KEY";

    public static String makeSign(Map<String, String> params) {
        return Md5Utils.md5(signText(params)).toUpperCase();
    }

    /**
     * The text that is hashed.
     */
    static String signText(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
                if ("sign".equals(e.getKey()) || e.getValue() == null || e.getValue().isEmpty()) continue;
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        return sb.append("key=").append(KEY).toString();
    }
}
