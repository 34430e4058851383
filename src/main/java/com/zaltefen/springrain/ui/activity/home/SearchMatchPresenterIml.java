/*
 * Sends the search-match screen's four server requests with OkGo, each built from caller-supplied
 * HttpParams and tagged with the view. Every JsonCallback result goes to the view method the
 * contract pairs with it. Each request first calls onLoading on the view, and detach cancels
 * whatever is still pending by that same tag.
 */
package com.zaltefen.springrain.ui.activity.home;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.ui.activity.account.bean.CheckScoreType;
import com.zaltefen.springrain.ui.activity.info.bean.CommentResult;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.callback.JsonCallback;
import com.zaltefen.springrain.ui.fragment.bean.MatchList;

public class SearchMatchPresenterIml extends BasePresenter<SearchMatchContract.SearchMatchView> implements SearchMatchContract.SearchMatchPresenter {
	@Override
	public void getSearchMatch(HttpParams httpParams) {
		getView().onLoading();
		// A GET for the match list; the score query and both follow changes below are POSTs.
		OkGo.<MatchList>get(ConstantParams.MATCHLISTURL)
				.params(httpParams)
				.tag(getView())
				.execute(new JsonCallback<MatchList>() {
					/**成功的回调 */
					@Override
					public void onSuccess(MatchList userLogin) {
						getView().onSuccess(userLogin);
					}

					/** 失败的回调*/
					@Override
					public void onError(int code, String msg) {
						getView().onError(code, msg);
					}
				});
	}

	@Override
	public void detach() {
		// Cancels by the view tag before the base detach runs.
		OkGo.getInstance().cancelTag(getView());
		super.detach();
	}

	//查询积分
	@Override
	public void getIntegral(HttpParams httpParams) {
		getView().onLoading();
		// Sent before any follow change; the view decides from the returned score type whether to
		// follow at once, ask for confirmation or send the user to recharge.
		OkGo.<CheckScoreType>post(ConstantParams.CHECKSCORETYPE)
				.params(httpParams)
				.tag(getView())
				.execute(new JsonCallback<CheckScoreType>() {
					/**成功的回调 */
					@Override
					public void onSuccess(CheckScoreType checkScoreType) {

						getView().onSuccessIntegral(checkScoreType);

					}

					/** 失败的回调*/
					@Override
					public void onError(int code, String msg) {
						getView().onError(code, msg);
					}
				});
	}


	/**
	 * @param httpParams 关注
	 */
	@Override
	public void addConcern(HttpParams httpParams) {
		getView().onLoading();
		OkGo.<CommentResult>post(ConstantParams.ADDCONCERNURL)
				.params(httpParams)
				.tag(getView())
				.execute(new JsonCallback<CommentResult>() {
					@Override
					public void onSuccess(CommentResult commentResult) {
						getView().onSuccessConcernAdd(commentResult);
					}

					@Override
					public void onError(int code, String msg) {
						getView().onError(code, msg);
					}
				});
	}

	/**
	 * @param httpParams 请求服务器参数
	 */
	@Override
	public void deleteConcern(HttpParams httpParams) {
		getView().onLoading();
		// The activity builds these params exactly as for addConcern; only the endpoint and the
		// view callback differ.
		OkGo.<CommentResult>post(ConstantParams.DELETECONCERNURL)
				.params(httpParams)
				.tag(getView())
				.execute(new JsonCallback<CommentResult>() {
					@Override
					public void onSuccess(CommentResult commentResult) {
						getView().onSuccessConcernDelete(commentResult);
					}

					@Override
					public void onError(int code, String msg) {
						getView().onError(code, msg);
					}
				});
	}
}
