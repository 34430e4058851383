/*
 * Lets the user filter a match list by competition name, locally and by pinyin. The list first
 * arrives through the launching Intent and is later reloaded from the server. Each match becomes
 * an ItemEntity inside FuzzySearchAdapter, which both filters and reports taps for details or
 * follow/unfollow. A follow tap first asks the server for the user's score rules.
 * onSuccessIntegral then picks a direct request, a confirmation dialog or a recharge path, and a
 * finished follow change reloads the list and posts refresh events. isControlConcern and
 * mConcernBean tie those asynchronous steps together.
 */
package com.zaltefen.springrain.ui.activity.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.event.EventLogin;
import com.zaltefen.springrain.event.EventRefeshMatch;
import com.zaltefen.springrain.event.EventRefreshMainInfo;
import com.zaltefen.springrain.fuzzysearch.PinyinUtil;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.account.bean.CheckScoreType;
import com.zaltefen.springrain.ui.activity.home.adapter.FuzzySearchAdapter;
import com.zaltefen.springrain.ui.activity.home.bean.ItemEntity;
import com.zaltefen.springrain.ui.activity.info.bean.CommentResult;
import com.zaltefen.springrain.ui.activity.match.MatchDetailsActivity;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.activity.mvpbase.BasemvpSkinActivity;
import com.zaltefen.springrain.ui.activity.userset.Integral.MyIntegralActivity;
import com.zaltefen.springrain.ui.fragment.bean.MatchDetailBean;
import com.zaltefen.springrain.ui.fragment.bean.MatchList;
import com.zaltefen.springrain.ui.widget.dialog.PhoneRegistedDialog;
import com.zaltefen.springrain.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchMatchActivity extends BasemvpSkinActivity<SearchMatchPresenterIml> implements SearchMatchContract.SearchMatchView {
	private static String TAG = "SearchMatchActivity";
	private EditText mEtSearch;
	private RecyclerView mRvlist;
	private FuzzySearchAdapter mFuzzySearchAdapter;
	private List<MatchDetailBean> list;
	/**
	 * Extras key under which the launching screen passes a serialized MatchList.
	 */
	public static String MACHLISTBEAN = "matchlistbean";
	private List<ItemEntity> sortList;
	private SearchMatchPresenterIml mPresenter;
	/**
	 * Set while a score query or follow request is pending so further follow taps are ignored; the
	 * callbacks and dialog paths below clear it again.
	 */
	private boolean isControlConcern;
	/**
	 * The item whose follow state is being changed; later callbacks read it, so only the most
	 * recent tap is acted on.
	 */
	private MatchDetailBean mConcernBean;
	private PhoneRegistedDialog integralDialog;
	private PhoneRegistedDialog phoneRegistedDialog;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_search_match;
	}

	@Override
	protected BasePresenter createPresenter() {
		mPresenter = new SearchMatchPresenterIml();
		return mPresenter;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			MatchList mBean = (MatchList) extras.getSerializable(MACHLISTBEAN);
			// The extras list is used only for a 200 code with at least one item; otherwise list
			// stays null and initData builds an empty adapter.
			if (mBean != null && mBean.code == 200 && mBean.obj != null && mBean.obj.size() > 0) {
				list = mBean.obj;
			}
		}
		mEtSearch = findViewById(R.id.et_search);
		mEtSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// An empty query leaves visibility unchanged; the filter still runs with it.
				if (!TextUtils.isEmpty(s)) {
					mRvlist.setVisibility(View.VISIBLE);
				}
				// The adapter is created in initData, so this callback relies on initData having
				// run before the first edit.
				mFuzzySearchAdapter.getFilter().filter(s);
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mRvlist = findViewById(R.id.rv_list);
		sortList = new ArrayList<>();
		mRvlist.setLayoutManager(new LinearLayoutManager(this));
		findViewById(R.id.tv_quit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		for (int i = 0; list != null && i < list.size(); i++) {
			List<String> pinyinList = PinyinUtil.getPinYinList(list.get(i).compName);
			sortList.add(new ItemEntity(list.get(i).compName, pinyinList, list.get(i)));
		}
		mRvlist.setAdapter(mFuzzySearchAdapter = new FuzzySearchAdapter(sortList, this));
		mFuzzySearchAdapter.setOnItemClickListener(new FuzzySearchAdapter.OnItemClickListener() {
			@Override
			public void concernItem(MatchDetailBean matchDetailBean) {
				mConcernBean = matchDetailBean;
				// Since && binds tighter than ||, this reads isPhoneLogin || (isLogin &&
				// isBindPhone); the tap is then skipped while another follow round is pending.
				if ((App.isPhoneLogin || isLogin() && isBindPhone()) && !isControlConcern) {
					isControlConcern = true;
					getIntegralData();
				}
			}

			@Override
			public void jumpDetails(MatchDetailBean matchDetailBean) {
				jumpDetailsActivity(matchDetailBean);
			}
		});
	}

	//查询积分
	private void getIntegralData() {
		// Sends the current user id and a fixed type string; the answer arrives in
		// onSuccessIntegral.
		HttpParams httpParams = ConstantParams.getCheckScoreTypeParam(App.id, "3");
		mPresenter.getIntegral(httpParams);
	}

	private void refreshData() {
		// Reloads the first page of matches for the current user; the result replaces the list in
		// onSuccess.
		HttpParams httpParams = ConstantParams.getMatchListParams(1, null, App.id);
		mPresenter.getSearchMatch(httpParams);
	}

	private void jumpDetailsActivity(MatchDetailBean rowsBean) {
		// A null state skips navigation; a non-numeric state makes Integer.parseInt throw
		// NumberFormatException.
		if (rowsBean != null && rowsBean.state != null) {
			Bundle bundle = new Bundle();
			bundle.putInt(MatchDetailsActivity.MATCHSTATE, Integer.parseInt(rowsBean.state));
			bundle.putString(MatchDetailsActivity.MATCHID, rowsBean.compId);
			bundle.putSerializable(MatchDetailsActivity.MATCHBEAN, rowsBean);
			startActivity(MatchDetailsActivity.class, bundle);
		}
	}

	@Override
	public void onLoading() {
		showPd();
	}

	@Override
	public void onSuccess(MatchList matchList) {
		hidePd();
		// Unsuccessful or empty replies leave the current list untouched.
		if (matchList != null && matchList.code == 200 && matchList.obj != null && matchList.obj.size() > 0) {
			list = matchList.obj;
			List<ItemEntity> newList = new ArrayList<>();
			for (int i = 0; i < list.size(); i++) {
				List<String> pinyinList = PinyinUtil.getPinYinList(list.get(i).compName);
				newList.add(new ItemEntity(list.get(i).compName, pinyinList, list.get(i)));
			}
			LogUtils.d(TAG, "刷新数据了" + newList.size());
			if (newList.size() > 0) {
				sortList = newList;
				mFuzzySearchAdapter.setDataList(sortList);
				// Reapplies the trimmed query so the reloaded items show up already filtered by
				// what the user typed.
				mFuzzySearchAdapter.getFilter().filter(mEtSearch.getText().toString().trim());
			}
		}

	}

	//查询积分的的回调
	@Override
	public void onSuccessIntegral(CheckScoreType checkScoreType) {
		LogUtils.d("积分数据" + new Gson().toJson(checkScoreType));
		isControlConcern = false;
		if (mConcernBean == null) {
			return;
		}
		if (checkScoreType != null) {
			// Example: code 200, isAtten 0 and scoreType 3 follows at once; isAtten 1 always
			// unfollows, whatever the code; isAtten 0 with a non-200 code shows the server msg. A
			// scoreType outside 1 to 3 does nothing.
			if (checkScoreType.code == 200 && mConcernBean.isAtten != 1) {//未关注时按积分类型处理
				String title = "免费关注数量:" + checkScoreType.freeNum + "\n超出关注需要消耗" + checkScoreType.score + "个积分";
				switch (checkScoreType.scoreType) {
					case 1://积分不足充值积分
						showPhoneRegistedNew(title, "有钱任性", "1");
						break;
					case 2://确认后关注
						showPhoneRegistedNew(title, "有钱任性", "2");
						break;
					case 3://直接关注
						HttpParams concernParam = ConstantParams.getConcernParam(App.id, Integer.parseInt(mConcernBean.attType), mConcernBean.compId);
						concern(concernParam);
						break;
				}
			} else if (mConcernBean.isAtten == 1) {//取消关注
				HttpParams concernParam = ConstantParams.getConcernParam(App.id, Integer.parseInt(mConcernBean.attType), mConcernBean.compId);
				concern(concernParam);
			} else {
				showTopYellowToast(checkScoreType.msg);
			}
		}
	}

	@Override
	public void onSuccessConcernAdd(CommentResult commentResult) {
		isControlConcern = false;
		if (commentResult != null && commentResult.code == 200) {
			showTopYellowToast(getString(R.string.concern_success));
			// Reloads this list, then tells other screens to refresh; delete success takes the
			// same path.
			refreshDataEvent();
		}
	}

	private void refreshDataEvent() {
		refreshData();
		EventRefreshMainInfo eventRefreshMainInfo = new EventRefreshMainInfo();
		eventRefreshMainInfo.setRefreshInfo(true);
		EventBus.getDefault().post(eventRefreshMainInfo);
		EventRefeshMatch eventRefeshMatch = new EventRefeshMatch();
		eventRefeshMatch.setRefreshMatch(true);
		// Marking the match event as self makes this activity's own refreshList subscriber ignore
		// it, since refreshData was just called directly.
		eventRefeshMatch.setSelf(true);
		EventBus.getDefault().post(eventRefeshMatch);
	}

	@Override
	public void onSuccessConcernDelete(CommentResult commentResult) {
		isControlConcern = false;
		if (commentResult != null && commentResult.code == 200) {
			showTopYellowToast(getString(R.string.quit_concern_success));
			refreshDataEvent();
		}
	}

	private void concern(HttpParams httpParams) {
		isControlConcern = true;
		// isAtten 1 means the item is already followed, so the same params go to delete; any other
		// value adds.
		if (1 == mConcernBean.isAtten) {
			mPresenter.deleteConcern(httpParams);
		} else {
			mPresenter.addConcern(httpParams);
		}
	}

	private void showPhoneRegistedNew(String title, String PositiveText, final String type) {
		// The lock is released while the dialog waits, so a dismissed dialog does not block later
		// taps.
		isControlConcern = false;
		phoneRegistedDialog = new PhoneRegistedDialog()
				.setTitle(getString(R.string.notice_ban))
				.setMessage(title)
				.setPositiveText(PositiveText)
				.setPositiveClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Type "1" opens a second dialog leading to the score screen; type "2"
						// sends the follow request; the dialog is dismissed either way.
						if ("1".equals(type)) {//积分不足，提示前往充值
							String title = "积分余额不足,请先充值";
							showIntegralDialog(title, "前往充值");
						} else if ("2".equals(type)) {//直接关注
							HttpParams concernParam = ConstantParams.getConcernParam(App.id, Integer.parseInt(mConcernBean.attType), mConcernBean.compId);
							concern(concernParam);
						}
						phoneRegistedDialog.dismiss();
					}
				});
		phoneRegistedDialog.show(getSupportFragmentManager());
	}

	private void showIntegralDialog(String title, String PositiveText) {
		isControlConcern = false;
		integralDialog = new PhoneRegistedDialog()
				.setTitle(getString(R.string.notice))
				.setMessage(title)
				.setPositiveText(PositiveText)
				.setPositiveClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(MyIntegralActivity.class, null);
						integralDialog.dismiss();
					}
				});
		integralDialog.show(getSupportFragmentManager());
	}

	@Override
	public void onError(int code, String reason) {
		// Every failed request, including score queries and follow changes, releases the lock.
		isControlConcern = false;
		hidePd();
		showTopYellowToast(reason);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with unregister in onDestroy; both subscribers below then receive events on the
		// main thread.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void refreshList(EventRefeshMatch eventRefeshMatch) {
		// Reacts only to match refreshes posted by other screens.
		if (eventRefeshMatch != null && eventRefeshMatch.isRefreshMatch() && !eventRefeshMatch.isSelf()) {
			refreshData();
		}
	}

	//登录后刷新赛事列表
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void refreshListLogin(EventLogin eventLogin) {
		// A login event with its header flag set reloads the list.
		if (eventLogin != null && eventLogin.isReashHeader()) {
			refreshData();
		}
	}
}
