/*
 * Holds the ARouter path strings that modules use to look up one another's provider services.
 */
package com.example.c_router;

public class RouterPath {

    /**
     * 只管理 module 之间通信（依赖）的模块路径  供全局搜索查找
     */
    public static final String ROUTER_PATH_TO_APP_SERVICE = "/routpath_app/service";
    public static final String ROUTER_PATH_TO_AMATEUR_SERVICE = "/routpath_amateur_match/service";
}
