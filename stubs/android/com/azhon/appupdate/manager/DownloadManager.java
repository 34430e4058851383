/*
 * Replacement for AppUpdate's DownloadManager (own code, written from the app's callers): a
 * builder-style singleton that downloads the apk from apkUrl over HTTP (okhttp3) into
 * downloadPath (or, when that folder cannot be written, the app's own external/internal files
 * folder), shows the progress as a notification with the given small icon, then asks the system
 * to install it (ACTION_VIEW of the apk through the FileProvider named by setAuthorities).
 */
package com.azhon.appupdate.manager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadManager {
    private static final String TAG = "AppUpdate";
    private static final String CHANNEL_ID = "appUpdate";
    private static final int NOTIFY_ID = 1011;
    private static DownloadManager sInstance;

    private Context context;
    private String apkName;
    private String apkUrl;
    private String downloadPath;
    private int smallIcon = android.R.drawable.stat_sys_download;
    private String authorities;
    /**
     * Only stored: nothing in this stub reads it, while in AppUpdate the flag decides whether a
     * toast tells the user the app is already the newest version.
     */
    private boolean showNewerToast;
    private volatile boolean downloading;
    private Call call;
    private final Handler main = new Handler(Looper.getMainLooper());

    private DownloadManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The manager made by getInstance(Context), or null when none was made yet. */
    public static DownloadManager getInstance() {
        return sInstance;
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DownloadManager(context);
        }
        return sInstance;
    }

    public DownloadManager setApkName(String apkName) {
        this.apkName = apkName;
        return this;
    }

    public DownloadManager setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public DownloadManager setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
        return this;
    }

    public DownloadManager setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }

    public DownloadManager setAuthorities(String authorities) {
        this.authorities = authorities;
        return this;
    }

    public DownloadManager setShowNewerToast(boolean showNewerToast) {
        this.showNewerToast = showNewerToast;
        return this;
    }

    /** Starts the download on a worker thread (ignored while one is running). */
    public void download() {
        if (TextUtils.isEmpty(apkUrl) || TextUtils.isEmpty(apkName)) {
            Log.e(TAG, "apkUrl and apkName are required");
            return;
        }
        if (downloading) {
            return;
        }
        downloading = true;
        final File dir = pickDir();
        final File target = new File(dir, apkName);
        final OkHttpClient client = new OkHttpClient();
        call = client.newCall(new Request.Builder().url(apkUrl).build());
        // The transfer runs on a plain thread owned by this object, where AppUpdate starts its own
        // download service.
        new Thread(new Runnable() {
            @Override
            public void run() {
                runDownload(target);
            }
        }, "AppUpdateDownload").start();
    }

    private File pickDir() {
        if (!TextUtils.isEmpty(downloadPath)) {
            File dir = new File(downloadPath);
            if ((dir.isDirectory() || dir.mkdirs()) && dir.canWrite()) {
                return dir;
            }
        }
        File ext = context.getExternalFilesDir(null);
        File dir = ext != null ? new File(ext, "AppUpdate") : new File(context.getFilesDir(), "AppUpdate");
        dir.mkdirs();
        return dir;
    }

    private void runDownload(File target) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null && Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "应用更新", NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder nb = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(smallIcon)
                .setContentTitle(apkName)
                .setContentText("正在下载新版本")
                .setOnlyAlertOnce(true)
                .setProgress(100, 0, false);
        notify(nm, nb);
        File tmp = new File(target.getPath() + ".tmp");
        InputStream in = null;
        OutputStream out = null;
        try {
            Response response = call.execute();
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            long total = body.contentLength();
            in = body.byteStream();
            out = new FileOutputStream(tmp);
            byte[] buf = new byte[8192];
            long done = 0;
            int lastPercent = -1;
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
                if (total > 0) {
                    int percent = (int) (done * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        nb.setProgress(100, percent, false).setContentText("正在下载新版本 " + percent + "%");
                        notify(nm, nb);
                    }
                }
            }
            out.close();
            out = null;
            if (target.exists()) {
                target.delete();
            }
            if (!tmp.renameTo(target)) {
                throw new IOException("cannot move " + tmp + " to " + target);
            }
            nb.setProgress(0, 0, false).setContentText("下载完成");
            notify(nm, nb);
            main.post(new Runnable() {
                @Override
                public void run() {
                    install(target);
                }
            });
        } catch (IOException e) {
            Log.e(TAG, "download failed", e);
            tmp.delete();
            nb.setProgress(0, 0, false).setContentText("下载失败");
            notify(nm, nb);
            main.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                }
            });
        } finally {
            close(in);
            close(out);
            downloading = false;
        }
    }

    private void notify(NotificationManager nm, NotificationCompat.Builder nb) {
        if (nm != null) {
            try {
                nm.notify(NOTIFY_ID, nb.build());
            } catch (RuntimeException e) {
                Log.w(TAG, "notification not shown", e);
            }
        }
    }

    /** Asks the system to install the apk. */
    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, authorities, apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /** Cancels a running download and forgets this manager. */
    public void release() {
        if (call != null) {
            call.cancel();
            call = null;
        }
        sInstance = null;
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
