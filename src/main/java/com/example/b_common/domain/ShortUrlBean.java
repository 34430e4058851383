package com.example.b_common.domain;

/**
 * Short link reply: url, or err when it failed.
 */
public class ShortUrlBean {

    private String url;
    private String err;

    public String getUrl() {
        return url;
    }

    public String getErr() {
        return err;
    }
}
