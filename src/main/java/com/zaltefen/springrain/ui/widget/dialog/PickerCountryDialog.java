/*
 * Shows a bottom dialog with three wheels for picking a province, a city of that province and a
 * district of that city, read from a SQLite database through CityDataHelper. The constructor loads
 * all provinces, the cities of the first province and the districts of its first city. initView
 * binds those name lists to the wheels, and each wheel's listener reloads the levels below it and
 * rebuilds the title. Model lists and name lists run in parallel, so one wheel position indexes
 * both. The title joins the chosen names, leaving out a city name equal to its province name, and
 * confirm hands it to the caller's listener.
 */
package com.zaltefen.springrain.ui.widget.dialog;

import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zaltefen.springrain.R;
import com.zaltefen.springrain.dao.CityDataHelper;
import com.zaltefen.springrain.ui.widget.addpicker.CityModel;
import com.zaltefen.springrain.ui.widget.addpicker.DistrictModel;
import com.zaltefen.springrain.ui.widget.addpicker.ProvinceModel;
import com.drarevo.app.Tcore;
import com.drarevo.widget.dialog.BaseDialog;
import com.drarevo.widget.picker.loop.LoopView;
import com.drarevo.widget.picker.loop.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动选择
 */
public class PickerCountryDialog extends BaseDialog implements View.OnClickListener {
    private LoopView mLoopView;
    private LoopView mLoopView2;
    private LoopView mLoopView3;
    private TextView mTvTitle;
    // 循环滚动
    private boolean isLoop;
    /**
     * Starting index for each wheel, read by initView; only the first can be set, through
     * initPosition.
     */
    private int mPosition, mPosition2, mPosition3;
    /**
     * mTitle is the joined place name sent on confirm; mCurrentProvince is set to the first
     * province name in initMyData.
     */
    private String mTitle, mCurrentProvince, mCurrentCity, mCurrentDistrict;
    private CityDataHelper dataHelper;
    /**
     * Opened once in initMyData and reused by every wheel listener for its queries.
     */
    private SQLiteDatabase db;//省市区数据库
    /**
     * Model lists whose order matches mDatas, mDatas2 and mDatas3 entry for entry, so a wheel's
     * selected index picks the model, and its CODE, for the next query.
     */
    private List<ProvinceModel> provinceDatas = new ArrayList<>();
    private List<CityModel> cityDatas = new ArrayList<>();
    private List<DistrictModel> districtDatas = new ArrayList<>();
    private List<String> mDatas = new ArrayList<>();
    private List<String> mDatas2 = new ArrayList<>();
    private List<String> mDatas3 = new ArrayList<>();
    /**
     * Province wheel listener. It ignores the index argument and reads the wheel's own selection,
     * queries that province's cities, shows them from the first, then loads the districts of that
     * first city. A province with no cities gets an empty district wheel and a title of the
     * province name alone.
     */
    private OnItemSelectedListener onItemSelectedListener = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(int index) {
            int provincePosition = mLoopView.getSelectedItem();
            ProvinceModel provinceModel = provinceDatas.get(provincePosition);
            cityDatas = dataHelper.getCityByParentId(db, provinceModel.CODE);
            mDatas2.clear();
            for (int i = 0; i < cityDatas.size(); i++) {
                mDatas2.add(cityDatas.get(i).NAME);
            }
            mLoopView2.setItems(mDatas2);
            mLoopView2.setCurrentPosition(0);
            CityModel cityModel = cityDatas.isEmpty() ? null : cityDatas.get(0);
            districtDatas = cityModel == null ? new ArrayList<DistrictModel>()
                    : dataHelper.getDistrictById(db, cityModel.CODE);
            mDatas3.clear();
            for (int i = 0; i < districtDatas.size(); i++) {
                mDatas3.add(districtDatas.get(i).NAME);
            }
            mLoopView3.setItems(mDatas3);
            mLoopView3.setCurrentPosition(0);
            DistrictModel districtModel = districtDatas.isEmpty() ? null : districtDatas.get(0);
            mTitle = provinceModel.NAME;
            // Example: province A whose first city is also named A, with district D, gives the
            // title AD; with a first city named C it gives ACD.
            if (cityModel != null && !provinceModel.NAME.equals(cityModel.NAME)) {
                mTitle = mTitle + cityModel.NAME;
            }
            if (districtModel != null) {
                mTitle = mTitle + districtModel.NAME;
            }
            mTvTitle.setText(mTitle);
        }
    };
    /**
     * City wheel listener: reloads the districts of the selected city and resets the district
     * wheel to its first entry. It reads the province selection only to rebuild the title.
     * cityDatas must match the city wheel's items here, which the province listener keeps true.
     */
    private OnItemSelectedListener onItemSelectedListener2 = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(int index) {
            int provincePosition = mLoopView.getSelectedItem();
            ProvinceModel provinceModel = provinceDatas.get(provincePosition);
            int cityPoistion = mLoopView2.getSelectedItem();
            CityModel cityModel = cityDatas.get(cityPoistion);
            districtDatas = dataHelper.getDistrictById(db, cityModel.CODE);
            DistrictModel districtModel = districtDatas.isEmpty() ? null : districtDatas.get(0);
            mDatas3.clear();
            for (int i = 0; i < districtDatas.size(); i++) {
                mDatas3.add(districtDatas.get(i).NAME);
            }
            mLoopView3.setItems(mDatas3);
            mLoopView3.setCurrentPosition(0);
            mTitle = provinceModel.NAME;
            if (!provinceModel.NAME.equals(cityModel.NAME)) {
                mTitle = mTitle + cityModel.NAME;
            }
            if (districtModel != null) {
                mTitle = mTitle + districtModel.NAME;
            }
            mTvTitle.setText(mTitle);
        }
    };
    /**
     * District wheel listener: runs no query and only rebuilds the title from all three current
     * selections. It needs districtDatas to hold an entry at the district wheel's position.
     */
    private OnItemSelectedListener onItemSelectedListener3 = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(int index) {
            int provincePosition = mLoopView.getSelectedItem();
            ProvinceModel provinceModel = provinceDatas.get(provincePosition);
            int cityPoistion = mLoopView2.getSelectedItem();
            CityModel cityModel = cityDatas.get(cityPoistion);
            int districtPoistion = mLoopView3.getSelectedItem();
            DistrictModel districtModel = districtDatas.get(districtPoistion);
            if (provinceModel.NAME.equals(cityModel.NAME)) {
                mTitle = provinceModel.NAME + districtModel.NAME;
            } else {
                mTitle = provinceModel.NAME + cityModel.NAME + districtModel.NAME;
            }
            mTvTitle.setText(mTitle);
        }
    };
    private OnDialogItemSelectedListener mOnDialogItemSelectedListener;
    /**
     * Callbacks to the caller; of these, this class invokes only confirm(String) and cancel.
     */
    public interface OnDialogItemSelectedListener {
        void confirm(String title);

        void onItemSelected(int selected);

        void confirm(int selected);

        void cancel();
    }

    /**
     * Loads the data at construction, before any view exists, so the lists are already filled when
     * initView runs.
     */
    public PickerCountryDialog() {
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

        // Shows the text from initTitle, if any. mTitle itself is recomputed below from the first
        // entries, so confirming without moving a wheel sends that computed name, not this text.
        mTvTitle.setText(TextUtils.isEmpty(mTitle) ? "" : mTitle);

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
        mLoopView2.setListener(onItemSelectedListener2);
        mLoopView3.setListener(onItemSelectedListener3);
        if (!mDatas.isEmpty()) {
            mTitle = mDatas.get(0);
        }
        // show returns early on an empty province list, so when the view is built mTitle has just
        // been set from the first province and is non-null at the equals call.
        if (!mDatas2.isEmpty() && !mTitle.equals(mDatas2.get(0))) {
            mTitle = mTitle + mDatas2.get(0);
        }
        if (!mDatas3.isEmpty()) {
            mTitle = mTitle + mDatas3.get(0);
        }
        // A start province other than the first loads its own cities, districts and title, as
        // turning the wheel does. The shown text stays as set above.
        if (mLoopView.getSelectedItem() > 0) {
            CharSequence shown = mTvTitle.getText();
            onItemSelectedListener.onItemSelected(mLoopView.getSelectedItem());
            mTvTitle.setText(shown);
        }
    }

    /**
     * Fills the three name lists from the database: all provinces, the cities of the first
     * province, and the districts of that province's first city. Each deeper query runs only if
     * the level above returned rows, so an empty province table leaves all three lists empty and
     * show then refuses to open.
     */
    protected void initMyData() {
        dataHelper = CityDataHelper.getInstance(getContext());
        db = dataHelper.openDataBase();
        //获取省份
        provinceDatas = dataHelper.getProvice(db);
        if (provinceDatas.size() > 0) {
            for (int i = 0; i < provinceDatas.size(); i++) {
                mDatas.add(provinceDatas.get(i).NAME);
            }
            mCurrentProvince = provinceDatas.get(0).NAME;
            //获取城市
            cityDatas = dataHelper.getCityByParentId(db, provinceDatas.get(0).CODE);
        }
        if (cityDatas.size() > 0) {
            for (int i = 0; i < cityDatas.size(); i++) {
                mDatas2.add(cityDatas.get(i).NAME);
            }
            districtDatas = dataHelper.getDistrictById(db, cityDatas.get(0).CODE);
        }
        if (districtDatas.size() > 0) {
            for (int i = 0; i < districtDatas.size(); i++) {
                mDatas3.add(districtDatas.get(i).NAME);
            }
        }
        // These pass in the lists already held, so the fields keep the same objects the listeners
        // later clear and refill.
        setDatas(mDatas);
        setDatas2(mDatas2);
        setDatas3(mDatas3);
    }

    /**
     * Replaces the third wheel's items with day numbers from 1 to the month's length, and pushes
     * them to the wheel once it exists.
     */
    private void initDay(int n_year, int n_month) {
        mDatas3.clear();
        for (int i = 1; i < getDay(n_year, n_month); i++) {
            mDatas3.add("" + i);
        }
        setDatas3(mDatas3);
        if (mLoopView3 != null) {
            mLoopView3.setItems(mDatas3);
        }
    }

    /**
     * Returns the month's day count plus one, matching the exclusive bound in initDay. A year
     * divisible by 4 gives February 29 days, otherwise 28; any month other than the seven listed
     * and 2 gets 30. Example: month 4 returns 31, so initDay lists 1 to 30.
     */
    private int getDay(int year, int month) {
        boolean flag;
        if (year % 4 != 0) {
            flag = false;
        } else {
            flag = true;
        }
        int j;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                j = 31;
                break;
            case 2:
                if (flag)
                    j = 29;
                else
                    j = 28;
                break;
            default:
                j = 30;
                break;
        }
        return j + 1;
    }

    @Override
    public void onClick(View view) {
        // Without a listener both buttons do nothing, not even dismiss.
        if (mOnDialogItemSelectedListener == null) {
            return;
        }
        if (view.getId() == R.id.tv_cancel) {
            // Cancel dismisses first, then notifies; confirm sends mTitle as last rebuilt by
            // initView or a wheel listener.
            dismiss();
            mOnDialogItemSelectedListener.cancel();
        } else if (view.getId() == R.id.tv_confirm) {
            dismiss();
            if (mOnDialogItemSelectedListener != null) {
                mOnDialogItemSelectedListener.confirm(mTitle);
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
        // Shows a toast and returns without showing when there are no province names.
        if (mDatas == null || mDatas.size() == 0) {
            Tcore.toast("暂无数据");
            return;
        }
        super.show(fm);
    }

    /**
     * Replaces the list object. The listeners still index provinceDatas by wheel position, so a
     * list passed here must line up with the loaded models.
     */
    public PickerCountryDialog setDatas(List<String> datas) {
        this.mDatas = datas;
        return this;
    }

    public PickerCountryDialog setDatas2(List<String> datas) {
        this.mDatas2 = datas;
        return this;
    }

    public PickerCountryDialog setDatas3(List<String> datas) {
        this.mDatas3 = datas;
        return this;
    }

    /**
     * Start position of the province wheel, which initView hands to the wheel; it takes effect
     * only if set before initView runs.
     */
    public PickerCountryDialog initPosition(int position) {
        this.mPosition = position;
        return this;
    }

    /**
     * Moves the province wheel directly; before initView there is no wheel and the call has no
     * effect.
     */
    public PickerCountryDialog setCurrentPosition(int position) {
        if (mLoopView == null) {
            return this;
        }
        this.mLoopView.setCurrentPosition(position);
        return this;
    }

    public PickerCountryDialog setLoop(boolean isLoop) {
        this.isLoop = isLoop;
        return this;
    }

    /**
     * Text shown in the title bar when the view is built; initView explains how it differs from
     * the confirmed value.
     */
    public PickerCountryDialog initTitle(String title) {
        this.mTitle = title;
        return this;
    }

    /**
     * Changes only the visible text, not mTitle, so confirm still sends the selected place name.
     * Has no effect before initView.
     */
    public PickerCountryDialog setTitle(String title) {
        if (mTvTitle == null) {
            return this;
        }
        mTvTitle.setText(TextUtils.isEmpty(title) ? "" : title);
        return this;
    }

    public void setOnDialogItemSelectedListener(OnDialogItemSelectedListener l) {
        this.mOnDialogItemSelectedListener = l;
    }

    public void initBirthday(String userBirthday) {
        if (!TextUtils.isEmpty(userBirthday) && !"未设置".equals(userBirthday)) {
        }
    }
}
