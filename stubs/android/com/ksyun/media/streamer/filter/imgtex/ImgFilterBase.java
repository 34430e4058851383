// Stand-in for the KSY streamer SDK's image filter base and its error callback.
package com.ksyun.media.streamer.filter.imgtex;

public abstract class ImgFilterBase {

    public interface OnErrorListener {
        void onError(ImgTexFilterBase filter, int errno);
    }
}
