/*
 * Shows a coach's honours as one inflated row per honour type, each with a name, a count and the
 * seasons won. The caller must pass the coach bean through setData before initData runs, because
 * the request URL is built from its coachId and a null bean goes straight to the empty state. On
 * success each row view is added to ll_honor_data in the same order as rows, so a tapped child's
 * index picks its row. Rows won more than twice open a dialog listing every season.
 */
package com.zaltefen.springrain.ui.fragment.match.data;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.ui.activity.match.bean.CoachData;
import com.zaltefen.springrain.ui.callback.JsonCallback;
import com.zaltefen.springrain.ui.fragment.BaseFragment;
import com.zaltefen.springrain.ui.fragment.bean.StatisticsPlayerHonor;
import com.zaltefen.springrain.ui.widget.dialog.StatisticsHonorDialog;
import com.zaltefen.springrain.utils.LogUtils;
import com.drarevo.widget.MultiStateView;

import java.util.List;

public class StatisticsCoachFragment extends BaseFragment {
    private static String TAG = "StatisticsCoachFragment";
    private MultiStateView mStateView;
    private LinearLayout ll_honor_data;
    /**
     * Honour rows from the last successful response, kept so the click handler can look up a row
     * by child index.
     */
    private List<StatisticsPlayerHonor.RowsBean> rows;

    private CoachData.ObjBean mBean;

    /**
     * Returns this so the call can be chained when the fragment is created.
     */
    public StatisticsCoachFragment setData(CoachData.ObjBean listBean) {
        mBean = listBean;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_statistics_coach;
    }

    @Override
    protected void initView(View view, ViewGroup container, Bundle savedInstanceState) {
        mStateView = (MultiStateView) view.findViewById(R.id.state_view);
        ll_honor_data = (LinearLayout) view.findViewById(R.id.ll_honor_data);
        mStateView.setOnErrorReloadListener(new MultiStateView.OnErrorReloadListener() {
            @Override
            public void reload() {
                initData();
            }
        });
    }

    /**
     * Called after all rows are inflated, so every row view gets the shared listener.
     */
    private void setOnClick() {
        int childCount = ll_honor_data.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ll_honor_data.getChildAt(i).setOnClickListener(onClickListener);
        }
    }

    /**
     * 点击年份的点击事件弹框
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The child index equals the rows index because children are added in loop order over
            // rows.
            int index = ll_honor_data.indexOfChild(v);
            LogUtils.d("下标" + index);
            StatisticsPlayerHonor.RowsBean rowsBean = rows.get(index);
            // Only rows with more than two wins open the dialog; these are the rows whose season
            // text may be shortened to two seasons and an arrow.
            if (rowsBean != null && rowsBean.count > 2) {

                showYearDialog(rowsBean.name, rowsBean.count, rowsBean.seasons);
            }
        }
    };

    private void setData() {
        if (mBean == null) {
            mStateView.setViewState(MultiStateView.ViewState.EMPTY);
            return;
        }
        String honorUrl = ConstantParams.getPlayerStatisticsHonorUrl(mBean.coachId);
        PostRequest postRequest = (PostRequest) OkGo.post(honorUrl).tag(this);
        postRequest.execute(new JsonCallback<StatisticsPlayerHonor>() {


            @Override
            public void onFinish() {
                super.onFinish();

            }

            @Override
            public void onSuccess(StatisticsPlayerHonor listDataBean) {
                mStateView.setViewState(MultiStateView.ViewState.CONTENT);
                // A null body, a non-200 code, or null or empty rows each fall through to the
                // empty state instead.
                if (listDataBean != null && listDataBean.code == 200 && listDataBean.rows != null && listDataBean.rows.size() > 0) {
                    rows = listDataBean.rows;
                    View view;
                    for (int i = 0; i < rows.size(); i++) {
                        // A fresh row view is inflated for each honour and filled from rows at the
                        // same index.
                        view = mInflater.inflate(R.layout.item_honor_data, null);
                        TextView tv_warn_name = (TextView) view.findViewById(R.id.tv_warn_name);
                        TextView tv_times = (TextView) view.findViewById(R.id.tv_times);
                        TextView tv_year = (TextView) view.findViewById(R.id.tv_year);
                        tv_warn_name.setText(rows.get(i).name);
                        tv_times.setText(rows.get(i).count + "");
                        String seasons = rows.get(i).seasons;
                        // With more than two wins and a season string longer than nine characters,
                        // only the first two seasons show, followed by an arrow: "2015,2016,2017"
                        // becomes "2015    2016    >". Otherwise every comma becomes four spaces,
                        // so "2015,2016" shows as "2015    2016".
                        if (rows.get(i).count > 2 && seasons.length() > 9) {
                            String[] split = rows.get(i).seasons.split(",");
                            tv_year.setText(split[0] + "    " + split[1] + "    >");
                        } else {
                            tv_year.setText(seasons.replace(",", "    "));
                        }
                        ll_honor_data.addView(view);
                    }
                    setOnClick();
                } else {

                    mStateView.setViewState(MultiStateView.ViewState.EMPTY);
                }
            }

            @Override
            public void onError(int code, String msg) {
                LogUtils.d(TAG, "访问结束onError" + code + msg);
                // A code of -1 shows the error view with its reload hook; any other code shows the
                // empty view.
                if (code == -1) {
                    mStateView.setViewState(MultiStateView.ViewState.ERROR);
                } else {
                    mStateView.setViewState(MultiStateView.ViewState.EMPTY);
                }
            }
        });
    }

    @Override
    protected void initData() {
        setData();
    }

    private void showYearDialog(String name, int count, String time) {
        StatisticsHonorDialog statisticsHonorDialog = new StatisticsHonorDialog()
                .setTitleText(name)
                .setCountText(count + "")
                .setHonorTypeText(getString(R.string.honor_times))
                .setYearText(time);
        // Hands the name, the count and the full comma-separated season string to the dialog,
        // which is shown through the hosting activity's fragment manager.
        statisticsHonorDialog.show(getActivity().getSupportFragmentManager());
    }
}
