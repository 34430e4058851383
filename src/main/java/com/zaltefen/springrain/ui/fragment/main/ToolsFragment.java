/*
 * Shows a four-column grid of home-screen tools loaded from the server, with pull-to-refresh and a
 * multi-state view for content, empty and error. setData posts the request cache-first: the cached
 * tool list is shown once per fragment instance, then the network result replaces it, and
 * parchData writes the result into the shared list that both the adapter and the click handler
 * read. On a network error, setData reads the same cache key again as a fallback. Tapping a tool
 * either opens a web page or, for native tools, checks login and an 11-character phone before
 * scanning or QR-code generation. Camera and storage permissions are requested first, and EventBus
 * carries login and QR-code events in and out.
 */
package com.zaltefen.springrain.ui.fragment.main;

import android.Manifest;
import android.content.Context;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.db.CacheManager;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.event.EventCreateQrCode;
import com.zaltefen.springrain.event.EventLogin;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.login.BindPhoneActivity;
import com.zaltefen.springrain.ui.activity.userset.scan.ScanActivity;
import com.zaltefen.springrain.ui.activity.userset.service.MyServiceActivity;
import com.zaltefen.springrain.ui.activity.userset.trainer.TrainerConfirmActivity;
import com.zaltefen.springrain.ui.callback.JsonCallback;
import com.zaltefen.springrain.ui.fragment.BaseFragment;
import com.zaltefen.springrain.ui.fragment.adpter.AdapterTools;
import com.zaltefen.springrain.ui.fragment.bean.ToolsBean;
import com.zaltefen.springrain.ui.web.WebViewNormalActivity;
import com.zaltefen.springrain.ui.widget.dialog.PhoneRegistedDialog;
import com.zaltefen.springrain.ui.widget.refresh.CusPtrClassicFrameLayout;
import com.example.b_common.widget.refresh.RefreshHeader;
import com.zaltefen.springrain.utils.LogUtils;
import com.drarevo.help.RecyclerViewHelp;
import com.drarevo.utils.SystemUtils;
import com.drarevo.widget.MultiStateView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页工具
 */

public class ToolsFragment extends BaseFragment {
    private static String TAG = "ToolsFragment";
    //数据源
    private List<ToolsBean.ObjBean> list = new ArrayList<>();
    //适配器
    private AdapterTools mAdapter;
    private LinearLayoutManager mManager;
    //帮助类
    private RecyclerViewHelp mRecyclerViewHelp;
    //刷新
    private CusPtrClassicFrameLayout mRefresh;
    //展示列表
    private RecyclerView mRvList;
    // 视图切换
    private MultiStateView mStateView;
    //调用差异视图设置数据 用于记录是否加载过
    private boolean isInitCoach;
    //手机注册弹窗
    private PhoneRegistedDialog phoneRegistedDialog;
    //是否获取们相机权限
    private boolean isHavePermissionRecord;
    private int userId;

    @Override
    protected int getLayoutId() {
        // The layout must contain rv_list, refresh and state_view, because initView casts those
        // ids to RecyclerView, CusPtrClassicFrameLayout and MultiStateView.
        return R.layout.fragment_main_scout;
    }

    @Override
    protected void initView(View view, ViewGroup container, Bundle savedInstanceState) {
        //查找控件
        mRvList = (RecyclerView) view.findViewById(R.id.rv_list);
        mRefresh = (CusPtrClassicFrameLayout) view.findViewById(R.id.refresh);
        mStateView = (MultiStateView) view.findViewById(R.id.state_view);
        //初始化管理器
        mManager = new GridLayoutManager(mActivity, 4);
        // With 4 spans and vertical orientation, items fill rows left to right and the rows scroll
        // vertically; for example, 10 tools fill three rows of 4, 4 and 2.
        mManager.setOrientation(GridLayoutManager.VERTICAL);
        mRvList.setLayoutManager(mManager);
        //初始化适配器
        mAdapter = new AdapterTools(R.layout.item_tools, list);
        // The adapter starts on the empty list; parchData later swaps in the server list through
        // setNewData and also reassigns the list field, so position indexes in the click handler
        // match what is displayed.
        mRvList.setAdapter(mAdapter);
        //实例化帮助类
        mRecyclerViewHelp = new RecyclerViewHelp();
        //添加监听
        mRvList.addOnScrollListener(mRecyclerViewHelp.new RecyclerViewListener(mManager, mRvList, 0));
        //构建header
        RefreshHeader header = new RefreshHeader(getActivity());
        //配置header
        mRefresh.setHeaderView(header);
        //配置刷新动画
        mRefresh.addPtrUIHandler(header);
        //控制刷新机制
        mRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull only starts a refresh when the grid is already scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The reload starts after a 1000 ms delay; the header animation keeps running
                // until onFinish in setData calls refreshComplete.
                mRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setData();
                    }
                }, 1000);
            }
        });
        //添加点击事件
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Repeated taps that SystemUtils.isNotFastClick rejects are ignored, so a double
                // tap cannot open two screens.
                if (SystemUtils.isNotFastClick()) {
                    // toolType 1 marks a native tool whose toolUrl is a key matched below; a
                    // type-1 tool with an unmatched key does nothing. Every other type treats
                    // toolUrl as a web address.
                    if (list.get(position).toolType ==1 ) {
                        if(list.get(position).toolUrl.equals("yijianfankui")){
                            startActivity(MyServiceActivity.class, null);
                            /**
                             * 友盟统计
                             */
                            App.umStatistics("L2_",getString(R.string.home_tool)+"_"+getString(R.string.feed_back));
                        }else if(list.get(position).toolUrl.equals("jiaolianrenzheng")){
                            if(isLogin()){
                                // The phone counts as bound only if it is non-null and 11
                                // characters long after trimming; a 10-character value sends the
                                // user to BindPhoneActivity instead.
                                if(App.getUserPhone()!=null&&App.getUserPhone().trim().length()==11){

                                    startActivity(TrainerConfirmActivity.class,null);
                                    /**
                                     * 友盟统计
                                     */
                                    App.umStatistics("L2_",getString(R.string.home_tool)+"_"+getString(R.string.trainer_comfirm));

                                }else{
                                    Bundle bundleB=new Bundle();
                                    // Binding is opened with bind_mode 1; the same extra is used
                                    // by all three native tools that need a phone.
                                    bundleB.putInt("bind_mode",1);
                                    startActivity(BindPhoneActivity.class,bundleB);
                                }
                            }
                        } else if(list.get(position).toolUrl.equals("saoyisao")){
                            if(isLogin()){
                                if(App.getUserPhone()!=null&&App.getUserPhone().trim().length()==11){

                                    // The statistics call below runs right after the permission
                                    // check starts, so it is recorded whether or not the camera is
                                    // granted and opened.
                                    startCameraPreviewWithPermCheck();
                                /**
                                 * 友盟统计
                                 */
                                App.umStatistics("L2_",getString(R.string.home_tool)+"_"+getString(R.string.scan_title));

                                }else{
                                    Bundle  bundleB=new Bundle();
                                    bundleB.putInt("bind_mode",1);
                                    startActivity(BindPhoneActivity.class,bundleB);
                                }
                            }

                        }else if(list.get(position).toolUrl.equals("erweima")){
                            if(isLogin()){
                                if(App.getUserPhone()!=null&&App.getUserPhone().trim().length()==11){
                                    // The QR-code tool needs the item's information field as its
                                    // content; without it, a toast is shown and no permission is
                                    // requested.
                                    if(list.get(position)!=null&&list.get(position).information!=null){
                                        startStoragePreviewWithPermCheck(list.get(position));
                                        /**
                                         * 友盟统计
                                         */
                                        App.umStatistics("L2_"
                                                ,getString(R.string.home_tool)+"_生成二维码");
                                    }else{
                                        showTopYellowToast("暂无数据");
                                    }
                                }else{

                                    Bundle bundleB=new Bundle();
                                    bundleB.putInt("bind_mode",1);
                                    startActivity(BindPhoneActivity.class,bundleB);
                                }
                            }

                        }

                    } else {
                        Bundle bundle = new Bundle();
                        // For non-native tools, toolUrl is passed unchanged as the page address.
                        bundle.putString(WebViewNormalActivity.WEBURL, list.get(position).toolUrl);
                        startActivity(WebViewNormalActivity.class, bundle);
                    }
                }
            }
        });

        //给状态视图添加点击事件
        mStateView.setOnErrorReloadListener(new MultiStateView.OnErrorReloadListener() {
            @Override
            public void reload() {

                // Reload from the error state reruns the same cached-then-network request through
                // initData.
                initData();

            }
        });
    }

    private void startCameraPreviewWithPermCheck() {
        // The check uses the application context. A missing camera permission is requested at
        // runtime through this fragment, and the scan screen then opens from the grant callback
        // instead of the else branch.
        if (!AndPermission.hasPermissions(App.application, Manifest.permission.CAMERA)) {
            AndPermission.with(this)
                    .runtime()
                    .permission(Manifest.permission.CAMERA)
                    .rationale(new Rationale<List<String>>() {
                        @Override
                        public void showRationale(Context context, List<String> data, final RequestExecutor executor) {
                            // The rationale step continues the request at once, so no explanation
                            // is shown before the system permission dialog.
                            executor.execute();
                        }
                    })
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            isHavePermissionRecord = true;
                            // A granted permission alone does not open the scanner: the camera is
                            // probed first, and if the probe fails, ScanActivity is not started
                            // and no message is shown.
                            if (cameraIsCanUse()) {

                                startActivity(ScanActivity.class, null);

                            }
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            LogUtils.d(TAG, "拒绝的权限");
                            showTopYellowToast("请开启相机权限");
                        }
                    })
                    .start();

        } else {
            isHavePermissionRecord = true;
            if (cameraIsCanUse()) {

                startActivity(ScanActivity.class, null);

            }
        }
    }

    /**
     * Probes the camera by opening it with the android.hardware.Camera API and writing back its
     * own parameters; any exception gives false. For example, if another app holds the camera,
     * Camera.open throws and the result is false. The camera is then released so ScanActivity can
     * open it.
     */
    public boolean cameraIsCanUse() {
        boolean isCanUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters;
            mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            isCanUse = false;
        }

        if (mCamera != null) {
            try {
                // Release is required; otherwise the camera would stay held by this probe and the
                // scan screen could not open it.
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
                // A failed release only logs the error and still returns the probe result.
                return isCanUse;
            }
        }
        return isCanUse;
    }

    /**
     * -请求数据
     */
    private void setData() {
        //参数
        HttpParams infomationModel;
        // A positive App.id sends user-specific tool parameters; otherwise the request goes out
        // with empty parameters.
        if (App.id > 0) {
            infomationModel = ConstantParams.getToolListParams(App.id);
        } else {
            infomationModel = new HttpParams();
        }

        // FIRST_CACHE_THEN_REQUEST delivers any entry stored under spring_main_tools through
        // onCacheSuccess first, then performs the network request, whose result arrives in
        // onSuccess.
        OkGo.<ToolsBean>post(ConstantParams.GETTOOLSURL)
                .tag(this)
                .cacheKey("spring_main_tools")
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .params(infomationModel)
                .execute(new JsonCallback<ToolsBean>() {

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish ends the refresh animation for the first load, for
                        // pull-to-refresh and for reloads after login.
                        mRefresh.refreshComplete();
                    }

                    @Override
                    public void onSuccess(ToolsBean toolsBean) {
                        // CONTENT is set before parsing, so parchData can still switch to EMPTY or
                        // ERROR depending on the payload.
                        mStateView.setViewState(MultiStateView.ViewState.CONTENT);
                        parchData(toolsBean);

                    }

                    @Override
                    public void onCacheSuccess(Response<ToolsBean> response) {
                        LogUtils.d(TAG, "访问结束onCacheSuccess");

                        // isInitCoach limits cached display to the first cache hit of this
                        // fragment instance; later refreshes skip the cache and wait for the
                        // network.
                        if (!isInitCoach) {
                            onSuccess(response);
                            isInitCoach = true;
                        }
                    }


                    @Override
                    public void onError(int code, String msg) {
                        LogUtils.d(TAG, "访问结束onError" + code + msg);
                        // Code -1 is treated as a network failure and shows the network tip; other
                        // codes only log before falling back to the cache.
                        if (code == -1) {
                            //网络故障
                            showTopYellowToast(getString(R.string.net_file_tip));
                        }
                        try {
                            // The fallback reads the same cache key used by the request. No entry
                            // or no data shows ERROR, and a cached bean is parsed and shown as
                            // content.
                            CacheEntity<ToolsBean> data = CacheManager.getInstance().get("spring_main_tools", ToolsBean.class);
                            LogUtils.d(TAG, "访问结束onError" + (data == null));
                            if (data == null || data.getData() == null) {
                                mStateView.setViewState(MultiStateView.ViewState.ERROR);
                            } else {
                                if (data.getData() != null) {
                                    ToolsBean bean = data.getData();
                                    parchData(bean);
                                    mStateView.setViewState(MultiStateView.ViewState.CONTENT);
                                }
                            }
                        } catch (Exception err) {

                            // Any exception while reading the cache also ends in the error view.
                            mStateView.setViewState(MultiStateView.ViewState.ERROR);
                        }
                    }


                });


    }


    /**
     * 解析数据
     *
     * @param toolsBean
     */
    private void parchData(ToolsBean toolsBean) {
        // A null bean shows ERROR. Code 200 replaces the list and shows EMPTY when the tool list
        // is null or empty. Any other code shows ERROR and toasts the server message.
        if (toolsBean != null) {
            if (toolsBean.code == 200) {
                // The list field is reassigned to the server's list, so later clicks index into
                // exactly what setNewData displays.
                list = toolsBean.obj;
                mAdapter.setNewData(list);
                if (list == null || list.size() == 0) {
                    mStateView.setViewState(MultiStateView.ViewState.EMPTY);
                }
            } else {
                mStateView.setViewState(MultiStateView.ViewState.ERROR);
                showTopYellowToast(toolsBean.msg);
            }
        } else {
            mStateView.setViewState(MultiStateView.ViewState.ERROR);
        }


    }


    @Override
    protected void initData() {
        // Besides the first load, this is also the entry point used by the error view's reload.
        setData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registration in onCreate pairs with unregistration in onDestroy, so login events reach
        // this fragment for its whole lifetime.
        super.onCreate(savedInstanceState);
        //注册
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //销毁
        EventBus.getDefault().unregister(this);
    }
    /**
     * 注册接收登录消息
     * @param eventLogin
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshListLogin(EventLogin eventLogin) {
        // Only login events with isReashHeader set trigger a reload; this lets a freshly set
        // App.id select the user-specific parameters in setData.
        if (eventLogin != null) {
            if (eventLogin.isReashHeader()) {
                //登录成功，再次加载数据
                setData();


            }
        }
    }
    /**
     * 检查读写权限后发送生成二维码事件
     * @param list
     */
    private void startStoragePreviewWithPermCheck(ToolsBean.ObjBean list) {
        // Both storage permissions are requested together, and the grant callback runs only when
        // they are accepted.
        String[] permis={Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (!AndPermission.hasPermissions(App.application, permis)) {
            // Unlike the camera check, this request is built from the application context rather
            // than from the fragment.
            AndPermission.with(App.application)
                    .runtime()
                    .permission(permis)
                    .rationale(new Rationale<List<String>>() {
                        @Override
                        public void showRationale(Context context, List<String> data, final RequestExecutor executor) {
                            // As with the camera, the request continues at once without showing
                            // any rationale.
                            executor.execute();

                        }
                    })
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            // The event carries the tool's information as the code content, its
                            // shareUrl and its toolImg as the logo, and it goes to whatever
                            // EventBus subscriber handles EventCreateQrCode.
                            EventCreateQrCode eventCreateQrCode=new EventCreateQrCode();
                            eventCreateQrCode.setCodeJson(list.information);
                            eventCreateQrCode.setCodeUrl(list.shareUrl);
                            eventCreateQrCode.setCodeLogo(list.toolImg);
                            EventBus.getDefault().post(eventCreateQrCode);
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            // On denial, no event is posted and only this toast is shown.
                            showTopYellowToast("请开启读写权限");
                        }
                    })
                    .start();

        } else {

            // When both permissions are already held, the same event is built and posted straight
            // away.
            EventCreateQrCode eventCreateQrCode=new EventCreateQrCode();
            eventCreateQrCode.setCodeJson(list.information);
            eventCreateQrCode.setCodeUrl(list.shareUrl);
            eventCreateQrCode.setCodeLogo(list.toolImg);
            EventBus.getDefault().post(eventCreateQrCode);
        }
    }
}
