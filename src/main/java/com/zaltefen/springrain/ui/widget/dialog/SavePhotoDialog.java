/*
 * Shows a bottom-anchored sheet with share, save and quit entries, whose click handlers are stored
 * by chained setters and applied when the view is built. initView wires whatever handlers are
 * stored at that moment, and quit always dismisses. showd adds the dialog through a fragment
 * transaction.
 */
package com.zaltefen.springrain.ui.widget.dialog;

import android.support.v4.app.BaseDialogNew;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zaltefen.springrain.R;

public class SavePhotoDialog extends BaseDialogNew {
    private TextView tv_share,tv_save,tv_quit;

    private View.OnClickListener onPositiveClickListener,onShareClickListener;
    /**
     * Built with the instance, so the quit entry has a dismiss action ready whenever initView
     * runs.
     */
    private View.OnClickListener mNagetiveClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            dismiss();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_save_photo;
    }

    @Override
    protected void initView(View v) {
        tv_share = (TextView) v.findViewById(R.id.tv_share);
        tv_save = (TextView) v.findViewById(R.id.tv_save);
        tv_quit = (TextView) v.findViewById(R.id.tv_quit);

        // Handlers are copied onto the views only once, here, so a setter called afterwards
        // changes the field but not the button already wired. A null handler leaves that entry
        // with no click action from this code.
        if(onShareClickListener != null){
            tv_share.setOnClickListener(onShareClickListener);
        }
        if (onPositiveClickListener != null) {
            tv_save.setOnClickListener(onPositiveClickListener);
        }
        tv_quit.setOnClickListener(mNagetiveClickListener);
    }

    @Override
    protected float getDimAmount() {
        return 0.7f;
    }

    @Override
    protected int gravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int theme() {
        return R.style.Dialog;
    }
    public void showd(FragmentManager fragmentManager) {

        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(this, getFragmentTag());
        // commitAllowingStateLoss lets the add go through even after the host has saved its state,
        // but then the dialog is not kept in that saved state.
        ft.commitAllowingStateLoss();
    }
    @Override
    protected boolean getCancelOutside() {
        return true;
    }

    public SavePhotoDialog setPositiveClickListener(View.OnClickListener clickListener) {
        onPositiveClickListener = clickListener;
        return this;
    }

    public SavePhotoDialog setShareClickListener(View.OnClickListener clickListener) {
        onShareClickListener = clickListener;
        return this;
    }
}
