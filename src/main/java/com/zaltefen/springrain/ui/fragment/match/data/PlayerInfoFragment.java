/*
 * Shows a player's details. initView reads the caller's argument Bundle into a header of four
 * AccountItemView rows and sets up two lists. initData then posts two independent requests with
 * the same player parameters. The first fills rv_produce with weiboti entries, marking where each
 * new tag_name group starts; the second fills rv_list with job rows, or hides ll_work_list when
 * none come back. Both callbacks write into adapters and views created in initView, so initView
 * must have run before any response is handled.
 */
package com.zaltefen.springrain.ui.fragment.match.data;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.callback.JsonCallback;
import com.zaltefen.springrain.ui.fragment.BaseFragment;
import com.zaltefen.springrain.ui.fragment.adpter.AdapterProduce;
import com.zaltefen.springrain.ui.fragment.adpter.AdapterWork;
import com.zaltefen.springrain.ui.fragment.bean.PlayerIntruduce;
import com.zaltefen.springrain.ui.fragment.bean.PlayerJobIntruduce;
import com.zaltefen.springrain.ui.fragment.main.MatchFragment;
import com.zaltefen.springrain.ui.widget.AccountItemView;
import com.zaltefen.springrain.utils.LogUtils;

import java.util.List;

/**
 * 球员信息页面
 */
public class PlayerInfoFragment extends BaseFragment {
    /**
     * Used as the log tag in both onError handlers.
     */
    private static String TAG = "PlayerInfoFragment";
    private RecyclerView rv_list;
    private AdapterWork mAdapter;
    private List<PlayerJobIntruduce.RowsBean> list;
    private AdapterProduce mAdapterPro;
    //出生地、年龄、国籍、出生日期
    public static String NATIVEPLACE="nativeplace";
    /**
     * Argument keys the caller uses to pass header values; BIRCHCITY holds the key "birthcity" and
     * feeds the birth-place row, while NATIVEPLACE feeds the native-place row.
     */
    public static String BIRCHCITY="birthcity";
    public static String AGE="age";
    public static String BIRTHYEAR="birthyear";
    /**
     * Read from the arguments under MatchFragment.PLAYID and stays null when no arguments were
     * given; both requests send it unchanged.
     */
    private String playerId;
    /**
     * Null until the first accepted response, after which it is the response's own list with its
     * isShowTitle flags set in place.
     */
    private List<PlayerIntruduce.ObjBean.WeibotiBean> weibotiBeanList;
    private RecyclerView rv_produce;
    private LinearLayout ll_work_list;
    private TextView tv_player_autipide_info;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_player_info;
    }

    @Override
    protected void initView(View view, ViewGroup container, Bundle savedInstanceState) {
        rv_produce = (RecyclerView) view.findViewById(R.id.rv_produce);
        rv_produce.setLayoutManager(new LinearLayoutManager(mActivity));
        // Inflated with rv_produce as parent but not attached, so it gets RecyclerView layout
        // params and is later placed by the adapter as its header.
        View headView = LayoutInflater.from(mActivity).inflate(R.layout.fragment_player_info_header, rv_produce, false);
        AccountItemView aiv_native_place=(AccountItemView)headView.findViewById(R.id.aiv_native_place);
        AccountItemView aiv_birth_place=(AccountItemView)headView.findViewById(R.id.aiv_birth_place);
        AccountItemView aiv_age=(AccountItemView)headView.findViewById(R.id.aiv_age);
        AccountItemView aiv_birth_year=(AccountItemView)headView.findViewById(R.id.aiv_birth_year);
        tv_player_autipide_info=(TextView)headView.findViewById(R.id.tv_player_autipide_info);
        Bundle arguments=getArguments();
        if (arguments!=null){
            playerId=arguments.getString(MatchFragment.PLAYID);
            // A place value is shown only when it is non-empty and not the literal "未知"; otherwise
            // setRightText is never called for that row.
            if (!TextUtils.isEmpty(arguments.getString(NATIVEPLACE))&&!TextUtils.equals("未知",arguments.getString(NATIVEPLACE))) {

                aiv_native_place.setRightText(arguments.getString(NATIVEPLACE));
            }
            if (!TextUtils.isEmpty(arguments.getString(BIRCHCITY))&&!TextUtils.equals("未知",arguments.getString(BIRCHCITY))) {
                aiv_birth_place.setRightText(arguments.getString(BIRCHCITY));
            }
            // Age is set without any check, so a missing key passes null to setRightText.
            aiv_age.setRightText(arguments.getString(AGE));
            // Only values of at least four characters are shown, cut to their first four, e.g.
            // "1990-05-12" becomes "1990".
            if (arguments.getString(BIRTHYEAR)!=null&&arguments.getString(BIRTHYEAR).length()>=4){
                aiv_birth_year.setRightText(arguments.getString(BIRTHYEAR).substring(0,4));
            }
        }
        // weibotiBeanList is still null here before any response, so rv_produce starts with only
        // its header until setNewData supplies entries.
        mAdapterPro = new AdapterProduce(weibotiBeanList);
        mAdapterPro.setHeaderView(headView);
        rv_produce.setAdapter(mAdapterPro);
        ll_work_list=(LinearLayout) view.findViewById(R.id.ll_work_list);
        rv_list = (RecyclerView) view.findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new AdapterWork(list);
        rv_list.setAdapter(mAdapter);

    }

    @Override
    protected void initData() {
        HttpParams teamDfbParam = ConstantParams.getPlayerInfoParam(true, playerId, App.id);
        // tag(this) groups this request under the fragment in OkGo, the same tag the job request
        // uses.
        OkGo.<PlayerIntruduce>post(ConstantParams.GETPLAYERINTRUDUCEURL).tag(this).params(teamDfbParam).execute(new
                                                                                                                         JsonCallback<PlayerIntruduce>() {
                                                                                                                             @Override
                                                                                                                             public void onFinish() {
                                                                                                                                 super.onFinish();
                                                                                                                             }

                                                                                                                             @Override
                                                                                                                             public void onSuccess(PlayerIntruduce dfbData) {
                                                                                                                                 LogUtils.d("球员简介", "请求参数222" + new Gson().toJson(dfbData));
                                                                                                                                 // Entries are shown only when code is 200 and obj
                                                                                                                                 // carries a non-empty weiboti list; otherwise the
                                                                                                                                 // else branch only adjusts tv_player_autipide_info.
                                                                                                                                 if (dfbData != null && dfbData.code == 200&&dfbData.obj!=null&&dfbData.obj.weiboti!=null&&dfbData.obj.weiboti.size()>0) {
                    weibotiBeanList = dfbData.obj.weiboti;
                    //为职责生成标题头，用于分类
                    String tag=weibotiBeanList.get(0).tag_name;
                    for (int i = 0; i < weibotiBeanList.size(); i++) {
                        if (i==0){
                            weibotiBeanList.get(i).isShowTitle=true;
                        }
                        if (!tag.equals(weibotiBeanList.get(i).tag_name)){
                            tag=weibotiBeanList.get(i).tag_name;
                            weibotiBeanList.get(i).isShowTitle=true;
                        }
                    }
                                                                                                                                     mAdapterPro.setNewData(weibotiBeanList);
                } else {
                    // Reached when the list is non-empty but code is not 200, or when the list is
                    // missing or empty; only the first case makes the text visible. On the success
                    // path the view's visibility is left unchanged.
                    if (dfbData!=null&&dfbData.obj!=null&&dfbData.obj.weiboti!=null&&dfbData.obj.weiboti.size()>0){
                        tv_player_autipide_info.setVisibility(View.VISIBLE);
                    }else {
                        tv_player_autipide_info.setVisibility(View.GONE);
                    }
                }
                                                                                                                             }

                                                                                                                             @Override
                                                                                                                             public void onError(int code, String msg) {
                                                                                                                                 // Only logs, so the header and rv_produce keep
                                                                                                                                 // whatever they showed before.
                                                                                                                                 LogUtils.d(TAG, "访问结束onError" + code + msg);
                                                                                                                             }
                                                                                                                         });
        // Sent right after the first request is enqueued without waiting for it, so the two
        // responses can arrive in either order; each touches only its own adapter and views.
        getJobIntruduce();
    }

    /**
     * Builds the same parameters as initData and posts them to the job endpoint, logging both the
     * parameters and the URL first.
     */
    private void getJobIntruduce(){
        HttpParams teamDfbParam=ConstantParams.getPlayerInfoParam(true,playerId,App.id);
        LogUtils.d("球员简介数据","请求参数222"+new Gson().toJson(teamDfbParam));
        LogUtils.d("球员简介数据","地址"+ConstantParams.GETPLAYERJOBINTRUDUCEURL);
        OkGo.<PlayerJobIntruduce>post(ConstantParams.GETPLAYERJOBINTRUDUCEURL).tag(this).params(teamDfbParam).execute(new
                JsonCallback<PlayerJobIntruduce>() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(PlayerJobIntruduce dfbData) {
                LogUtils.d("球员简介数据",  "数据"+new Gson().toJson(dfbData));
                // A code of 200 with at least one row shows ll_work_list and replaces the
                // adapter's data. Any other result hides the whole section.
                if (dfbData != null && dfbData.code == 200&&dfbData.rows!=null&&dfbData.rows.size()>0) {
                    ll_work_list.setVisibility(View.VISIBLE);
                    list = dfbData.rows;
                    mAdapter.setNewData(list);
                } else {
                    ll_work_list.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Only logs; ll_work_list keeps its visibility from layout or from an earlier
                // response.
                LogUtils.d(TAG, "访问结束onError" + code + msg);
            }
        });
    }
}
