/*
 * Lets the user pick tastes from a server-provided grid and submit them. It reuses the area
 * layout, adapter and AreaList beans, but reads the obj2 list and sends type "1". Launch extras
 * choose its role: step two of the bind flow, a skippable screen for old users, or a plain edit
 * screen. initData shows a progress dialog and asks the presenter for the list. onGetTastelist
 * fills the grid and seeds listSelect from earlier choices by regionName. Every finish stores
 * isshowsign as true. In the bind flow an EventBus event also closes SelectAreaActivity.
 */
package com.zaltefen.springrain.ui.activity.userset.concern;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.dao.coach.SaveSpUtils;
import com.zaltefen.springrain.event.EventFinshFirstSelectArea;
import com.zaltefen.springrain.event.EventRefreshMainInfo;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.login.bean.VeriticodeSendResult;
import com.zaltefen.springrain.ui.activity.mvpbase.BasemvpSkinActivity;
import com.zaltefen.springrain.ui.activity.userset.concern.adapter.AdapterArea;
import com.zaltefen.springrain.ui.activity.userset.concern.bean.AreaList;
import com.zaltefen.springrain.ui.activity.userset.concern.bean.SelectArea;
import com.zaltefen.springrain.utils.LogUtils;
import com.drarevo.widget.TitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectTasteActivity extends BasemvpSkinActivity<SelectTastePresenterIml> implements SelectTasteContruct.SelectTasteView, View.OnClickListener {

    public static String TAG = "SelectTasteActivity";
    /**
     * Extra keys: TASTESELECTBEAN carries an AreaList whose obj2 holds earlier choices, ISBINDJUMP
     * marks step two of the bind flow, and ISOLDUSER enables the plain skip button.
     */
    public static String TASTESELECTBEAN = "tasteselectbean";
    public static String ISBINDJUMP = "isbindjump";
    public static String ISOLDUSER = "isolduser";
    private View mLinearLayout;
    private RecyclerView mRvList;
    private AdapterArea mAdapter;
    private SelectTastePresenterIml mPresenter;
    private List<AreaList.ObjBean> list;
    private List<AreaList.ObjBean> listTrans = new ArrayList<>();
    /**
     * Entries to submit as appRegion, filled by matching earlier choices and by taps.
     */
    private List<AreaList.ObjBean> listSelect = new ArrayList<>();
    private boolean isJumpBind;
    private boolean isOldUser;
    private TitleBar titleBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_area;
    }

    @Override
    protected SelectTastePresenterIml createPresenter() {
        mPresenter = new SelectTastePresenterIml();
        return mPresenter;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        SwipeBackHelper.getCurrentPage(this)
                .setSwipeBackEnable(false);
        mLinearLayout = findViewById(R.id.linearLayout);
        mRvList = findViewById(R.id.rv_list);
        TextView mTvButton = findViewById(R.id.tv_button_long);
        mTvButton.setText(getString(R.string.commit));
        mTvButton.setSelected(true);
        mTvButton.setTextColor(getResources().getColor(R.color.color_text_yellow_in_333333));

        findViewById(R.id.ib_close).setOnClickListener(this);
        findViewById(R.id.tv_button_long).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isJumpBind = extras.getBoolean(ISBINDJUMP, false);
            isOldUser = extras.getBoolean(ISOLDUSER, false);
            if (extras.getSerializable(TASTESELECTBEAN) != null) {
                AreaList mBean = (AreaList) extras.getSerializable(TASTESELECTBEAN);
                // Uses obj2 of the passed bean and drops its last entry, e.g. four passed entries
                // leave the first three.
                listTrans = mBean.obj2;
                listTrans = listTrans.subList(0, listTrans.size() - 1);
                LogUtils.d(TAG, "已经选择的有" + Arrays.toString(listTrans.toArray()));
            }
        }
        // In the bind flow the title shows step 2/2. The skip button shows the login-success toast
        // and finishes. It then posts EventFinshFirstSelectArea, so SelectAreaActivity, still open
        // behind, finishes too.
        if (isJumpBind) {
            titleBar = initTitleNobar(getString(R.string.select_taste) + "(2/2)");
            titleBar.setRightText(getString(R.string.jump)).setRightTextOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SelectTasteActivity.this.showTopYellowToast(getString(R.string.login_success));
                    finish();

                    EventFinshFirstSelectArea eventFinshFirstSelectArea = new EventFinshFirstSelectArea();
                    eventFinshFirstSelectArea.setFinshFirstSelectArea(true);
                    EventBus.getDefault().post(eventFinshFirstSelectArea);
                }
            });
        } else {
            titleBar = initTitleNobar(getString(R.string.select_taste));
        }

        // Runs after the bind block, so when both flags are set the right text and listener are
        // set again, to a plain finish that posts no event. The left button is hidden only in this
        // branch.
        if(isOldUser){
            titleBar.setRightText(getString(R.string.jump)).setRightTextOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            titleBar.setLeftVisible(View.INVISIBLE);
        }

        list = new ArrayList<>();
        GridLayoutManager mManager = new GridLayoutManager(this, 3);
        mManager.setOrientation(RecyclerView.VERTICAL);
        mRvList.setLayoutManager(mManager);
        mAdapter = new AdapterArea(R.layout.item_area_select, list, listTrans);
        mRvList.setAdapter(mAdapter);
        // Same toggle as the area step: the clicked view's selected state decides whether its
        // entry is added to or removed from listSelect.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.isSelected()) {
                    view.setSelected(false);
                    ((TextView) view).setTextColor(getResources().getColor(R.color.color_text_grey_999999));
                    listSelect.remove(list.get(position));
                } else {
                    view.setSelected(true);
                    ((TextView) view).setTextColor(getResources().getColor(R.color.color_text_yellow_in_333333));
                    listSelect.add(list.get(position));
                }
            }
        });

        // The dialog is hidden in onGetTastelist or onError, whichever ends the request.
        showPd();
        mPresenter.getTastelist();
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onSuccess(VeriticodeSendResult veriticodeSendResult) {
        if (veriticodeSendResult != null) {
            if (veriticodeSendResult.retCode) {

                // finish runs first, which also saves isshowsign. In the bind flow the finish
                // event then closes SelectAreaActivity; otherwise an add_success toast is shown.
                // Both cases post the refresh event.
                finish();

                if (isJumpBind){
                    showTopYellowToast(getString(R.string.login_success));
                    EventFinshFirstSelectArea eventFinshFirstSelectArea = new EventFinshFirstSelectArea();
                    eventFinshFirstSelectArea.setFinshFirstSelectArea(true);
                    EventBus.getDefault().post(eventFinshFirstSelectArea);
                }else {
                    showTopYellowToast(getString(R.string.add_success));
                }

                EventRefreshMainInfo eventRefreshMainInfo = new EventRefreshMainInfo();
                eventRefreshMainInfo.setRefreshInfo(true);
                EventBus.getDefault().post(eventRefreshMainInfo);

            } else {
                showTopYellowToast(veriticodeSendResult.retMsg);
            }
        }
    }

    @Override
    public void onGetTastelist(AreaList areaList) {
        hidePd();
        if (areaList != null) {
            if (areaList.retCode) {
                // A null or empty obj2 leaves the grid unchanged without a message.
                if (areaList.obj2 != null && areaList.obj2.size() > 0) {
                    list = areaList.obj2;
                    mAdapter.setNewData(list);
                    // Adds each server entry whose regionName equals an earlier choice, e.g.
                    // earlier [X] against server [W, X] adds X; repeated server names are added
                    // once per match.
                    if (listTrans.size() > 0) {
                        for (int i = 0; i < listTrans.size(); i++) {
                            String regionName = listTrans.get(i).regionName;
                            for (int j = 0; j < list.size(); j++) {
                                if (regionName.equals(list.get(j).regionName)) {
                                    listSelect.add(list.get(j));
                                }
                            }
                        }
                    }
                }
            } else {
                showTopYellowToast(areaList.retMsg);
            }
        }
    }

    @Override
    public void onError(int code, String msg) {
        // Unlike the area step, a failure hides the dialog and shows the message.
        hidePd();
        showTopYellowToast(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_close:
                mLinearLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_button_long:
                if (listSelect.size() > 0) {
                    SelectArea selectArea = new SelectArea();
                    selectArea.userId = "" + App.id;
                    // Same body as the area step plus type "1"; the userId is text built from
                    // App.id.
                    selectArea.type = "1";
                    selectArea.appRegion = listSelect;
                    mPresenter.submitData(new Gson().toJson(selectArea));
                } else {
                    showTopYellowToast(getString(R.string.select_taste));
                }
                break;
        }
    }

    // Back key is swallowed so the selection cannot be skipped
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key code without calling super.
        return false;
    }

    @Override
    public void finish() {
        // Each way out through finish, whether a skip button, a successful submit or any other
        // caller, saves isshowsign as true after the base finish.
        super.finish();
        SaveSpUtils.saveBoolean("isshowsign", true);
    }
}
