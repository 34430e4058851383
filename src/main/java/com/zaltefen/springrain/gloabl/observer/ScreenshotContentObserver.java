package com.zaltefen.springrain.gloabl.observer;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;

import java.util.Locale;

/**
 * Watches the picture store for new screenshots and hands the file path of each one to the
 * registered ScreenData (on a background thread). App.onCreate gives it the context with init;
 * the screens call startObserve and register their callback.
 */
public class ScreenshotContentObserver extends ContentObserver {

    /**
     * Path words that mark a picture as a screenshot.
     */
    private static final String[] KEYWORDS = {"screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture", "screencap", "screen_cap",
            "screen-cap", "screen cap", "截屏"};
    /**
     * Only pictures added this recently (seconds) count, so edits of old pictures are ignored.
     */
    private static final long MAX_AGE_SECONDS = 10;

    private static Context sContext;
    private static ScreenData sScreenData;
    private static ScreenshotContentObserver sExternalObserver;
    private static ScreenshotContentObserver sInternalObserver;
    private static String sLastPath;

    private final Uri contentUri;

    public interface ScreenData {
        void getScreenImageUrl(String filePath);
    }

    private ScreenshotContentObserver(Uri contentUri, Handler handler) {
        super(handler);
        this.contentUri = contentUri;
    }

    public static synchronized void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Starts watching; calling it again while watching changes nothing.
     */
    public static synchronized void startObserve() {
        if (sContext == null || sExternalObserver != null) {
            return;
        }
        HandlerThread thread = new HandlerThread("ScreenshotObserver");
        thread.start();
        Handler handler = new Handler(thread.getLooper());
        sExternalObserver = new ScreenshotContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, handler);
        sInternalObserver = new ScreenshotContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, handler);
        ContentResolver resolver = sContext.getContentResolver();
        resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, sExternalObserver);
        resolver.registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, true, sInternalObserver);
    }

    public static synchronized void setOnRegisterScreenData(ScreenData screenData) {
        sScreenData = screenData;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        handleMediaContentChange(contentUri);
    }

    private static void handleMediaContentChange(Uri contentUri) {
        Context context = sContext;
        if (context == null) {
            return;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(contentUri,
                    new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED},
                    null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED));
            handleMediaRowData(path, dateAdded);
        } catch (Exception e) {
            // No permission to read the picture store, or it is not there: nothing to report.
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    private static void handleMediaRowData(String path, long dateAddedSeconds) {
        if (path == null) {
            return;
        }
        long nowSeconds = System.currentTimeMillis() / 1000;
        if (Math.abs(nowSeconds - dateAddedSeconds) > MAX_AGE_SECONDS) {
            return;
        }
        if (!isScreenshotPath(path)) {
            return;
        }
        ScreenData screenData;
        synchronized (ScreenshotContentObserver.class) {
            // The store reports one picture several times; each is handed on once.
            if (path.equals(sLastPath)) {
                return;
            }
            sLastPath = path;
            screenData = sScreenData;
        }
        if (screenData != null) {
            screenData.getScreenImageUrl(path);
        }
    }

    private static boolean isScreenshotPath(String path) {
        String lower = path.toLowerCase(Locale.ROOT);
        for (String keyword : KEYWORDS) {
            if (lower.contains(keyword)) {
                return true;
            }
        }
        return false;
    }
}
