/*
 * Base OkGo callback: onStart adds version, channel and sign parameters, convertResponse parses
 * the body with Gson into the subclass's type argument, and the two Response handlers dismiss the
 * optional dialog and route each outcome to the abstract onSuccess(T) or onError(int, String).
 * With a null Activity or Dialog, no dialog work happens.
 */
package com.example.b_common.constance;

import android.app.Activity;
import android.app.Dialog;

import com.example.b_common.utils.SignSecret;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.drarevo.utils.StringUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.ResponseBody;

public abstract class JsonCallback<T> extends AbsCallback<T> {
    Activity activity;
    Dialog dialog;
    Type type;
    boolean isShowToash = true;

    public JsonCallback() {
        this(null, null);
    }

    public JsonCallback(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
        // The runtime class must extend JsonCallback directly with a type argument, as new
        // JsonCallback<TipInfoBean>(){...} does; a raw subclass makes this cast throw.
        Type superType = getClass().getGenericSuperclass();
        ParameterizedType parameterized = (ParameterizedType) superType;
        type = parameterized.getActualTypeArguments()[0];
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
        // Any exception here skips the remaining parameters, but the dialog step below still runs.
        try {
            String version = "3.2.0";
            if (!StringUtils.isEmpty(version)) {
                // The dots are stripped, so "3.2.0" is sent as version=320.
                request.params("version", version.replaceAll("\\.", ""));
            }
            request.params("channel", "0");
            // The signature is computed after version and channel are added, so both are covered;
            // only the first value of each key goes into the map.
            HashMap<String, String> maps = new HashMap<>();
            LinkedHashMap<String, List<String>> list = request.getParams().urlParamsMap;
            for (String key : list.keySet()) {
                maps.put(key, list.get(key).get(0));
            }
            String sign = SignSecret.makeSign(maps);
            if (!StringUtils.isEmpty(sign)) {
                request.params("sign", sign);
            }
        } catch (Exception e) {
        }
        if (activity != null && !activity.isFinishing() && dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    protected boolean isShowErrorToast() {
        return isShowToash;
    }

    @Override
    public void onFinish() {
        super.onFinish();

    }

    @Override
    public void onSuccess(Response<T> response) {
        if (activity != null && !activity.isFinishing() && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (response == null) {
            return;
        }
        // A null body, which convertResponse returns when there is no response body, is reported
        // through onError with the response's code and message.
        if (response.body() != null) {
            onSuccess(response.body());
        } else {
            onError(response.code(), response.message());
        }
    }

    @Override
    public void onError(Response<T> response) {
        super.onError(response);
        if (activity != null && !activity.isFinishing() && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        Throwable throwable = response.getException();
        // Timeouts get the fixed code 1048577. The other cases pass response.code(), and
        // IllegalStateException gets its own message text.
        if (throwable instanceof SocketTimeoutException) {
            onError(1048577, "网络异常");
        } else if (throwable instanceof IllegalStateException) {
            onError(response.code(), "数据异常");
        } else {
            onError(response.code(), "网络异常");
        }
    }

    public abstract void onSuccess(T data);

    public abstract void onError(int code, String message);

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        JsonReader jsonReader = new JsonReader(body.charStream());
        T data = new Gson().fromJson(jsonReader, type);
        return data;
    }

}
