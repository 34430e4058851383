/*
 * Base OkGo callback that turns a JSON response body into the type argument of a concrete subclass
 * and reports results through two abstract methods. Before a request is sent, onStart adds version
 * and channel parameters, signs the URL parameters, and may show a loading dialog. When a result
 * arrives, onSuccess records a server-time offset from the Date header. It then passes a non-null
 * body to onSuccess(T) and a null body to onError(int, String). onError maps a failed request's
 * exception to a code and a short Chinese message, and onFinish hides the dialog. Subclasses
 * supply only the two abstract handlers.
 */
package com.zaltefen.springrain.ui.callback;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.zaltefen.springrain.utils.LogUtils;
import com.zaltefen.springrain.utils.PackageUtils;
import com.example.b_common.utils.SignSecret;
import com.drarevo.utils.DateUtils;
import com.drarevo.utils.StringUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * 描    述：Json返回基类
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    /**
     * Target type for Gson, taken in the constructor from the subclass's generic argument and read
     * in convertResponse.
     */
    Type type;
    /**
     * Activity and dialog are optional; when either is null, no dialog is shown or dismissed.
     */
    Activity activity;
    Dialog dialog;


    /**
     * The subclass must name T directly, as in new JsonCallback<Foo>() {}. Otherwise
     * getGenericSuperclass is not a ParameterizedType and the cast throws ClassCastException.
     */
    public JsonCallback(Activity dataActivity, Dialog dataDialog) {
        activity = dataActivity;
        dialog = dataDialog;
        ParameterizedType parameterizedType = (ParameterizedType) getClass().getGenericSuperclass();
        type = parameterizedType.getActualTypeArguments()[0];
    }


    /**
     * Builds a callback that never shows a dialog, because both activity and dialog are null.
     */
    public JsonCallback() {
        this(null, null);
    }

    /**
     * Runs before the request is sent, so any parameter added here goes out with it.
     */
    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);


        // Any exception while adding or signing parameters is caught, and the request then goes
        // out without the missing parameters.
        try {
            // 把版本号、版本类型添加进请求参数
            String version = PackageUtils.getVersionName();
            if (!StringUtils.isEmpty(version)) {
                request.params("version", version);
            }
            // Version and channel are added before signing, so both are part of the signed input.
            request.params("channel", "0");
            // Only the first value of each URL parameter is signed; later values under the same
            // key are ignored.
            HashMap<String, String> signMaps = new HashMap<String, String>();
            LinkedHashMap<String, List<String>> urlParamsMap = request.getParams().urlParamsMap;
            for (String key : urlParamsMap.keySet()) {
                signMaps.put(key, urlParamsMap.get(key).get(0));
            }
            // The signature is computed before "sign" is added, so it never covers itself; an
            // empty result adds no sign parameter.
            String sign = SignSecret.makeSign(signMaps);
            // 把签名添加进请求参数
            if (!StringUtils.isEmpty(sign)) {
                request.params("sign", sign);
            }
        } catch (Exception e) {
        }
        // The dialog is shown only if the activity is still alive and the dialog is not already
        // showing, which avoids a second show.
        if (activity != null && !activity.isFinishing() && dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Defaults to true; isShowErrorToast returns it and subclasses may override that method.
     */
    boolean isShowToash = true;

    protected boolean isShowErrorToast() {

        return isShowToash;
    }

    /**
     * Runs after success or error. The isShowing check makes this a no-op when onSuccess has
     * already dismissed the dialog.
     */
    @Override
    public void onFinish() {

        super.onFinish();

        if (activity != null && !activity.isFinishing() && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onSuccess(Response<T> response) {


        if (activity != null && !activity.isFinishing() && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // 同步服务器时间
        try {
            if (response != null) {
                // Converts the Date header into an offset: server epoch milliseconds minus
                // milliseconds since boot. For example, a server time of 1,000,000 at
                // elapsedRealtime 200 stores 999,800. Adding elapsedRealtime later then estimates
                // server time. A parse failure leaves the previous offset.
                String serverDate = response.getRawResponse().headers().get("Date");
                if (!TextUtils.isEmpty(serverDate)) {
                    Date date = DateUtils.StringToDate(serverDate);
                    DateUtils.mServerTime = date.getTime() - SystemClock.elapsedRealtime();
                }
            }
        } catch (Exception e) {

        }

        if (response == null) {
            return;
        }
        // 判断服务器返回的数据实体是否为空
        if (response.body() != null) {
            // A null body here includes the case where convertResponse returned null for an empty
            // response. That case goes to onError with the HTTP code and message.
            onSuccess(response.body());
        } else {
            onError(response.code(), response.message());
        }
    }

    /**
     * Every failure reaches the subclass as a code and message. The code comes from the response,
     * except for timeouts, which get the fixed code 1048577 with "网络异常".
     */
    @Override
    public void onError(Response<T> response) {
        super.onError(response);
        Throwable throwable = response.getException();
        if (throwable instanceof SocketTimeoutException) {
            onError(1048577, "网络异常");
            LogUtils.d("okgo", "网络异常EXCEPTION_TIME_OUT");
        } else if (throwable instanceof IllegalStateException) {
            // IllegalStateException is reported as "数据异常" (data error); every other exception is
            // reported as "网络异常" (network error).
            onError(response.code(), "数据异常");
            LogUtils.d("okgo", "数据异常");
        } else {
            onError(response.code(), "网络异常");
            LogUtils.d("okgo", "网络异常" + response.code());
        }
    }

    /**
     * Parses the raw body as a stream with a fresh Gson into the type captured by the constructor.
     */
    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        // A missing body yields null, which onSuccess then sends to onError.
        if (body == null) return null;
        JsonReader jsonReader = new JsonReader(body.charStream());
        T data = new Gson().fromJson(jsonReader, type);
        LogUtils.d("okgo解析", "数据解析" + (data == null));
        return data;
    }

    /**
     * Receives the parsed body; it is called only when that body is non-null.
     */
    public abstract void onSuccess(T response);

    /**
     * Receives a failure: the HTTP code or the fixed timeout code, plus a message.
     */
    public abstract void onError(int code, String message);
}
