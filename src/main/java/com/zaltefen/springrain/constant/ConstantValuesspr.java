/*
 * Holds string keys, each prefixed with spring_, grouped under REQUEST_KEY. INFO_DETAILS_KEY is
 * the only one that ends in an underscore.
 */
package com.zaltefen.springrain.constant;

/**
 * 存放一些常量设置
 */

public interface ConstantValuesspr {

    interface REQUEST_KEY {
        String MAIN_INFOMATION = "spring_main_infomation";
        String INFO_DETAILS_KEY = "spring_info_details_key_";
        String MAIN_LIVE = "spring_main_live";
        String MAIN_LIVE_DOWN = "spring_main_live_down";
        String MAIN_MATCH = "spring_main_match";
        String MAIN_TOOLS = "spring_main_tools";
    }

}
