/*
 * Displays a swipeable picture gallery for one item. initView reads the launch extras into fields,
 * and initData asks the presenter for the picture list. The presenter's onSuccess callback fills
 * listPic and builds the pager. The selected page index is shared by the caption, the save action
 * and the zoom check. Single taps toggle the overlay bars, and a vertical drag fades them and
 * closes the screen once the picture is flung out. Collecting, commenting and an incoming
 * image-send event update the on-screen state and post an EventPicControl that carries this
 * screen's caller position and caller class name.
 */
package com.zaltefen.springrain.ui.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.event.EventPicControl;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.info.InfoDetailsActivity;
import com.zaltefen.springrain.ui.activity.info.NewsCommentActivity;
import com.zaltefen.springrain.ui.activity.info.bean.CommentResult;
import com.zaltefen.springrain.ui.activity.info.bean.ShareBean;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.activity.mvpbase.BasemvpSkinActivity;
import com.zaltefen.springrain.ui.web.adapter.FloatViewPager;
import com.zaltefen.springrain.ui.web.adapter.ScalePhotoAdapter;
import com.zaltefen.springrain.ui.web.bean.PicsData;
import com.zaltefen.springrain.ui.widget.dialog.SavePhotoDialog;
import com.zaltefen.springrain.ui.widget.emoji.BottomEditTextLayout;
import com.zaltefen.springrain.utils.HttpStringUtils;
import com.zaltefen.springrain.utils.LogUtils;
import com.zaltefen.springrain.utils.ioc.OnClick;
import com.zaltefen.springrain.utils.ioc.ViewById;
import com.zaltefen.springrain.utils.save.SaveImageTask;
import com.zaltefen.springrain.utils.share.ShareUtil;
import com.drarevo.widget.MultiStateView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.senab.photoview.PhotoView;

/**
 *
 * <p>图集查看</p>
 *
 */

public class ImagePhotoActivity extends BasemvpSkinActivity<ImagePhotoPresnterIml> implements ImagePhotoConstruct.ImagePhotoView {
	private static String                              TAG              = "ImagePhotoActivity";
	/**
	 * Keys for the launch extras read in initView. COLLECTSTATE holds a number string, where "1"
	 * selects the collect star. COMMENTNUM holds a decimal count string.
	 */
	public static String                               COLLECTSTATE     = "collectstate";
	public static String                               COMMENTNUM       = "commentnum";
	public static String                               PICPOSTIONT       = "picsition";
	public static String                               JUMPCLASSNAME       = "jumpclassname";
	public static String                               AUTHORNAME       = "authorname";
	public static String                               NEWTITLE       = "newtitle";
	public static String                               NEWTYPE       = "newtype";

	@ViewById(R.id.background_view)
	private View        mBackgroundView;
	@ViewById(R.id.viewPager)
	private FloatViewPager    mViewPager;
	@ViewById(R.id.state_view)
	private MultiStateView    mStateView;
	@ViewById(R.id.ll_title)
	private LinearLayout      mLlTitle;
	@ViewById(R.id.iv_close)
	private ImageView         mIvClose;
	@ViewById(R.id.iv_share)
	private ImageView         mIvShare;
	@ViewById(R.id.iv_concern)
	private ImageView         mIvConcern;
	@ViewById(R.id.ll_details)
	private RelativeLayout    mLlDetails;
	@ViewById(R.id.tv_pic_details)
	private TextView          mTvPicDetails;
	@ViewById(R.id.ll_comment)
	private LinearLayout mLlComment;
	@ViewById(R.id.tv_add_comment)
	private TextView     mTvAddComment;
	@ViewById(R.id.betl_comment)
	private BottomEditTextLayout mBetlComment;
	@ViewById(R.id.rl_comment_num)
	private RelativeLayout       mRlCommentNum;
	@ViewById(R.id.tv_notice)
	private TextView             mTvNotice;
	@ViewById(R.id.tv_comment_num)
	private TextView             mTvCommentNum;
	/**
	 * Set to the selected page in onPageSelected and starts at 0. It picks the caption text and
	 * the PhotoView tag used by the zoom check.
	 */
	private int                 mSellectIndex;
	private ImagePhotoPresnterIml mPresenter;
	private int                mInfoId;
	/**
	 * Null until a successful load in onSuccess. The pager, and every action that reads it, exists
	 * only after that.
	 */
	private List<PicsData.ObjBean> listPic;
	private String mCollectState;
	/**
	 * Decimal string shown as the comment count. Each successful comment or image-send event adds
	 * one to it.
	 */
	private String mCommentNum;
	/**
	 * Used only as the position in posted EventPicControl events, so the caller can find its own
	 * list entry. It does not choose the starting page.
	 */
	private int mInfoPosition;
	/**
	 * Kept in a field so the dialog's own click listeners can dismiss it.
	 */
	private SavePhotoDialog savePhotoDialog;
	/**
	 * Mirrors the selected page and picks which picture savePic downloads. With no swipe yet, it
	 * is 0 and the first picture is saved.
	 */
	private int              intExtra;
	private String mJumpClassName;
	private String mAuthorNmae;
	/**
	 * Null until the first share. onResume uses it to hide the share progress indicator after
	 * returning from another app.
	 */
	private ShareUtil     shareBuilde;
	/**
	 * URL of the first picture, set on load. While it is empty, shareToAll uses the app icon
	 * instead.
	 */
	private String        shareImage;
	private String shareTitle;
	private String mType;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_image_photo;
	}

	@Override
	protected BasePresenter createPresenter() {
		mPresenter = new ImagePhotoPresnterIml();
		return mPresenter;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		// With no extras, the id and position stay 0 and the strings stay null. The later requests
		// are then built from those defaults.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mInfoId = extras.getInt(InfoDetailsActivity.INFOID);
			mInfoPosition = extras.getInt(PICPOSTIONT);
			mCollectState = extras.getString(ImagePhotoActivity.COLLECTSTATE);
			mCommentNum = extras.getString(ImagePhotoActivity.COMMENTNUM);
			mJumpClassName = extras.getString(ImagePhotoActivity.JUMPCLASSNAME);
			mAuthorNmae = extras.getString(ImagePhotoActivity.AUTHORNAME);
			shareTitle = extras.getString(ImagePhotoActivity.NEWTITLE);
			mType = extras.getString(ImagePhotoActivity.NEWTYPE);
			mTvNotice.setText(mAuthorNmae);
			mTvCommentNum.setText(mCommentNum);
			// Only the value 1 selects the star. An empty or null value leaves the star as it is
			// until the load reply sets it.
			if (!TextUtils.isEmpty(mCollectState)) {
				mIvConcern.setSelected(Integer.parseInt(mCollectState) == 1);
			}
		}
		mStateView.setOnErrorReloadListener(new MultiStateView.OnErrorReloadListener() {
			@Override
			public void reload() {
				// The error view's retry re-runs the same picture fetch.
				initData();
			}
		});
		mBetlComment.setIgnoreRecommendHeight(true);

		mBetlComment.setListener(this, new BottomEditTextLayout.OnButtonClickListener() {
			@Override
			public void sendMessage(String message) {
				// Text typed in the bottom comment bar goes straight to the comment request.
				sendComment(message);
			}
		});
		// Lets a long caption scroll inside its fixed-size TextView.
		mTvPicDetails.setMovementMethod(ScrollingMovementMethod.getInstance());
	}

	private void sendComment(String message) {
		HttpParams httpParams = ConstantParams.submitComment(mInfoId, App.id, null, -1, message);
		// The reply arrives at onSuccessComment, or at onError if the request fails.
		mPresenter.submitComment(httpParams);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void initData() {
		// The same parameter builder, with user id and item id, also serves the collect request in
		// ivConcernClick.
		HttpParams httpParams = ConstantParams.getCollectParam(App.id, mInfoId);
		mPresenter.getUserInfo(httpParams);
	}


	private void setViewPager() {
		// Called from onSuccess, so a reload builds a fresh adapter over the new list.
		ScalePhotoAdapter adapter = new ScalePhotoAdapter(listPic);
		mViewPager.setAdapter(adapter);
		adapter.setOnClickOnceListener(new ScalePhotoAdapter.OnClickOnceListener() {
			@Override
			public void onClickOnce() {
				// The title bar's visibility acts as the shared state, so all three bars hide and
				// show together.
				if (mLlTitle.getVisibility() == View.VISIBLE) {
					mLlTitle.setVisibility(View.GONE);
					mLlComment.setVisibility(View.GONE);
					mLlDetails.setVisibility(View.GONE);
				} else {
					mLlTitle.setVisibility(View.VISIBLE);
					mLlComment.setVisibility(View.VISIBLE);
					mLlDetails.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onClickLong() {
				showDialogControl();
			}
		});
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

			@Override
			public void onPageSelected(int position) {
				intExtra = position;
				mSellectIndex = position;
				// Example: selecting position 2 of 5 pictures gives "3/5", then the separator
				// string, then that picture's detail text.
				mTvPicDetails.setText((mSellectIndex + 1) + "/" + listPic.size() + getString(R.string.balank_chinise)+ listPic.get(mSellectIndex).picDetail);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		mViewPager.setPositionListener(new FloatViewPager.OnPositionChangeListener() {
			@Override
			public void onPositionChange(int initTop, int nowTop, float ratio) {
				// Bars fade five times faster than the background. At ratio 0.1 the bars are at
				// alpha 0.5 and the background at 0.9. From ratio 0.2 the bars are fully
				// transparent.
				float limitRatio = Math.min(1, ratio * 5);
				float alpha = 1 - limitRatio;
				mLlTitle.setAlpha(alpha);
				mLlComment.setAlpha(alpha);
				mLlDetails.setAlpha(alpha);
				mBackgroundView.setAlpha(Math.max(0, 1 - ratio));
			}

			@Override
			public void onFlingOutFinish() {
				// Once the fling-out animation ends, the screen closes.
				finish();
			}
		});
		mViewPager.setDisallowInterruptHandler(new FloatViewPager.DisallowInterruptHandler() {
			@Override
			public boolean disallowInterrupt() {
				// Finds the current page's PhotoView by its Integer position tag. Any scale other
				// than 1.0 (a zoomed photo) returns true.
				PhotoView photoView = (PhotoView)mViewPager.findViewWithTag(mSellectIndex);
				return photoView.getScale() != 1.0f;
			}
		});
	}

	private void showDialogControl() {
		// A new dialog is built on each long press. Both buttons dismiss it before saving or
		// sharing.
		savePhotoDialog = new SavePhotoDialog().setPositiveClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				savePhotoDialog.dismiss();
				savePic();
			}
		}).setShareClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				savePhotoDialog.dismiss();
				shareToAll(null);
			}
		});
		savePhotoDialog.show(getSupportFragmentManager());
	}

	@Override
	public void onLoading() {
	}

	@Override
	public void onSuccess(PicsData picsData) {
		// A reply with code 200 and a non-empty list shows the content. Code 200 with a null or
		// empty list shows the empty state. Any other reply, including null, shows the error
		// state.
		if (picsData != null && picsData.code == 200) {
			if (picsData.obj != null && picsData.obj.size() > 0) {
				mCollectState = picsData.isCollect;
				if (!TextUtils.isEmpty(picsData.isCollect)) {
					// The server's collect flag overrides the one passed in the extras.
					mIvConcern.setSelected(Integer.parseInt(picsData.isCollect) == 1);
				}
				if (!TextUtils.isEmpty(picsData.commentNum)) {
					mCommentNum = picsData.commentNum;
					mTvCommentNum.setText(picsData.commentNum);
				}
				listPic = picsData.obj;
				// Sets the caption for the first page before any swipe has happened.
				mTvPicDetails.setText("1/" + listPic.size() + getString(R.string.balank_chinise)+ listPic.get(0).picDetail);
				setViewPager();
				mStateView.setViewState(MultiStateView.ViewState.CONTENT);
				// The first picture becomes the share thumbnail.
				shareImage = listPic.get(0).picUrl;
			} else {
				mStateView.setViewState(MultiStateView.ViewState.EMPTY);
			}
		} else {
			mStateView.setViewState(MultiStateView.ViewState.ERROR);
		}
	}

	@Override
	public void onSuccessCollect(CommentResult commentResult) {
		// Hides the progress indicator that ivConcernClick showed before the request.
		hidePd();
		if (commentResult != null) {
			if (commentResult.code == 200) {
				// On 200 the star toggles. Only the change from unselected to selected shows a
				// toast and posts the collect event.
				if (!mIvConcern.isSelected()) {
					mIvConcern.setSelected(true);
					showTopYellowToast(getString(R.string.collect_success));
					EventPicControl eventPicControl = new EventPicControl();
					eventPicControl.setCollect(true);
					eventPicControl.setPosition(mInfoPosition);
					eventPicControl.setJumpClassName(mJumpClassName);
					EventBus.getDefault().post(eventPicControl);
				} else {
					mIvConcern.setSelected(false);
				}
			} else {
				// Any non-200 reply shows the server's message and clears the star.
				showTopYellowToast(commentResult.msg);
				mIvConcern.setSelected(false);
			}
		}
	}

	@Override
	public void onSuccessComment(CommentResult commentResult) {
		if (commentResult != null) {
			if (commentResult.code == 200) {
				showTopYellowToast(getString(R.string.comment_success));
				// Example: a count of "7" becomes "8". An empty or null count becomes "1".
				if (TextUtils.isEmpty(mCommentNum)) {
					mCommentNum = "1";
				} else {
					mCommentNum = (Integer.parseInt(mCommentNum) + 1) + "";
				}
				mTvCommentNum.setText(mCommentNum);
				// Tells other screens the new count, identified by this item's position and the
				// caller's class name.
				EventPicControl eventPicControl = new EventPicControl();
				eventPicControl.setComment(true);
				eventPicControl.setCommentNum(mCommentNum);
				eventPicControl.setPosition(mInfoPosition);
				eventPicControl.setJumpClassName(mJumpClassName);
				EventBus.getDefault().post(eventPicControl);
			} else {
				showTopYellowToast(commentResult.msg);
			}
		}
	}

	@Override
	public void onError(int code, String reason) {
		// Failures of the collect and comment requests only show the reason as a toast.
		hidePd();
		showTopYellowToast(reason);
	}


	@Override
	public void onErrorInfo(int code, String reason) {
		hidePd();
		// A failed gallery load switches to the error state, whose retry calls initData again.
		mStateView.setViewState(MultiStateView.ViewState.ERROR);
	}

	//保存图片
	private void savePic() {

		// Saving needs external-storage write permission. When it is missing, the save runs only
		// after the permission is granted.
		String[] permis = {"android.permission.WRITE_EXTERNAL_STORAGE"};


		//申请存储权限
		boolean hasPermissions = AndPermission.hasPermissions(App.application, permis);
		if (!hasPermissions) {
			AndPermission.with(App.application)
					.runtime()
					.permission(permis)
					.rationale(new Rationale<List<String>>() {
						@Override
						public void showRationale(Context context, List<String> data, RequestExecutor executor) {
							// The rationale step continues to the system prompt at once, with no
							// explanation screen of its own.
							executor.execute();
						}
					})
					.onGranted(new Action<List<String>>() {
						// Once granted, the picture at intExtra (the last selected page) is
						// downloaded and saved by SaveImageTask.
						@Override
						public void onAction(List<String> data) {
							LogUtils.d(TAG, "允许的权限" + Arrays.toString(data.toArray()));
							//去保存图片
							new SaveImageTask(ImagePhotoActivity.this).execute(listPic.get(intExtra).picUrl);
						}
					})
					.onDenied(new Action<List<String>>() {
						@Override
						public void onAction(List<String> data) {


							// Denial shows and logs the refused permission names, and nothing is
							// saved.
							showTopYellowToast("拒绝的权限" + Arrays.toString(data.toArray()));
							LogUtils.d(TAG, "拒绝的权限" + Arrays.toString(data.toArray()));
						}
					})
					.start();
		} else {
			//去保存图片
			new SaveImageTask(this).execute(listPic.get(intExtra).picUrl);
		}
	}

	@OnClick(R.id.iv_close)
	private void ivCloseClick() {
		finish();
	}

	@OnClick(R.id.tv_add_comment)
	private void tvAddCommentClick() {
		// Opens the comment bar for a phone login, or for a login with a bound phone.
		if (App.isPhoneLogin || (isLogin() && isBindPhone())) {
			initCommentListener(false);
		}
	}

	@OnClick(R.id.iv_concern)
	private void ivConcernClick() {
		// A phone-login user gets the bind dialog instead of a collect request.
		if (App.isPhoneLogin) {
			showThirdBindDialog();
		} else {
			if (isLogin()) {
				// An already selected star only shows a toast. Otherwise a progress indicator
				// appears and the reply arrives in onSuccessCollect.
				if (mIvConcern.isSelected()) {
					showTopYellowToast(getString(R.string.collect_already));
				} else {
					showPd();
					HttpParams httpParams = ConstantParams.getCollectParam(App.id, mInfoId);
					mPresenter.collectInfo(httpParams);
				}
			}
		}
	}

	@OnClick(R.id.iv_share)
	private void ivShareClick() {
		shareToAll(null);
	}

	private void shareToAll(@Nullable SHARE_MEDIA media) {
		// Example: with an id of 42, the link is H5_URL followed by "picGather/42".
		String    shareUrl = ConstantParams.H5_URL + "picGather/" + mInfoId;
		UMImage mUMImage;
		if (TextUtils.isEmpty(shareImage)) {
			mUMImage = new UMImage(App.application, R.mipmap.ic_icon);
		} else {
			mUMImage = new UMImage(App.application, shareImage);
		}
		// Five platform entries share the same image and link. The WEIXIN and QQ descriptions put
		// a fixed prefix before the title, and the other three use the title alone.
		Map<SHARE_MEDIA, ShareBean> mShareQQBean = new HashMap<>();
		mShareQQBean.put(SHARE_MEDIA.WEIXIN, new ShareBean(SHARE_MEDIA.WEIXIN, shareTitle, "分享自#球星工厂app#" + shareTitle, mUMImage, shareUrl));
		mShareQQBean.put(SHARE_MEDIA.WEIXIN_CIRCLE, new ShareBean(SHARE_MEDIA.WEIXIN_CIRCLE, shareTitle, shareTitle, mUMImage, shareUrl));
		mShareQQBean.put(SHARE_MEDIA.SINA, new ShareBean(SHARE_MEDIA.SINA, shareTitle, shareTitle, mUMImage, shareUrl));
		mShareQQBean.put(SHARE_MEDIA.QQ, new ShareBean(SHARE_MEDIA.QQ, shareTitle, "分享自#球星工厂app#" + shareTitle, mUMImage, shareUrl));
		mShareQQBean.put(SHARE_MEDIA.QZONE, new ShareBean(SHARE_MEDIA.QZONE, shareTitle, shareTitle, mUMImage, shareUrl));
		shareBuilde = new ShareUtil.Builder()
				.setActivity(this)
				.setMedia(media)
				.setIsWxMin(false)
				.setWxMinId(null)
				.setWxMinPath(null)
				.setWxMinShareUrl(shareUrl)
				.setTitle(shareTitle)
				.setMessage(shareTitle)
				.setWxMinLogo(shareImage)
				.setShareMap(mShareQQBean)
				.setStatisticsNewsId(mInfoId + "")
				.setStatisticsNewsType(mType)
				.builde();
		shareBuilde.shareToAll();

		//分享之后调用接口
		HttpParams praiseParams = ConstantParams.getPraiseParams(App.id, mInfoId, Integer.parseInt(mType), null, null, null);
		// The share is reported to the server right after shareToAll returns, with mType parsed as
		// an integer (for example "3" becomes 3).
		HttpStringUtils.getResult(praiseParams,ConstantParams.TRANSSHAREURL);
	}

	//跳转评论界面
	@OnClick(R.id.rl_comment_num)
	private void rlCommentNumClick() {
		jumpAllComment();
	}

	private void jumpAllComment() {
		// Opens the full comment list for this item and marks that it was opened from the gallery.
		Bundle bundle = new Bundle();
		bundle.putInt(NewsCommentActivity.NEWSID, mInfoId);
		bundle.putString(NewsCommentActivity.NEWSTYPE, mType);
		bundle.putBoolean(NewsCommentActivity.ISPICSJUMP, true);
		startActivity(NewsCommentActivity.class, bundle);
	}

	//打开评论界面
	private void initCommentListener(boolean isCommentUser) {

		// A comment bar that is already open is left as it is. Otherwise it is shown with its hint
		// text.
		if (mBetlComment.getVisibility() == View.VISIBLE) {
			return;
		}
		mBetlComment.setVisibility(mBetlComment.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		mBetlComment.getEditText().setHint("发表伟大评论");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes activity results to the share SDK so its callbacks can complete.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (shareBuilde != null) {
			shareBuilde.hidePd();
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration here pairs with unregistration in onDestroy. This limits event delivery to
		// the activity's lifetime.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void refreshPicControl(EventPicControl picControl) {
		// An image-send event raises the comment count just as a successful comment does. The new
		// count is then re-posted for the caller's list.
		if (picControl != null && picControl.isImageSend()) {
			if (TextUtils.isEmpty(mCommentNum)) {
				mCommentNum = "1";
			} else {
				mCommentNum = (Integer.parseInt(mCommentNum) + 1) + "";
			}
			mTvCommentNum.setText(mCommentNum);
			EventPicControl eventPicControl = new EventPicControl();
			eventPicControl.setComment(true);
			eventPicControl.setCommentNum(mCommentNum);
			eventPicControl.setPosition(mInfoPosition);
			eventPicControl.setJumpClassName(mJumpClassName);
			EventBus.getDefault().post(eventPicControl);
		}
	}
}
