package com.zaltefen.springrain.ui.activity.info.bean;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 某一分享平台要分享的内容 (the same bean as the share sheet of b_common uses)
 */
public class ShareBean extends com.example.b_common.domain.ShareBean {

    public ShareBean(SHARE_MEDIA type, String title, String message, UMImage image, String url) {
        super(type, title, message, image, url);
    }
}
