/*
 * Fetches the newest app version for the settings and about screens. getNewVersion tells the view
 * it is loading and then posts to the version URL with parameters built from App.id. The request
 * is tagged with the view, and the JsonCallback forwards the parsed result or the error code to
 * the view.
 */
package com.zaltefen.springrain.ui.activity.userset.set;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.home.bean.NewVersionData;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.callback.JsonCallback;

public class SystemSetPrestenterIml extends BasePresenter<SystemSetContruct.SystemSetView> implements SystemSetContruct.SystemSetPresenter {
    @Override
    public void getNewVersion() {
        getView().onLoading();

        PostRequest<NewVersionData> mRequestSuggest = OkGo.<NewVersionData>post(ConstantParams.GETNEWVERSIONURL)
                .params(ConstantParams.getConcernAreas(App.id))
                .tag(getView());

        mRequestSuggest.execute(new JsonCallback<NewVersionData>() {
            @Override
            public void onSuccess(NewVersionData newVersionData) {
                getView().onSuccessVersion(newVersionData);
            }

            @Override
            public void onError(int code, String msg) {
                getView().onError(code, msg);
            }
        });
    }

    @Override
    public void detach() {
        // Cancelling comes before super.detach, while getView still returns the object used as the
        // request tag.
        OkGo.getInstance().cancelTag(getView());
        super.detach();
    }
}
