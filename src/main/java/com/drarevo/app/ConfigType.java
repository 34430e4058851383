/*
 * Enumerates the key constants for app configuration entries.
 */
package com.drarevo.app;

/**
 * Description 配置信息
 */

public enum ConfigType {

    APP_NAME,//app名字
    API_HOST,
    APPLICATION_CONTEXT,
    CONFIG_READY,
    ICON
    ;
}
