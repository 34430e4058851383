/*
 * Stand-in for lib_zxing's CaptureFragment (own code, written from the app's callers). The camera
 * is a device: this fragment shows the layout passed through CodeUtils.setFragmentArgs (or an
 * empty dark preview area) and takes no pictures itself. A frame handed to analyzeFrame(Bitmap)
 * is really decoded with zxing core and reported to the AnalyzeCallback the app set.
 */
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CaptureFragment extends Fragment {
    private CodeUtils.AnalyzeCallback analyzeCallback;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        int layoutId = args == null ? 0 : args.getInt(CodeUtils.LAYOUT_ID, 0);
        if (layoutId != 0) {
            try {
                return inflater.inflate(layoutId, container, false);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        FrameLayout preview = new FrameLayout(inflater.getContext());
        preview.setBackgroundColor(Color.BLACK);
        return preview;
    }

    public CodeUtils.AnalyzeCallback getAnalyzeCallback() {
        return analyzeCallback;
    }

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    /**
     * Decodes one camera frame: success with the decoded text, or failure when no code is found.
     */
    public void analyzeFrame(Bitmap frame) {
        if (analyzeCallback == null) {
            return;
        }
        String text = CodeUtils.decode(frame);
        if (text != null) {
            analyzeCallback.onAnalyzeSuccess(frame, text);
        } else {
            analyzeCallback.onAnalyzeFailed();
        }
    }
}
