/*
 * Centered login chooser with three social icons, a close icon and a bottom text whose color can
 * be set by resource id. Chained setters store the title, the color and a handler for each icon;
 * initView applies them once, so they must be set before the view is built. showd adds the dialog
 * through a fragment transaction, and the outside-cancel query answers false.
 */
package com.zaltefen.springrain.ui.widget.dialog;

import android.support.v4.app.BaseDialogNew;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltefen.springrain.R;

public class ThirdLoginDialog extends BaseDialogNew {
    private ImageView iv_weixin, iv_qq, iv_weibo;
    private TextView tv_title, tv_bottom_login_bt;

    private String titletext;
    private View rl_nagetive, iv_close;
    /**
     * Zero means no color was chosen. Any other value is a color resource id, not an ARGB value,
     * because initView passes it to getResources().getColor.
     */
    private int mcolor = 0;
    private View.OnClickListener onWeixinClickListener, onQQClickListener, onWeiboClickListener;
    private View.OnClickListener mNagetiveClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            dismiss();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_third_login;
    }

    @Override
    protected void initView(View v) {
        iv_close = v.findViewById(R.id.iv_close);
        tv_title = (TextView) v.findViewById(R.id.tv_title);
        iv_weixin = (ImageView) v.findViewById(R.id.iv_weixin);
        iv_qq = (ImageView) v.findViewById(R.id.iv_qq);
        iv_weibo = (ImageView) v.findViewById(R.id.iv_weibo);
        tv_bottom_login_bt = (TextView) v.findViewById(R.id.tv_bottom_login_bt);

        tv_title.setText(titletext);
        // Android resource ids are never zero, so 0 can serve as the marker for "use
        // colorPrimaryDark". Passing a color resource id instead makes initView look up that
        // resource.
        if (mcolor == 0) {
            tv_bottom_login_bt.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        } else {
            tv_bottom_login_bt.setTextColor(getResources().getColor(mcolor));
        }

        // Close always dismisses. Each social icon gets a click action only if its handler was
        // set, and the bottom text gets no click action here.
        iv_close.setOnClickListener(mNagetiveClickListener);

        if (onWeixinClickListener != null) {
            iv_weixin.setOnClickListener(onWeixinClickListener);
        }

        if (onQQClickListener != null) {
            iv_qq.setOnClickListener(onQQClickListener);
        }


        if (onWeiboClickListener != null) {
            iv_weibo.setOnClickListener(onWeiboClickListener);
        }
    }

    public ThirdLoginDialog setWeixinClickListener(View.OnClickListener clickListener) {
        onWeixinClickListener = clickListener;
        return this;
    }

    public ThirdLoginDialog setQQClickListner(View.OnClickListener clickListener) {
        onQQClickListener = clickListener;
        return this;
    }

    public ThirdLoginDialog setWeiboClickListner(View.OnClickListener clickListener) {
        onWeiboClickListener = clickListener;
        return this;
    }

    public ThirdLoginDialog setTitle(String title) {
        this.titletext = title;
        return this;
    }

    public ThirdLoginDialog setBottomTextColor(int color) {
        this.mcolor = color;
        return this;
    }

    @Override
    protected float getDimAmount() {
        return 0.7f;
    }

    @Override
    protected int gravity() {
        return Gravity.CENTER;
    }

    @Override
    protected int theme() {
        return R.style.Dialog;
    }

    public void showd(FragmentManager fragmentManager) {

        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(this, getFragmentTag());
        // commitAllowingStateLoss lets the add proceed even after the host has saved its state,
        // but then the dialog is not kept in that saved state.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected boolean getCancelOutside() {
        return false;
    }
}
