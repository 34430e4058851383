/*
 * Shows a competition's standings table, with a rules footer and a coloured promotion legend.
 * initView reads the competition id, season and rules text from the arguments, builds the adapter
 * over list and opens team details when a name is tapped. setData posts the request, and
 * parserCompData decides how list is filled. Group competitions are reordered through parshMatch,
 * and other competitions use the rows as sent. That method also installs one of two sticky-header
 * decorations, whose listeners read list by position. Whenever the rules text is non-empty,
 * failures still show the content state, so the footer stays visible.
 */
package com.zaltefen.springrain.ui.fragment.match.data;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gavin.com.library.PowerfulStickyDecoration;
import com.gavin.com.library.listener.PowerGroupListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.match.MatchDetailsActivity;
import com.zaltefen.springrain.ui.activity.match.TeamDetailsActivity;
import com.zaltefen.springrain.ui.callback.JsonCallback;
import com.zaltefen.springrain.ui.fragment.BaseFragment;
import com.zaltefen.springrain.ui.fragment.adpter.AdapterIntegration;
import com.zaltefen.springrain.ui.fragment.bean.IntergrationData;
import com.zaltefen.springrain.ui.widget.refresh.CusPtrClassicFrameLayout;
import com.drarevo.app.Tcore;
import com.drarevo.help.RecyclerViewHelp;
import com.drarevo.utils.ScreenUtils;
import com.drarevo.widget.MultiStateView;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;
import java.util.List;

public class IntegrationFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

	private int userId;
	private RecyclerView mRvList;
	private CusPtrClassicFrameLayout mRefresh;
	private MultiStateView mStateView;
	private int page;
	private AdapterIntegration mAdapter;
	private LinearLayoutManager mManager;
	private LinearLayout ll_tag;
	private String mCompid, mCompSeason, mRules;
	private RecyclerViewHelp mRecyclerViewHelp;
	private PowerfulStickyDecoration mDecoration;
	/**
	 * Backs both the adapter and the header listeners. A non-group load replaces it, and
	 * parshMatch refills it in place.
	 */
	private List<IntergrationData.ObjBean.LeaguerankBean> list = new ArrayList<>();
	/**
	 * LOG TAG
	 */
	private static String TAG = IntegrationFragment.class.getSimpleName();

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_integration;
	}

	@Override
	protected void initView(View view, ViewGroup container, Bundle savedInstanceState) {
		// With no arguments, all three fields stay null; a null rules text hides the rules block.
		Bundle arguments = getArguments();
		if (arguments != null) {
			mCompid = arguments.getString(MatchDetailsActivity.COMPID);
			mCompSeason = arguments.getString(MatchDetailsActivity.COMPSEASON);
			mRules = arguments.getString(MatchDetailsActivity.RULES);
		}
		ll_tag = (LinearLayout) view.findViewById(R.id.ll_tag);
		mRvList = (RecyclerView) view.findViewById(R.id.rv_list);
		mRefresh = (CusPtrClassicFrameLayout) view.findViewById(R.id.refresh);
		mStateView = (MultiStateView) view.findViewById(R.id.state_view);
		mManager = new LinearLayoutManager(mActivity);
		mRvList.setLayoutManager(mManager);
		View rules_view = View.inflate(getContext(), R.layout.item_league_rules, null);
		mAdapter = new AdapterIntegration(R.layout.item_integration_details, list);
		TextView tv_rules = (TextView) rules_view.findViewById(R.id.tv_rules);
		LinearLayout ll_rules = (LinearLayout) rules_view.findViewById(R.id.ll_rules);
		// Null or empty rules hide only the ll_rules block; the footer view is still attached.
		if (!TextUtils.isEmpty(mRules)) {
			tv_rules.setText(mRules);
		} else {
			ll_rules.setVisibility(View.GONE);
		}
		mAdapter.setFooterView(rules_view);
		mRvList.setAdapter(mAdapter);
		mRecyclerViewHelp = new RecyclerViewHelp();
		RecyclerViewHelp.RecyclerViewListener listener = mRecyclerViewHelp.new RecyclerViewListener(mManager, mRvList, 0);
		mRvList.addOnScrollListener(listener);
		mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				int id = view.getId();
				switch (id) {
					case R.id.tv_name:
						Bundle bundles = new Bundle();
						// The position indexes the fragment's list, which matches the adapter's
						// data because parserCompData passes that same list to setNewData.
						bundles.putString(TeamDetailsActivity.TEAMID, list.get(position).teamId);
						bundles.putString(MatchDetailsActivity.COMPID, mCompid);
						bundles.putString(MatchDetailsActivity.COMPSEASON, mCompSeason);
						startActivity(TeamDetailsActivity.class, bundles);
						break;
				}
			}
		});
		mStateView.setOnErrorReloadListener(new MultiStateView.OnErrorReloadListener() {
			@Override
			public void reload() {
				initData();
			}
		});
		App.umStatistics("D_",getString(R.string.home_match)+"_"+ getString(R.string.data)+"_" + getString(R.string.integration));

	}

	/**
	 * Installs sticky headers 55dp high, named per group by ListDecorationListener. The old
	 * decoration is removed first, so repeated loads never stack two sets of headers.
	 */
	private void setDecoration() {
		ListDecorationListener listener = new ListDecorationListener();
		PowerfulStickyDecoration decoration = PowerfulStickyDecoration.Builder.init(listener)
				.setGroupBackground(Tcore.getColor(SkinManager.getInstance().needChangeSkin() ? R.color.line_color_night : R.color.line_color))
				.setGroupHeight(Tcore.dip2px(55))
				.build();
		if (mDecoration != null) {
			mRvList.removeItemDecoration(mDecoration);
		}
		mDecoration = decoration;
		mRvList.addItemDecoration(decoration);
	}

	/**
	 * Installs 30dp sticky headers whose names all come from ListDecorationListenerno; the
	 * previous decoration is swapped out the same way.
	 */
	private void setDecorationNo() {
		ListDecorationListenerno listener = new ListDecorationListenerno();
		PowerfulStickyDecoration decoration = PowerfulStickyDecoration.Builder.init(listener)
				.setGroupBackground(Tcore.getColor(SkinManager.getInstance().needChangeSkin() ? R.color.line_color_night : R.color.line_color))
				.setGroupHeight(Tcore.dip2px(30))
				.build();
		if (mDecoration != null) {
			mRvList.removeItemDecoration(mDecoration);
		}
		mDecoration = decoration;
		mRvList.addItemDecoration(decoration);
	}

	private void setData() {
		// Each load resets to page 1 and fetches the whole table again.
		page = 1;
		HttpParams compParams = ConstantParams.getCompParams(page, mCompid, mCompSeason);
		OkGo.<IntergrationData>post(ConstantParams.INTEGRATIONURL)
				.tag(this)
				.params(compParams)
				.execute(new JsonCallback<IntergrationData>() {

					@Override
					public void onFinish() {
						super.onFinish();
						mRefresh.refreshComplete();
					}

					@Override
					public void onSuccess(IntergrationData getResult) {
						mStateView.setViewState(MultiStateView.ViewState.CONTENT);
						parserCompData(getResult);
					}

					@Override
					public void onError(int code, String msg) {
						if (code == -1) {
							mStateView.setViewState(MultiStateView.ViewState.ERROR);
						} else {
							// For errors other than -1, non-empty rules keep the content view, so
							// the rules footer can still be read.
							if (!TextUtils.isEmpty(mRules)) {
								mStateView.setViewState(MultiStateView.ViewState.CONTENT);
							} else {
								mStateView.setViewState(MultiStateView.ViewState.EMPTY);
							}
						}
					}
				});
	}

	private void parserCompData(IntergrationData data) {
		if (data != null) {
			if (data.code == 200) {
				// With code 200 and a null obj, nothing changes, and the CONTENT state set in
				// onSuccess remains.
				if (data.obj != null) {
					// Competition type "2" means grouped stages: the adapter is told there are
					// several groups, rows are reordered by group and named group headers are
					// used.
					if ("2".equals(data.obj.competitionType)) {
						mAdapter.setMoreGroup(true);
					} else {
						mAdapter.setMoreGroup(false);
					}
					if ("2".equals(data.obj.competitionType)) {
						parshMatch(data.obj.leaguerank, data.obj.groups, data.obj.groupChinese);
						setDecoration();
					} else {
						// A null leaguerank becomes an empty list. Named group headers are used
						// only when the first row carries a non-empty group code; otherwise one
						// untitled header covers the table.
						list = data.obj.leaguerank != null ? data.obj.leaguerank : new ArrayList<IntergrationData.ObjBean.LeaguerankBean>();
						if (!list.isEmpty() && !TextUtils.isEmpty(list.get(0).group)) {
							setDecoration();
						} else {
							setDecorationNo();
						}
					}
					mAdapter.setNewData(list);
					List<IntergrationData.ObjBean.PromotionlistBean> promotionlist = data.obj.promotionlist;
					// With promotions, the legend row is rebuilt from scratch and the refresh
					// layout gets a 40dp bottom margin. Without them, the legend is hidden and the
					// margin goes back to 0.
					if (promotionlist != null && promotionlist.size() > 0) {
						ll_tag.removeAllViews();
						ll_tag.setVisibility(View.VISIBLE);
						// The new params take the width and height of the refresh layout's current
						// params.
						RelativeLayout.LayoutParams shownLp = new RelativeLayout.LayoutParams(mRefresh.getLayoutParams());
						shownLp.setMargins(0, 0, 0, Tcore.dip2px(40));
						mRefresh.setLayoutParams(shownLp);
						for (int position = 0; position < promotionlist.size(); position++) {
							View inflate = getLayoutInflater().inflate(R.layout.integration_botton_text, null);
							TextView tv_color = (TextView) inflate.findViewById(R.id.tv_color);
							TextView tv_details = (TextView) inflate.findViewById(R.id.tv_details);
							// mutate gives this legend item its own drawable state, so setting its
							// colour does not tint the other inflated items that share the
							// background.
							GradientDrawable background = (GradientDrawable) tv_color.getBackground().mutate();
							// Color.parseColor throws IllegalArgumentException for a string it
							// cannot parse, so each promotion colour must be a valid colour
							// string.
							background.setColor(Color.parseColor(promotionlist.get(position).color));
							tv_details.setText(promotionlist.get(position).name);
							ll_tag.addView(inflate);
						}
					} else {
						ll_tag.setVisibility(View.GONE);
						RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mRefresh.getLayoutParams());
						lp.setMargins(0, 0, 0, 0);
						mRefresh.setLayoutParams(lp);
					}
				}
			} else {
				// A non-200 reply shows EMPTY only when there are no rules, and the server's msg
				// is shown in a top toast either way.
				if (TextUtils.isEmpty(mRules)) {
					mStateView.setViewState(MultiStateView.ViewState.EMPTY);
				} else {
					mStateView.setViewState(MultiStateView.ViewState.CONTENT);
				}
				showTopYellowToast(data.msg);
			}
		} else {
			if (TextUtils.isEmpty(mRules)) {
				mStateView.setViewState(MultiStateView.ViewState.EMPTY);
			} else {
				mStateView.setViewState(MultiStateView.ViewState.CONTENT);
			}
		}
	}

	/**
	 * Refills list with rows in the order of the comma-separated codes in groups, and labels each
	 * row with the matching entry of groupsChinese. For example, groups "B,A" and rows with groups
	 * A, B, A give the order B, A, A. Rows whose group matches no code are left out.
	 */
	private void parshMatch(List<IntergrationData.ObjBean.LeaguerankBean> leaguerank, String groups,
							String groupsChinese) {
		// When leaguerank has rows, groups and groupsChinese must both be non-null. groupsChinese
		// needs at least as many comma parts as groups, since part i labels code i. A code listed
		// twice adds its rows twice, and the label is written onto the rows from the server
		// response.
		list.clear();
		if (leaguerank != null && leaguerank.size() > 0) {
			String[] splitGroups = groups.split(",");
			String[] splitGroupsC = groupsChinese.split(",");

			if (splitGroups != null && splitGroups.length > 0) {
				for (int i = 0; i < splitGroups.length; i++) {
					for (int j = 0; j < leaguerank.size(); j++) {
						if (TextUtils.equals(splitGroups[i], leaguerank.get(j).group)) {
							IntergrationData.ObjBean.LeaguerankBean leaguerankBean = leaguerank.get(j);
							leaguerankBean.groupChinese = splitGroupsC[i];
							// list was cleared above, so it holds only the rows of this load.
							list.add(leaguerankBean);
						}
					}
				}
			}
		}
	}

	@Override
	protected void initData() {
		setData();
	}

	@Override
	public void onLoadMoreRequested() {
		page++;
	}

	/**
	 * Every row gets the same constant name, so the decoration sees one group and draws a single
	 * header over the whole list. An empty list gives an empty name and no view.
	 */
	class ListDecorationListenerno implements PowerGroupListener {

		@Override
		public String getGroupName(int position) {
			//获取组名，用于判断是否是同一组
			if (list != null && list.size() != 0) {
				if (position >= list.size()) {
					position = list.size() - 1;
				}
				return "hoohiho";
			} else {
				return "";
			}
		}

		@Override
		public View getGroupView(int position) {
			//获取自定定义的组View
			if (list != null && list.size() != 0) {
				if (position >= list.size()) {
					position = list.size() - 1;
				}
				View view = mActivity.getLayoutInflater().inflate(R.layout.item_integration_title_no, null);//设置对应的自定义布局
				view.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(getActivity()), ViewGroup.LayoutParams.WRAP_CONTENT));
				return view;
			} else {
				return null;
			}
		}
	}

	class ListDecorationListener implements PowerGroupListener {

		@Override
		public String getGroupName(int position) {
			//获取组名，用于判断是否是同一组
			if (list != null && list.size() != 0) {
				// A position past the end, such as the footer row, is clamped to the last row.
				// With 10 rows, position 10 becomes 9, so the footer shares the last group's
				// header.
				if (position >= list.size()) {
					position = list.size() - 1;
				}
				IntergrationData.ObjBean.LeaguerankBean leaguerankBean = list.get(position);
				// A non-empty groupChinese wins and is followed by title3. Otherwise a group code
				// containing "N" or "S" gets a fixed prefix character plus title2, and any other
				// code is followed by title. Group "A" with no label, for example, gives "A"
				// followed by integration_socore_title. Both of the later paths need a non-null
				// group.
				if (TextUtils.isEmpty(leaguerankBean.groupChinese)) {
					if (leaguerankBean.group.contains("N")) {
						return "北" + getString(R.string.integration_socore_title2);
					} else if (leaguerankBean.group.contains("S")) {
						return "南" + getString(R.string.integration_socore_title2);
					} else {
						return leaguerankBean.group + getString(R.string.integration_socore_title);
					}
				} else {
					return leaguerankBean.groupChinese + getString(R.string.integration_socore_title3);
				}
			} else {
				return "";
			}
		}

		@Override
		public View getGroupView(int position) {
			//获取自定定义的组View
			if (list != null && list.size() != 0) {
				if (position >= list.size()) {
					position = list.size() - 1;
				}
				// The header text repeats the rules in getGroupName, so changes to one must be
				// made in the other too. The names decide where headers fall, while this view
				// shows the text.
				View view = mActivity.getLayoutInflater().inflate(R.layout.item_integration_title, null);//设置对应的自定义布局
				// The header is given the full screen width, because it is inflated without a
				// parent.
				view.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(getActivity()), ViewGroup.LayoutParams.WRAP_CONTENT));
				IntergrationData.ObjBean.LeaguerankBean leaguerankBean = list.get(position);
				if (TextUtils.isEmpty(leaguerankBean.groupChinese)) {
					if (leaguerankBean.group.contains("N")) {
						TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
						tv_title.setText("北" + getString(R.string.integration_socore_title2));
					} else if (leaguerankBean.group.contains("S")) {
						TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
						tv_title.setText("南" + getString(R.string.integration_socore_title2));
					} else {
						TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
						tv_title.setText(leaguerankBean.group + getString(R.string.integration_socore_title));
					}
				} else {
					TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
					tv_title.setText(leaguerankBean.groupChinese + getString(R.string.integration_socore_title3));
				}
				return view;
			} else {
				return null;
			}
		}
	}
}
