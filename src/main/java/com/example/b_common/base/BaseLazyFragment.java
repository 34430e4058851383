/*
 * Delays initData until the fragment is both visible and has a view, and loads at most once per
 * onCreateView. setUserVisibleHint and onActivityCreated both call lazyLoad, which runs initData
 * only while isLoadData and isReCreate are both true. It then clears isReCreate, and the next
 * onCreateView sets it again.
 */
package com.example.b_common.base;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 懒加载Fragment基类
 */
public abstract class BaseLazyFragment extends BaseFragment {
    /**
     * A separate field from BaseFragment's mRootView; this onCreateView does not call super, so
     * only this field is set.
     */
    protected View mRootView;
    /**
     * Starts as true, so a fragment that never gets a visibility hint still loads in
     * onActivityCreated.
     */
    private boolean isLoadData = true;
    private boolean isReCreate = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isLoadData = true;
            if (mRootView != null) {
                lazyLoad();
            }
        } else {
            // Hidden fragments block loading and receive onInvisible.
            isLoadData = false;
            onInvisible();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("TAG", getClass().getName() + "-----onCreateView");
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutId(), null);
            initView(mRootView, container, savedInstanceState);
        }
        // Set on every onCreateView, even when the cached view is reused, so data loads again
        // after the view is re-created.
        isReCreate = true;
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("TAG", getClass().getName() + "-----onActivityCreated");
        lazyLoad();
    }

    /**
     * 懒加载数据
     */
    protected void lazyLoad() {
        if (isLoadData && isReCreate) {
            Log.d("TAG", getClass().getName() + "-----lazyLoad");
            initData();
            isReCreate = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("TAG", getClass().getName() + "-----onDestroy");
    }

    /**
     * 不可见
     */
    protected void onInvisible() {
    }

    /**
     * 懒加载中初始化数据
     */
    @Override
    public void initData() {

    }
}
