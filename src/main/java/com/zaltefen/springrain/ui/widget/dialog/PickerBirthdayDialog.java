/*
 * Shows a bottom-sheet date picker with three wheels for year, month and day, plus a title that
 * shows the chosen date as yyyy-MM-dd. The constructor builds the year list from 1900 to 2098, the
 * month list from 1 to 12 and a day list for January. initBirthday turns a date string into
 * zero-based wheel positions, and initView feeds the lists and positions to the wheels. Each wheel
 * change rebuilds the day list for the chosen year and month and rewrites the title, and the
 * confirm button passes that title to the listener.
 */
package com.zaltefen.springrain.ui.widget.dialog;

import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zaltefen.springrain.R;
import com.drarevo.app.Tcore;
import com.drarevo.utils.DateUtils;
import com.drarevo.widget.dialog.BaseDialog;
import com.drarevo.widget.picker.loop.LoopView;
import com.drarevo.widget.picker.loop.OnItemSelectedListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * =========================================================================
 * <p/>
 * <p/>
 * 生日选择Dialog
 */
public class PickerBirthdayDialog extends BaseDialog implements View.OnClickListener {
    private LoopView mLoopView, mLoopView2, mLoopView3;
    private TextView mTvTitle;
    private List<String> mDatas = new ArrayList<>();
    private List<String> mDatas2 = new ArrayList<>();
    private List<String> mDatas3 = new ArrayList<>();
    /**
     * Zero-based indexes into the year, month and day lists; index 0 stands for 1900, month 1 and
     * day 1.
     */
    private int mPosition, mPosition2, mPosition3;
    private String mTitle;
    private boolean isLoop;
    private OnDialogItemSelectedListener mOnDialogItemSelectedListener;
    /**
     * The lists are built here, before any view exists, so initDay skips the wheel update on this
     * first call.
     */
    public PickerBirthdayDialog() {

        initMyData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_picker_birthday;
    }

    @Override
    protected void initView(View v) {
        mLoopView = (LoopView) v.findViewById(R.id.loopView);
        mLoopView2 = (LoopView) v.findViewById(R.id.loopView2);
        mLoopView3 = (LoopView) v.findViewById(R.id.loopView3);
        mTvTitle = (TextView) v.findViewById(R.id.tv_title);
        v.findViewById(R.id.tv_cancel).setOnClickListener(this);
        v.findViewById(R.id.tv_confirm).setOnClickListener(this);
        try {
            DecimalFormat df = new DecimalFormat("00");
            // Builds the starting title from the positions and zero-pads month and day: positions
            // 90, 2 and 4 give "1990-03-05". An index outside a list lands in the catch and leaves
            // mTitle as it was.
            mTitle = mDatas.get(mPosition) + "-" + df.format(Integer.parseInt(mDatas2.get(mPosition2))) + "-" + df.format(Integer.parseInt(mDatas3.get(mPosition3)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // "未设置" shows only when no title could be built and none was given through initTitle.
        mTvTitle.setText(TextUtils.isEmpty(mTitle) ? "未设置" : mTitle);

        // The day wheel gets the list built in the constructor for January, so it starts with 31
        // days whatever month is preselected; the first selection change rebuilds it.
        mLoopView.setItems(mDatas);
        mLoopView2.setItems(mDatas2);
        mLoopView3.setItems(mDatas3);
        // Looping stays on only if setLoop(true) was called before the view was built.
        if (!isLoop) {
            mLoopView.setNotLoop();
            mLoopView2.setNotLoop();
            mLoopView3.setNotLoop();
        }

        mLoopView.setInitPosition(mPosition);
        mLoopView2.setInitPosition(mPosition2);
        mLoopView3.setInitPosition(mPosition3);

        mLoopView.setListener(onItemSelectedListener);
        mLoopView2.setListener(onItemSelectedListener);
        mLoopView3.setListener(onItemSelectedListener);


    }


    /**
     * Year entries are strings, so wheel index i maps to year 1900 + i; onItemSelected and
     * initBirthday rely on this offset.
     */
    protected void initMyData() {
        for (int i = 1900; i < 2099; i++) {
            mDatas.add("" + i);
        }
        for (int i = 1; i < 13; i++) {
            mDatas2.add("" + i);
        }
        setDatas(mDatas);
        setDatas2(mDatas2);

        int n_year = 1900;
        int n_month = 1;
        initDay(n_year, n_month);
        setDatas3(mDatas3);


    }

    private void initDay(int n_year, int n_month) {
        mDatas3.clear();
        // getDay returns the month length plus one, so this strict loop yields exactly 1 to the
        // month length, for example 1 to 30 for April.
        for (int i = 1; i < getDay(n_year, n_month); i++) {
            mDatas3.add("" + i);
        }
        setDatas3(mDatas3);
        // Before initView the wheel is still null, so only the list is rebuilt.
        if (mLoopView3 != null)
            mLoopView3.setItems(mDatas3);
    }

    /**
     * 每个月的 天数
     *
     * @param year  年
     * @param month 月
     * @return 天
     */
    private int getDay(int year, int month) {

        boolean flag = false;

        // A year divisible by 4 gets a 29-day February here, except century years not divisible by 400.
        switch (year % 4) {

            case 0:

                flag = year % 100 != 0 || year % 400 == 0;

                break;

            default:

                flag = false;

                break;

        }

        // Each case returns days + 1 to suit the strict bound in initDay. February 2000 gets 30
        // because 2000 is divisible by 400, while February 1900 gets 29 because 1900 is a century
        // year not divisible by 400.
        switch (month) {

            case 1:

            case 3:

            case 5:

            case 7:

            case 8:

            case 10:

            case 12:

                return 31 + 1;

            case 2:

                return flag ? 29 + 1 : 28 + 1;

            default:

                return 30 + 1;

        }

    }

    /**********滚动选择器change监听*********/
    private OnItemSelectedListener onItemSelectedListener = new OnItemSelectedListener() {

        @Override
        public void onItemSelected(int index) {
            // Wheel indexes map back to values by the same offsets used to build the lists. The
            // index passed in is ignored, so a change on any wheel recomputes the date from all
            // three.
            int n_year = mLoopView.getSelectedItem() + 1900;
            int n_month = mLoopView2.getSelectedItem() + 1;
            int n_day = mLoopView3.getSelectedItem() + 1;
            // Rebuilds the day list first, so the clamp below uses the new month's length: day 31,
            // after switching to April, becomes 30.
            initDay(n_year, n_month);
            n_day = Math.min(n_day, mDatas3.size());

            DecimalFormat df = new DecimalFormat("00");
            mTitle = n_year + "-" + df.format(n_month) + "-" + df.format(n_day);
            mTvTitle.setText(mTitle);
        }
    };


    

    /**
     * With no listener set, both buttons return early and neither dismisses the dialog; otherwise
     * each button dismisses before calling back.
     */
    @Override
    public void onClick(View view) {
        if (mOnDialogItemSelectedListener == null) return;
        if (view.getId() == R.id.tv_cancel) {
            this.dismiss();
            mOnDialogItemSelectedListener.cancel();
        } else if (view.getId() == R.id.tv_confirm) {
            this.dismiss();
            // Hands back the date string shown in the title, not the wheel positions.
            if (mOnDialogItemSelectedListener != null)
                mOnDialogItemSelectedListener.confirm(mTitle);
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

    /**
     * Refuses to show when the year list is empty and toasts "暂无数据" instead.
     */
    @Override
    public void show(FragmentManager fragmentManager) {
        if (mDatas == null || mDatas.size() == 0) {
            Tcore.toast("暂无数据");
            return;
        }
        super.show(fragmentManager);
    }

    /**
     * 设置数据源
     */
    public PickerBirthdayDialog setDatas(List<String> datas) {
        this.mDatas = datas;
        return this;
    }

    public PickerBirthdayDialog setDatas2(List<String> datas) {
        this.mDatas2 = datas;
        return this;
    }


    public PickerBirthdayDialog setDatas3(List<String> datas) {
        this.mDatas3 = datas;
        return this;
    }

    /**
     * 设置初始化位置
     *
     * @param position 位置
     */
    public PickerBirthdayDialog initPosition(int position) {
        this.mPosition = position;
        return this;
    }

    /**
     * 设置滑动位置
     *
     * @param position 位置
     */
    public PickerBirthdayDialog setCurrentPosition(int position) {
        // Does nothing before initView has bound the year wheel, and moves only the year wheel.
        if (mLoopView == null) return this;
        mLoopView.setCurrentPosition(position);
        return this;
    }

    /**
     * 设置是否循环输出
     *
     * @param isLoop 是否循环
     */
    public PickerBirthdayDialog setLoop(boolean isLoop) {
        this.isLoop = isLoop;
        return this;
    }

    /**
     * 初始化标题
     *
     * @param title 标题
     */
    public PickerBirthdayDialog initTitle(String title) {
        this.mTitle = title;
        return this;
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    public PickerBirthdayDialog setTitle(String title) {
        // Has no effect before the view is built; use initTitle to set the starting title instead.
        if (mTvTitle == null) return this;
        mTvTitle.setText(TextUtils.isEmpty(title) ? "" : title);
        return this;
    }


    public void setOnDialogItemSelectedListener(OnDialogItemSelectedListener l) {
        this.mOnDialogItemSelectedListener = l;
    }

    /**
     * This dialog itself calls only confirm(String) and cancel.
     */
    public interface OnDialogItemSelectedListener {
        void confirm(int position);

        void confirm(String title);

        void cancel();

        void onItemSelected(int index);
    }

    /**
     * Turns a yyyy-MM-dd string into zero-based positions, so "1990-03-05" gives 90, 2 and 4; an
     * empty string or "未设置" uses today's date instead. Call it before showing, because initView
     * reads the positions once. A non-numeric part stops the parsing, and positions already set
     * stay as they are.
     */
    public void initBirthday(String userBirthday) {
        try {
            if (TextUtils.isEmpty(userBirthday) || "未设置".equals(userBirthday)) {
                String[] split = DateUtils.formatDateLong(System.currentTimeMillis(), "yyyy-MM-dd").split("-");
                mPosition = Integer.parseInt(split[0]) - 1900;
                mPosition2 = Integer.parseInt(split[1]) - 1;
                mPosition3 = Integer.parseInt(split[2]) - 1;
            } else {
                String[] split = userBirthday.split("-");
                mPosition = Integer.parseInt(split[0]) - 1900;
                mPosition2 = Integer.parseInt(split[1]) - 1;
                mPosition3 = Integer.parseInt(split[2]) - 1;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

}
