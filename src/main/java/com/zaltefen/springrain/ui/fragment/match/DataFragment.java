/*
 * Hosts tabbed sub-pages for the titles 赛程, 积分, 球员榜 and 球队榜 of one competition and lets the user
 * switch season. setData must be called before the view is built, because initView reads
 * matchDetails to fill the season list and setNewData reads it for the tab titles. initData runs
 * setNewData, which splits the titles, builds one fragment per known title in initFragment, labels
 * the tab TextViews in setTitleBar and selects the first tab. Tab index i, child i of
 * mLlcontainer, numberArray[i] and fragments[i] all refer to the same page. Confirming a season in
 * the picker removes the sub-fragments, rebuilds them with the new season and posts an
 * EventShareIntegrationChange.
 */
package com.zaltefen.springrain.ui.fragment.match;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltefen.springrain.R;
import com.zaltefen.springrain.event.EventShareIntegrationChange;
import com.zaltefen.springrain.event.EventShareMatches;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.match.MatchDetailsActivity;
import com.zaltefen.springrain.ui.activity.match.bean.MatchDetails;
import com.zaltefen.springrain.ui.fragment.BaseFragment;
import com.zaltefen.springrain.ui.fragment.match.data.IntegrationFragment;
import com.zaltefen.springrain.ui.fragment.match.data.PlayerFragment;
import com.zaltefen.springrain.ui.fragment.match.data.TeamFragment;
import com.zaltefen.springrain.utils.LogUtils;
import com.drarevo.widget.dialog.PickerDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述:赛程、积分、球员榜、球队榜
 */

public class DataFragment extends BaseFragment {

    private static String TAG = "DataFragment";
    /**
     * 显示的标题，用“,”隔开，默认为：赛程,积分,球员榜,球队榜
     */
    private String mShow = "赛程,积分,球员榜,球队榜";


    private TextView mTvCompSeason;
    private LinearLayout mLlcontainer;
    /**
     * Tab titles in display order. Index i is child i of mLlcontainer and also fragments entry i;
     * only the four known titles are kept.
     */
    private String [] numberArray ;
    private String mCompid;
    private String mCompSeason;
    private String mRules;
    /**
     * Set through setData before initView; when null, the season list holds only mCompSeason and
     * the default mShow titles are used.
     */
    private MatchDetails  matchDetails;
    private String mCompName;
    private View ll_comp_season;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_match_data;
    }

    @Override
    protected void initView(View view, ViewGroup container, Bundle savedInstanceState) {
        mLlcontainer = view.findViewById(R.id.ll_container);
        ll_comp_season = view.findViewById(R.id.ll_comp_season);
        mTvCompSeason = view.findViewById(R.id.tv_comp_season);
        Bundle arguments = getArguments();
        if (arguments!=null) {
            mCompid = arguments.getString(MatchDetailsActivity.COMPID);
            mCompSeason = arguments.getString(MatchDetailsActivity.COMPSEASON);
            mRules = arguments.getString(MatchDetailsActivity.RULES);
            mCompName= arguments.getString(MatchDetailsActivity.COMPNAME);
        }

        if (matchDetails != null && matchDetails.obj!=null&&!TextUtils.isEmpty(matchDetails.obj.seasons)) {
            // Example: seasons "s1,s2" gives the picker the entries s1 and s2; without seasons the
            // picker offers only the season from the arguments, which may be null.
            String[] split = matchDetails.obj.seasons.split(",");
            if (split !=null && split.length > 0) {
                for (int i = 0; i < split.length; i++) {
                    listCompSeason.add(split[i]);
                }
            }

        }else {
            listCompSeason.add(mCompSeason);

        }
        App.umStatistics("L3_", getString(R.string.home_match)+"_"+getString(R.string.data));

        ll_comp_season.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPickCompseasonDialog();
            }
        });


    }

    @Override
    protected void initData() {

        mTvCompSeason.setText(mCompSeason);
        setNewData();

    }

    private void setNewData() {
        if (matchDetails != null && matchDetails.obj!=null&& !TextUtils.isEmpty(matchDetails.obj.shows)) {
            LogUtils.d("获取到个数"+matchDetails.obj.shows);
            // Drops the entries 射手, 助攻 and 纪律 when a comma precedes them; for example
            // "赛程,积分,射手,球员榜" becomes "赛程,积分,球员榜". A leading one of these has no comma before it
            // and survives here, but initFragment then discards it because it matches none of the
            // four known titles.
            mShow = matchDetails.obj.shows
                    .replace(",射手", "")
                    .replace(",助攻", "")
                    .replace(",纪律", "");
        }

        numberArray = mShow.split(",");
        initFragment();
        setTitleBar();
        // Clicking child 0 through the shared listener selects the first tab, shows its fragment
        // and runs the same event and statistics logic as a real tap; numberArray must not be
        // empty here.
        onClickListener.onClick(mLlcontainer.getChildAt(0));

    }

    private void initFragment() {
        // One Bundle instance is shared by all four fragments, so they all receive the same
        // competition id, season, rules and name.
        Bundle bundle = new Bundle();
        bundle.putString(MatchDetailsActivity.COMPID, mCompid);
        bundle.putString(MatchDetailsActivity.COMPSEASON, mCompSeason);
        bundle.putString(MatchDetailsActivity.RULES, mRules);
        bundle.putString(MatchDetailsActivity.COMPNAME,mCompName);

        ScheduleFragment scheduleFragment = new ScheduleFragment();
        IntegrationFragment integrationFragment = new IntegrationFragment();
        PlayerFragment playerFragment = new PlayerFragment();
        TeamFragment teamFragment = new TeamFragment();
        scheduleFragment.setArguments(bundle);
        integrationFragment.setArguments(bundle);
        playerFragment.setArguments(bundle);
        teamFragment.setArguments(bundle);

        // A title outside these four adds no fragment and is dropped from numberArray, so every
        // tab keeps the index of its fragment.
        List<String> shownTitles = new ArrayList<>();
        // Appends to fragments without clearing it, so fragments must be empty on entry;
        // clearFragmentSetNew clears it before rebuilding. A duplicated title adds the same
        // fragment instance twice.
        for (int i = 0; i < numberArray.length; i++) {
            String number = numberArray[i];
            if (number.equals("赛程")) {
                fragments.add(scheduleFragment);
            } else if (number.equals("积分")) {
                fragments.add(integrationFragment);
            } else if (number.equals("球员榜")) {
                fragments.add(playerFragment);
            } else if (number.equals("球队榜")) {
                fragments.add(teamFragment);
            } else {
                continue;
            }
            shownTitles.add(number);

        }
        numberArray = shownTitles.toArray(new String[0]);
    }

    private void setTitleBar() {

        //给labstyle初始化名称
        final int childCount = mLlcontainer.getChildCount();
        for (int i = 0; i < numberArray.length; i++) {
            // Assumes the container has at least as many TextView children as there are titles;
            // children past the title count are left as the layout defines them.
            TextView childAt = (TextView) mLlcontainer.getChildAt(i);
            //隐藏掉助攻
            String name = numberArray[i];
            if (!name.equals("助攻")) {
                childAt.setVisibility(View.VISIBLE);
                childAt.setText(numberArray[i]);
                childAt.setOnClickListener(onClickListener);
            }
        }

    }

    public DataFragment setData(MatchDetails matchDetails) {
        this.matchDetails = matchDetails;
        return this;

    }

    /**
     * Shared by every tab TextView and by setNewData's initial selection of child 0.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //点击切换 labels
            int indexOfChild = mLlcontainer.indexOfChild(v);
            LogUtils.d("下标" + indexOfChild);
            changeUi(indexOfChild);
            changeFragment(indexOfChild);
            // Only the 积分 tab posts EventShareMatches with showShare set to true; other tabs post
            // nothing.
            if (numberArray[indexOfChild].equals("积分")) {
                EventShareMatches eventScan = new EventShareMatches();
                eventScan.setShowShare(true);
                EventBus.getDefault().post(eventScan);

            }
            if (indexOfChild == 0) {
                // Only the first tab reports a statistics event.
                App.umStatistics("D_", getString(R.string.home_match) + "_" + getString(R.string.data)+"_"+getString(R.string.schedule));

            }
        }
    };

    private List<String> listCompSeason = new ArrayList<>();


    private void changeUi(int position) {
        int childCount = mLlcontainer.getChildCount();
        // Touches just the first numberArray.length children and changes the selected flag only
        // where it differs, so exactly the tapped tab ends up selected.
        for (int i = 0; i < numberArray.length; i++) {

            if (i == position) {
                if (!mLlcontainer.getChildAt(i).isSelected()) {
                    mLlcontainer.getChildAt(i).setSelected(true);
                }

            } else {

                if (mLlcontainer.getChildAt(i).isSelected()) {
                    mLlcontainer.getChildAt(i).setSelected(false);

                }
            }

        }

    }

    /**
     * 各标签对应的页面
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();


    /**
     * Uses the hosting activity's fragment manager and the container R.id.fl_container; each
     * fragment is added once and afterwards only shown or hidden, so switching tabs keeps a page's
     * state.
     */
    private void changeFragment(int position) {
        long timeMillis = System.currentTimeMillis();
        // Hides every added fragment, the target included, before showing or adding the target, so
        // only one page is visible afterwards.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment.isAdded()) {
                // Each step is its own transaction committed with commitAllowingStateLoss, so it
                // does not throw if the activity state was already saved.
                getActivity().getSupportFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
            }

        }

        Fragment targetFragment = fragments.get(position);
        if (targetFragment.isAdded()) {
            getActivity().getSupportFragmentManager().beginTransaction().show(targetFragment).commitAllowingStateLoss();
            LogUtils.d(TAG, "显示添加过的" + position);
        } else {
            getActivity().getSupportFragmentManager().beginTransaction().add(R.id.fl_container, targetFragment).commitAllowingStateLoss();

            LogUtils.d(TAG, "显示没有添加过的" + position);
        }

    }


    /**
     * 弹出赛季选择框
     */
    private void showPickCompseasonDialog() {
        //赛季
        String sArea = mTvCompSeason.getText().toString();

        // A displayed season missing from listCompSeason falls back to the first entry.
        if (listCompSeason != null && listCompSeason.size() > 0 && !TextUtils.isEmpty(sArea)) {
            int mSelectCompSeason = listCompSeason.indexOf(sArea);
            if (mSelectCompSeason < 0) {
                mSelectCompSeason = 0;
            }
            final PickerDialog pickerDialog = new PickerDialog()
                    .setDatas(listCompSeason)
                    .initTitle(listCompSeason.get(mSelectCompSeason))
                    .initPosition(mSelectCompSeason);

            pickerDialog.setOnDialogItemSelectedListener(new PickerDialog.OnDialogItemSelectedListener() {
                @Override
                public void onItemSelected(int position) {

                    // Scrolling only updates the dialog title; nothing else changes until confirm.
                    pickerDialog.setTitle(listCompSeason.get(position));
                }

                @Override
                public void confirm(int position) {

                    // Both the label and mCompSeason are updated before rebuilding, because
                    // initFragment puts mCompSeason into the new fragments' arguments.
                    mTvCompSeason.setText(listCompSeason.get(position));
                    mCompSeason = listCompSeason.get(position);
                    clearFragmentSetNew();
                    EventShareIntegrationChange eventShareIntegrationChange = new EventShareIntegrationChange();
                    eventShareIntegrationChange.setCompSeason(mCompSeason);
                    // Other subscribers learn the new season through this event.
                    EventBus.getDefault().post(eventShareIntegrationChange);


                }

                @Override
                public void cancel() {

                }
            });
            pickerDialog.show(getActivity().getSupportFragmentManager());

        }
    }

    /**
     * The order matters: old fragments are removed and fragments is cleared before setNewData,
     * otherwise the new pages would be appended after the old ones and tab indexes would point at
     * stale pages.
     */
    private void clearFragmentSetNew() {
        if (fragments != null && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                Fragment currentFragment = fragments.get(i);
                if (currentFragment.isAdded()) {
                    // Removal uses commit, unlike the commitAllowingStateLoss used when switching
                    // tabs.
                    getActivity().getSupportFragmentManager().beginTransaction().remove(currentFragment).commit();
                }


                currentFragment.onDetach();
            }
            fragments.clear();
        }

        // Re-reads matchDetails.obj.shows, so the tab set stays the same; only the season in the
        // new fragments' arguments changes, and the first tab is selected again.
        setNewData();

    }
}
