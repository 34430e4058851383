/*
 * Shows a competition's match schedule in a list and refreshes it every 30 seconds while the
 * fragment is visible and has matches. The arguments give a competition id and season. Id "512"
 * switches to a month/stage/group layout, loaded from MONTHSCHEDULURL and filtered locally; any
 * other id uses a round layout, loaded from CURRENTROUNDSCHEDULURL and, once a round is chosen,
 * from ROUNDSCHEDULURL. Every load passes its fixtures through controlList (which also sets
 * jumpIndex), then setNewData, then startPauseOnline, which creates or cancels the shared mTimer.
 * The pickers write the filter fields (mRound, mMonth, mNowStatgeId, mGroup) that the next request
 * or local filter reads.
 */
package com.zaltefen.springrain.ui.fragment.match;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.event.EventScheduleRefresh;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.live.MatchPlayActivity;
import com.zaltefen.springrain.ui.activity.live.bean.LiveDetails;
import com.zaltefen.springrain.ui.activity.match.MatchDetailsActivity;
import com.zaltefen.springrain.ui.activity.match.TeamDetailsActivity;
import com.zaltefen.springrain.ui.activity.match.bean.MatchStateData;
import com.zaltefen.springrain.ui.activity.userset.live.bean.LiveDatasBean;
import com.zaltefen.springrain.ui.callback.JsonCallback;
import com.zaltefen.springrain.ui.fragment.BaseFragment;
import com.zaltefen.springrain.ui.fragment.adpter.AdapterSchedule;
import com.zaltefen.springrain.ui.fragment.bean.SchduleRoundData;
import com.zaltefen.springrain.ui.fragment.bean.ScheduleBean;
import com.zaltefen.springrain.ui.fragment.bean.ScheduleData;
import com.zaltefen.springrain.ui.fragment.bean.ScheduleDataMiddle;
import com.zaltefen.springrain.ui.widget.refresh.CusPtrClassicFrameLayout;
import com.zaltefen.springrain.utils.LogUtils;
import com.drarevo.help.RecyclerViewHelp;
import com.drarevo.widget.MultiStateView;
import com.drarevo.widget.dialog.PickerDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScheduleFragment extends BaseFragment implements
		BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {
	private static String TAG = "ScheduleFragment";
	/**
	 * Fixtures currently shown; replaced on every load, and item clicks index into it, so it must
	 * stay the same list the adapter was last given.
	 */
	private List<ScheduleBean> list = new ArrayList<>();
	private AdapterSchedule mAdapter;
	private CusPtrClassicFrameLayout mRefresh;
	/**
	 * page is set to 1 before each round request.
	 */
	private int page, userId;
	private RecyclerView mRvList;
	private RecyclerViewHelp mRecyclerViewHelp;
	private LinearLayoutManager mManager;
	private String mCompid, mCompSeason;
	private MultiStateView mStateView;
	private boolean isHidden;
	/**
	 * -1 means no round has been picked yet; the timer then calls setData instead of getRound.
	 */
	private int mRound = -1;// 当前轮次
	/**
	 * Round entries from the current-round response; positions line up one-to-one with listDia,
	 * which setRound and the round picker depend on.
	 */
	private List<ScheduleData.ObjBean.RoundlistBean> mRoundList;
	private View ll_round;
	private TextView tv_round;
	/**
	 * Round names used as picker items and searched with tv_round's text to find the current
	 * position.
	 */
	private List<String> listDia = new ArrayList<>();
	/**
	 * Stage names kept in the same order as stages, so a picker index maps to
	 * stages.get(index).stageId.
	 */
	private List<String> listStages = new ArrayList<>();
	/**
	 * Non-null means the periodic refresh is running; startPauseOnline uses this to avoid starting
	 * a second timer.
	 */
	private Timer mTimer;
	private TextView tv_behind_round;
	private TextView tv_foreign_round;
	/**
	 * True while a round request is in flight; blocks the round picker and the previous/next
	 * buttons until onFinish, onError or onSuccess clears it.
	 */
	private boolean isGettingRound;
	/**
	 * List position scrolled to after a user-started load, chosen by controlList.
	 */
	private int jumpIndex = 0;
	private TextView tv_round_middle;
	private TextView tv_group;
	/**
	 * True only when the competition id is "512"; selects the filter bar, the adapter mode and the
	 * request path.
	 */
	private boolean isMiddle;
	/**
	 * Month labels after conversion: "0" becomes "全部", any other value gets a "月" suffix.
	 */
	private List<String> months;
	/**
	 * Group labels after conversion, with "组别" inserted at index 0 as the no-filter choice.
	 */
	private List<String> groups;
	private List<ScheduleDataMiddle.ObjBean.StagesBean> stages;
	/**
	 * Unfiltered fixtures from the last month response; controlMiddle filters this by stage and
	 * group.
	 */
	private List<ScheduleBean> middleList;
	/**
	 * Raw month sent to the server, "0" when "全部" is chosen.
	 */
	private String mMonth;
	/**
	 * Raw group code used for local filtering, or "组别" meaning no group filter.
	 */
	private String mGroup;
	/**
	 * Selected stage id; filled from the response's nowStageId only while it is empty.
	 */
	private String mNowStatgeId;
	private TextView tv_middle_area;
	/**
	 * Month label being tried by the empty-result fallback in contrloMiddleSetData; null when no
	 * fallback is running.
	 */
	private String mQueryMonth;
	/**
	 * Label of the month first shown; the fallback starts from it.
	 */
	private String mFirstMonth;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_schedule_data;
	}

	@Override
	protected void initView(View rootView, ViewGroup container,
							Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		if (bundle != null) {
			mCompid = bundle.getString(MatchDetailsActivity.COMPID);
			mCompSeason = bundle.getString(MatchDetailsActivity.COMPSEASON);
			// Only this exact id turns on the month/stage/group mode.
			isMiddle = "512".equals(mCompid);
		}

		View llOther = rootView.findViewById(R.id.ll_other);
		View llMiddle = rootView.findViewById(R.id.ll_Middle);

		// Only one of the two filter bars is made visible; the other keeps its layout default.
		if (isMiddle) {
			llMiddle.setVisibility(View.VISIBLE);
		} else {
			llOther.setVisibility(View.VISIBLE);
		}

		View ll_area = rootView.findViewById(R.id.ll_area);
		View llMonthMiddle = rootView.findViewById(R.id.ll_month_middle);
		View llGroup = rootView.findViewById(R.id.ll_group);

		tv_group = rootView.findViewById(R.id.tv_group);
		tv_round_middle = rootView.findViewById(R.id.tv_round_middle);
		tv_middle_area = rootView.findViewById(R.id.tv_middle_area);

		tv_foreign_round = rootView.findViewById(R.id.tv_foreign_round);
		tv_round = rootView.findViewById(R.id.tv_round);
		tv_behind_round = rootView.findViewById(R.id.tv_behind_round);

		ll_round = rootView.findViewById(R.id.ll_round);

		mRvList = rootView.findViewById(R.id.rv_list);

		mRefresh = rootView.findViewById(R.id.refresh);
		mStateView = rootView.findViewById(R.id.state_view);
		mManager = new LinearLayoutManager(mActivity);
		mRvList.setLayoutManager(mManager);
		mAdapter = new AdapterSchedule(R.layout.item_schedule, list, isMiddle);
		mRvList.setAdapter(mAdapter);

		// Reload repeats the first-load path with isTimer false, so the scroll position and filter
		// labels are reset as on entry.
		mStateView.setOnErrorReloadListener(new MultiStateView.OnErrorReloadListener() {
			@Override
			public void reload() {
				initData();
			}
		});

		ll_round.setOnClickListener(this);
		tv_foreign_round.setOnClickListener(this);
		tv_behind_round.setOnClickListener(this);

		llMonthMiddle.setOnClickListener(this);
		ll_area.setOnClickListener(this);
		llGroup.setOnClickListener(this);

		// Child clicks read list at the clicked position; the left and right logos open the team
		// screen with the home or away team id, together with this competition and season.
		mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view,
										 int position) {
				switch (view.getId()) {
					case R.id.iv_right:
						Bundle bundles = new Bundle();
						bundles.putString(TeamDetailsActivity.TEAMID, list.get(position).awayId);
						bundles.putString(MatchDetailsActivity.COMPID, mCompid);
						bundles.putString(MatchDetailsActivity.COMPSEASON, mCompSeason);
						startActivity(TeamDetailsActivity.class, bundles);
						break;
					case R.id.iv_left:
						Bundle bundle = new Bundle();
						bundle.putString(TeamDetailsActivity.TEAMID, list.get(position).homeId);
						bundle.putString(MatchDetailsActivity.COMPID, mCompid);
						bundle.putString(MatchDetailsActivity.COMPSEASON, mCompSeason);
						startActivity(TeamDetailsActivity.class, bundle);
						break;
					case R.id.ll_details:
						getMatchDetails(position);
						break;
					default:
						break;
				}
			}
		});

		// 友盟应用统计
		App.umStatistics("L3_",
				getString(R.string.home_match) + "_" + getString(R.string.schedule));
	}

	/**
	 * Shows progress and posts for the match state. Every outcome continues to jumpDetails: the
	 * state object is passed only when the code is 200 and obj is non-null, otherwise null is
	 * passed. The progress dialog is closed in jumpDetails' callbacks.
	 */
	private void getMatchDetails(int position) {
		showPd();

		//进入直播详情
		ScheduleBean scheduleBean = list.get(position);
		HttpParams matchParams = ConstantParams.getMatchState(scheduleBean.matchId ,scheduleBean.compId ,scheduleBean.compSeason);

		PostRequest<MatchStateData> stringPostRequest = OkGo
				.<MatchStateData>post(ConstantParams.GETMATESTATEURL)
				.params(matchParams)
				.tag(this);
		stringPostRequest.execute(new JsonCallback<MatchStateData>() {
			@Override
			public void onSuccess(MatchStateData livePeopleOnline) {
				if(livePeopleOnline!=null){
					if(livePeopleOnline.code == 200){
						LiveDatasBean obj = livePeopleOnline.obj;
						if(obj!=null) {
							LogUtils.d(TAG, "是否是职业的"+(obj.isZhiye==1)+"==="+obj.isZhiye);
							jumpDetails(obj,position);
						}else {
							jumpDetails(null,position);
						}
					}else {
						jumpDetails(null,position);
					}
				}else {
					jumpDetails(null,position);
				}
			}

			@Override
			public void onError(int code, String errorMsg) {
				jumpDetails(null,position);
			}
		});


	}

	/**
	 * Fetches live details for the same match. If they come back with code 200 and an obj with a
	 * non-empty id, the play screen opens with that obj and flag true. Otherwise it falls back to
	 * objMatch with flag false, and when objMatch is null nothing opens and only the progress
	 * dialog closes.
	 */
	private void jumpDetails(LiveDatasBean objMatch, int position) {
		ScheduleBean scheduleBean = list.get(position);
		HttpParams params = ConstantParams.getLiveStateParam(null,scheduleBean.matchId ,scheduleBean.compId ,scheduleBean.compSeason);
		GetRequest<LiveDetails> stringPostRequest = OkGo
				.<LiveDetails>get(ConstantParams.GETLIVEDETAILSURL)
				.tag(this).params(params);
		stringPostRequest.execute(new JsonCallback<LiveDetails>() {
			@Override
			public void onFinish() {
				// onFinish also hides progress, so the dialog closes whichever callback ran.
				super.onFinish();
				hidePd();
			}

			@Override
			public void onSuccess(LiveDetails liveDetails) {
				hidePd();
				if(liveDetails!=null){
					if(liveDetails.code == 200){
						LiveDatasBean obj = liveDetails.obj;
						if(obj!=null&& !TextUtils.isEmpty(obj.id)){
							jumpActivity(obj,true);
						}else {
							if(objMatch!=null){
								jumpActivity(objMatch,false);
							}
						}
					}else {
						if(objMatch!=null){
							jumpActivity(objMatch,false);
						}
					}

				}else {
					if(objMatch!=null){
						jumpActivity(objMatch,false);
					}
				}
			}

			@Override
			public void onError(int code, String errorMsg) {
				hidePd();
				if (objMatch != null) {
					jumpActivity(objMatch, false);
				}
			}
		});

	}

	/**
	 * Hands the chosen object to the play screen as a Serializable, plus the flag saying which
	 * request supplied it.
	 */
	private void jumpActivity(LiveDatasBean obj, boolean isGuangMing) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(MatchPlayActivity.DETAILSBEAN,obj);
		bundle.putBoolean(MatchPlayActivity.ISGUANGMINGBEAN,isGuangMing);
		LogUtils.d(TAG, "传递的数据"+new Gson().toJson(obj));
		startActivity(MatchPlayActivity.class,bundle);

	}

	/**
	 * Requests the schedule for mRound, which is -1 before any pick. On error, code -1 shows the
	 * ERROR state with reload; other codes show EMPTY. onFinish ends the pull-to-refresh.
	 */
	private void setData(final boolean isTimer) {
		page = 1;
		// 请求当前赛事信息
		HttpParams homeInfomationParams = ConstantParams.getSchelduleList(page,
				mCompid, mCompSeason, mRound);

		GetRequest<ScheduleData> stringPostRequest = OkGo
				.<ScheduleData>get(ConstantParams.CURRENTROUNDSCHEDULURL)
				.params(homeInfomationParams).tag(this);
		stringPostRequest.execute(new JsonCallback<ScheduleData>() {
			@Override
			public void onFinish() {
				super.onFinish();
				mRefresh.refreshComplete();
			}

			@Override
			public void onSuccess(ScheduleData scheduleData) {
				// CONTENT is set first; parserCurrent switches to EMPTY if the list turns out
				// empty.
				mStateView.setViewState(MultiStateView.ViewState.CONTENT);

				parserCurrent(scheduleData, isTimer);

			}

			@Override
			public void onError(int code, String errorMsg) {
				if (code == -1) {
					mStateView.setViewState(MultiStateView.ViewState.ERROR);
				} else {
					mStateView.setViewState(MultiStateView.ViewState.EMPTY);
				}

				LogUtils.d(TAG, "访问结束" + "onError" + code + errorMsg);
			}
		});
	}

	/**
	 * Requests the month schedule for mMonth and mNowStatgeId. isQuitMonth is passed on to enable
	 * the empty-month fallback in contrloMiddleSetData.
	 */
	private void setDataMiddle(boolean isTimer, boolean isQuitMonth) {
		// 请求当前赛事信息
		HttpParams homeInfomationParams = ConstantParams.getSchelduleListMiddle(
				mCompid, mCompSeason, mMonth, mNowStatgeId);
		GetRequest<ScheduleDataMiddle> stringPostRequest = OkGo
				.<ScheduleDataMiddle>get(ConstantParams.MONTHSCHEDULURL)
				.params(homeInfomationParams).tag(this);
		stringPostRequest.execute(new JsonCallback<ScheduleDataMiddle>() {
			@Override
			public void onFinish() {
				super.onFinish();
				mRefresh.refreshComplete();
			}

			@Override
			public void onSuccess(ScheduleDataMiddle scheduleData) {
				mStateView.setViewState(MultiStateView.ViewState.CONTENT);
				// Progress is hidden here only when the body is missing, because parserMiddle then
				// skips everything; otherwise contrloMiddleSetData hides it.
				if (scheduleData == null || scheduleData.obj == null) {
					hidePd();
				}
				parserMiddle(scheduleData, isTimer, isQuitMonth);

			}

			@Override
			public void onError(int code, String errorMsg) {
				hidePd();
				if (code == -1) {
					mStateView.setViewState(MultiStateView.ViewState.ERROR);
				} else {
					mStateView.setViewState(MultiStateView.ViewState.EMPTY);
				}

				LogUtils.d(TAG, "访问结束" + "onError" + code + errorMsg);
			}
		});
	}

	/**
	 * Stores the full fixture list, then filters and shows it. Only on non-timer loads does it
	 * reset the group filter, fill an empty stage id and rebuild the month, group and stage
	 * labels; timer loads keep the user's current filters.
	 */
	private void parserMiddle(ScheduleDataMiddle data, boolean isTimer, boolean isQueryMonth) {
		if (data != null && data.obj != null) {
			middleList = data.obj.fixturelist != null ? data.obj.fixturelist : new ArrayList<ScheduleBean>();
			LogUtils.d(TAG, "总共的比赛场次" + middleList.size());

			if (!isTimer) {
				mGroup = "组别";
				if (TextUtils.isEmpty(mNowStatgeId)) {
					mNowStatgeId = data.obj.nowStageId;
				}

			}
			contrloMiddleSetData(isTimer, isQueryMonth);

			if (!isTimer) {
				// The month label is set only while still empty, so later loads keep the user's
				// pick; for example nowMonth "3" gives "3月" and mMonth "3".
				if (TextUtils.isEmpty(tv_round_middle.getText())) {
					if ("0".equals(data.obj.nowMonth)) {
						tv_round_middle.setText("全部");
						mFirstMonth = "全部";
					} else if (!TextUtils.isEmpty(data.obj.nowMonth)) {
						tv_round_middle.setText(data.obj.nowMonth + "月");
						mFirstMonth = data.obj.nowMonth + "月";
					}
					mMonth = data.obj.nowMonth;
				}

				tv_group.setText(mGroup);
				stages = data.obj.stages;
				months = data.obj.months;

				// Converts the raw months in place, for example "0" to "全部" and "5" to "5月";
				// showPickMonthDialog reverses this by stripping "月".
				if (months != null && months.size() > 0) {
					for (int i = 0; i < months.size(); i++) {
						if ("0".equals(months.get(i))) {
							months.set(i, "全部");
						} else {
							months.set(i, months.get(i) + "月");
						}
					}
				}

				// 属于哪个组
				groups = data.obj.groups;

				if (groups == null) {
					groups = new ArrayList<>();
				}

				// "N" becomes "北区", "S" becomes "南区", and any other value such as "A" becomes
				// "A组"; showPickGroupDialog maps these back to the codes.
				if (groups != null && groups.size() > 0) {
					for (int i = 0; i < groups.size(); i++) {
						if (TextUtils.equals("N", groups.get(i))) {
							groups.set(i, "北区");
						} else if (TextUtils.equals("S", groups.get(i))) {
							groups.set(i, "南区");
						} else {
							groups.set(i, groups.get(i) + "组");
						}
					}
				}

				// The no-filter entry goes first, matching the mGroup reset above.
				groups.add(0, "组别");

				// Rebuilds listStages parallel to stages and sets the area label to the name of
				// the stage whose id equals mNowStatgeId.
				if (stages != null && stages.size() > 0) {
					listStages.clear();
					for (int i = 0; i < stages.size(); i++) {
						listStages.add(stages.get(i).stageName);
						if (TextUtils.equals(mNowStatgeId, stages.get(i).stageId)) {
							tv_middle_area.setText(stages.get(i).stageName);
						}
					}
				}
			}
		}
	}

	// 点击轮次获取当前数据
	private void getRound(final boolean isTimer) {
		// Posts for the round in mRound. On a non-200 code it shows the server message and stops
		// the timer, and parserRound then ignores the body because it requires 200, so the old
		// list stays.
		isGettingRound = true;
		page = 1;
		HttpParams homeInfomationParams = ConstantParams.getSchelduleList(page,
				mCompid, mCompSeason, mRound);
		PostRequest<SchduleRoundData> stringPostRequest = OkGo
				.<SchduleRoundData>post(ConstantParams.ROUNDSCHEDULURL)
				.params(homeInfomationParams).tag(this);
		stringPostRequest.execute(new JsonCallback<SchduleRoundData>() {
			@Override
			public void onFinish() {
				super.onFinish();
				mRefresh.refreshComplete();
				isGettingRound = false;
			}

			@Override
			public void onSuccess(SchduleRoundData schduleRoundData) {
				if (schduleRoundData.code != 200) {
					showTopYellowToast(schduleRoundData.msg);
					startPauseOnline(false);
				}
				isGettingRound = false;
				mStateView.setViewState(MultiStateView.ViewState.CONTENT);
				parserRound(schduleRoundData, isTimer);
			}

			@Override
			public void onError(int code, String errorMsg) {
				LogUtils.d(TAG, "访问结束" + "onError" + code + errorMsg);
				if (code == -1) {
					mStateView.setViewState(MultiStateView.ViewState.ERROR);
				} else {
					mStateView.setViewState(MultiStateView.ViewState.EMPTY);
				}
				isGettingRound = false;
			}
		});

	}

	/**
	 * Replaces list and the adapter data. It scrolls only for user-started loads, so timer
	 * refreshes do not move the view, and then restarts the timer, which does nothing if it is
	 * already running.
	 */
	private void parserRound(SchduleRoundData roundData, boolean isTimer) {
		if (roundData != null && roundData.code == 200
				&& roundData.rows != null) {
			list = controlList(roundData.rows);
			mAdapter.setNewData(list);
			if (!isTimer) {
				LogUtils.d(TAG, "原来的数量跳转位置" + jumpIndex);
				mManager.scrollToPositionWithOffset(jumpIndex, 0);
			}

			if (list.size() == 0) {
				mStateView.setViewState(MultiStateView.ViewState.EMPTY);
			}

			startPauseOnline(true);
		}
	}

	/**
	 * Same as parserRound, and it also sets the round label and rebuilds the round picker items
	 * from roundlist.
	 */
	private void parserCurrent(ScheduleData data, boolean isTimer) {
		if (data != null && data.obj != null) {
			ScheduleData.ObjBean obj = data.obj;
			list = controlList(data.obj.fixturelist);
			mAdapter.setNewData(list);

			if (!isTimer) {
				LogUtils.d(TAG, "原来的数量跳转位置" + jumpIndex);
				mManager.scrollToPositionWithOffset(jumpIndex, 0);
			}
			if (list.size() == 0) {
				mStateView.setViewState(MultiStateView.ViewState.EMPTY);
			}

			// 确定当前轮次
			if (list != null && list.size() > 0 && list.get(0) != null) {
				tv_round.setText(list.get(0).roundName);
			}
			mRoundList = data.obj.roundlist;
			initRound();

			startPauseOnline(true);
		}
	}

	/**
	 * Copies the fixtures into a new list and picks jumpIndex. Leading entries whose periodId
	 * parses above 7 are skipped, and the loop stops at the first other entry. For example
	 * periodIds "8","9","1","3" give jumpIndex 2; if every entry is above 7, jumpIndex ends at 0.
	 * A non-empty periodId must be numeric for parseInt. Null or empty input returns an empty list
	 * and leaves jumpIndex unchanged.
	 */
	private List<ScheduleBean> controlList(List<ScheduleBean> oldList) {
		List<ScheduleBean> listControl = new ArrayList<>();
		if (oldList != null && oldList.size() > 0) {

			for (int i = 0; i < oldList.size(); i++) {
				if (!TextUtils.isEmpty(oldList.get(i).periodId) &&  Integer.parseInt(oldList.get(i).periodId)>7){
					jumpIndex = 0;
					continue;
				}
				if ("1".equals(oldList.get(i).periodId)) {
					jumpIndex = i;
					break;
				} else {
					jumpIndex = i;
					break;
				}
			}
		}

		if (oldList != null) {
			listControl.addAll(oldList);
		}
		LogUtils.d(TAG, "原来的数量" + listControl.size() + "定位位置" + jumpIndex);
		return listControl;
	}

	/**
	 * listDia is rebuilt only for a non-empty roundlist; a null or empty one keeps the previous
	 * names.
	 */
	private void initRound() {
		if (mRoundList != null) {
			if (mRoundList != null && mRoundList.size() > 0) {
				listDia.clear();
				for (int i = 0; i < mRoundList.size(); i++) {
					listDia.add(mRoundList.get(i).name);
				}
			}
		}
	}

	@Override
	protected void initData() {
		// 向服务器请求数据
		if (isMiddle) {
			setDataMiddle(false, false);
		} else {
			setData(false);
		}
	}

	@Override
	public void onLoadMoreRequested() {
		// Only the counter changes; setData and getRound set page back to 1 before requesting.
		page++;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_round:
				// The picker opens only with at least two rounds and no round request in flight.
				if (listDia == null || listDia.size() <= 1 || isGettingRound) {
					return;
				}
				showPickDialog();
				break;
			case R.id.tv_foreign_round:
				setRound(true);
				break;
			case R.id.tv_behind_round:
				setRound(false);
				break;
			case R.id.ll_area:
				if (listStages != null && listStages.size() > 0) {
					showPickStageDialog();
				}
				break;
			case R.id.ll_month_middle:
				if (months != null && months.size() > 0) {
					showPickMonthDialog();
				}
				break;
			case R.id.ll_group:
				if (groups != null && groups.size() > 0) {
					showPickGroupDialog();
				}
				break;
			default:

				break;
		}
	}

	/**
	 * Finds the current position from tv_round's text in listDia. Previous stops with a toast at
	 * position 0, or -1 when not found; next stops at the last position. For example, with five
	 * rounds and the label at index 2, next sets mRound from mRoundList.get(3).index and the label
	 * to its name, then reloads. A label that is not found makes next go to index 0.
	 */
	private void setRound(boolean isForeign) {
		if (listDia != null && listDia.size() > 1) {
			if (isGettingRound) {
				return;
			}

			String trim = tv_round.getText().toString();
			int currentPosition = listDia.indexOf(trim);

			if (isForeign) {

				if (currentPosition <= 0) {
					showTopYellowToast(getString(R.string.already_first_round));
					return;
				}

				if (mRoundList.size() > 0) {
					mRound = Integer.parseInt(mRoundList.get(currentPosition - 1).index);
					tv_round.setText(mRoundList.get(currentPosition - 1).name);
				} else {
					showTopYellowToast("暂无更多");
				}
			} else {
				if (currentPosition == listDia.size() - 1) {
					showTopYellowToast(getString(R.string.already_is_last));
					return;
				}

				mRound = Integer.parseInt(mRoundList.get(currentPosition + 1).index);
				tv_round.setText(mRoundList.get(currentPosition + 1).name);
			}
			// 获取数据
			getRound(false);

		}
	}

	// 选择轮次
	private void showPickDialog() {

		// The picker starts at the current label's index, or 0 if the label is not found; confirm
		// maps the picked index straight into mRoundList.
		if (listDia != null && listDia.size() > 0) {
			String s = tv_round.getText().toString();
			final int currentPosition = Math.max(listDia.indexOf(s), 0);
			final PickerDialog pickerDialog = new PickerDialog()
					.setDatas(listDia)
					.initTitle(listDia.get(currentPosition))
					.initPosition(currentPosition);
			pickerDialog.setOnDialogItemSelectedListener(new PickerDialog.OnDialogItemSelectedListener() {
				@Override
				public void onItemSelected(int position) {
					pickerDialog.setTitle(listDia.get(position));
				}

				@Override
				public void confirm(int currentItem) {
					mRound = Integer.parseInt(mRoundList.get(currentItem).index);
					tv_round.setText(mRoundList.get(currentItem).name);
					// 获取数据
					getRound(false);
				}

				@Override
				public void cancel() {
				}
			});
			pickerDialog.show(getActivity().getSupportFragmentManager());

		}
	}

	// 显示每个地区的下拉框
	private void showPickStageDialog() {
		// Needs a non-empty area label. Confirm takes the stage id at the same index in stages and
		// reloads with the query-month flag on, so an empty month triggers the fallback. The
		// progress dialog is hidden when the response is handled.
		String s = tv_middle_area.getText().toString();
		if (listStages == null || listStages.size() <= 0 || TextUtils.isEmpty(s)) {
			return;
		}
		final int currentPosition = Math.max(listStages.indexOf(s), 0);
		final PickerDialog pickerDialog = new PickerDialog()
				.setDatas(listStages)
				.initTitle(listStages.get(currentPosition))
				.initPosition(currentPosition);
		pickerDialog.setOnDialogItemSelectedListener(new PickerDialog.OnDialogItemSelectedListener() {
			@Override
			public void onItemSelected(int position) {
				pickerDialog.setTitle(listStages.get(position));
			}

			@Override
			public void confirm(int currentItem) {
				tv_middle_area.setText(listStages.get(currentItem));
				mNowStatgeId = stages.get(currentItem).stageId;
				setDataMiddle(false, true);
				showPd();
			}

			@Override
			public void cancel() {
			}
		});
		pickerDialog.show(getActivity().getSupportFragmentManager());
	}

	/**
	 * Filters middleList and shows the result. When the query-month flag is on, the filtered list
	 * is empty and mFirstMonth is known, it retries another month instead: first mFirstMonth, then
	 * on each empty reload the entry before the current one in months. Each retry returns early
	 * and re-enters here through setDataMiddle. For example, with months "全部","3月","4月","5月" and
	 * first month "5月", the tries go 5月, 4月, 3月, 全部, then stop, hide progress and clear
	 * mQueryMonth.
	 */
	private void contrloMiddleSetData(boolean isTimer, boolean queryMonth) {
		list = controlList(controlMiddle());
		if (queryMonth && list.size() == 0 && !TextUtils.isEmpty(mFirstMonth)) {
			if (TextUtils.isEmpty(mQueryMonth)) {
				mQueryMonth = mFirstMonth;
				if ("全部".equals(mQueryMonth)) {
					mMonth = "0";
				} else {
					mMonth = mQueryMonth.replace("月", "");
				}

				tv_round_middle.setText(mQueryMonth);
				setDataMiddle(false, true);
				return;
			} else {
				int i = months.indexOf(mQueryMonth);
				if (i > 0) {
					i = i - 1;
					mQueryMonth = months.get(i);
					if ("全部".equals(mQueryMonth)) {
						mMonth = "0";
					} else {
						mMonth = mQueryMonth.replace("月", "");
					}
					tv_round_middle.setText(mQueryMonth);
					setDataMiddle(false, true);
					return;
				} else {
					hidePd();
					mQueryMonth = null;
				}
			}
		} else {
			hidePd();
			mQueryMonth = null;
		}

		// Reached only when no retry was issued.
		mAdapter.setNewData(list);
		if (!isTimer) {
			LogUtils.d(TAG, "原来的数量跳转位置" + jumpIndex);
			mManager.scrollToPositionWithOffset(jumpIndex, 0);
		}

		if (list.size() == 0) {
			mStateView.setViewState(MultiStateView.ViewState.EMPTY);
		}

		startPauseOnline(true);
	}

	// 控制一个筛选条件之后应该展示的list
	private List<ScheduleBean> controlMiddle() {
		List<ScheduleBean> listRe = new ArrayList<>();
		if (middleList != null && middleList.size() > 0) {
			if (TextUtils.equals(mGroup, "组别")) {
				for (int j = 0; j < middleList.size(); j++) {
					if (TextUtils.equals(mNowStatgeId, middleList.get(j).stageId)) {
						listRe.add(middleList.get(j));
					}
				}
			} else {
				for (int j = 0; j < middleList.size(); j++) {
					if (TextUtils.equals(mNowStatgeId, middleList.get(j).stageId)
							&& TextUtils.equals(mGroup, middleList.get(j).group)) {
						listRe.add(middleList.get(j));
					}
				}
			}

		}
		LogUtils.d(TAG, "筛选后的数量" + listRe.size());
		return listRe;
	}

	/**
	 * Confirm turns the label back into the raw month ("全部" to "0", "7月" to "7") and reloads with
	 * the fallback off, so an empty month the user picked stays empty.
	 */
	private void showPickMonthDialog() {
		String s = tv_round_middle.getText().toString();
		if (months == null || months.size() <= 0 || TextUtils.isEmpty(s)) {
			return;
		}
		final int currentPosition = Math.max(months.indexOf(s), 0);
		final PickerDialog pickerDialog = new PickerDialog()
				.setDatas(months)
				.initTitle(months.get(currentPosition))
				.initPosition(currentPosition);
		pickerDialog.setOnDialogItemSelectedListener(new PickerDialog.OnDialogItemSelectedListener() {
			@Override
			public void onItemSelected(int position) {
				pickerDialog.setTitle(months.get(position));
			}

			@Override
			public void confirm(int currentItem) {
				if ("全部".equals(months.get(currentItem))) {
					mMonth = "0";
				} else {
					mMonth = months.get(currentItem).replace("月", "");
				}
				tv_round_middle.setText(months.get(currentItem));
				setDataMiddle(false, false);
			}

			@Override
			public void cancel() {
			}
		});
		pickerDialog.show(getActivity().getSupportFragmentManager());
	}

	/**
	 * Confirm maps the label back to the group code, for example "北区" to "N" and "A组" to "A", then
	 * filters the loaded list locally without a network request.
	 */
	private void showPickGroupDialog() {
		String s = tv_group.getText().toString();
		if (groups == null || groups.size() <= 0 || TextUtils.isEmpty(s)) {
			return;
		}
		final int currentPosition = Math.max(groups.indexOf(s), 0);
		final PickerDialog pickerDialog = new PickerDialog()
				.setDatas(groups)
				.initTitle(groups.get(currentPosition))
				.initPosition(currentPosition);
		pickerDialog.setOnDialogItemSelectedListener(new PickerDialog.OnDialogItemSelectedListener() {
			@Override
			public void onItemSelected(int position) {
				pickerDialog.setTitle(groups.get(position));
			}

			@Override
			public void confirm(int currentItem) {
				tv_group.setText(groups.get(currentItem));
				if ("组别".equals(groups.get(currentItem))) {
					mGroup = "组别";
				} else if (TextUtils.equals("北区", groups.get(currentItem))) {
					mGroup = "N";
				} else if (TextUtils.equals("南区", groups.get(currentItem))) {
					mGroup = "S";
				} else {
					mGroup = groups.get(currentItem).replace("组", "");
				}
				contrloMiddleSetData(false, false);
			}

			@Override
			public void cancel() {
			}
		});
		pickerDialog.show(getActivity().getSupportFragmentManager());
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration here pairs with unregistering in onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Cancelling the timer stops the periodic requests once the fragment is destroyed.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	//更改fragment的状态
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void receiveEventSelect(EventScheduleRefresh eventScheduleRefresh) {
		LogUtils.d(TAG, "收到了data开启"+eventScheduleRefresh.isStart()+isHidden);
		// The event's start flag still goes through startPauseOnline, which refuses to start while
		// the fragment is hidden.
		if (eventScheduleRefresh != null) {
			startPauseOnline(eventScheduleRefresh.isStart());
		}
	}


	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// isHidden is stored first because startPauseOnline reads it.
		isHidden = hidden;
		if (hidden) {
			startPauseOnline(false);
		} else {
			startPauseOnline(true);
		}
	}

	/**
	 * Stops and clears the timer when the fragment is hidden, when asked to stop, or when list is
	 * empty, and keeps an existing timer rather than adding another. A new timer fires at once and
	 * then every 30000 ms. Each tick repeats the current view's request with isTimer true: the
	 * month path, setData while no round is chosen, or getRound for mRound. An empty refresh then
	 * cancels the timer through the parsers' own call here.
	 */
	private void startPauseOnline(boolean isStart) {
		if (isHidden || !isStart) {
			// 关闭刷新
			if (mTimer != null) {
				mTimer.cancel();
				mTimer = null;
			}
			return;
		}

		// 打开刷新
		if (list == null || list.size() <= 0) {
			if (mTimer != null) {
				mTimer.cancel();
				mTimer = null;
			}
			return;
		} else {
			if (mTimer != null) {
				return;
			}
		}
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (isMiddle) {
					setDataMiddle(true, false);
				} else {
					if (mRound == -1) {
						setData(true);
					} else {
						getRound(true);
					}
				}

			}
		}, 0, 30000);
	}

}
