/*
 * Shows a player's statistics for one selected competition and season, plus the player's honors
 * list. initView reads the player bean given through setData(ObjBean) and settles the current
 * competition and season, falling back to the first entries when the preset ids don't match.
 * initData then starts two independent requests: a GET for the selected competition and season,
 * and a POST for honors by player id. Each callback sets its own flag, and setState shows the
 * empty view only when both flags are false. Picking a new competition or season in the picker
 * dialog re-requests only the statistics; stale statistics responses are dropped by comparing the
 * ids they were requested with against the current fields.
 */
package com.zaltefen.springrain.ui.fragment.match.data;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.ui.activity.match.bean.PlayerData;
import com.zaltefen.springrain.ui.callback.JsonCallback;
import com.zaltefen.springrain.ui.fragment.BaseFragment;
import com.zaltefen.springrain.ui.fragment.bean.StatisticsPlayerData;
import com.zaltefen.springrain.ui.fragment.bean.StatisticsPlayerHonor;
import com.zaltefen.springrain.ui.widget.dialog.StatisticsHonorDialog;
import com.zaltefen.springrain.utils.LogUtils;
import com.drarevo.widget.MultiStateView;
import com.drarevo.widget.dialog.PickerDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 球员
 */
public class StatisticsFragment extends BaseFragment implements View.OnClickListener {

    private static String TAG = "StatisticsFragment";
    private MultiStateView mStateView;
    private TextView tv_play_first;
    private TextView tv_play_time;
    private TextView tv_average_time;
    private LinearLayout ll_league_data;
    private LinearLayout ll_honor_data;
    private View tv_league_title;
    private View ll_league_title;
    private View ll_league_title_data;
    private View ll_league_data_title;
    private View tv_honor_title;
    private View ll_honor_data_title;

    /**
     * Each flag is written only by its own request's callbacks, and setState combines them, so
     * content appears as soon as either section has something to show.
     */
    private boolean isHaveData;
    private boolean isHaveHonor;

    /**
     * Honor rows from the last successful honor response, in the same order as the row views added
     * to ll_honor_data; the click listener relies on that order to map a view back to its row.
     */
    private List<StatisticsPlayerHonor.RowsBean> rows;


    /**
     * Current competition and season ids sent in the statistics URL; they may be preset by the
     * setters and are then normalized in initView.
     */
    private String mCompId;
    private String mCompSeason;
    private PlayerData.ObjBean mBean;
    private List<PlayerData.ObjBean.ComplistBean> mClubCompList;
    private List<PlayerData.ObjBean.ComplistBean.SeasonlistBean> mClubSeasonList;

    private TextView mTvSeason;
    private TextView mTvSeasonComp;
    private View mLlTitleSelect;
    /**
     * 1 means the competition picker and 2 the season picker; onClick sets it before showDialog,
     * and confirm reads it again to know which selection changed.
     */
    private int mDialogMode;

    /**
     * Chainable setter for the player bean, read by initView and by both requests; this overload
     * is separate from the private no-argument setData that requests statistics.
     */
    public StatisticsFragment setData(PlayerData.ObjBean mBean) {
        this.mBean = mBean;
        return this;
    }

    public String getmCompId() {
        return mCompId;
    }

    public String getmCompSeason() {
        return mCompSeason;
    }

    /**
     * Only a preselection: initView replaces it with the id of the matching competition, or of the
     * first competition when none matches.
     */
    public StatisticsFragment setCompid(String compid) {
        this.mCompId = compid;
        return this;
    }

    public StatisticsFragment setCompSeason(String seasonid) {
        this.mCompSeason = seasonid;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_statistics;
    }

    @Override
    protected void initView(View view, ViewGroup container, Bundle savedInstanceState) {
        mStateView = (MultiStateView) view.findViewById(R.id.state_view);
        tv_play_first = (TextView) view.findViewById(R.id.tv_play_first);
        tv_play_time = (TextView) view.findViewById(R.id.tv_play_time);
        tv_average_time = (TextView) view.findViewById(R.id.tv_average_time);
        ll_league_data = (LinearLayout) view.findViewById(R.id.ll_league_data);
        ll_honor_data = (LinearLayout) view.findViewById(R.id.ll_honor_data);
        tv_league_title = view.findViewById(R.id.tv_league_title);
        ll_league_title = view.findViewById(R.id.ll_league_title);
        ll_league_title_data = view.findViewById(R.id.ll_league_title_data);
        ll_league_data_title = view.findViewById(R.id.ll_league_data_title);
        tv_honor_title = view.findViewById(R.id.tv_honor_title);
        ll_honor_data_title = view.findViewById(R.id.ll_honor_data_title);
        // Retrying from the error view reruns both requests through initData.
        mStateView.setOnErrorReloadListener(new MultiStateView.OnErrorReloadListener() {
            @Override
            public void reload() {
                initData();
            }
        });

        mTvSeason = (TextView) view.findViewById(R.id.tv_season);
        mTvSeasonComp = (TextView) view.findViewById(R.id.tv_season_comp);

        mLlTitleSelect = view.findViewById(R.id.ll_title_select);

        // The competition and season labels and their click listeners are set up only when the
        // bean is present and has at least one competition.
        if (mBean != null) {

            this.mClubCompList = mBean.complist;
            if (mClubCompList.size() > 0) {
                // getListIndex returns 0 on no match, so a null or unknown mCompId selects the
                // first competition.
                mCompPosition = getListIndex(mClubCompList, this.mCompId);
                this.mCompId = mClubCompList.get(mCompPosition).compId;
                this.mClubSeasonList = mClubCompList.get(mCompPosition).seasonlist;
                //获得当前赛季
                setCurrentCompseason();
                this.mCompSeason = mClubSeasonList.get(mCompSeasonPosition).compSeason;


                this.mTvSeason.setText(mClubCompList.get(mCompPosition).compName);

                this.mTvSeasonComp.setText(mClubSeasonList.get(mCompSeasonPosition).compSeason);

                mTvSeason.setOnClickListener(this);
                mTvSeasonComp.setOnClickListener(this);
            }
        }

        // An empty competition label means the bean was null or had no competitions, so the whole
        // selector row is hidden.
        if (TextUtils.isEmpty(mTvSeason.getText())) {
            mLlTitleSelect.setVisibility(View.GONE);
        }
    }

    /**
     * Linear search by compId using TextUtils.equals, which treats two nulls as equal; the first
     * match wins, so duplicate ids resolve to the earliest entry, and 0 is returned when nothing
     * matches.
     */
    private int getListIndex(List<PlayerData.ObjBean.ComplistBean> list, String compid) {
        int current = 0;
        if (list.size() > 0 && list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (TextUtils.equals(compid, list.get(i).compId)) {
                    current = i;
                    break;
                }
            }
        }
        return current;
    }

    /**
     * Indexes into mClubCompList and mClubSeasonList; they are the picker's default positions and
     * are updated when a picker is confirmed.
     */
    private int mCompPosition = 0;
    private int mCompSeasonPosition = 0;

    /**
     * Finds the index of mCompSeason in the current season list, comparing with TextUtils.equals
     * and stopping at the first match.
     */
    private void setCurrentCompseason() {
        if (mClubSeasonList != null && mClubSeasonList.size() > 0) {
            for (int i = 0; i < mClubSeasonList.size(); i++) {
                if (TextUtils.equals(mCompSeason, mClubSeasonList.get(i).compSeason)) {
                    mCompSeasonPosition = i;
                    break;
                }
            }
        }
    }


    /**
     * Attaches the shared listener to every honor row, so it must run after the rows have been
     * added.
     */
    private void setOnClick() {
        int childCount = ll_honor_data.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ll_honor_data.getChildAt(i).setOnClickListener(onClickListener);
        }
    }

    /**
     * The clicked row's position among ll_honor_data's children is used as the index into rows;
     * only honors counted more than twice open the dialog, since those are the rows that can show
     * a truncated year list ending in ">".
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = ll_honor_data.indexOfChild(v);

            StatisticsPlayerHonor.RowsBean rowsBean = rows.get(index);
            if (rowsBean != null && rowsBean.count > 2) {
                //弹出dialog
                showYearDialog(rowsBean.name, rowsBean.count, rowsBean.seasons);
            }

        }
    };

    /**
     * Requests statistics for the current mCompId and mCompSeason; with no player bean it shows
     * the empty view and makes no request.
     */
    private void setData() {
        //请求接口数据
        if (mBean == null) {
            mStateView.setViewState(MultiStateView.ViewState.EMPTY);
            return;
        }
        String url = ConstantParams.getPlayerStatisticsDataUrl(mBean.playId, mCompId, mCompSeason);
        // The ids in effect when the request was made; if the user picks season B while the
        // request for season A is still running, A's response finds requestCompSeason differing
        // from mCompSeason and returns without touching the views.
        final String requestCompId = mCompId;
        final String requestCompSeason = mCompSeason;
        OkGo.<StatisticsPlayerData>get(url)
                .tag(this)
                .execute(new JsonCallback<StatisticsPlayerData>() {
                    @Override
                    public void onSuccess(StatisticsPlayerData listDataBean) {
                        if (!TextUtils.equals(requestCompId, mCompId) || !TextUtils.equals(requestCompSeason, mCompSeason)) {
                            return;
                        }
                        LogUtils.d(TAG, "获取到的数据" + (listDataBean == null) + (listDataBean == null || listDataBean.state == null));


                        if (listDataBean != null && listDataBean.state != null) {
                            // Shows lineup and start counts as "lineup/start", for example
                            // "12/10", and minutes with an apostrophe suffix, for example "900'".
                            tv_play_first.setText(listDataBean.state.lineup + "/" + listDataBean.state.start);
                            tv_play_time.setText(listDataBean.state.m_minute + "'");
                            tv_average_time.setText(listDataBean.state.avgminute + "'");

                            // Old rows are cleared first so switching competition or season
                            // replaces the list instead of appending to it.
                            ll_league_data.removeAllViews();
                            if (listDataBean.state.stat != null && listDataBean.state.stat.size() > 0) {
                                List<StatisticsPlayerData.StateBean.StatBean> statList = listDataBean.state.stat;

                                for (int i = 0; i < statList.size(); i++) {
                                    View inflate = mInflater.inflate(R.layout.item_league_match, null);
                                    TextView tv_type_name = (TextView) inflate.findViewById(R.id.tv_type_name);
                                    TextView tv_statistics = (TextView) inflate.findViewById(R.id.tv_statistics);
                                    TextView tv_average = (TextView) inflate.findViewById(R.id.tv_average);

                                    tv_type_name.setText(statList.get(i).name);
                                    // A null or empty value is shown as "-", and the same rule
                                    // applies to the average column below.
                                    if (TextUtils.isEmpty(statList.get(i).num)) {
                                        tv_statistics.setText("-");
                                    } else {
                                        tv_statistics.setText(statList.get(i).num);
                                    }
                                    if (TextUtils.isEmpty(statList.get(i).avgnum)) {
                                        tv_average.setText("-");
                                    } else {
                                        tv_average.setText(statList.get(i).avgnum);
                                    }

                                    ll_league_data.addView(inflate);
                                }
                            }
                            // Counts as data whenever state is present, even with an empty stat
                            // list, so the league headers are still shown.
                            isHaveData = true;
                            setDataState(true);
                        } else {
                            isHaveData = false;
                            setDataState(false);
                        }
                        setState();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        LogUtils.d(TAG, "访问结束onError"+code+msg);
                        // The same staleness check as in onSuccess, so an error from an outdated
                        // selection cannot hide the current data.
                        if (!TextUtils.equals(requestCompId, mCompId) || !TextUtils.equals(requestCompSeason, mCompSeason)) {
                            return;
                        }
                        isHaveData = false;
                        setState();
                        setDataState(false);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });

    }

    /**
     * 根据title显示或者隐藏
     */
    private void setDataState(boolean visible) {
        if (!visible) {
            ll_league_title.setVisibility(View.GONE);
            ll_league_title_data.setVisibility(View.GONE);
            ll_league_data_title.setVisibility(View.GONE);
            ll_league_data.setVisibility(View.GONE);
        } else {
            ll_league_title.setVisibility(View.VISIBLE);
            ll_league_title_data.setVisibility(View.VISIBLE);
            ll_league_data_title.setVisibility(View.VISIBLE);
            ll_league_data.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Toggles only the honor header views; ll_honor_data itself stays visible, and it is empty
     * when there are no honors.
     */
    private void setHonorState(boolean visible) {
        if (!visible) {
            tv_honor_title.setVisibility(View.GONE);
            ll_honor_data_title.setVisibility(View.GONE);
        } else {
            tv_honor_title.setVisibility(View.VISIBLE);
            ll_honor_data_title.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Honors depend only on the player id, so this request runs only from initData and is not
     * repeated when the picker changes competition or season; it therefore needs no staleness
     * check.
     */
    private void setHonorData() {
        //请求接口数据
        if (mBean == null) {
            return;
        }
        String url = ConstantParams.getPlayerStatisticsHonorUrl(mBean.playId);
        OkGo.<StatisticsPlayerHonor>post(url)
                .tag(this)
                .execute(new JsonCallback<StatisticsPlayerHonor>() {
                    @Override
                    public void onSuccess(StatisticsPlayerHonor listDataBean) {

                        // Honors count as present only for a non-null response with code 200 and
                        // at least one row.
                        if (listDataBean != null && listDataBean.code == 200 && listDataBean.rows != null && listDataBean.rows.size() > 0) {
                            rows = listDataBean.rows;
                            for (int i = 0; i < rows.size(); i++) {
                                View via = mInflater.inflate(R.layout.item_honor_data, null);
                                TextView tv_warn_name = (TextView) via.findViewById(R.id.tv_warn_name);
                                TextView tv_times = (TextView) via.findViewById(R.id.tv_times);
                                TextView tv_year = (TextView) via.findViewById(R.id.tv_year);
                                tv_warn_name.setText(rows.get(i).name);
                                tv_times.setText(rows.get(i).count + "");
                                String seasons = rows.get(i).seasons;
                                // With more than two seasons and a string longer than 9
                                // characters, only the first two comma-separated entries are
                                // shown, followed by ">": "AAAA,BBBB,CCCC" (14 characters) becomes
                                // "AAAA    BBBB    >". Otherwise every comma becomes four spaces,
                                // so "AAAA,BBBB" becomes "AAAA    BBBB".
                                if (rows.get(i).count > 2 && seasons.length() > 9) {
                                    String[] split = rows.get(i).seasons.split(",");
                                    tv_year.setText(split[0] + "    " + split[1] + "    >");
                                } else {
                                    tv_year.setText(seasons.replace(",", "    "));
                                }
                                ll_honor_data.addView(via);
                            }
                            setOnClick();
                            isHaveHonor = true;
                            setHonorState(true);
                        } else {
                            isHaveHonor = false;
                            setHonorState(false);
                        }
                        setState();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        LogUtils.d(TAG, "访问结束onError"+code+msg);
                        isHaveHonor = false;
                        setState();
                        setHonorState(false);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });

    }

    /**
     * Called from every callback of both requests, so the view state reflects the most recent
     * result together with the other flag's last value; it is empty only when neither section has
     * content.
     */
    private void setState() {
        if (!isHaveData && !isHaveHonor) {
            mStateView.setViewState(MultiStateView.ViewState.EMPTY);
        } else {
            mStateView.setViewState(MultiStateView.ViewState.CONTENT);
        }
    }


    /**
     * Also called by the error view's reload; it starts both requests at once with no ordering
     * between them.
     */
    @Override
    protected void initData() {
        setData();
        setHonorData();
    }


    /**
     * The dialog receives the full, untruncated seasons string along with the honor name and
     * count.
     */
    private void showYearDialog(String title, int count, String data) {
        new StatisticsHonorDialog()
                .setTitleText(title)
                .setCountText(count + "")
                .setHonorTypeText(getString(R.string.honor_times))
                .setYearText(data)
                .show(getActivity().getSupportFragmentManager());
    }


    /**
     * Only the competition and season labels register this listener; the view id picks the picker
     * mode.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_season:
                mDialogMode = 1;
                break;

            case R.id.tv_season_comp:
                mDialogMode = 2;
                break;
        }
        showDialog();
    }

    /**
     * Builds the picker's entries from either the competition names or the season ids,
     * preselecting the current position and using that entry's text as the dialog title.
     */
    private void showDialog() {
        List<String> list = new ArrayList<>();
        int defPosition = 0;
        getString(R.string.please_select);
        switch (mDialogMode) {
            case 1:
                defPosition = mCompPosition;
                for (int i = 0; i < mClubCompList.size(); i++) {
                    list.add(mClubCompList.get(i).compName);
                }
                break;
            case 2:
                defPosition = mCompSeasonPosition;
                for (int i = 0; i < mClubSeasonList.size(); i++) {
                    list.add(mClubSeasonList.get(i).compSeason);
                }
                break;
        }

        String s = list.get(defPosition);
        PickerDialog pickerDialog = new PickerDialog()
                .setDatas(list)
                .initTitle(s)
                .initPosition(defPosition);
        pickerDialog.setOnDialogItemSelectedListener(new PickerDialog.OnDialogItemSelectedListener() {
            @Override
            public void onItemSelected(int pos) {

            }

            @Override
            public void confirm(int pos) {
                // Choosing a competition resets the season to the first season of the new
                // competition and updates both labels and both ids. Choosing a season changes only
                // the season. In both cases only the statistics are requested again.
                switch (mDialogMode) {
                    case 1:
                        mCompPosition = pos;
                        mTvSeason.setText(list.get(mCompPosition));
                        mCompId = mClubCompList.get(mCompPosition).compId;
                        mCompSeasonPosition = 0;
                        mClubSeasonList = mClubCompList.get(mCompPosition).seasonlist;
                        mTvSeasonComp.setText(mClubSeasonList.get(mCompSeasonPosition).compSeason);
                        mCompSeason = mClubSeasonList.get(mCompSeasonPosition).compSeason;
                        break;

                    case 2:
                        mCompSeasonPosition = pos;
                        mTvSeasonComp.setText(list.get(mCompSeasonPosition));
                        // The picker list was built from the season ids in order, so the entry at
                        // pos equals that season's compSeason.
                        mCompSeason = list.get(mCompSeasonPosition);
                        break;
                }
                setData();

            }

            @Override
            public void cancel() {
            }
        });
        pickerDialog.show(getActivity().getSupportFragmentManager());
    }

}
