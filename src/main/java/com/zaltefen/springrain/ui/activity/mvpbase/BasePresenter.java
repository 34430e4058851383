package com.zaltefen.springrain.ui.activity.mvpbase;

import com.zaltefen.springrain.manager.StatisticsManager;

/**
 * Holds the view between attach and detach; getView() is null afterwards. The time between them
 * is kept by StatisticsManager under the view's class name.
 */
public class BasePresenter<V extends BaseView> {

    private V mView;

    public void attach(V view) {
        this.mView = view;
        StatisticsManager.onPageStartTime(view.getClass().getSimpleName());
    }

    public void detach() {
        StatisticsManager.onPageEndTime(mView.getClass().getSimpleName());
        this.mView = null;
    }

    public V getView() {
        return mView;
    }
}
