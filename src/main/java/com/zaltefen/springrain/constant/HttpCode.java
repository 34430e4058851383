/*
 * Shared network constants: a success code string, a timeout code of 1048577, and two paging
 * request codes.
 */
package com.zaltefen.springrain.constant;

/**
 * desc   : 网络请求静态值
 */

public interface HttpCode {

    String SUCCESS = "200";

    int EXCEPTION_TIME_OUT = 1024 * 1024 + 1;

    // 公共状态码
    int FIRSTREQUESTCODE = 1001;// 加载第一页数据
    int LOADMOREREQUESTCODE = 1002;// 加载更多数据
}
