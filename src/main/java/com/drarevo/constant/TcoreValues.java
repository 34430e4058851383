package com.drarevo.constant;

/**
 * 常量/值
 */

public interface TcoreValues {
    /**
     * Loadmore的延迟时间
     */
    int LOADMORE_DELAY_MILLIS = 0;
}
