/*
 * Shows a bottom dialog with three wheels for choosing a day within the next seven, starting
 * today, plus an hour and a minute. mDatas holds the day labels shown on the first wheel and
 * mDatasDate the same days as yyyy-MM-dd, entry for entry, so one position indexes both. A single
 * listener serves all three wheels and rebuilds both the visible title and the epoch time in
 * longTime from the current selections. initTitle, called before the view is built, sets the start
 * positions by parsing a title; confirm hands the title and longTime to the caller.
 */
package com.zaltefen.springrain.ui.widget.dialog;

import android.support.v4.app.BaseDialogNew;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zaltefen.springrain.R;
import com.zaltefen.springrain.utils.DateGetUtils;
import com.zaltefen.springrain.utils.LogUtils;
import com.drarevo.app.Tcore;
import com.drarevo.widget.picker.loop.LoopView;
import com.drarevo.widget.picker.loop.OnItemSelectedListener;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 滚动选择
 */
public class PickerLiveTimeDialog extends BaseDialogNew implements View.OnClickListener {
    private LoopView mLoopView;
    private LoopView mLoopView2;
    private LoopView mLoopView3;
    private TextView mTvTitle;
    // 循环滚动
    private boolean isLoop;
    /**
     * Current wheel indexes: initPosition sets them from a title, initView reads them, and the
     * listener updates them on every move.
     */
    private int mPosition, mPosition2, mPosition3;
    private String mTitle;
    private List<String> mDatasDate = new ArrayList<>();
    private List<String> mDatas = new ArrayList<>();
    private List<String> mDatas2 = new ArrayList<>();
    private List<String> mDatas3 = new ArrayList<>();
    /**
     * Set to the current time in initMyData, then to the displayed time in initView and whenever a wheel is moved.
     */
    private long longTime = 0;
    /**
     * Reads every wheel position, so the result is the same whichever wheel moved. Example: day
     * index 0, hour index 9 and minute index 5 give the title "<label> 09:05" and parse "<date>
     * 09:05" with the pattern yyyy-MM-dd HH:mm. A parse failure keeps the previous longTime.
     */
    private OnItemSelectedListener onItemSelectedListener = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(int index) {
            mPosition = mLoopView.getSelectedItem();
            mPosition2 = mLoopView2.getSelectedItem();
            mPosition3 = mLoopView3.getSelectedItem();
            mTitle = mDatas.get(mPosition) + " " + mDatas2.get(mPosition2) + ":" + mDatas3.get(mPosition3);
            mTvTitle.setText(mTitle);

            String noLongTimeStr = mDatasDate.get(mPosition) + " " + mDatas2.get(mPosition2) + ":" + mDatas3.get(mPosition3);
            try {
                longTime = DateGetUtils.stringToLong(noLongTimeStr, "yyyy-MM-dd HH:mm");
                LogUtils.d("DateGetUtils", "从日期时间获取到的long===" + longTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    };

    private OnDialogItemSelectedListener mOnDialogItemSelectedListener;

    public interface OnDialogItemSelectedListener {
        void confirm(String title, long longTime);

        void onItemSelected(int selected);

        void confirm(int selected);

        void cancel();
    }

    // 日期选择
    public PickerLiveTimeDialog() {
        // Builds the lists at construction, so they already hold data when initTitle looks up
        // positions and when initView binds them.
        initMyData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_picker_live_time;
    }

    @Override
    protected void initView(View v) {
        mLoopView = (LoopView) v.findViewById(R.id.loopView);
        mLoopView2 = (LoopView) v.findViewById(R.id.loopView2);
        mLoopView3 = (LoopView) v.findViewById(R.id.loopView3);
        mTvTitle = (TextView) v.findViewById(R.id.tv_title);
        v.findViewById(R.id.tv_cancel).setOnClickListener(this);
        v.findViewById(R.id.tv_confirm).setOnClickListener(this);
        LogUtils.d("位置", "位置" + mPosition + "--" + mPosition2 + "--" + mPosition3);
        LogUtils.d("位置", "位置" + mDatas.size() + "--" + mDatas2.size() + "--" + mDatas3.size());
        // Each position must be a valid index here; initPosition stores -1 for an hour or minute
        // it cannot find.
        LogUtils.d("位置", "位置" + mDatas.get(mPosition));
        LogUtils.d("位置", "位置" + mDatas2.get(mPosition2));
        LogUtils.d("位置", "位置" + mDatas3.get(mPosition3));
        mTitle = mDatas.get(mPosition) + " " + mDatas2.get(mPosition2) + ":" + mDatas3.get(mPosition3);
        // The parse uses mDatasDate rather than the display label, so longTime matches the start
        // selection even before any wheel moves.
        String noLongTimeStr = mDatasDate.get(mPosition) + " " + mDatas2.get(mPosition2) + ":" + mDatas3.get(mPosition3);
        try {
            longTime = DateGetUtils.stringToLong(noLongTimeStr, "yyyy-MM-dd HH:mm");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        mTvTitle.setText(TextUtils.isEmpty(mTitle) ? getString(R.string.select_live_time) : mTitle);

        mLoopView.setItems(mDatas);
        mLoopView2.setItems(mDatas2);
        mLoopView3.setItems(mDatas3);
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
     * Fills the day lists for today and the six following days, hours 00 to 23 and minutes 00 to
     * 59. Two-digit padding keeps hour and minute text in the HH:mm form that both the parse and
     * the initPosition lookups match. longTime starts as the current moment.
     */
    protected void initMyData() {

        Date date = new Date();
        longTime = date.getTime();
        for (int i = 0; i < 7; i++) {
            Date dataAfter = DateGetUtils.getDateAfter(date, i);
            String dtime = DateGetUtils.dateToString(dataAfter);
            String dateStringType = DateGetUtils.dateToStringType(dataAfter, "yyyy-MM-dd");
            mDatas.add(dtime);
            mDatasDate.add(dateStringType);
        }
        for (int i = 0; i < 10; i++) {
            mDatas2.add("0" + i);
        }
        for (int i = 10; i < 24; i++) {
            mDatas2.add("" + i);
        }
        // These pass back the lists already held, so the fields keep pointing at the same objects.
        setDatas(mDatas);
        setDatas2(mDatas2);

        for (int i = 0; i < 10; i++) {
            mDatas3.add("0" + i);
        }
        for (int i = 10; i < 60; i++) {
            mDatas3.add("" + i);
        }
        setDatas3(mDatas3);
    }


    @Override
    public void onClick(View view) {
        // Without a listener neither button responds, not even to dismiss.
        if (mOnDialogItemSelectedListener == null) {
            return;
        }
        if (view.getId() == R.id.tv_cancel) {
            dismiss();
            mOnDialogItemSelectedListener.cancel();
        } else if (view.getId() == R.id.tv_confirm) {
            dismiss();
            if (mOnDialogItemSelectedListener != null) {
                mOnDialogItemSelectedListener.confirm(mTitle, longTime);
            }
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
    public void show(FragmentManager fm) {
        // Shows a toast and does not open when the day list is empty.
        if (mDatas == null || mDatas.size() == 0) {
            Tcore.toast("暂无数据");
            return;
        }
        super.show(fm);
    }

    /**
     * Replaces the day labels; they must stay aligned with mDatasDate, which has no setter and is
     * filled with seven days in initMyData.
     */
    public PickerLiveTimeDialog setDatas(List<String> datas) {
        this.mDatas = datas;
        return this;
    }

    public PickerLiveTimeDialog setDatas2(List<String> datas) {
        this.mDatas2 = datas;
        return this;
    }

    public PickerLiveTimeDialog setDatas3(List<String> datas) {
        this.mDatas3 = datas;
        return this;
    }

    public PickerLiveTimeDialog setLoop(boolean isLoop) {
        this.isLoop = isLoop;
        return this;
    }

    /**
     * Sets both the start text and, through initPosition, the start indexes; call it before the
     * view is built so initView uses them. The title needs at least six characters, since
     * initPosition cuts it from the end.
     */
    public PickerLiveTimeDialog initTitle(String title) {
        this.mTitle = title;
        initPosition(title);
        return this;
    }

    /**
     * Changes only the visible text; mTitle and longTime, which confirm sends, stay as they were.
     * Has no effect before initView.
     */
    public PickerLiveTimeDialog setTitle(String title) {
        if (mTvTitle == null) {
            return this;
        }
        mTvTitle.setText(TextUtils.isEmpty(title) ? "" : title);
        return this;
    }

    /**
     * 初始化位置
     */
    private void initPosition(String title) {
        // Expects a title of the form "<day label> HH:mm". For "X 09:05" (length 7), the label is
        // substring(0, 1) = "X" and the time is the last 5 characters, "09:05". These give hour
        // index 9 and minute index 5. The label must equal an mDatas entry exactly; a day not
        // found falls back to index 0, and an hour or minute not found gives index -1.
        int length = title.length();
        // Drops the last six characters, the space and HH:mm, then trims what is left.
        String datStr = title.substring(0, length - 6).trim();
        mPosition = Math.max(mDatas.indexOf(datStr), 0);
        String hourMinutes = title.substring(length - 5);
        String[] split = hourMinutes.split(":");
        mPosition2 = mDatas2.indexOf(split[0]);
        mPosition3 = mDatas3.indexOf(split[1]);
        LogUtils.d("位置init", "位置" + mPosition + "--" + mPosition2 + "--" + mPosition3 + "--" + hourMinutes + "--" + datStr + "--" + split[0] + "--" + split[1]);
    }

    public void setOnDialogItemSelectedListener(OnDialogItemSelectedListener l) {
        this.mOnDialogItemSelectedListener = l;
    }
}
