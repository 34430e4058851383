/*
 * Sends a POST through OkGo with the given params and returns at once. Success logs the response
 * body and failure logs the HTTP code, so callers never learn the result.
 */
package com.zaltefen.springrain.utils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

/**
 * Fire-and-forget report: posts the params to the url; the answer is only logged.
 */
public class HttpStringUtils {

    public static void getResult(HttpParams params, String url) {
        OkGo.<String>post(url).params(params).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LogUtils.d("HttpStringUtils", response.body());
            }

            @Override
            public void onError(Response<String> response) {
                // Runs OkGo's own error handling before logging the code.
                super.onError(response);
                LogUtils.d("HttpStringUtils", "error " + response.code());
            }
        });
    }
}
