package com.example.b_common.constance;

/**
 * Server roots of the live module (no trailing slash; callers append "/video/...", "/api/...",
 * "/amateur/..."). The system property springrain.host replaces their scheme and host.
 */
public class API {

    private static String host(String url) {
        return url.replaceFirst("^\\w+://[^/]+", System.getProperty("springrain.host", "$0"));
    }

    /** 主站接口 */
    public static String URL = host("https://www.app-service.example");
    /** 直播接口 */
    public static String URL_LIVE = host("https://www.live-service.example/sodaLive");
    /** H5 页面 */
    public static String URL_H5 = host("https://www.app-service.example");
    /** 业余赛事接口 */
    public static String URL_AMATEUR = host("https://www.match-service.example");
}
