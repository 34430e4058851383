package com.zaltefen.springrain.ui.activity.mvpbase;

/**
 * Holds the view between attach and detach; getView() is null afterwards.
 */
public class BasePresenter<V extends BaseView> {

    private V mView;

    public void attach(V view) {
        this.mView = view;
    }

    public void detach() {
        this.mView = null;
    }

    public V getView() {
        return mView;
    }
}
