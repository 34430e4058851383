/*
 * Subclasses supply the layout id, initView and initData; the base class owns the inflated root
 * view, the single loading dialog and the host callbacks. The root view outlives view recreation,
 * so the setup code runs once per fragment instance. Statistics start and end calls are paired
 * across resume, pause, hide and show, so only the time a fragment is both resumed and visible is
 * counted.
 */
package com.zaltefen.springrain.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.drarevo.app.Tcore;
import com.example.b_common.widget.DialogLoading;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.manager.StatisticsManager;

/**
 * Base of the app's fragments. The layout is inflated once; initView then initData run on it.
 * Sign-in, phone binding and third-party binding are shown by the host activity: it registers
 * the callbacks below, and isLogin/isBindPhone/isBindThird call them. The time each fragment is
 * resumed and shown is kept by StatisticsManager under its class name.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set in onAttach from getActivity(), so it is null before the fragment is attached; showPd
     * and showTopYellowToast check for that.
     */
    protected Activity mActivity;
    protected LayoutInflater mInflater;
    protected View mRootView;
    private DialogLoading dialogLoading;

    /**
     * Null until the host registers a callback; the checks below then still return false but show
     * nothing.
     */
    private LoginShowInActivity loginShowInActivity;
    private BindShowInActivity bindShowInActivity;
    private BindThirdInActivity bindThirdInActivity;

    public interface LoginShowInActivity {
        void showLoginDialog();
    }

    public interface BindShowInActivity {
        void showBindDialog();
    }

    public interface BindThirdInActivity {
        void showBindThirdDialogIn();
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View view, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initData();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mInflater = inflater;
        // The first call inflates and runs initView then initData; later calls, such as when a
        // pager rebuilds the fragment's view, reuse the same view and its state.
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutId(), container, false);
            initView(mRootView, container, savedInstanceState);
            initData();
        } else {
            // A view that still has a parent cannot be added to a new container, so it is removed
            // from the old one before it is returned.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment is not counted on resume; onHiddenChanged starts its time when it is
        // shown.
        if (!isHidden()) {
            StatisticsManager.onPageStartTime(getClass().getSimpleName());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume, so each start gets exactly one end when the fragment is paused while
        // visible.
        if (!isHidden()) {
            StatisticsManager.onPageEndTime(getClass().getSimpleName());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding ends the time and showing starts it again, which covers fragment switches that do
        // not pause.
        if (hidden) {
            StatisticsManager.onPageEndTime(getClass().getSimpleName());
        } else {
            StatisticsManager.onPageStartTime(getClass().getSimpleName());
        }
    }

    public void setOnLoginShowInActivity(LoginShowInActivity loginShowInActivity) {
        this.loginShowInActivity = loginShowInActivity;
    }

    public void setOnBindShowInActivity(BindShowInActivity bindShowInActivity) {
        this.bindShowInActivity = bindShowInActivity;
    }

    public void setOnBindThirdInActivity(BindThirdInActivity bindThirdInActivity) {
        this.bindThirdInActivity = bindThirdInActivity;
    }

    /**
     * Signed in when App.id is above 0; otherwise the host is asked to show its sign-in.
     */
    protected boolean isLogin() {
        // Zero or negative means signed out; for example, an id restored as 0 when no user was
        // stored.
        if (App.id <= 0) {
            if (loginShowInActivity != null) {
                loginShowInActivity.showLoginDialog();
            }
            return false;
        }
        return true;
    }

    /**
     * A phone is bound when App.getUserPhone() is not empty; otherwise the host is asked to offer
     * binding.
     */
    protected boolean isBindPhone() {
        // isEmpty is true for both null and "", so a missing stored phone counts as unbound.
        if (TextUtils.isEmpty(App.getUserPhone())) {
            if (bindShowInActivity != null) {
                bindShowInActivity.showBindDialog();
            }
            return false;
        }
        return true;
    }

    /**
     * Asks the host to offer binding a third-party account.
     */
    protected void isBindThird() {
        if (bindThirdInActivity != null) {
            bindThirdInActivity.showBindThirdDialogIn();
        }
    }

    /**
     * A null bundle starts the screen without extras.
     */
    protected void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(mActivity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void showPd() {
        // Only one dialog is held at a time: a second call while one exists does nothing, and none
        // is created for a missing or finishing activity.
        if (dialogLoading == null && mActivity != null && !mActivity.isFinishing()) {
            dialogLoading = new DialogLoading(mActivity);
            dialogLoading.show();
        }
    }

    protected void hidePd() {
        if (dialogLoading != null) {
            if (dialogLoading.isShowing()) {
                dialogLoading.dismiss();
            }
            // Clearing the field lets the next showPd create a fresh dialog, even if this one was
            // already dismissed.
            dialogLoading = null;
        }
    }

    /**
     * Yellow message in the middle of the screen, as BasemvpActivity shows it.
     */
    protected void showTopYellowToast(String msg) {
        if (mActivity == null) {
            return;
        }
        TextView textView = new TextView(mActivity);
        textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.toast_yellow_bg));
        textView.setTextColor(getResources().getColor(R.color.color_text_yellow_in_222222));
        textView.setText(msg);
        Toast toast = new Toast(mActivity);
        toast.setView(textView);
        toast.setDuration(Toast.LENGTH_SHORT);
        // Centred, then shifted down by the offset dip2px(150) returns.
        toast.setGravity(Gravity.CENTER, 0, Tcore.dip2px(150));
        toast.show();
    }
}
