package com.zaltefen.springrain.utils.save;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.zaltefen.springrain.gloabl.App;

import java.io.File;
import java.util.UUID;

public class SaveImageTask extends AsyncTask<Object, Void, File> {

    private Activity context;
    /**
     * Default suffix for byte[] input; only a String url replaces it.
     */
    private String imageEndName=".jpg";

    public SaveImageTask(Activity context) {
        this.context = context;
    }

    @Override
    protected File doInBackground(Object... params) {
        // Only the first argument is read: a String url or a byte[]. Any other type returns null
        // and nothing is saved.
        if (params[0] instanceof String) {
            String url= (String) params[0];
            // The suffix is everything from the last dot onward, e.g. "a/b.png" gives ".png", when that
            // dot follows the last slash; otherwise the default stays. This runs outside the try.
            int dotIndex=url.lastIndexOf(".");
            if(dotIndex>url.lastIndexOf("/"))
                imageEndName=url.substring(dotIndex);
            try {
                // get() blocks until the download finishes, which is acceptable on the background
                // thread. Any failure returns null.
                File file=Glide.with(context).load(url).downloadOnly(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL).get();
                return file;
            }catch (Exception e){
                return null;
            }
        }else if(params[0] instanceof byte[]) {
           byte[] data= (byte[]) params[0];
            try {
                File file=Glide.with(context).load(data).downloadOnly(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL).get();
                return file;
            }catch (Exception e){
                return null;
            }
        }else{
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        if(file==null)
            return;
        // A random UUID name means repeated saves of the same image never overwrite each other.
        File imgFile=new File(FileUtils.creatSodaFileDirs(),UUID.randomUUID().toString()+imageEndName);
        FileUtils.copyFile(file,imgFile,true);
        Toast.makeText(context, "图片保存至:"+imgFile.getPath(), Toast.LENGTH_LONG).show();
        try {
            // Only a copy in private app storage, which the scanner cannot reach, is inserted into
            // the gallery. A failed insert is ignored; the scan broadcast below is still sent.
            if (imgFile.getAbsolutePath().startsWith(App.application.getFilesDir().getAbsolutePath())) {
                MediaStore.Images.Media.insertImage(context.getContentResolver(), imgFile.getAbsolutePath(), imgFile.getName(), null);
            }
        }catch (Exception e){
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri= FileUtils.file2Uri(App.application,imgFile);
        intent.setData(uri);
        context.sendBroadcast(intent);
    }
}
