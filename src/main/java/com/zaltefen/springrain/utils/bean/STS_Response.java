/*
 * A bean with four string fields and only getters. Its values can only be set by reflection, such
 * as a JSON parser matching the capitalised names.
 */
package com.zaltefen.springrain.utils.bean;

/**
 * Temporary OSS credentials from the token endpoint (GETOSSTOKENURL).
 */
public class STS_Response {

    private String AccessKeyId;
    private String AccessKeySecret;
    private String SecurityToken;
    private String Expiration;

    public String getAccessKeyId() {
        return AccessKeyId;
    }

    public String getAccessKeySecret() {
        return AccessKeySecret;
    }

    public String getSecurityToken() {
        return SecurityToken;
    }

    public String getExpiration() {
        return Expiration;
    }
}
