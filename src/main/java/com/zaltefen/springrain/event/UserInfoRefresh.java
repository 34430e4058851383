/*
 * Carries one flag, false by default, which the sender sets to true to ask receivers to refresh
 * user information.
 */
package com.zaltefen.springrain.event;

/**
 * 刷新用户信息
 */

public class UserInfoRefresh {
    private boolean isRefreshUserInfo;

    public boolean isRefreshUserInfo() {
        return isRefreshUserInfo;
    }

    public void setRefreshUserInfo(boolean refreshUserInfo) {
        isRefreshUserInfo = refreshUserInfo;
    }
}
