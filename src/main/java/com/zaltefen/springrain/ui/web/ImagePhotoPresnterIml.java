/*
 * Sends the three gallery requests with OkGo and routes each JsonCallback result back to the view.
 * The GET for the picture list goes to onSuccess or onErrorInfo. The collect and comment POSTs go
 * to onSuccessCollect or onSuccessComment, and their failures go to onError. Each request is
 * tagged with the view object, so detach can cancel any pending calls by that tag.
 */
package com.zaltefen.springrain.ui.web;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.ui.activity.info.bean.CommentResult;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.callback.JsonCallback;
import com.zaltefen.springrain.ui.web.bean.PicsData;

/**
 *
 * <p>图集查看</p>
 *
 */

public class ImagePhotoPresnterIml extends BasePresenter<ImagePhotoConstruct.ImagePhotoView> implements ImagePhotoConstruct.ImagePhotoPresnter {
	/**
	 * 获取图集数据
	 */
	@Override
	public void getUserInfo(HttpParams httpParams) {
		// Notifies the view before each request. The GET is then tagged with the view and its
		// reply is passed through unchanged, even when it is null.
		getView().onLoading();
		((GetRequest<PicsData>) ((GetRequest<PicsData>) OkGo.<PicsData>get(ConstantParams.GETPICSPARAMURL).params(httpParams)).tag(getView())).execute(
				new JsonCallback<PicsData>() {
					@Override
					public void onSuccess(PicsData userInfoLogin) {
						getView().onSuccess(userInfoLogin);
					}

					@Override
					public void onError(int code, String msg) {
						getView().onErrorInfo(code, msg);
					}
				}
		);
	}

	/**
	 * 收藏
	 */
	@Override
	public void collectInfo(HttpParams httpParams) {
		// The collect POST shares its parameter builder with the gallery load, but its failure
		// goes to onError rather than onErrorInfo.
		getView().onLoading();
		((PostRequest<CommentResult>) ((PostRequest<CommentResult>) OkGo.<CommentResult>post(ConstantParams.GETCOLLECTPARAMURL).params(httpParams)).tag(getView())).execute(
				new JsonCallback<CommentResult>() {
					@Override
					public void onSuccess(CommentResult userInfoLogin) {
						getView().onSuccessCollect(userInfoLogin);
					}

					@Override
					public void onError(int code, String msg) {
						getView().onError(code, msg);
					}
				}
		);

	}

	/**
	 * 提交评论
	 */
	@Override
	public void submitComment(HttpParams httpParams) {
		getView().onLoading();
		((PostRequest<CommentResult>) ((PostRequest<CommentResult>) OkGo.<CommentResult>post(ConstantParams.SUBMITCOMMENTURL).params(httpParams)).tag(getView())).execute(
				new JsonCallback<CommentResult>() {
					@Override
					public void onSuccess(CommentResult userInfoLogin) {
						// The comment reply goes to the view unchanged, and the view checks the
						// code itself.
						getView().onSuccessComment(userInfoLogin);
					}

					@Override
					public void onError(int code, String msg) {
						getView().onError(code, msg);
					}
				}
		);
	}

	@Override
	public void detach() {
		//Activity销毁时，同时取消网络请求
		OkGo.getInstance().cancelTag(getView());
		// Cancellation uses getView() as the tag, matching each request's tag, and runs before
		// super.detach().
		super.detach();
	}
}
