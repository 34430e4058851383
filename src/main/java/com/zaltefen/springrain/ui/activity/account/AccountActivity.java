/*
 * Builds the account screen. It shows the signed-in user's header (avatar, nickname, points and
 * coach qualification card), a set of menu entries, notice and version badges, and a bind-phone
 * prompt, or a login button with third-party login icons when signed out. On each resume, initData
 * asks the presenter for the menu list, the user details and the newest version, and the presenter
 * calls back into the onSuccess* methods, which update the views. User data is shared through the
 * App static fields, the bean cached by SaveSpUtils and keys in the default IOHandler store, so a
 * cached profile can be drawn before the network reply arrives. EventBus events for a points
 * purchase or a login refresh trigger the same reloads, and the title bar fades in as the page
 * scrolls.
 */
package com.zaltefen.springrain.ui.activity.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.dao.coach.IOHandlerFactory;
import com.zaltefen.springrain.dao.coach.SaveSpUtils;
import com.zaltefen.springrain.event.BuyIntegralSuccessEvent;
import com.zaltefen.springrain.event.EventLogin;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.account.bean.AccountList;
import com.zaltefen.springrain.ui.activity.home.bean.NewVersionData;
import com.zaltefen.springrain.ui.activity.home.bean.NoticeIcon;
import com.zaltefen.springrain.ui.activity.login.BindPhoneActivity;
import com.zaltefen.springrain.ui.activity.login.bean.LoginUserInfo;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.activity.mvpbase.BasemvpSkinActivity;
import com.zaltefen.springrain.ui.activity.userset.Integral.MyIntegralActivity;
import com.zaltefen.springrain.ui.activity.userset.collect.MyCollectActivity;
import com.zaltefen.springrain.ui.activity.userset.comment.MyCommentActivity;
import com.zaltefen.springrain.ui.activity.userset.concern.MyConcernActivity;
import com.zaltefen.springrain.ui.activity.userset.invitation.InvitationActivity;
import com.zaltefen.springrain.ui.activity.userset.live.MyLiveActivity;
import com.zaltefen.springrain.ui.activity.userset.message.MyMessageActivity;
import com.zaltefen.springrain.ui.activity.userset.notice.MyNoticeActivity;
import com.zaltefen.springrain.ui.activity.userset.service.MyServiceActivity;
import com.zaltefen.springrain.ui.activity.userset.set.SystemSetActivity;
import com.zaltefen.springrain.ui.activity.userset.trainer.TrainerConfirmActivity;
import com.zaltefen.springrain.ui.widget.AccountItemView;
import com.zaltefen.springrain.ui.widget.dialog.SystemModifyNameDialog;
import com.zaltefen.springrain.utils.LogUtils;
import com.drarevo.app.Tcore;
import com.drarevo.app.loader.CircleTransform;
import com.drarevo.utils.SystemUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * des:我的
 */
public class AccountActivity extends BasemvpSkinActivity<AccountPresnterIml> implements
		AccountConstruct.AccountView, View.OnClickListener, NestedScrollView.OnScrollChangeListener {

	private NestedScrollView mScrollView;
	private LinearLayout mLayoutBar;
	private View mStatusView;

	private View ll_user_info;
	private View ic_login_button;
	private ImageView mIvIcon;
	private ImageView mUserGrade;
	private TextView mTvUserNickname;
	private TextView mTvUserMoney;
	private TextView mTvUserLevel;
	private View mLlBindPhone;
	private AccountPresnterIml mPresenter;
	private AccountItemView aiv_notice;
	private AccountItemView aiv_ststem_message;
	private AccountItemView aiv_system_set;
	private static String TAG = "AccountActivity";
	private View ll_trainer_confirm;
	private View ll_invite_friend;
	private View line_middle;
	private View aiv_concern;
	private View aiv_live;
	private View aiv_comment;
	private View aiv_collect;
	private View rl_aptitude;
	private View ll_aptitude;
	/**
	 * Qualification from the latest cached or fetched profile. When it is null, tapping the
	 * trainer entry opens TrainerConfirmActivity; otherwise the aptitude card is shown instead.
	 */
	private LoginUserInfo.ObjBean.QualificationBean mBean;
	private TextView tv_grade;
	private TextView tv_name;
	private TextView tv_native_place;
	private TextView tv_age;
	private TextView tv_dfb;
	private TextView tv_teach;

	@Override
	protected int getLayoutId() {
		setInitDeafaultBar(false);
		return R.layout.activity_account;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so the two @Subscribe handlers only run
		// while the activity exists.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Only events with type 2 reload the screen; other types and null are ignored. MAIN mode is
	 * needed because initData touches views.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(BuyIntegralSuccessEvent b) {
		if (null != b && b.getType() == 2) {
			initData();
		}
	}

	@Override
	protected BasePresenter createPresenter() {
		// Kept as the concrete type so that getList, getUserInfo and the other calls below need no
		// cast.
		mPresenter = new AccountPresnterIml();
		return mPresenter;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		fullScreen();
		// setClick looks up its views by itself, so calling it before the fields are assigned is
		// fine.
		setClick();
		aiv_notice = (AccountItemView) findViewById(R.id.aiv_notice);
		aiv_ststem_message = (AccountItemView) findViewById(R.id.aiv_ststem_message);
		aiv_system_set = (AccountItemView) findViewById(R.id.aiv_system_set);
		line_middle = findViewById(R.id.line_middle);
		ll_trainer_confirm = findViewById(R.id.ll_trainer_confirm);
		ll_invite_friend = findViewById(R.id.ll_invite_friend);
		aiv_concern = findViewById(R.id.aiv_concern);
		aiv_live = findViewById(R.id.aiv_live);
		aiv_comment = findViewById(R.id.aiv_comment);
		aiv_collect = findViewById(R.id.aiv_collect);
		mScrollView = (NestedScrollView) findViewById(R.id.scroll_view);
		mScrollView.setOnScrollChangeListener(this);
		mStatusView = findViewById(R.id.view_status);
		mLayoutBar = (LinearLayout) findViewById(R.id.layout_titlebar);
		// Both bar backgrounds start fully transparent; onScrollChange raises their alpha.
		// mutate() keeps the alpha change from spreading to other users of the same drawable.
		mLayoutBar.getBackground().mutate().setAlpha(0);
		mStatusView.getBackground().mutate().setAlpha(0);
		mIvIcon = (ImageView) findViewById(R.id.iv_icon);
		mUserGrade = (ImageView) findViewById(R.id.iv_user_grade);
		mTvUserNickname = (TextView) findViewById(R.id.tv_user_nickname);
		mTvUserMoney = (TextView) findViewById(R.id.tv_user_money);
		mTvUserLevel = (TextView) findViewById(R.id.tv_user_level);
		mLlBindPhone = findViewById(R.id.ll_bind_phone);
		rl_aptitude = findViewById(R.id.rl_aptitude);
		ll_aptitude = findViewById(R.id.ll_aptitude);
		tv_grade = (TextView) findViewById(R.id.tv_grade);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_native_place = (TextView) findViewById(R.id.tv_native_place);
		tv_age = (TextView) findViewById(R.id.tv_age);
		tv_dfb = (TextView) findViewById(R.id.tv_dfb);
		tv_teach = (TextView) findViewById(R.id.tv_teach);
		ll_user_info = findViewById(R.id.ll_user_info);
		ic_login_button = findViewById(R.id.ic_login_button);
		// A signed-in user is drawn at once from the cached profile, before initData's network
		// request comes back.
		if (App.id > 0) {
			initInfo();
		}
		setLoginShow(App.id > 0 ? true : false);


	}


	private void setClick() {
		findViewById(R.id.ib_close).setOnClickListener(this);
		findViewById(R.id.iv_icon).setOnClickListener(this);
		findViewById(R.id.ll_trainer_confirm).setOnClickListener(this);
		findViewById(R.id.ll_invite_friend).setOnClickListener(this);
		findViewById(R.id.aiv_concern).setOnClickListener(this);
		findViewById(R.id.aiv_live).setOnClickListener(this);
		findViewById(R.id.aiv_comment).setOnClickListener(this);
		findViewById(R.id.aiv_notice).setOnClickListener(this);
		findViewById(R.id.aiv_collect).setOnClickListener(this);
		findViewById(R.id.aiv_ststem_message).setOnClickListener(this);
		findViewById(R.id.aiv_feedback).setOnClickListener(this);
		findViewById(R.id.aiv_system_set).setOnClickListener(this);
		findViewById(R.id.tv_user_money).setOnClickListener(this);
		findViewById(R.id.rl_aptitude).setOnClickListener(this);
		findViewById(R.id.tv_bind_phone).setOnClickListener(this);
		findViewById(R.id.iv_close).setOnClickListener(this);
		findViewById(R.id.iv_weixin).setOnClickListener(this);
		findViewById(R.id.iv_qq).setOnClickListener(this);
		findViewById(R.id.iv_weibo).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every branch, including close and third-party login, is skipped when
		// SystemUtils.isNotFastClick() returns false.
		if (SystemUtils.isNotFastClick()) {
			switch (v.getId()) {
				case R.id.iv_icon:
					if (isLogin()) {
						startActivity(UserInfoActivity.class, null);
					}
					break;
				case R.id.tv_user_money:
					if (isLogin()) {
						startActivity(MyIntegralActivity.class, null);
					}
					break;
				// Three outcomes: with no phone on record, the user is sent to bind one (bind_mode
				// 1); with a phone but no qualification, the user goes to the confirmation screen;
				// with a qualification, the aptitude overlay is shown, and tapping rl_aptitude
				// hides it again.
				case R.id.ll_trainer_confirm://教练认证
					if (isLogin()) {
						if (TextUtils.isEmpty(App.getUserPhone())) {
							Bundle b = new Bundle();
							b.putInt("bind_mode", 1);
							startActivity(BindPhoneActivity.class, b);
						} else {
							if (mBean == null) {
								startActivity(TrainerConfirmActivity.class, null);
							} else {
								rl_aptitude.setVisibility(View.VISIBLE);
							}

						}
					}
					break;
				case R.id.ib_close://关闭
					finish();
					break;
				case R.id.ll_invite_friend://邀请朋友
					if (isLogin()) {
						startActivity(InvitationActivity.class, null);
					}
					break;
				case R.id.aiv_concern://我的关注
					// A phone login is enough on its own; otherwise the user must pass both
					// isLogin() and isBindPhone().
					if (App.isPhoneLogin || (isLogin() && isBindPhone())) {
						startActivity(MyConcernActivity.class, null);
					}
					break;
				case R.id.aiv_live://我的直播（需判断是否绑定手机）
					if (App.isPhoneLogin || (isLogin() && isBindPhone())) {
						startActivity(MyLiveActivity.class, null);
					}
					break;
				case R.id.aiv_comment://我的评论（需登录）
					if (isLogin()) {
						startActivity(MyCommentActivity.class, null);
					}
					break;
				case R.id.aiv_notice://我的通知（需登录）
					if (isLogin()) {
						startActivity(MyNoticeActivity.class, null);
					}
					break;
				case R.id.aiv_collect://我的收藏（需登录）
					if (isLogin()) {
						startActivity(MyCollectActivity.class, null);
					}
					break;
				// Messages, help and settings open without any login check.
				case R.id.aiv_ststem_message://我的消息
					startActivity(MyMessageActivity.class, null);
					break;
				case R.id.aiv_feedback://客服与帮助
					startActivity(MyServiceActivity.class, null);
					break;
				case R.id.aiv_system_set://系统设置
					startActivity(SystemSetActivity.class, null);
					break;
				case R.id.tv_bind_phone://绑定手机号
					Bundle b = new Bundle();
					b.putInt("bind_mode", 1);
					startActivity(BindPhoneActivity.class, b);
					break;

				case R.id.rl_aptitude:
					rl_aptitude.setVisibility(View.GONE);
					break;

				case R.id.iv_close:
					mLlBindPhone.setVisibility(View.GONE);
					break;
				case R.id.iv_weixin:
					thirdPLogin(SHARE_MEDIA.WEIXIN);
					break;
				case R.id.iv_qq:
					thirdPLogin(SHARE_MEDIA.QQ);
					break;
				case R.id.iv_weibo:
					thirdPLogin(SHARE_MEDIA.SINA);
					break;
			}
		}
	}

	@Override
	protected void initData() {
		// Runs on every onResume and after a type-2 purchase event. The menu list and the version
		// check are requested whether or not a user is signed in.
		setLoginShow(App.id > 0 ? true : false);
		mPresenter.getList(ConstantParams.getNoticeParam(App.id));
		LogUtils.d(TAG, "用户id" + App.id + "--" + IOHandlerFactory.getDefaultIOHandler().getString("username")
				+ "--" + IOHandlerFactory.getDefaultIOHandler().getString("userphone") + "--"+
		IOHandlerFactory.getDefaultIOHandler().getInt("userid"));
		// When signed out, the header is reset to placeholder values, because a user who logged
		// out elsewhere would otherwise still see the old profile.
		if (App.id > 0) {
			HttpParams params = ConstantParams.getUserDetailsParam(App.id, null);
			mPresenter.getUserInfo(params);
		} else {
			mIvIcon.setImageResource(R.drawable.user_icon_thumil);
			mTvUserNickname.setText(getString(R.string.not_login));
			mUserGrade.setVisibility(View.INVISIBLE);
			mTvUserMoney.setText("0.00");
			mTvUserMoney.setVisibility(View.INVISIBLE);
			mLlBindPhone.setVisibility(View.GONE);
		}

		App.umStatistics("L1_", getString(R.string.my));
		mPresenter.getNewVersion();
	}

	private void setVersionState() {
		// Reads the version saved by onSuccessNewVersion so the settings badge can be set without
		// a request. An empty value leaves the badge as it is; otherwise the badge shows "1" when
		// that version is newer than the installed one and is cleared when it is not.
		String newVerString = IOHandlerFactory.getDefaultIOHandler().getString("newversion");
		if (!TextUtils.isEmpty(newVerString)) {
			if (SystemUtils.isBiggerVersion(newVerString, SystemUtils.getVersion())) {
				aiv_system_set.setRightNum("1");
			} else {
				aiv_system_set.setRightNum(null);
			}
		}
	}

	/**
	 * 获取通知
	 */
	private void getNotice() {
		// Counts arrive later in onSuccessNotice; the version badge is refreshed from the cache
		// right away.
		HttpParams params = ConstantParams.getNoticeParam(App.id);
		mPresenter.getUserNotice(params);
		setVersionState();
	}

	/**
	 * 初始化个人信息
	 */
	private void initInfo() {
		// Reads the profile that onSuccess saved. Copying it into App makes App.id and
		// App.getUserPhone() reflect it for the rest of the screen.
		LoginUserInfo.ObjBean body = SaveSpUtils.getUserBeanT(LoginUserInfo.ObjBean.class);
		if (body != null) {
			mTvUserNickname.setText(body.username);
			// An empty score is shown as "0.00", the same text used when signed out.
			if (TextUtils.isEmpty(body.score)) {
				mTvUserMoney.setText("0.00");
			} else {
				mTvUserMoney.setText(body.score);
			}
			App.setUserHead(body.headimgurl);
			App.setId(body.id);
			App.setUserName(body.username);
			App.setUserPhone(body.phone);
			Glide.with(this).load(App.getUserHead())
					.transform(new CircleTransform(this))
					.placeholder(R.drawable.user_icon_thumil)
					.error(R.drawable.user_icon_thumil)
					.into(mIvIcon);
			mUserGrade.setVisibility(View.INVISIBLE);
			mBean = body.qualification;
			setAptitude();
		}
	}

	/**
	 * Does the same work as initInfo for a fresh server profile, except that the score is set as
	 * received, with no "0.00" fallback. It can also open the rename dialog.
	 */
	private void updateInfo(LoginUserInfo.ObjBean objBean) {

		if (objBean != null) {
			LoginUserInfo.ObjBean body = objBean;
			mTvUserMoney.setText(body.score);
			mTvUserNickname.setText(body.username);
			App.setUserHead(body.headimgurl);
			App.setId(body.id);
			App.setUserName(body.username);
			App.setUserPhone(body.phone);
			Glide.with(this).load(App.getUserHead())
					.transform(new CircleTransform(this))
					.placeholder(R.drawable.user_icon_thumil)
					.error(R.drawable.user_icon_thumil)
					.into(mIvIcon);
			mUserGrade.setVisibility(View.INVISIBLE);
			mBean = body.qualification;
			setAptitude();
			// showModifyNameDialog clears this flag, so the dialog appears once each time the flag
			// is set.
			if (isShowfirstLoginNotice) {
				showModifyNameDialog(body.username);
			}
		}
	}

	@Override
	public void onLoading() {

	}

	@Override
	public void onSuccess(LoginUserInfo loginUserInfo) {
		// The reply is used only when retCode is true and obj is present; any other reply leaves
		// the screen and the caches unchanged.
		if (null != loginUserInfo && loginUserInfo.retCode) {
			if (null != loginUserInfo.obj) {
				// The cached bean is what initInfo and receiveShareComment read later.
				SaveSpUtils.saveUserBean(loginUserInfo.obj);
				LogUtils.d("个人信息" + new Gson().toJson(loginUserInfo.obj));
				// updateInfo must run before the phone check below, because it sets the
				// App.getUserPhone() value that the check reads.
				updateInfo(loginUserInfo.obj);
				IOHandlerFactory.getDefaultIOHandler().save("userid", loginUserInfo.obj.id);
				IOHandlerFactory.getDefaultIOHandler().save("headimgurl", loginUserInfo.obj.headimgurl);
				IOHandlerFactory.getDefaultIOHandler().save("userphone", loginUserInfo.obj.phone);
				IOHandlerFactory.getDefaultIOHandler().commit();
				LogUtils.d(TAG,"初始化获取到的用户信息"+App.id+"==="+App.userHead+"==="+App.getUserPhone());
				// The bind-phone prompt is shown only to a user who has no phone on record. Its
				// iv_close button hides it until the next profile refresh.
				if (TextUtils.isEmpty(App.getUserPhone())) {
					mLlBindPhone.setVisibility(View.VISIBLE);
				} else {
					mLlBindPhone.setVisibility(View.GONE);
				}
			}

		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void receiveShareComment(EventLogin eventMainShareCom) {
		if (eventMainShareCom != null) {
			// Only refresh-header events are acted on. The header is rebuilt from the cached
			// profile, then the menu, version and notice counts are requested again.
			if (eventMainShareCom.isReashHeader()) {
				setLoginShow(App.id > 0 ? true : false);
				initInfo();
				if (TextUtils.isEmpty(App.getUserPhone())) {
					mLlBindPhone.setVisibility(View.VISIBLE);
				} else {
					mLlBindPhone.setVisibility(View.GONE);
				}
				mPresenter.getList(ConstantParams.getNoticeParam(App.id));
				mPresenter.getNewVersion();
				getNotice();
			}
		}
	}

	@Override
	public void onSuccessNotice(NoticeIcon userLogin) {
		if (null != userLogin && userLogin.code == 200) {
			// "havenotice" is reset to false only when both badges are empty and it was true, so
			// nothing is written when nothing changed.
			boolean isHave = IOHandlerFactory.getDefaultIOHandler().getBoolean("havenotice");
			NoticeIcon.ObjBean objBean = userLogin.obj;
			// Praise and comment counts go on the notice badge. The system-message count goes on
			// its own badge. Each badge clears when its count is 0.
			int num = objBean.praiseNum + objBean.commentNum;
			// Example: praiseNum 2 and commentNum 3 give "5" on the notice badge; sysNum 0 clears
			// the message badge.
			aiv_notice.setRightNum(num > 0 ? "" + num : null);
			aiv_ststem_message.setRightNum(objBean.sysNum > 0 ? "" + objBean.sysNum : null);
			if (num <= 0 && objBean.sysNum <= 0) {
				if (isHave) {
					IOHandlerFactory.getDefaultIOHandler().save("havenotice", false);
					IOHandlerFactory.getDefaultIOHandler().commit();
				}
			}
		}
	}

	@Override
	public void onSuccessList(AccountList accountList) {
		if (null != accountList && accountList.code == 200) {
			List<AccountList.ObjBean> objBeans = accountList.obj;
			// A null or empty list changes nothing, so every entry keeps its current visibility.
			if (null != objBeans && objBeans.size() > 0) {
				// Every configurable entry is hidden first, and only the ones the server names are
				// shown again. Null names are skipped and unknown names are ignored.
				ll_trainer_confirm.setVisibility(View.GONE);
				ll_invite_friend.setVisibility(View.GONE);
				line_middle.setVisibility(View.GONE);
				aiv_concern.setVisibility(View.GONE);
				aiv_live.setVisibility(View.GONE);
				aiv_comment.setVisibility(View.GONE);
				aiv_notice.setVisibility(View.GONE);
				aiv_collect.setVisibility(View.GONE);
				mTvUserMoney.setVisibility(View.GONE);
				for (int i = 0; i < objBeans.size(); i++) {
					AccountList.ObjBean objBean = objBeans.get(i);
					LogUtils.d(TAG, "显示的状态" + objBean.treeName + "---" + ("邀请好友".equals(objBean.treeName)));
					if (null == objBean.treeName) {
						continue;
					}
					switch (objBean.treeName) {
						case "教练认证":
							ll_trainer_confirm.setVisibility(View.VISIBLE);
							break;
						case "邀请好友":
							ll_invite_friend.setVisibility(View.VISIBLE);
							break;
						case "我的关注":
							aiv_concern.setVisibility(View.VISIBLE);
							break;
						case "我的直播":
							aiv_live.setVisibility(View.VISIBLE);
							break;
						case "我的评论":
							aiv_comment.setVisibility(View.VISIBLE);
							break;
						case "我的通知":
							aiv_notice.setVisibility(View.VISIBLE);
							break;
						case "我的收藏":
							aiv_collect.setVisibility(View.VISIBLE);
							break;
						// The points line stays hidden for a signed-out user even when the server
						// lists it.
						case "积分展示":
							if (App.id > 0) {
								mTvUserMoney.setVisibility(View.VISIBLE);
							}
							break;
						default:
							break;
					}
				}
				// The divider appears only when both the trainer and invite entries are visible.
				// For example, a list naming "邀请好友" and "我的收藏" shows those two entries and hides
				// the divider.
				if ((ll_trainer_confirm.getVisibility() == View.VISIBLE)
						&& (ll_invite_friend.getVisibility() == View.VISIBLE)) {
					line_middle.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void onSuccessNewVersion(NewVersionData newVersionData) {
		//版本号为空时不更改原有的新版本提示
		if (null != newVersionData && newVersionData.code == 200) {

			if (null != newVersionData.obj) {
				String newVerString = newVersionData.obj.version;
				if (!TextUtils.isEmpty(newVerString)) {
					if (SystemUtils.isBiggerVersion(newVerString, SystemUtils.getVersion())) {
						aiv_system_set.setRightNum("1");
					} else {
						aiv_system_set.setRightNum(null);
					}
				}
				// The version is stored even when it is empty; setVersionState then leaves the
				// badge unchanged instead of clearing it.
				IOHandlerFactory.getDefaultIOHandler().save("newversion", newVerString);
				IOHandlerFactory.getDefaultIOHandler().commit();
			}
		}
	}

	private void setAptitude() {
		if (mBean != null) {
			// A renzheng value of 1 puts the card in its selected state; any other value unselects
			// it.
			ll_aptitude.setSelected(mBean.renzheng ==1);
			tv_grade.setText(mBean.qual);
			tv_name.setText(mBean.pname);
			tv_native_place.setText(mBean.city);
			// The age is followed by the localized year suffix.
			tv_age.setText(mBean.age + getString(R.string.year));
			tv_dfb.setText(mBean.registered);
			tv_teach.setText(mBean.teaching);
		}
	}

	@Override
	public void onError(int code, String error) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
		// Notice counts are requested only for a signed-in user, so a signed-out user's badges
		// keep their current values.
		if (App.id > 0) {
			getNotice();
		}
		setLoginShow(App.id > 0 ? true : false);
	}

	/**
	 * Switches between the user info block and the login button; exactly one of them is visible.
	 */
	private void setLoginShow(boolean isShowInfo) {
		if (isShowInfo) {
			ll_user_info.setVisibility(View.VISIBLE);
			ic_login_button.setVisibility(View.GONE);
		} else {
			ll_user_info.setVisibility(View.GONE);
			ic_login_button.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
		// The solid color is set on every scroll event, and its alpha is then set to match the
		// scroll position.
		mStatusView.setBackgroundColor(Tcore.getColor(R.color.color_bar_1b1c1e));
		mLayoutBar.setBackgroundColor(Tcore.getColor(R.color.color_bar_1b1c1e));
		// Example: at 150dp on a density-3 screen, maxHeight is 450px; scrollY 225 gives 0.5 ×
		// 255, which becomes 127 after the int cast.
		int maxHeight = Tcore.dip2px(150);
		if (scrollY <= maxHeight) {
			float alpha = Float.valueOf(scrollY) / Float.valueOf(maxHeight);
			int d = (int) ((new Float(scrollY) / new Float(maxHeight) * 255));
			mStatusView.getBackground().mutate().setAlpha(d);
			mLayoutBar.getBackground().mutate().setAlpha(d);
		} else {
			// Past maxHeight the bar stays fully opaque.
			mStatusView.getBackground().mutate().setAlpha(255);
			mLayoutBar.getBackground().mutate().setAlpha(255);
		}
	}

	/**
	 * 打开编辑更改昵称弹窗
	 */
	private void showModifyNameDialog(String name) {
		final SystemModifyNameDialog updateDialog = new SystemModifyNameDialog();
		updateDialog
				.setMessageText(name)
				.setPositiveClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						updateDialog.dismiss();
						startActivity(UserInfoActivity.class, null);
					}
				})
				.setNagetiveClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						updateDialog.dismiss();
					}
				});
		updateDialog.show(getSupportFragmentManager());
		// Cleared after showing, so later profile replies in updateInfo do not open the dialog
		// again.
		isShowfirstLoginNotice = false;
	}
}
