/*
 * Shows a club's statistics for one competition and season, plus its honours, in a fragment whose
 * state view flips between content and empty. The caller supplies the team bean and an optional
 * preselected competition id and season before the view is built. initView uses these to pick the
 * matching competition and season and fills the two selector labels. initData then starts two
 * independent requests: league stats (GET) and honours (POST). Each callback inflates its own
 * rows, sets its own flag and re-evaluates the shared empty/content state. Picking another
 * competition or season in a picker dialog updates the selection and reloads only the league
 * stats.
 */
package com.zaltefen.springrain.ui.fragment.match.data;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.ui.activity.match.bean.TeamDetails;
import com.zaltefen.springrain.ui.callback.JsonCallback;
import com.zaltefen.springrain.ui.fragment.BaseFragment;
import com.zaltefen.springrain.ui.fragment.bean.StatisticsPlayerHonor;
import com.zaltefen.springrain.ui.fragment.bean.StatisticsTeamData;
import com.zaltefen.springrain.ui.widget.dialog.StatisticsHonorDialog;
import com.zaltefen.springrain.utils.LogUtils;
import com.drarevo.widget.MultiStateView;
import com.drarevo.widget.dialog.PickerDialog;

import java.util.ArrayList;
import java.util.List;

public class StatisticsTeamFragment extends BaseFragment implements View.OnClickListener {

    private static String TAG = StatisticsTeamFragment.class.getSimpleName();
    private LinearLayout ll_league_data;
    private LinearLayout ll_honor_data;
    private TextView tv_match_num;
    private TextView tv_military_exploits;
    private MultiStateView mStateView;
    private View tv_league_title;
    private View ll_league_data_title;
    private View ll_league_title;
    private View ll_league_title_data;
    /**
     * Set by the league and honour callbacks; setState reads both, so the page shows as empty only
     * when neither request produced rows.
     */
    private boolean isHaveData;
    private boolean isHaveHonor;
    private View tv_honor_title;
    private View ll_honor_data_title;
    /**
     * Must be supplied through setData(bean) before initView runs, because the selectors are built
     * from its complist there and both requests need its clubId.
     */
    private TeamDetails.ObjBean mBean;
    private List<StatisticsPlayerHonor.RowsBean> rows;
    private TextView mTvSeason;
    private TextView mTvSeasonComp;
    private View mLlTitleSelect;
    private List<TeamDetails.ObjBean.ComplistBean> mClubCompList;
    private List<TeamDetails.ObjBean.ComplistBean.SeasonlistBean> mClubSeasonList;
    /**
     * 1 means the competition picker is open, 2 means the season picker; showDialog and its
     * confirm callback both branch on this.
     */
    private int mDialogMode;
    /**
     * Holds the preselected id before the view exists, and after initView the id actually in use;
     * getmCompId exposes the current choice.
     */
    private String mCompId;
    private String mCompSeason;

    public StatisticsTeamFragment setData(TeamDetails.ObjBean bean) {
        mBean = bean;
        return this;
    }

    public String getmCompId() {
        return mCompId;
    }

    public String getmCompSeason() {
        return mCompSeason;
    }

    /**
     * Builder-style setters return this so they can be chained after setData; values set here only
     * take effect if set before initView resolves the selection.
     */
    public StatisticsTeamFragment setCompid(String compid) {
        mCompId = compid;
        return this;
    }

    public StatisticsTeamFragment setCompSeason(String compSeason) {
        mCompSeason = compSeason;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_statistics_team;
    }


    @Override
    protected void initView(View view, ViewGroup container, Bundle savedInstanceState) {
        mStateView = view.findViewById(R.id.state_view);
        ll_league_data = view.findViewById(R.id.ll_league_data);
        ll_honor_data = view.findViewById(R.id.ll_honor_data);
        tv_league_title = view.findViewById(R.id.tv_league_title);
        ll_league_data_title = view.findViewById(R.id.ll_league_data_title);
        ll_league_title = view.findViewById(R.id.ll_league_title);
        ll_league_title_data = view.findViewById(R.id.ll_league_title_data);
        tv_match_num  = view.findViewById(R.id.tv_match_num);
        tv_military_exploits  = view.findViewById(R.id.tv_military_exploits);
        tv_honor_title  = view.findViewById(R.id.tv_honor_title);
        ll_honor_data_title  = view.findViewById(R.id.ll_honor_data_title);

        // Retrying from the error state reruns both requests, not just the one that failed.
        mStateView.setOnErrorReloadListener(new MultiStateView.OnErrorReloadListener() {
            @Override
            public void reload() {
                initData();
            }
        });

        mTvSeason = view.findViewById(R.id.tv_season);
        mTvSeasonComp = view.findViewById(R.id.tv_season_comp);
        mLlTitleSelect = view.findViewById(R.id.ll_title_select);

        if (mBean != null) {
            mClubCompList = mBean.complist;

            // Only an empty complist is handled here; a null complist is not checked before size()
            // is called.
            if (mClubCompList.size() > 0) {
                // Resolves the requested id to an index, falling back to 0 when there is no match,
                // so an unknown or null mCompId selects the first competition.
                mCompPosition = getListIndex(mClubCompList,mCompId);
                mCompId = mClubCompList.get(mCompPosition).compId;
                mClubSeasonList = mClubCompList.get(mCompPosition).seasonlist;
                // Must run after mClubSeasonList is assigned; it searches that list for
                // mCompSeason, and mCompSeason is then overwritten with the season actually found.
                setCurrentCompseason();
                mCompSeason = mClubSeasonList.get(mCompSeasonPosition).compSeason;
                mTvSeason.setText(mClubCompList.get(mCompPosition).compName);
                mTvSeasonComp.setText(mClubSeasonList.get(mCompSeasonPosition).compSeason);
                mTvSeason.setOnClickListener(this);
                mTvSeasonComp.setOnClickListener(this);
            }
        }

        // The label stays empty when there is no bean or no competitions, so the whole selector
        // row is hidden.
        if (TextUtils.isEmpty(mTvSeason.getText())) {
            mLlTitleSelect.setVisibility(View.GONE);
        }
    }

    /**
     * Linear scan returning the first index whose compId equals id (TextUtils.equals treats two
     * nulls as equal); returns 0 when nothing matches.
     */
    private int getListIndex(List<TeamDetails.ObjBean.ComplistBean> list, String id) {
        int result = 0;
        if (list.size() > 0 && list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (TextUtils.equals(id,list.get(i).compId)) {
                    result = i;
                    return result;
                }
            }
        }
        return result;
    }

    /**
     * On a match, stores the index and stops; with no match, mCompSeasonPosition keeps its
     * previous value, which is 0 on first setup.
     */
    private void setCurrentCompseason() {
        if (mClubSeasonList != null && mClubSeasonList.size() >0) {
            for (int i = 0; i < mClubSeasonList.size(); i++) {
                if (TextUtils.equals(mCompSeason,mClubSeasonList.get(i).compSeason)) {
                    mCompSeasonPosition = i;
                    return;
                }
            }
        }
    }

    /**
     * Gives every honour row the same listener; the listener finds the row's position from its
     * index among the container's children.
     */
    private void setOnClick() {

        int childCount = ll_honor_data.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = ll_honor_data.getChildAt(i);
            view.setOnClickListener(onClickListener);
        }

    }

    /**
     * 联赛数据
     */
    private void setData() {

        if (mBean == null) {
            mStateView.setViewState(MultiStateView.ViewState.EMPTY);
            return;
        }

        String playerDataUrl = ConstantParams.getTeamStatisticsDataUrl(mBean.clubId, mCompId,mCompSeason);
        // The selection is captured at request time so the callbacks can tell whether the user
        // switched competition or season while the request was in flight.
        final String requestCompId = mCompId;
        final String requestCompSeason = mCompSeason;
        GetRequest getRequest = (GetRequest) OkGo.get(playerDataUrl).tag(this);
        getRequest.execute(new JsonCallback<StatisticsTeamData>() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(StatisticsTeamData listDataBean) {
                // A stale response for a previous selection is dropped, so rapid picker changes
                // cannot overwrite the newer data with older results.
                if (!TextUtils.equals(requestCompId, mCompId) || !TextUtils.equals(requestCompSeason, mCompSeason)) {
                    return;
                }

                // Cleared before the check so that an empty result also removes the rows of the
                // previous selection.
                ll_league_data.removeAllViews();
                if (listDataBean != null && listDataBean.stat != null && listDataBean.stat.size() > 0) {
                    tv_match_num.setText(listDataBean.matches);
                    // Only the non-empty parts are joined. For example, win "3", draw "" and lose
                    // "1" gives "3" plus the wining string, then "1" plus the losing string.
                    String military_exploits = "";
                    if (!TextUtils.isEmpty(listDataBean.win)) {
                        military_exploits += listDataBean.win + getString(R.string.wining);
                    }
                    if (!TextUtils.isEmpty(listDataBean.draw)) {
                        military_exploits += listDataBean.draw + getString(R.string.drawing);
                    }
                    if (!TextUtils.isEmpty(listDataBean.lose)) {
                        military_exploits += listDataBean.lose + getString(R.string.losing);
                    }

                    tv_military_exploits.setText(military_exploits);
                    final List<StatisticsTeamData.StatBean> datas = listDataBean.stat;

                    for (int i=0;i<datas.size();i++) {
                        View inflate = mInflater.inflate(R.layout.item_league_match, null);
                        TextView tv_type_name = inflate.findViewById(R.id.tv_type_name);
                        TextView tv_statistics = inflate.findViewById(R.id.tv_statistics);
                        TextView tv_average = inflate.findViewById(R.id.tv_average);
                        tv_type_name.setText(datas.get(i).name);

                        // Empty totals and averages are shown as "-" so each column stays aligned.
                        if (TextUtils.isEmpty(datas.get(i).num)) {
                            tv_statistics.setText("-");
                        } else {
                            tv_statistics.setText(datas.get(i).num);
                        }

                        if (TextUtils.isEmpty(datas.get(i).avgnum)) {
                            tv_average.setText("-");
                        } else {
                            tv_average.setText(datas.get(i).avgnum);
                        }

                        ll_league_data.addView(inflate);
                    }

                    // The flag is set before setState so that the shared empty/content decision
                    // sees this result.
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
                LogUtils.d(TAG, "访问结束onError" + code + msg);
                if (!TextUtils.equals(requestCompId, mCompId) || !TextUtils.equals(requestCompSeason, mCompSeason)) {
                    return;
                }
                isHaveData = false;
                setDataState(false);
                setState();
            }
        });
    }

    /**
     * 荣誉数据
     */
    private void setHonorData() {
        if (mBean == null) {
            return;
        }
        String playerHonorUrl = ConstantParams.getTeamStatisticsHonorUrl(mBean.clubId);

        PostRequest postRequest = (PostRequest) OkGo.post(playerHonorUrl).tag(this);

        postRequest.execute(new JsonCallback<StatisticsPlayerHonor>() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(StatisticsPlayerHonor listDataBean) {
                // Requires a 200 code and at least one row; anything else hides the honour titles.
                // In that branch the old rows are not cleared, and rows keeps its last value.
                if (listDataBean != null && listDataBean.code == 200 && listDataBean.rows != null
                        && listDataBean.rows.size() > 0) {

                    // Kept in a field because the click listener maps a tapped row back to its
                    // bean by index.
                    rows = listDataBean.rows;
                    ll_honor_data.removeAllViews();
                    for (int i = 0; i < rows.size(); i++) {
                        View inflateH = mInflater.inflate(R.layout.item_honor_data, null);
                        TextView tv_warn_name = inflateH.findViewById(R.id.tv_warn_name);
                        TextView tv_times = inflateH.findViewById(R.id.tv_times);
                        TextView tv_year = inflateH.findViewById(R.id.tv_year);
                        tv_warn_name.setText(rows.get(i).name);
                        tv_times.setText(rows.get(i).count + "");
                        String seasons = rows.get(i).seasons;
                        // With more than two seasons and a string longer than nine characters,
                        // only the first two are shown followed by ">". For example,
                        // "2018,2019,2020" shows "2018    2019    >". Shorter strings show every
                        // season, separated by spaces.
                        if (rows.get(i).count > 2) {
                            if (seasons.length() > 9) {
                                String[] s = rows.get(i).seasons.split(",");
                                tv_year.setText(s[0] + "    " + s[1] + "    >");
                            } else {
                                tv_year.setText(seasons.replace(",", "    "));
                            }
                        } else {
                            tv_year.setText(seasons.replace(",", "    "));
                        }
                        ll_honor_data.addView(inflateH);
                    }

                    // Must run after all rows are added, so that each inflated row receives the
                    // listener.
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
                LogUtils.d(TAG, "访问结束onError" + code + msg);
                isHaveHonor = false;
                setHonorState(false);
                setState();
            }
        });
    }

    /**
     * 设置状态
     */
    private void setState() {
        // Each callback calls this independently, so whichever finishes last decides the final
        // view state from both flags.
        if (!isHaveData && !isHaveHonor) {
            mStateView.setViewState(MultiStateView.ViewState.EMPTY);
        } else {
            mStateView.setViewState(MultiStateView.ViewState.CONTENT);
        }
    }

    /**
     * 设置显示数据的View
     * @param visibility
     */
    private void setDataState(boolean visibility) {
        // Toggles the league header, the summary row, the column titles and the rows container
        // together, so that no orphaned headers remain.
        if (!visibility) {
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
     * 设置显示数据的View
     * @param visibility
     */
    private void setHonorState(boolean visibility) {
        if (!visibility) {
            tv_honor_title.setVisibility(View.GONE);
            ll_honor_data_title.setVisibility(View.GONE);
        } else {
            tv_honor_title.setVisibility(View.VISIBLE);
            ll_honor_data_title.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The two requests run concurrently with no ordering between them; each callback updates only
     * its own section and flag.
     */
    @Override
    protected void initData() {
        setData();
        setHonorData();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Child index equals row index because the container is cleared and refilled in the
            // same order as rows.
            int position = ll_honor_data.indexOfChild(v);
            LogUtils.d("下标" + position);

            StatisticsPlayerHonor.RowsBean rowsBean = rows.get(position);

            // Only rows with more than two seasons open the dialog, matching the rows whose season
            // text was shortened with ">".
            if (rowsBean != null && rowsBean.count > 2) {
                showYearDialog(rowsBean.name,rowsBean.count,rowsBean.seasons);
            }

        }
    };

    private void showYearDialog(String warnName,int times,String seasons) {
        StatisticsHonorDialog statisticsHonorDialog = new StatisticsHonorDialog()
                .setTitleText(warnName)
                .setCountText(times+"")
                .setHonorTypeText(getString(R.string.first_times))
                .setYearText(seasons);

        statisticsHonorDialog.show(getActivity().getSupportFragmentManager());
    }

    /**
     * Indices into mClubCompList and mClubSeasonList for the current selection; showDialog uses
     * them as the picker's starting position.
     */
    private int mCompPosition = 0;
    private int mCompSeasonPosition = 0;

    @Override
    public void onClick(View v) {
        // Records which label was tapped so that showDialog and its confirm callback know which
        // list they are working on.
        switch (v.getId()) {
            case R.id.tv_season:
                mDialogMode = 1;
                break;
            case R.id.tv_season_comp:
                mDialogMode = 2;
                break;
            default:
                break;
        }
        showDialog();
    }

    private void showDialog() {
        List<String> list = new ArrayList<>();
        int currentPosition = 0;
        String title = getString(R.string.please_select);
        // Builds the picker items from competition names or season strings, and starts at the
        // current selection.
        switch (mDialogMode) {
            case 1:
                for (int i = 0; i < mClubCompList.size(); i++) {
                    list.add(mClubCompList.get(i).compName);
                }
                currentPosition = mCompPosition;
                break;
            case 2:
                for (int i = 0; i < mClubSeasonList.size(); i++) {
                    list.add(mClubSeasonList.get(i).compSeason);
                }
                currentPosition = mCompSeasonPosition;
                break;
            default:
                break;
        }

        // The title is replaced by the currently selected item's text, so the please_select string
        // is not what gets displayed.
        title = list.get(currentPosition);
        PickerDialog pickerDialog = new PickerDialog()
                .setDatas(list)
                .initTitle(title)
                .initPosition(currentPosition);
        pickerDialog.setOnDialogItemSelectedListener(new PickerDialog.OnDialogItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {

            }

            @Override
            public void confirm(int position) {
                // In mode 1 the new competition's season list replaces the old one. The season
                // resets to its first entry, because the old season index may not exist in the new
                // list.
                switch (mDialogMode) {
                    case 1:
                        mCompPosition = position;
                        mTvSeason.setText(list.get(mCompPosition));
                        mCompId = mClubCompList.get(mCompPosition).compId;
                        mCompSeasonPosition = 0;
                        mClubSeasonList = mClubCompList.get(mCompPosition).seasonlist;
                        mTvSeasonComp.setText(mClubSeasonList.get(mCompSeasonPosition).compSeason);
                        mCompSeason = mClubSeasonList.get(mCompSeasonPosition).compSeason;
                        break;
                    case 2:
                        mCompSeasonPosition = position;
                        mTvSeasonComp.setText(list.get(mCompSeasonPosition));
                        // The season string comes straight from the picker list, which was built
                        // from mClubSeasonList, so it matches the entry at that index.
                        mCompSeason = list.get(mCompSeasonPosition);
                        break;
                    default:
                        break;
                }
                // Only league stats depend on the competition and season; honours are per club and
                // are not refetched.
                setData();
            }

            @Override
            public void cancel() {

            }
        });
        pickerDialog.show(getActivity().getSupportFragmentManager());
    }
}
