/*
 * A fragment that shows a pull-to-refresh list of NewsFlashBean items under a header of search and
 * filter buttons. initView wires the adapter, the header, the refresh handler and the error-reload
 * hook, and initData starts the first request and fills the age list. setData always fetches page
 * 1, and parserHomeSearch copies the result into listNews, the same list the adapter displays. A
 * filter tap stores a mode in selectMode, and showPickDialog and its confirm callback both read
 * that mode to pick the list to show and the value to toast.
 */
package com.zaltefen.springrain.ui.fragment.main;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.ui.callback.JsonCallback;
import com.zaltefen.springrain.ui.fragment.BaseFragment;
import com.zaltefen.springrain.ui.fragment.adpter.AdapterNew;
import com.zaltefen.springrain.ui.fragment.bean.JsonData;
import com.zaltefen.springrain.ui.fragment.bean.NewsFlashBean;
import com.zaltefen.springrain.ui.widget.refresh.CusPtrClassicFrameLayout;
import com.example.b_common.widget.refresh.RefreshHeader;
import com.zaltefen.springrain.utils.LogUtils;
import com.drarevo.help.RecyclerViewHelp;
import com.drarevo.widget.CustomLoadMoreView;
import com.drarevo.widget.MultiStateView;
import com.drarevo.widget.dialog.PickerDialog;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ScoutFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {
    private static String TAG = "ScoutFragment";
    private RecyclerView mRvList;
    private CusPtrClassicFrameLayout mRefresh;
    private MultiStateView mStateView;
    private RecyclerViewHelp mRecyclerViewHelp;
    private LinearLayoutManager mManager;
    private AdapterNew mAdapter;
    /**
     * Page number sent with each request. setData resets it to 1 before building the params, and
     * onLoadMoreRequested only increments it.
     */
    private int page;
    private EditText mEtSearch;//搜索的edittext

    /**
     * This same instance is handed to AdapterNew, so clearing and refilling it in parserHomeSearch
     * changes the adapter's backing data. Its emptiness also decides whether a failed request
     * shows the error view.
     */
    private List<NewsFlashBean> listNews = new ArrayList<>();//新闻列表
    //地区列表
    private List<String> listArea = Arrays.asList("北京市", "上海市", "天津市", "重庆市", "辽宁省", "吉林省", "黑龙江省", "河北省",
            "山西省", "陕西省", "甘肃省", "青海省", "山东省", "安徽省", "江苏省", "浙江省", "河南省", "湖北省", "湖南省", "江西省", "福建省", "云南省", "海南省",
            "四川省", "贵州省", "广东省", "内蒙古", "新疆", "广西", "西藏", "宁夏");
    //赛事级别列表
    private List<String> listGame = Arrays.asList("国际", "全国", "省市级", "地区");
    //赛季列表
    private List<String> listSeason = Arrays.asList("2018", "2017", "2016", "2015", "2014", "2013", "2012", "2011", "2010", "2009");
    //赛制列表
    private List<String> listFormat = Arrays.asList("3人制", "4人制", "5人制", "6人制", "7人制", "8人制", "9人制", "10人制", "11人制");
    //年龄
    private List<String> listAge = new ArrayList<>();
    //获奖选择
    private List<String> listHonor = Arrays.asList("冠军", "亚军", "季军", "金靴", "金手套");
    //等级选择
    private List<String> listGrade = Arrays.asList("亚足联职业级", "亚足联A级", "亚足联B级", "亚足联C级", "亚足联D级", "亚足联E级");
    //弹窗选择模式
    private int selectMode = 1;
    /**
     * Passed as the last argument when the request params are built.
     */
    private int userId;
    private ImageView mIvInfoHeader;
    private TextView mTvInfoHeader;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_scout;
    }

    @Override
    protected void initView(View contentView, ViewGroup container, Bundle savedInstanceState) {
        mRvList = contentView.findViewById(R.id.rv_list);
        mRefresh = contentView.findViewById(R.id.refresh);
        mStateView = contentView.findViewById(R.id.state_view);

        // The same manager is given to the scroll listener below, so both work from one layout
        // state.
        mManager = new LinearLayoutManager(mActivity);
        mRvList.setLayoutManager(mManager);
        // The adapter must exist before setHeader runs, because setHeader calls
        // mAdapter.addHeaderView.
        mAdapter = new AdapterNew(listNews);
        setHeader();
        mAdapter.setOnLoadMoreListener(this, mRvList);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mRvList.setAdapter(mAdapter);

        mRecyclerViewHelp = new RecyclerViewHelp();
        // The listener is an inner-class instance of mRecyclerViewHelp, so it is created through
        // that object with the shared manager and the list.
        mRvList.addOnScrollListener(mRecyclerViewHelp.new RecyclerViewListener(mManager, mRvList, 0));
        RefreshHeader header = new RefreshHeader(getActivity());
        // The header is both the visible pull view and a registered UI handler, so it receives the
        // pull and refresh progress it draws.
        mRefresh.setHeaderView(header);
        mRefresh.addPtrUIHandler(header);
        mRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the content cannot scroll further up, that is,
                // when the list is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The reload starts 1000 ms after the pull. The refresh indicator stays active
                // until onFinish calls refreshComplete.
                mRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setData();
                    }
                }, 1000);

            }
        });
        mStateView.setOnErrorReloadListener(new MultiStateView.OnErrorReloadListener() {
            @Override
            public void reload() {
                // Reloading from the error view reruns initData, which repeats the request and
                // rebuilds the age list.
                initData();
            }
        });
    }

    /**
     * 设置头部的view
     */
    private void setHeader() {
        // Inflated with no parent. It is attached later as the adapter's header, so it scrolls as
        // the first row of the list.
        View viewHeader = mInflater.inflate(R.layout.scout_select_header, null);
        mEtSearch = viewHeader.findViewById(R.id.et_search);
        TextView mTvSearch = viewHeader.findViewById(R.id.tv_search);
        TextView mTvArea = viewHeader.findViewById(R.id.tv_area);
        TextView mTaGame = viewHeader.findViewById(R.id.tv_game);
        TextView mTvSeason = viewHeader.findViewById(R.id.tv_season);
        TextView mTvFormat = viewHeader.findViewById(R.id.tv_format);
        TextView mTvNativePlace = viewHeader.findViewById(R.id.tv_native_place);
        TextView mTvAge = viewHeader.findViewById(R.id.tv_age);
        TextView mTvHonor = viewHeader.findViewById(R.id.tv_honor);
        TextView mTvGrade = viewHeader.findViewById(R.id.tv_grade);
        mAdapter.addHeaderView(viewHeader);
        // The search text and all eight filter views report to this fragment's onClick, which
        // tells them apart by view id.
        mTvSearch.setOnClickListener(this);
        mTvArea.setOnClickListener(this);
        mTaGame.setOnClickListener(this);
        mTvSeason.setOnClickListener(this);
        mTvFormat.setOnClickListener(this);
        mTvNativePlace.setOnClickListener(this);
        mTvAge.setOnClickListener(this);
        mTvHonor.setOnClickListener(this);
        mTvGrade.setOnClickListener(this);
    }

    private void setData() {
        page = 1;
        // The timestamp is current milliseconds integer-divided by 1000 and turned into a string,
        // so 1700000000123 ms becomes "1700000000".
        HttpParams params = ConstantParams.getHomeInfomationParams(page,
                System.currentTimeMillis() / 1000 + "", 10, userId);

        OkGo.<JsonData>get(ConstantParams.GETHOMEINFOMATION)
                .tag(this)
                .params(params)
                .execute(new JsonCallback<JsonData>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Releasing the pull header here ties its end to the request finishing,
                        // not to any single outcome.
                        mRefresh.refreshComplete();
                    }

                    @Override
                    public void onSuccess(JsonData homeInfoBean) {
                        // Success switches to the content view. Errors show the error view when
                        // nothing has been loaded yet.
                        mStateView.setViewState(MultiStateView.ViewState.CONTENT);
                        parserHomeSearch(homeInfoBean);


                    }

                    @Override
                    public void onCacheSuccess(Response<JsonData> response) {
                        // A cached response is only logged. The list and view state are left as
                        // they are.
                        LogUtils.d(TAG, "访问结束onCacheSuccess");

                    }

                    @Override
                    public void onError(int code, String msg) {
                        LogUtils.d(TAG, "访问结束onError" + code + msg);
                        // When items are already on screen, an error leaves them and the current
                        // view state in place.
                        if (listNews.isEmpty()) {
                            mStateView.setViewState(MultiStateView.ViewState.ERROR);
                        }
                    }
                });
    }

    //解析首页数据
    private void parserHomeSearch(JsonData homeInfoBean) {
        // A null result is ignored, so the list keeps its current contents.
        if (homeInfoBean != null) {
            List<NewsFlashBean> newsFlash = homeInfoBean.obj.newsFlash;
            // When the received items match what is shown, the list and adapter stay untouched.
            // Any other result, including an empty one, replaces what is on screen. This
            // relies on NewsFlashBean equality.
            if (!listNews.equals(newsFlash)) {
                listNews.clear();
                listNews.addAll(newsFlash);
                // The same listNews instance goes back to the adapter, which then redraws with the
                // replaced items.
                mAdapter.setNewData(listNews);
            }
        }
    }

    @Override
    protected void initData() {
        // setData only starts an asynchronous request, so the age list is filled before any
        // response arrives.
        setData();
        initAgeList();

    }

    /**
     * 初始化年龄的数据集合
     */
    public void initAgeList() {
        if (listAge == null) {
            listAge = new ArrayList<>();
        }
        // Clearing first means repeated calls, such as error reloads, do not append duplicate
        // years.
        listAge.clear();
        // Adds years 1950 through 2018 as strings in ascending order, 69 entries. Index 0 is
        // "1950".
        for (int i = 1950; i < 2019; i++) {
            listAge.add(i + "");
        }
    }


    @Override
    public void onLoadMoreRequested() {
        page++;
    }

    @Override
    public void onClick(View v) {
        // Each filter view sets its own mode from 1 to 8. The search view and unknown ids fall to
        // default and keep the previous mode.
        switch (v.getId()) {
            case R.id.tv_area:
                selectMode = 1;//地区弹窗
                break;
            case R.id.tv_game:
                selectMode = 2;//赛事级别
                break;
            case R.id.tv_season:
                selectMode = 3;//赛季
                break;
            case R.id.tv_format:
                selectMode = 4;//赛制
                break;
            case R.id.tv_native_place:
                selectMode = 5;//籍贯
                break;
            case R.id.tv_age:
                selectMode = 6;//年龄
                break;
            case R.id.tv_honor:
                selectMode = 7;//获奖选择
                break;
            case R.id.tv_grade:
                selectMode = 8;//等级选择
                break;
            default:
                break;
        }
        // Only the search view skips the picker. Every other click, including an id that matched
        // no case, opens it with the current selectMode.
        if (v.getId() != R.id.tv_search)
            showPickDialog();
    }

    private void showPickDialog() {
        PickerDialog pickerDialog = new PickerDialog();
        pickerDialog.setTitle("");
        // Modes 1 and 5 both use the area list. A mode outside 1 to 8 sets no data before the
        // dialog is shown.
        switch (selectMode) {
            case 1:
            case 5:
                pickerDialog.setDatas(listArea);
                break;
            case 2:
                pickerDialog.setDatas(listGame);
                break;
            case 3:
                pickerDialog.setDatas(listSeason);
                break;
            case 4:
                pickerDialog.setDatas(listFormat);
                break;
            case 6:
                pickerDialog.setDatas(listAge);
                break;
            case 7:
                pickerDialog.setDatas(listHonor);
                break;
            case 8:
                pickerDialog.setDatas(listGrade);
                break;
            default:
                break;
        }
        pickerDialog.setOnDialogItemSelectedListener(new PickerDialog.OnDialogItemSelectedListener() {
            @Override
            public void onItemSelected(int item) {
            }

            @Override
            public void confirm(int item) {
                // Uses the same mode-to-list mapping as the setDatas switch above, so item indexes
                // the list the dialog displayed. For example, mode 6 with item 2 toasts "1952".
                switch (selectMode) {
                    case 1:
                        showTopYellowToast(listArea.get(item));
                        break;
                    case 5:
                        showTopYellowToast(listArea.get(item));
                        break;
                    case 2:
                        showTopYellowToast(listGame.get(item));
                        break;
                    case 3:
                        showTopYellowToast(listSeason.get(item));
                        break;
                    case 4:
                        showTopYellowToast(listFormat.get(item));
                        break;
                    case 6:
                        showTopYellowToast(listAge.get(item));
                        break;
                    case 7:
                        showTopYellowToast(listHonor.get(item));
                        break;
                    case 8:
                        showTopYellowToast(listGrade.get(item));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void cancel() {
            }
        });
        // Shown through the hosting activity's support fragment manager. A new PickerDialog is
        // built on each tap.
        pickerDialog.show(getActivity().getSupportFragmentManager());

    }
}
