/*
 * Base fragment that inflates getLayoutId() once and keeps the root view while its view is
 * re-created, so initView runs only on the first onCreateView. When isLazyView() returns true,
 * which is the default, initData runs right after initView during that first inflation. The launch
 * helpers start an activity only when ClickMoreFillter.filt() returns true, and becoming visible
 * records the class name in ConstantValues.VALUE.mFeedbackName.
 */
package com.example.b_common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.b_common.constance.ConstantValues;
import com.example.b_common.utils.ClickMoreFillter;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected Activity mActivity;
    protected View mRootView;

    protected abstract int getLayoutId();

    protected abstract void initView(View view, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Captured on attach, so it is set before onCreateView and the subclass hooks run.
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A cached root is removed from its old parent before it is returned, because a view can
        // have only one parent and adding it to the new container would otherwise throw.
        if (mRootView == null) {
            // Inflated with no parent, so the root element's layout params are not applied here.
            mRootView = inflater.inflate(getLayoutId(), null);
            initView(mRootView, container, savedInstanceState);
            if (isLazyView()) {
                initData();
            }
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    @Override
    public void onClick(View v) {

    }

    protected boolean isLazyView() {
        return true;
    }

    public void initData() {

    }

    public void startUI(Intent intent, Bundle bundle) {
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (ClickMoreFillter.filt()) {
            super.startActivity(intent);
        }
    }

    public void startUI(Intent intent) {
        startUI(intent, null);
    }

    public void startUIForResult(Intent intent, int requestCode) {
        startUIForResult(intent, null, requestCode);
    }

    /**
     * Unlike the activity version, this does not add FLAG_ACTIVITY_CLEAR_TOP.
     */
    public void startUIForResult(Intent intent, Bundle bundle, int requestCode) {
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (ClickMoreFillter.filt()) {
            super.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Overwritten each time any fragment becomes visible, so it holds the simple class name
        // (for example "HomeFragment") of the last one shown.
        if (getUserVisibleHint()) {
            String className = getClass().getSimpleName();
            ConstantValues.VALUE.mFeedbackName = className;

        }
    }
}
