/*
 * Declares the presenter and view contracts for the gallery. The presenter issues the load,
 * collect and comment requests, and the view receives each result along with separate callbacks
 * for load failures and for the other failures.
 */
package com.zaltefen.springrain.ui.web;

import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.ui.activity.info.bean.CommentResult;
import com.zaltefen.springrain.ui.activity.mvpbase.BaseView;
import com.zaltefen.springrain.ui.web.bean.PicsData;

/**
 *
 * <p>图集查看</p>
 *
 */

public class ImagePhotoConstruct {
	//逻辑层
	interface ImagePhotoPresnter {
		void getUserInfo(HttpParams httpParams);

		void collectInfo(HttpParams httpParams);

		void submitComment(HttpParams paramsComment);
	}

	//View层
	interface ImagePhotoView extends BaseView {

		void onLoading();

		void onSuccess(PicsData picsData);

		void onSuccessCollect(CommentResult commentResult);

		void onSuccessComment(CommentResult commentResult);

		void onError(int code, String reason);

		void onErrorInfo(int code, String reason);
	}
}
