/*
 * An abstract support Fragment base whose subclasses describe their layout through setLayout, as
 * either a layout resource id (Integer) or a ready-made View. onCreateView builds the root view on
 * the first call only, then runs initView and initData once. onAttach records the host Activity
 * for subclasses. Click handling is a no-op by default.
 */
package com.drarevo.common.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseCoreFragment extends Fragment implements View.OnClickListener {

    protected Activity mActivity;

    private View rootView;

    /**
     * 设置布局
     */
    protected abstract Object setLayout();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This cast requires the host Context to be an Activity; any other context throws
        // ClassCastException.
        mActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // setLayout() is called once per type check and again to fetch the value, so it must
        // return the same kind of result on every call.
        if (setLayout() instanceof Integer) {
            // rootView survives view recreation, so a later onCreateView returns the same View and
            // skips initView and initData.
            if (rootView == null) {
                //绑定当前Fragment 不立即绑定ViewGroup,FALSE:绑定R,TRUE:绑定container
                rootView = inflater.inflate((Integer) setLayout(), container, false);
                initView(rootView, container, savedInstanceState);
                initData();
            }
        } else if (setLayout() instanceof View) {
            if (rootView == null) {
                rootView = (View) setLayout();
                initView(rootView, container, savedInstanceState);
                initData();
            }
        } else {
            //不能够对不同类型的参数赋值
            throw new ClassCastException("type of setLayout() must be int or View!");
        }
        return rootView;
    }

    protected abstract void initView(View rootView, ViewGroup container, Bundle savedInstanceState);


    /**
     * An optional hook that runs right after initView, only when the root view is first built.
     */
    public void initData() {
    }

    @Override
    public void onClick(View v) {

    }
}
