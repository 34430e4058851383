/*
 * Lets the user pick one or more areas from a server-provided grid and submit them as a JSON body,
 * either alone or as step one of two before SelectTasteActivity. initData reads the launch extras:
 * the bind-flow flag and an AreaList of earlier choices. It then builds a three-column grid and
 * asks the presenter for the full list. onGetArealist fills the grid and seeds listSelect with
 * entries whose regionName matches an earlier choice. Taps toggle entries in listSelect, and the
 * commit button sends it. The activity is subscribed to EventBus from onCreate to onDestroy, so
 * the taste step can close it.
 */
package com.zaltefen.springrain.ui.activity.userset.concern;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.event.EventFinshFirstSelectArea;
import com.zaltefen.springrain.event.EventRefreshMainInfo;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.login.bean.VeriticodeSendResult;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectAreaActivity extends BasemvpSkinActivity<SelectAreaPresenterIml> implements SelectAreaContruct.SelectAreaView, View.OnClickListener {

    public static String TAG = "SelectAreaActivity";
    /**
     * Extra keys: AREASELECTBEAN carries a Serializable AreaList of earlier choices, and
     * ISBINDJUMP marks the two-step flow.
     */
    public static String AREASELECTBEAN = "areaselectbean";
    public static String ISBINDJUMP = "isbindjump";
    private View mLinearLayout;
    private RecyclerView mRvList;
    private AdapterArea mAdapter;
    private SelectAreaPresenterIml mPresenter;
    /**
     * Replaced by the server list in onGetArealist; item-click positions index this list.
     */
    private List<AreaList.ObjBean> list;
    /**
     * Earlier choices from the extras, handed to the adapter at construction; stays empty when no
     * AREASELECTBEAN extra is present.
     */
    private List<AreaList.ObjBean> listTrans = new ArrayList<>();
    /**
     * Entries to submit as appRegion, filled by matching earlier choices and by taps.
     */
    private List<AreaList.ObjBean> listSelect = new ArrayList<>();
    private boolean isJumpBind;
    private TitleBar titleBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_area;
    }

    @Override
    protected BasePresenter createPresenter() {
        mPresenter = new SelectAreaPresenterIml();
        return mPresenter;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Swipe-back is turned off, so a swipe gesture cannot leave the page.
        SwipeBackHelper.getCurrentPage(this)
                .setSwipeBackEnable(false);
        titleBar = initTitleNobar(getString(R.string.select_area));
        mLinearLayout = findViewById(R.id.linearLayout);
        mRvList = findViewById(R.id.rv_list);
        TextView mTvButton = findViewById(R.id.tv_button_long);
        mTvButton.setText(getString(R.string.commit));
        // The commit button is styled as active from the start; an empty selection is handled in
        // onClick instead.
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
            if (extras.getSerializable(AREASELECTBEAN) != null) {
                AreaList mBean = (AreaList) extras.getSerializable(AREASELECTBEAN);
                // Keeps every entry of obj except the last, e.g. four passed entries leave the
                // first three; subList returns a view backed by mBean.obj.
                listTrans = mBean.obj;
                listTrans = listTrans.subList(0, listTrans.size() - 1);
                LogUtils.d(TAG, "已经选择的有" + Arrays.toString(listTrans.toArray()));
            }
        }
        // In the bind flow the title shows step 1/2 and the left button is hidden. The right
        // button opens the taste step without submitting. This activity stays open until the taste
        // step posts its finish event.
        if (isJumpBind) {
            titleBar = initTitleNobar(getString(R.string.select_area) + "(1/2)");
            titleBar.setRightText(getString(R.string.jump)).setRightTextOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean(SelectTasteActivity.ISBINDJUMP, true);
                    startActivity(SelectTasteActivity.class, bundle);
                }
            });
            titleBar.setLeftVisible(View.INVISIBLE);
        }
        // The adapter starts empty and gets the server list in onGetArealist.
        list = new ArrayList<>();
        GridLayoutManager mManager = new GridLayoutManager(this, 3);
        mManager.setOrientation(RecyclerView.VERTICAL);
        mRvList.setLayoutManager(mManager);
        mAdapter = new AdapterArea(R.layout.item_area_select, list, listTrans);
        mRvList.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked view's own selected state decides the toggle. The view is cast to
                // TextView, so the clicked item view must be a TextView. Removal relies on ObjBean
                // equality with the entry that was added.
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
        // onLoading and onError are empty here, so the page shows neither progress nor failure for
        // this request.
        mPresenter.getArealist();
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onSuccess(VeriticodeSendResult veriticodeSendResult) {
        if (veriticodeSendResult != null) {
            if (veriticodeSendResult.retCode) {
                // In the bind flow the taste step is opened and this page stays open; otherwise it
                // toasts and finishes. Both paths then post EventRefreshMainInfo with refreshInfo
                // true.
                if (isJumpBind) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean(SelectTasteActivity.ISBINDJUMP, true);
                    startActivity(SelectTasteActivity.class, bundle);
                } else {
                    showTopYellowToast(getString(R.string.concern_success));
                    finish();
                }

                EventRefreshMainInfo eventRefreshMainInfo = new EventRefreshMainInfo();
                eventRefreshMainInfo.setRefreshInfo(true);
                EventBus.getDefault().post(eventRefreshMainInfo);

            } else {
                // A false retCode shows the server's retMsg and leaves the selection in place for
                // another try.
                showTopYellowToast(veriticodeSendResult.retMsg);
            }
        }
    }

    @Override
    public void onGetArealist(AreaList areaList) {
        if (areaList != null) {
            if (areaList.retCode) {
                // A null or empty obj leaves the grid as it was and shows nothing.
                if (areaList.obj != null && areaList.obj.size() > 0) {
                    list = areaList.obj;
                    mAdapter.setNewData(list);
                    // Adds each server entry whose regionName equals an earlier choice, e.g.
                    // earlier [A, C] against server [A, B, C] adds A and C. A name listed twice by
                    // the server is added twice. The scan costs listTrans size times list size
                    // comparisons.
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

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_close:
                // The close button only hides the linearLayout container; the activity stays open.
                mLinearLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_button_long:
                // An empty selection shows the select-area prompt instead of sending. The body
                // holds userId as text built from App.id, with appRegion as listSelect, serialized
                // by Gson.
                if (listSelect.size() > 0) {
                    SelectArea selectArea = new SelectArea();
                    selectArea.userId = "" + App.id;
                    selectArea.appRegion = listSelect;
                    mPresenter.submitData(new Gson().toJson(selectArea));
                } else {
                    showTopYellowToast(getString(R.string.select_area));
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


    /**
     * Runs on the main thread when SelectTasteActivity posts the finish event, closing this first
     * step as well; an event whose flag is false is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveFinshEvent(EventFinshFirstSelectArea eventFinshFirstSelectArea) {
        if (eventFinshFirstSelectArea != null) {
            if (eventFinshFirstSelectArea.isFinshFirstSelectArea()) {
                finish();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering after super.onCreate and unregistering in onDestroy keeps the subscription
        // tied to this activity's lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
