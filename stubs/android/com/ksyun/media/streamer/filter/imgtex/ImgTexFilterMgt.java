// Stand-in for the KSY streamer SDK's filter manager. There is no camera preview to filter here,
// so it only keeps the chosen built-in filter type and the error listener; no filter ever runs,
// so none fails.
package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.util.gles.GLRender;

public class ImgTexFilterMgt {

    private int filterType;
    private ImgFilterBase.OnErrorListener onErrorListener;

    public void setFilter(GLRender render, int type) {
        this.filterType = type;
    }

    public void setOnErrorListener(ImgFilterBase.OnErrorListener listener) {
        this.onErrorListener = listener;
    }
}
