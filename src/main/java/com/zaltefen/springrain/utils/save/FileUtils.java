/*
 * Picks a folder for saved pictures, copies files and saves bitmaps so the gallery lists them.
 * creatSodaFileDirs prefers a springrain folder under shared Pictures and falls back to one under
 * the app's files directory. saveImageToGallery writes a JPEG there, inserts it into MediaStore
 * only when it landed in app storage, then sends a media-scan broadcast with its file URI. Both
 * writers close their streams through closeQuietly, which swallows close errors.
 */
package com.zaltefen.springrain.utils.save;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.zaltefen.springrain.gloabl.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Files of saved pictures: the app's picture folder, copying, gallery entries.
 */
public class FileUtils {

    private static final String DIR_NAME = "springrain";

    /**
     * The app's picture folder (Pictures/springrain on shared storage, else in the app's files),
     * created when missing.
     */
    public static File creatSodaFileDirs() {
        File base = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Shared storage is used only while its state is mounted; otherwise the app's private
        // files directory is the base.
        if (base == null || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            base = App.application.getFilesDir();
        }
        File dir = new File(base, DIR_NAME);
        // If the chosen folder cannot be made, files/springrain is used instead and returned
        // without checking whether that mkdirs worked.
        if (!dir.exists() && !dir.mkdirs()) {
            dir = new File(App.application.getFilesDir(), DIR_NAME);
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Copies from to to; an existing target is replaced only when rewrite is true.
     *
     * @return whether the copy was made
     */
    public static boolean copyFile(File from, File to, boolean rewrite) {
        // A missing, unreadable or non-regular source returns false before the target is touched.
        if (from == null || !from.exists() || !from.isFile() || !from.canRead()) {
            return false;
        }
        // Parent folders are created on demand, so the target's folder need not exist beforehand.
        if (to.getParentFile() != null && !to.getParentFile().exists()) {
            to.getParentFile().mkdirs();
        }
        // With rewrite false, an existing target is kept and false is returned; with rewrite true,
        // it is deleted first.
        if (to.exists()) {
            if (!rewrite) {
                return false;
            }
            to.delete();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB chunks until read reports no more bytes; any I/O error returns false
            // and may leave a partial target behind.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    public static Uri file2Uri(Context context, File file) {
        return Uri.fromFile(file);
    }

    /**
     * Writes bitmap as a JPEG into the picture folder, adds it to the gallery and announces it.
     */
    public static void saveImageToGallery(Context context, Bitmap bitmap) {
        // A random UUID name keeps saves from overwriting each other.
        File file = new File(creatSodaFileDirs(), UUID.randomUUID().toString() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting. An exception while opening or writing shows
            // a toast and skips all gallery steps.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (Exception e) {
            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        } finally {
            closeQuietly(out);
        }
        try {
            // Only files under the app's private files directory go into MediaStore, which stores
            // its own copy in the shared image collection; any error there is ignored.
            if (file.getAbsolutePath().startsWith(App.application.getFilesDir().getAbsolutePath())) {
                MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
            }
        } catch (Exception e) {
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(file2Uri(context, file));
        context.sendBroadcast(intent);
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
