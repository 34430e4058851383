/*
 * Uploads images to an OSS bucket. Each public upload method first fetches temporary STS
 * credentials over HTTP. In that callback it builds a new OSS client and starts a worker thread,
 * which runs the matching upload method; that method sends one put per image and blocks until the
 * put ends. The object key is a folder prefix for the use (avatar, feedback or coach) plus a
 * millisecond timestamp, and the listener gets that key on success, not a full address. The client
 * and listeners are instance fields that each call replaces, and the upload methods do nothing
 * until the token step has set ossClient.
 */
package com.zaltefen.springrain.utils;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.lzy.okgo.OkGo;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.callback.JsonCallback;
import com.zaltefen.springrain.utils.bean.STS_Response;
import com.drarevo.app.Tcore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OSSUploadUtils {

    private static String TAG = "OSSUploadUtils";

    /**
     * Set only in the token callbacks and read by every upload method, which returns early while
     * it is still null; each new upload call replaces it with a client built from fresh
     * credentials.
     */
    private OSS ossClient;

    /**
     * The leading scheme and host are replaced by the springrain.host system property when it is
     * set. When it is unset the replacement is "$0", the whole match, so the endpoint stays as
     * written. Whatever follows the host, here the trailing slash, is kept in both cases.
     */
    String endpoint = "https://oss-cn-beijing.aliyuncs.com/".replaceFirst("^\\w+://[^/]+", System.getProperty("springrain.host", "$0"));

    /**
     * Folder prefixes for object keys. Each upload appends "Android-", the current millis and
     * "-1.jpg", so an avatar put at 1234 ms is stored as
     * star-app/userHead/image/Android-1234-1.jpg.
     */
    String objectKey = "star-app/userHead/image/";//用户头像
    String objectKeyFeed = "star-app/opinionimage/";//意见反馈
    String objectKeyCoach = "star-app/coachimage/";//老师认证

    /**
     * Callback for the multi-image path, kept separate from uploadListener so single and batch
     * uploads report through their own interfaces.
     */
    private UploadListenerList uploadListenerList;


    /**
     * Callback of the most recent single-image call. Put callbacks read this field when they fire,
     * so a later call that replaces it also redirects results of an upload still running.
     */
    private UploadListener uploadListener;


    /**
     * 上传回调实体封装
     */
    public interface UploadListener {
        /**
         * Receives the object key the image was stored under, in the form prefix plus "Android-"
         * plus millis plus "-1.jpg".
         */
        public void uploadSuccess(String fileUrl);

        public void uploadFail(String msg);

        public void uploadProgress(int progress);
    }


    /**
     * 上传头像
     *
     * @param filePath       上传图片路径
     * @param uploadListener 上传回调监听
     */
    public void uploadFiles(final String filePath, final UploadListener uploadListener) {
        // The put callbacks in uploadPhotosToOss read this field, while onError below reads the
        // parameter of the same name directly.
        this.uploadListener = uploadListener;
        OSSLog.enableLog();
        LogUtils.d(TAG, "上传头像开始");
        // Nothing is uploaded until the STS response arrives; a failed token request ends the call
        // with uploadFail carrying the request's message.
        OkGo.get(ConstantParams.GETOSSTOKENURL).execute(new JsonCallback<STS_Response>() {
            @Override
            public void onSuccess(STS_Response response) {
                LogUtils.d(TAG, "上传头像开始1");
                // Each call of getFederationToken builds the token from the same captured
                // response, expiration included, so this provider always hands the SDK the
                // credentials from this one request.
                OSSCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
                    @Override
                    public OSSFederationToken getFederationToken() {
                        OSSFederationToken federationToken = new OSSFederationToken(response.getAccessKeyId(),
                                response.getAccessKeySecret(), response.getSecurityToken(), response.getExpiration());
                        LogUtils.d(TAG, "上传头像开始2");
                        return federationToken;
                    }
                };

                LogUtils.d(TAG, "上传头像开始3");
                // A fresh client per upload, bound to the credentials just received and replacing
                // any earlier client.
                ossClient = new OSSClient(App.application, endpoint, credentialProvider);
                // The upload waits for its puts, so it runs on its own thread, not on the main
                // thread that delivers the token.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        uploadPhotosToOss(filePath);
                    }
                }).start();
            }

            @Override
            public void onError(int code, String msg) {
                if (uploadListener != null) {
                    uploadListener.uploadFail(msg);
                }
            }
        });
    }

    /**
     * 上传头像
     *
     * @param imagePath 上传图片路径
     */
    void uploadPhotosToOss(String imagePath) {
        // An empty path, or a client not yet created by the token step, ends the upload without
        // any listener call.
        if (TextUtils.isEmpty(imagePath))
            return;
        if (ossClient == null)
            return;
        File files = new File(imagePath);
        // A missing file is only logged; the method carries on and builds the put with that path
        // anyway.
        if (!files.exists()) {
            com.drarevo.utils.LogUtils.e("文件不存在========>" + imagePath);
        }
        com.drarevo.utils.LogUtils.e("imagePath========>" + imagePath);

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, opts);
        final String oss_path = objectKey + "Android-" + System.currentTimeMillis() + "-1.jpg";
        LogUtils.d(TAG, "上传头像开始4" + oss_path + "==" + imagePath);


        // 构造上传请求
        final PutObjectRequest put = new PutObjectRequest(Tcore.getString(R.string.spring_buck_name), oss_path, imagePath);

        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Logs once the byte count reaches the total, at the end of the transfer; progress
                // is not passed on to the listener.
                if (currentSize == totalSize)
                    LogUtils.d(TAG, "上传头像开始5" + currentSize);

            }
        });


        LogUtils.d(TAG, "上传头像开始6" + (ossClient == null));
        @SuppressWarnings("unchecked")
        OSSAsyncTask<PutObjectResult> task = ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                LogUtils.d(TAG, "上传头像成功7");
                if (uploadListener != null) {
                    uploadListener.uploadSuccess(oss_path);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                LogUtils.d(TAG, "上传头像开始8");
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    if (uploadListener != null) {
                        uploadListener.uploadFail(clientExcepion.getMessage());
                    }
                }
                // Both errors reach the listener: a local one, such as a network drop or a missing
                // file, with its message, a service error with its raw message.
                if (serviceException != null) {
                    // 服务异常
                    Log.e("TAG", serviceException.getErrorCode());
                    Log.e("TAG", serviceException.getRequestId());
                    Log.e("TAG", serviceException.getHostId());
                    Log.e("TAG", serviceException.getRawMessage());
                    if (uploadListener != null) {
                        uploadListener.uploadFail(serviceException.getRawMessage());
                    }
                }
            }
        });
        LogUtils.d(TAG, "上传头像开始9");
        // Blocks this worker thread until the put completes, so the thread lives as long as the
        // upload.
        task.waitUntilFinished();
    }


    /**
     * 上传反馈意见
     *
     * @param filePath       上传图片路径
     * @param uploadListener 上传回调监听
     */
    public void uploadFilesFeed(final String filePath, final UploadListener uploadListener) {
        // Same role as in uploadFiles: the put callbacks of uploadPhotosToOssFeed read this field.
        this.uploadListener = uploadListener;
        LogUtils.d(TAG, "上传反馈路径" + filePath);
        // Same token-then-upload flow as uploadFiles, except the worker runs
        // uploadPhotosToOssFeed, so keys go under the feedback prefix.
        OkGo.get(ConstantParams.GETOSSTOKENURL).execute(new JsonCallback<STS_Response>() {
            @Override
            public void onSuccess(STS_Response response) {
                OSSCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
                    @Override
                    public OSSFederationToken getFederationToken() {
                        OSSFederationToken federationToken = new OSSFederationToken(response.getAccessKeyId(),
                                response.getAccessKeySecret(), response.getSecurityToken(), response.getExpiration());

                        return federationToken;
                    }
                };


                ossClient = new OSSClient(App.application, endpoint, credentialProvider);
                // The upload waits for its puts, so it runs on its own thread, not on the main
                // thread that delivers the token.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        uploadPhotosToOssFeed(filePath);
                    }
                }).start();
            }

            @Override
            public void onError(int code, String msg) {
                if (uploadListener != null) {
                    uploadListener.uploadFail(msg);
                }
            }
        });
    }

    /**
     * 上传反馈意见
     *
     * @param imagePath 上传图片路径
     */
    void uploadPhotosToOssFeed(String imagePath) {
        // Follows uploadPhotosToOss step for step; the key prefix objectKeyFeed and the log text
        // are the differences.
        if (TextUtils.isEmpty(imagePath))
            return;
        if (ossClient == null)
            return;
        File files = new File(imagePath);
        if (!files.exists()) {
            com.drarevo.utils.LogUtils.e("文件不存在========>" + imagePath);
        }
        com.drarevo.utils.LogUtils.e("imagePath========>意见反馈" + imagePath);

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, opts);
        final String oss_path = objectKeyFeed + "Android-" + System.currentTimeMillis() + "-1.jpg";

        // 构造上传请求
        final PutObjectRequest put = new PutObjectRequest(Tcore.getString(R.string.spring_buck_name), oss_path, imagePath);

        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                if (currentSize == totalSize)
                    LogUtils.d(TAG, "上传意见进度" + currentSize);

            }
        });

        LogUtils.d(TAG, "上传意见进度task");
        @SuppressWarnings("unchecked")
        OSSAsyncTask<PutObjectResult> task = ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                LogUtils.d(TAG, "上传成功反馈" + oss_path);
                if (uploadListener != null) {
                    uploadListener.uploadSuccess(oss_path);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                LogUtils.d(TAG, "上传意见失败");
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    if (uploadListener != null) {
                        uploadListener.uploadFail(clientExcepion.getMessage());
                    }
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("TAG", serviceException.getErrorCode());
                    Log.e("TAG", serviceException.getRequestId());
                    Log.e("TAG", serviceException.getHostId());
                    Log.e("TAG", serviceException.getRawMessage());
                    if (uploadListener != null) {
                        uploadListener.uploadFail(serviceException.getRawMessage());
                    }
                }
            }
        });

        LogUtils.d(TAG, "上传意见进度完了");
        // Blocks the worker thread until the feedback put completes.
        task.waitUntilFinished();
    }

    /**
     * 上传教练认证
     *
     * @param filePath       上传图片路径
     * @param uploadListener 上传回调监听
     */
    public void uploadFilesTrainer(final String filePath, final UploadListener uploadListener) {
        // Read later by the put callbacks of uploadPhotosToOssTrainer.
        this.uploadListener = uploadListener;
        LogUtils.d(TAG, "上传认证路径" + filePath);
        // Same token-then-upload flow, with the worker running uploadPhotosToOssTrainer under the
        // coach prefix.
        OkGo.get(ConstantParams.GETOSSTOKENURL).execute(new JsonCallback<STS_Response>() {
            @Override
            public void onSuccess(STS_Response response) {
                OSSCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
                    @Override
                    public OSSFederationToken getFederationToken() {
                        OSSFederationToken federationToken = new OSSFederationToken(response.getAccessKeyId(),
                                response.getAccessKeySecret(), response.getSecurityToken(), response.getExpiration());

                        return federationToken;
                    }
                };


                ossClient = new OSSClient(App.application, endpoint, credentialProvider);
                // The upload waits for its puts, so it runs on its own thread, not on the main
                // thread that delivers the token.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        uploadPhotosToOssTrainer(filePath);
                    }
                }).start();
            }

            @Override
            public void onError(int code, String msg) {
                if (uploadListener != null) {
                    uploadListener.uploadFail(msg);
                }
            }
        });
    }

    /**
     * 上传认证
     *
     * @param imagePath 上传图片路径
     */
    void uploadPhotosToOssTrainer(String imagePath) {
        // Same steps as the avatar upload but keyed under objectKeyCoach, with a progress callback
        // that does nothing.
        if (TextUtils.isEmpty(imagePath))
            return;
        if (ossClient == null)
            return;
        File files = new File(imagePath);
        if (!files.exists()) {
            com.drarevo.utils.LogUtils.e("文件不存在========>" + imagePath);
        }
        com.drarevo.utils.LogUtils.e("imagePath========>" + imagePath);

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, opts);
        final String oss_path = objectKeyCoach + "Android-" + System.currentTimeMillis() + "-1.jpg";

        // 构造上传请求
        final PutObjectRequest put = new PutObjectRequest(Tcore.getString(R.string.spring_buck_name), oss_path, imagePath);

        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });

        @SuppressWarnings("unchecked")
        OSSAsyncTask<PutObjectResult> task = ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                LogUtils.d(TAG, "上传成功反馈" + oss_path);
                if (uploadListener != null) {
                    uploadListener.uploadSuccess(oss_path);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    if (uploadListener != null) {
                        uploadListener.uploadFail(clientExcepion.getMessage());
                    }
                }
                // As in the other uploads, each non-null exception reaches the listener
                // separately, so a put can report two failures.
                if (serviceException != null) {
                    // 服务异常
                    Log.e("TAG", serviceException.getErrorCode());
                    Log.e("TAG", serviceException.getRequestId());
                    Log.e("TAG", serviceException.getHostId());
                    Log.e("TAG", serviceException.getRawMessage());
                    if (uploadListener != null) {
                        uploadListener.uploadFail(serviceException.getRawMessage());
                    }
                }
            }
        });

        // Blocks the worker thread until the coach put completes.
        task.waitUntilFinished();
    }

    /**
     * 多图上传回调
     */
    public interface UploadListenerList {
        /**
         * Receives every object key of a batch in one call, in the order their puts succeeded.
         */
        void uploadSuccess(List<String> fileUrl);

        void uploadFail(String msg);

        void uploadProgress(int progress);
    }

    //图片数据
    private List<String> listFail;
    /**
     * Holds the keys of successful puts in the current batch; uploadFilesList empties it at the
     * start of every call.
     */
    private List<String> listSuccess;

    /**
     * 上传多图
     *
     * @param filePathList       上传图片路径
     * @param uploadListenerList 上传回调监听
     */
    public void uploadFilesList(final List<String> filePathList, final UploadListenerList uploadListenerList) {
        // The lists are created on first use and reused afterwards, so clearing them here resets
        // the state of the previous batch.
        if (listSuccess == null) {
            listSuccess = new ArrayList<>();
        }
        if (listFail == null) {
            listFail = new ArrayList<>();
        }
        listSuccess.clear();
        listFail.clear();
        // Read by the put callbacks in uploadPhotoList, which report per-image failures and the
        // final list of keys.
        this.uploadListenerList = uploadListenerList;
        // One token covers the whole batch; a token failure reports once through uploadFail and no
        // image is sent.
        OkGo.get(ConstantParams.GETOSSTOKENURL).execute(new JsonCallback<STS_Response>() {
            @Override
            public void onSuccess(STS_Response response) {

                OSSCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
                    @Override
                    public OSSFederationToken getFederationToken() {
                        OSSFederationToken federationToken = new OSSFederationToken(response.getAccessKeyId(),
                                response.getAccessKeySecret(), response.getSecurityToken(), response.getExpiration());

                        return federationToken;
                    }
                };
                ossClient = new OSSClient(App.application, endpoint, credentialProvider);
                // The upload waits for its puts, so it runs on its own thread, not on the main
                // thread that delivers the token.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        uploadPhotosToOssList(filePathList);
                    }
                }).start();
            }

            @Override
            public void onError(int code, String msg) {
                if (uploadListenerList != null) {
                    uploadListenerList.uploadFail(msg);
                }
            }
        });


    }

    //多图长度
    private int sizeImage;

    /**
     * 上传多图
     *
     * @param imagePathList 路径列表
     */
    void uploadPhotosToOssList(List<String> imagePathList) {
        // A null or empty list returns without any listener call.
        if (imagePathList == null || imagePathList.size() < 1)
            return;
        if (ossClient == null)
            return;
        // Stored so each success callback can tell when the batch is complete. With 3 paths,
        // uploadSuccess fires when the third key is added.
        sizeImage = imagePathList.size();
        // Images go up one after another, because uploadPhotoList waits for each put to finish
        // before the loop moves on.
        for (int i = 0; i < sizeImage; i++) {
            uploadPhotoList(imagePathList.get(i));
            LogUtils.d(TAG, "上传教练路径" + imagePathList.get(i));
        }

    }

    /**
     * 上传单个图片
     *
     * @param imagePath 单个路径
     */
    private void uploadPhotoList(String imagePath) {
        // An empty entry is skipped here without any callback, so no key is added to listSuccess
        // for it.
        if (TextUtils.isEmpty(imagePath))
            return;
        if (ossClient == null)
            return;
        File files = new File(imagePath);
        if (!files.exists()) {
            com.drarevo.utils.LogUtils.e("文件不存在========>" + imagePath);
        }
        com.drarevo.utils.LogUtils.e("imagePath========>" + imagePath);

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, opts);
        // Batch images share the coach prefix, and each key carries the millis at the moment that
        // image's put is built.
        final String oss_path = objectKeyCoach + "Android-" + System.currentTimeMillis() + "-1.jpg";

        // 构造上传请求
        final PutObjectRequest put = new PutObjectRequest(Tcore.getString(R.string.spring_buck_name), oss_path, imagePath);

        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });

        @SuppressWarnings("unchecked")
        OSSAsyncTask<PutObjectResult> task = ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // A key already present is not added again; the count of distinct keys reaching
                // sizeImage is what marks the batch as done.
                if (!listSuccess.contains(oss_path)) {
                    listSuccess.add(oss_path);
                }
                LogUtils.d(TAG, "上传成功" + oss_path);
                // The whole list is delivered only when every put has succeeded. With 3 paths and
                // one failure the list stops at 2 and this call is not made; that image reports
                // through uploadFail instead.
                if (uploadListenerList != null && listSuccess.size() == sizeImage) {

                    uploadListenerList.uploadSuccess(listSuccess);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                LogUtils.d(TAG, "上传失败" + oss_path);
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    LogUtils.d(TAG, "本地网络异常");
                    if (uploadListenerList != null) {
                        // The failing path comes first, joined to the message by "----", so the
                        // caller can tell which image failed.
                        uploadListenerList.uploadFail(imagePath + "----" + clientExcepion.getMessage());
                    }
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("TAG", serviceException.getErrorCode());
                    Log.e("TAG", serviceException.getRequestId());
                    Log.e("TAG", serviceException.getHostId());
                    Log.e("TAG", serviceException.getRawMessage());
                    if (uploadListenerList != null) {

                        uploadListenerList.uploadFail(imagePath + "----" + serviceException.getRawMessage());
                    }
                }
            }
        });

        // Blocks until this image's put completes, which keeps the batch in list order.
        task.waitUntilFinished();

    }


}
