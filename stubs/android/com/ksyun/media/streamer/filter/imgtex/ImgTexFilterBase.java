// Stand-in for the KSY streamer SDK's texture filter base (the filter named in filter errors).
package com.ksyun.media.streamer.filter.imgtex;

public abstract class ImgTexFilterBase extends ImgFilterBase {
}
