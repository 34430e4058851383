package com.zaltefen.springrain.glidehttps;

import android.os.Looper;

import com.bumptech.glide.Glide;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.GlideCatchConfig;
import com.zaltefen.springrain.gloabl.App;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of Glide's picture disk cache, the folder GlideCatchConfig.GLIDE_CARCH_DIR in
 * the app's cache directory (App sets Glide up with it).
 */
public class GlideCatchUtil {

    private static GlideCatchUtil instance;

    private GlideCatchUtil() {
    }

    public static synchronized GlideCatchUtil getInstance() {
        if (instance == null) {
            instance = new GlideCatchUtil();
        }
        return instance;
    }

    public static File getCacheDir() {
        return new File(App.application.getCacheDir(), GlideCatchConfig.GLIDE_CARCH_DIR);
    }

    /**
     * The cache size in MB with two decimals and the unit, e.g. "1.25M".
     */
    public String getCacheSize() {
        long bytes = getFolderSize(getCacheDir());
        return String.format(Locale.CHINA, "%.2f", bytes / 1024f / 1024f) + App.application.getString(R.string.coach_unit);
    }

    /**
     * Clears the disk cache (Glide only allows that off the main thread: from the main thread the
     * work goes to a new thread) and, on the main thread, the memory cache.
     *
     * @return false when clearing could not be started
     */
    public boolean cleanCatchDisk() {
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(App.application).clearMemory();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(App.application).clearDiskCache();
                    }
                }).start();
            } else {
                Glide.get(App.application).clearDiskCache();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += getFolderSize(child);
            }
        }
        return size;
    }
}
