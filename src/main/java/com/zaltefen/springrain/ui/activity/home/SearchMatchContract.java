/*
 * Pairs the search-match screen's view callbacks with the presenter requests that drive them.
 * getSearchMatch answers through onSuccess and getIntegral through onSuccessIntegral. addConcern
 * and deleteConcern each answer through their own success method, and every failure goes through
 * onError.
 */
package com.zaltefen.springrain.ui.activity.home;

import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.ui.activity.account.bean.CheckScoreType;
import com.zaltefen.springrain.ui.activity.info.bean.CommentResult;
import com.zaltefen.springrain.ui.activity.mvpbase.BaseView;
import com.zaltefen.springrain.ui.fragment.bean.MatchList;

public class SearchMatchContract {
	interface SearchMatchView extends BaseView {
		void onLoading();

		void onSuccess(MatchList userLogin);

		void onSuccessIntegral(CheckScoreType checkScoreType);


		void onError(int code, String msg);

		void onSuccessConcernAdd(CommentResult commentResult);

		void onSuccessConcernDelete(CommentResult commentResult);
	}

	interface SearchMatchPresenter {
		void getSearchMatch(HttpParams httpParams);


		void getIntegral(HttpParams httpParams);

		void addConcern(HttpParams httpParams);

		void deleteConcern(HttpParams httpParams);
	}
}
