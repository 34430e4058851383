/*
 * Bottom-sheet picker that shows a list of strings in a LoopView and reports through
 * OnDialogItemSelectedListener. Data, start position, loop mode and title are stored before show
 * and copied into the views in initView; setTitle and setCurrentPosition act only once those views
 * exist. Confirming a different item stores it as the position and title for the next showing.
 */
package com.drarevo.widget.dialog;

import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.drarevo.R;
import com.drarevo.app.Tcore;
import com.drarevo.widget.picker.loop.LoopView;
import com.drarevo.widget.picker.loop.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class PickerDialog extends BaseDialog implements View.OnClickListener {

    private LoopView mLoopView;

    private List<String> mDatas = new ArrayList<>();

    private String mTitle;

    /**
     * -1 means no item has been confirmed yet.
     */
    private int mPosition = -1;

    private boolean isLoop;

    private TextView mTvTitle;

    private OnDialogItemSelectedListener mOnDialogItemSelectedListener;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_picker;
    }

    @Override
    protected void initView(View view) {
        mLoopView = (LoopView) view.findViewById(R.id.loopView);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);
        // The title comes from initTitle or from the position lookup in setDatas.
        mTvTitle.setText(TextUtils.isEmpty(mTitle)?"":mTitle);

        mLoopView.setItems(mDatas);
        if(!isLoop){
            mLoopView.setNotLoop();
        }
        mLoopView.setInitPosition(mPosition);
        mLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if(mOnDialogItemSelectedListener!=null) {
                    mOnDialogItemSelectedListener.onItemSelected(index);
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Without a listener neither button does anything, not even dismiss.
        if (mOnDialogItemSelectedListener == null) return;
        if (view.getId() == R.id.tv_cancel) {
            dismiss();
            mOnDialogItemSelectedListener.cancel();
        } else if (view.getId() == R.id.tv_confirm) {
            dismiss();
            // Confirming the item already stored in mPosition only dismisses. For example, with
            // mPosition 2 a selection of 2 returns here, while a selection of 4 sets mTitle to
            // mDatas.get(4), sets mPosition to 4 and calls confirm(4).
            if(mLoopView.getSelectedItem()==mPosition){
                return;
            }
            mTitle = mDatas.get(mLoopView.getSelectedItem());
            mPosition = mLoopView.getSelectedItem();
            mOnDialogItemSelectedListener.confirm(mLoopView.getSelectedItem());
        }
    }

    @Override
    protected int gravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int theme() {
        return R.style.TranslationBottomDialog;
    }

    @Override
    public void show(FragmentManager manager) {
        // With null or empty data a toast is shown instead and the dialog never opens.
        if(mDatas==null || mDatas.size()==0){
            Tcore.toast("暂无数据");
            return;
        }
        super.show(manager);
    }

    public PickerDialog setDatas(List<String> datas) {
        this.mDatas = datas;
        // The title is derived only when the position is already in range, so initPosition must
        // come before setDatas: initPosition(1).setDatas([a, b, c]) gives title b, while the
        // reverse order leaves the title unchanged.
        if(mDatas!=null && mPosition>=0 && mPosition<mDatas.size()){
            mTitle = mDatas.get(mPosition);
        }
        return this;
    }

    public PickerDialog initPosition(int position) {
        this.mPosition = position;
        return this;
    }

    public PickerDialog setCurrentPosition(int position) {
        // Ignored before the view is created; use initPosition at that stage.
        if(mLoopView!=null) {
            mLoopView.setCurrentPosition(position);
        }
        return this;
    }

    public PickerDialog setLoop(boolean isLoop) {
        this.isLoop = isLoop;
        return this;
    }

    public PickerDialog initTitle(String title) {
        this.mTitle = title;
        return this;
    }

    public PickerDialog setTitle(String title) {
        if(mTvTitle==null) return this;
        mTvTitle.setText(TextUtils.isEmpty(title)?"":title);
        return this;
    }

    public void setOnDialogItemSelectedListener(OnDialogItemSelectedListener onDialogItemSelectedListener) {
        this.mOnDialogItemSelectedListener = onDialogItemSelectedListener;
    }

    public static interface OnDialogItemSelectedListener {
        void confirm(int index);

        void cancel();

        void onItemSelected(int index);
    }
}
