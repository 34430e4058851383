/*
 * Shows and edits the signed-in user's profile: avatar, nickname, gender, birthday, city, phone
 * binding and third-party account binding, plus logout. On start it draws rows from the cached
 * user bean, then asks the presenter for server details; onSuccess saves that reply and redraws
 * the same rows. Each field edit stores its value in a field, sets updateType and calls
 * updateUserInfo, and the presenter's onSuccessUpdate or onError reads that same updateType to
 * choose its follow-up. An avatar runs through the image picker, onActivityResult, an OSS upload
 * and then updateUserInfo. Third-party binding needs a bound phone, then runs through the shared
 * auth listener to translateBindInfo and onBindSuccess.
 */
package com.zaltefen.springrain.ui.activity.account;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.dao.coach.IOHandlerFactory;
import com.zaltefen.springrain.dao.coach.SaveSpUtils;
import com.zaltefen.springrain.event.EventLogin;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.account.bean.CheckScoreType;
import com.zaltefen.springrain.ui.activity.login.BindPhoneActivity;
import com.zaltefen.springrain.ui.activity.login.SetNameTitleActivity;
import com.zaltefen.springrain.ui.activity.login.bean.LoginUserInfo;
import com.zaltefen.springrain.ui.activity.login.bean.VeriticodeSendResult;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.activity.mvpbase.BasemvpSkinActivity;
import com.zaltefen.springrain.ui.activity.userset.Integral.MyIntegralActivity;
import com.zaltefen.springrain.ui.widget.AccountItemView;
import com.zaltefen.springrain.ui.widget.dialog.ActionSheetDialog;
import com.zaltefen.springrain.ui.widget.dialog.PhoneRegistedDialog;
import com.zaltefen.springrain.ui.widget.dialog.PickerBirthdayDialog;
import com.zaltefen.springrain.ui.widget.dialog.PickerCountryDialog;
import com.zaltefen.springrain.utils.LogUtils;
import com.zaltefen.springrain.utils.OSSUploadUtils;
import com.zaltefen.springrain.utils.PermissionUtils;
import com.drarevo.app.loader.CircleTransform;
import com.drarevo.widget.dialog.PickerDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改用户信息
 */
public class UserInfoActivity extends BasemvpSkinActivity<UserInfoPresenterIml> implements UserInfoConstruct.UserInfoView,View.OnClickListener{

    public static final int REQUESTCODE_CHANGENAME = 105;
    /**是否已绑定手机号*/
    private boolean isBindPhone;
    /**
     * Request code used whenever BindPhoneActivity is opened, both from the phone row and from
     * bindThirdParty when no phone is bound yet.
     */
    public static final int REQUESTCODE_BIND_PHONE = 106;
    private static String TAG="UserInfoActivity";
    private LinearLayout mLlTitle;  //顶部标题
    private ImageView mIvTitle;  //头像
    private AccountItemView mAivNick;  //昵称
    private AccountItemView mAivSix;  //性别
    private AccountItemView mAivBirthday;  //生日
    private AccountItemView mAivCity;  //城市
    private UMShareAPI mShareAPI;
    private AccountItemView mAivBindPhone;  //绑定手机号
    private AccountItemView mAivBindWet;  //微信
    private AccountItemView mAivBindQq;  //账户绑定qq
    private AccountItemView mAivBindMicroBlog;  //账户绑定sina
    private TextView mTvButtonLong;
    private UserInfoPresenterIml mPresenter;
    /**
     * The three platform flags come from the user bean in initUserInfo and are set to true in
     * onBindSuccess; onClick starts binding only while the matching flag is false.
     */
    private boolean weibo;
    private boolean qq;
    private boolean weixin;
    /**
     * Platform of the binding in progress, set in bindThirdParty and read by onBindSuccess to pick
     * the row to mark as bound.
     */
    private SHARE_MEDIA mPlatform;
    /**
     * username and phone hold the values last drawn by initUserInfo and are sent with
     * translateBindInfo.
     */
    private String username;
    private String phone;
    PhoneRegistedDialog integralDialog;
    /**
     * Image returned by the picker, kept so uploadIcon can read its local path.
     */
    private ImageItem item;
    /**
     * Field targeted by the pending edit: 0 avatar, 2 gender, 3 birthday, 4 city, -1 none;
     * updateUserInfo, onSuccessUpdate, onError and onResume all branch on it.
     */
    private int updateType=-1;
    /**
     * mOssPath, mGender, mBirthday and mCity carry the edited value from its dialog or upload into
     * updateUserInfo, and later into the cache writes in onSuccessUpdate.
     */
    private String mOssPath;
    private int mGender;
    private String mBirthday;
    private String mCity;
    /**
     * One listener serves doOauthVerify and the getPlatformInfo call made from inside its own
     * onComplete, so a bind reaches onComplete twice.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // A null data map is only logged; no toast or request follows.
            if (data != null) {
                LogUtils.e("auth callbacl", "getting data"+data.toString() + "========platform======" + platform + "========action======" + action);
                // After action 0, platform info is requested with this same listener; that call
                // returns with action 2, whose data supplies the uid passed to translateBindInfo.
                // Any other action code shows the cancel toast.
                if (action == 0) {
                    //授权成功
                    mShareAPI.getPlatformInfo(UserInfoActivity.this, platform, umAuthListener);
                } else if (action == 2) {
                    LogUtils.d(TAG,"绑定后获取的信息"+data.toString());
                    translateBindInfo(platform,data.get("uid").toString());
                } else {
                    showTopYellowToast("取消授权了");
                }
            }

            LogUtils.d(TAG,"三方绑定结果"+(data==null)+"绑定类型"+platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // The throwable's message is appended to the permission-failed text in both the toast
            // and the log.
            showTopYellowToast(getString(R.string.permission_failed)+t.getMessage());
            LogUtils.d(TAG,getString(R.string.permission_failed)+t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            showTopYellowToast(getString(R.string.permission_quit));
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected BasePresenter createPresenter() {
        // The same instance is kept in mPresenter so its typed methods can be called later, since
        // this method returns only the BasePresenter type.
        mPresenter=new UserInfoPresenterIml();
        return mPresenter;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitleNobar(getString(R.string.user_info));
        mLlTitle = (LinearLayout) findViewById(R.id.ll_title);
        mIvTitle = (ImageView) findViewById(R.id.iv_title);
        mAivNick = (AccountItemView) findViewById(R.id.aiv_nick);
        mAivSix = (AccountItemView) findViewById(R.id.aiv_six);
        mAivBirthday = (AccountItemView) findViewById(R.id.aiv_birthday);
        mAivCity = (AccountItemView) findViewById(R.id.aiv_city);
        mAivBindPhone = (AccountItemView) findViewById(R.id.aiv_bind_phone);
        mAivBindWet = (AccountItemView) findViewById(R.id.aiv_bind_wet);
        mAivBindQq = (AccountItemView) findViewById(R.id.aiv_bind_qq);
        mAivBindMicroBlog = (AccountItemView) findViewById(R.id.aiv_bind_micro_blog);
        mTvButtonLong = (TextView) findViewById(R.id.tv_button_long);
        // The layout's long button is reused as the logout button; setSelected and the colour give
        // it its look, and its tap goes to quitLogin.
        mTvButtonLong.setText(getString(R.string.quit_login));
        mTvButtonLong.setSelected(true);
        mTvButtonLong.setTextColor(getResources().getColor(R.color.color_text_yellow_in_333333));
        setClick();

        // The shared ImagePicker must be configured before either picker launch in onTakePhoto or
        // onPickPicture.
        initImagePick();
    }



    @Override
    protected void initData() {
        // Cached data fills the rows at once; getData then asks the server, and onSuccess redraws
        // the same rows with the fresh reply.
        initSaveData();
        getData();
        App.umStatistics("L2_", getString(R.string.user_info));
    }

    private void initSaveData() {
        // The cache can return null, in which case initUserInfo returns at once and the rows keep
        // their layout defaults until the server reply.
        LoginUserInfo.ObjBean obj = SaveSpUtils.getUserBeanT(LoginUserInfo.ObjBean.class);
        initUserInfo(obj);
    }

    private void getData() {
        HttpParams params = ConstantParams.getUserDetailsParam(App.id, null);
        mPresenter.getUserInfodet(params);
    }

    /**
     * The reply comes to onSuccessIntegral, or to onErrorIntegral on failure; the nickname row
     * passes type "1".
     */
    private void getIntegralInfo(String typeName){
        HttpParams params = ConstantParams.getCheckScoreTypeParam(App.id, typeName);
        mPresenter.getIntegralData(params);
    }

    /**
     * Fills every row from one user bean and is shared by the cached path and the server reply, so
     * both must carry the same fields.
     */
    private void initUserInfo(LoginUserInfo.ObjBean obj) {
        if (obj==null){
            return;
        }
        username = obj.username ;
        String sex = obj.sex ;
        String birthday = obj.birthday ;
        String city = obj.city ;
        phone = obj.phone ;
        if (!TextUtils.isEmpty(phone)) {
            // Masks the middle four of the first eleven consecutive digits, e.g. "12345678901"
            // becomes "123****8901"; a shorter number matches nothing and is shown unchanged.
            String hidePhone = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            mAivBindPhone.setRightText(hidePhone);
            mAivBindPhone.setLeftText(getString(R.string.bind_phone_already));
            mAivBindPhone.setLeftTextColor(getResources().getColor(R.color.color_text_grey_999999));
            // isBindPhone gates the phone row and every third-party bind in bindThirdParty.
            isBindPhone=true;
            mAivBindPhone.setRightVisibility(View.INVISIBLE);
        }else {
            mAivBindPhone.setLeftText(getString(R.string.bind_phone));
            isBindPhone=false;
            mAivBindPhone.setRightText(getString(R.string.unbind_phone));
        }
        // Each platform row is restyled only when its flag is true; a false flag leaves the row as
        // it already is.
        weixin = obj.weixin ;
        qq = obj.qq ;
        weibo = obj.weibo ;
        LogUtils.d(TAG,"保存的数据"+
                username+"++"+sex+"++"+birthday+"++"+city+"++"+phone);
        setHeader(obj.headimgurl);
        mAivNick.setRightText(username);
        // Sex codes "1" and "2" match mGender from the gender picker, where position 0 gives 1 (男)
        // and position 1 gives 2 (女); any other value, null included, shows 未设置.
        if ("1".equals(sex)){
            mAivSix.setRightText("男");
        }else if ("2".equals(sex)){
            mAivSix.setRightText("女");
        }else {
            mAivSix.setRightText("未设置");
        }
        mAivBirthday.setRightText(birthday);
        if (TextUtils.isEmpty(city)){
            mAivCity.setRightText("未设置");
        }else {
            mAivCity.setRightText(city);
        }
        if (weixin){
            mAivBindWet.setLeftText(getString(R.string.already_bind_wet));
            mAivBindWet.setRightVisibility(View.INVISIBLE);
            mAivBindWet.setLeftTextColor(getResources().getColor(R.color.color_text_grey_999999));
            mAivBindWet.setVisibility(View.VISIBLE);
        }
        if (qq){
            mAivBindQq.setLeftText(getString(R.string.already_bind_qq));
            mAivBindQq.setRightVisibility(View.INVISIBLE);
            mAivBindQq.setLeftTextColor(getResources().getColor(R.color.color_text_grey_999999));
            mAivBindQq.setVisibility(View.VISIBLE);
        }
        if (weibo){
            mAivBindMicroBlog.setLeftText(getString(R.string.already_bind_sina));
            mAivBindMicroBlog.setRightVisibility(View.INVISIBLE);
            mAivBindMicroBlog.setLeftTextColor(getResources().getColor(R.color.color_text_grey_999999));
            mAivBindMicroBlog.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null URL falls back to the locally stored head from App.getUserHead(); an empty but
     * non-null string is passed to Glide as is and ends on the error drawable.
     */
    private void setHeader(String imaHeader) {
        LogUtils.d(TAG,"用户头像"+imaHeader+"bendi"+App.getUserHead());
        //设置用户头像
        if (imaHeader==null){
            Glide.with(this).load(App.getUserHead()).transform(new CircleTransform(this)).priority(Priority.LOW)
                    .placeholder(R.drawable.user_icon_thumil).error(R.drawable.user_icon_thumil).into(mIvTitle);
        }else {
            Glide.with(this).load(imaHeader).transform(new CircleTransform(this)).priority(Priority.LOW)
                    .placeholder(R.drawable.user_icon_thumil).error(R.drawable.user_icon_thumil).into(mIvTitle);
        }
    }

    /**
     * Every clickable view routes to the single onClick switch, which tells them apart by view id.
     */
    private void setClick() {
        mLlTitle.setOnClickListener(this);
        mAivNick.setOnClickListener(this);
        mAivSix.setOnClickListener(this);
        mAivBirthday.setOnClickListener(this);
        mAivCity.setOnClickListener(this);
        mAivBindPhone.setOnClickListener(this);
        mAivBindWet.setOnClickListener(this);
        mAivBindQq.setOnClickListener(this);
        mAivBindMicroBlog.setOnClickListener(this);
        mTvButtonLong.setOnClickListener(this);
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onSuccess(LoginUserInfo loginUserInfo) {
        if (loginUserInfo!=null){
            // A reply that is non-null but has retCode false or a null obj is ignored silently;
            // only a null reply shows the network toast.
            if (loginUserInfo.retCode&&loginUserInfo.obj!=null){
                //保存用户信息
                SaveSpUtils.saveUserBean(loginUserInfo.obj);
                // The id, head URL and phone also go to the default IO handler, and commit is
                // called once after all three saves.
                IOHandlerFactory.getDefaultIOHandler().save("userid",loginUserInfo.obj.id);
                IOHandlerFactory.getDefaultIOHandler().save("headimgurl",loginUserInfo.obj.headimgurl);
                IOHandlerFactory.getDefaultIOHandler().save("userphone",loginUserInfo.obj.phone);
                IOHandlerFactory.getDefaultIOHandler().commit();
                initUserInfo(loginUserInfo.obj);
            }
        }else {

            showTopYellowToast(getString(R.string.net_file_tip));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes after an avatar update skip the refetch, because case 0 of onSuccessUpdate calls
        // getData itself. That case then resets updateType, so later resumes refetch again.
        if (updateType!=0){
            getData();
        }
    }

    @Override
    public void onSuccessUpdate(VeriticodeSendResult veriticodeSendResult) {
        hidePd();
        if (veriticodeSendResult!=null){
            if (veriticodeSendResult.resultCode) {
                switch (updateType){
                    case 0:
                        showTopYellowToast(getString(R.string.modify_user_header_success));
                        getData();
                        updateType=-1;
                        break;
                    case 2:
                        SaveSpUtils.saveString("usergender",""+mGender);
                        break;
                    case 3:
                        SaveSpUtils.saveString("userbirthday",mBirthday);
                        break;
                    case 4:
                        SaveSpUtils.saveString("usercity",mCity);
                        break;
                }
            }else {
                showTopYellowToast(veriticodeSendResult.retMsg);
            }
        }
    }

    @Override
    public void onSuccessIntegral(CheckScoreType scoreType) {
        hidePd();
        if (scoreType!=null){
            if (scoreType.code==200){
                // The title shows the score the server reports, e.g. a score of 10 gives
                // 修改昵称需要10个积分.
                String title="修改昵称需要"+scoreType.score+"个积分";
                switch (scoreType.scoreType){
                    case 1:
                        showPhoneRegistedNew(title,"有钱任性","1",scoreType.score);
                        break;
                    case 2:
                        showPhoneRegistedNew(title,"有钱任性","2",scoreType.score);
                        break;
                    case 3:
                        Bundle bundle=new Bundle();
                        bundle.putBoolean(SetNameTitleActivity.ISREGISTER,false);
                        startActivity(SetNameTitleActivity.class, bundle);
                        break;
                }
            }else {
                showTopYellowToast(scoreType.msg);
            }
        }
    }

    PhoneRegistedDialog phoneRegistedDialog;
    /**
     * The dialog is kept in a field so its own click listener can dismiss it. Type "1" chains to
     * the recharge dialog and "2" opens SetNameTitleActivity in register=false mode.
     */
    private void showPhoneRegistedNew(String title, String PositiveText, final String type,final int score) {
        phoneRegistedDialog = new PhoneRegistedDialog()
                .setTitle(getString(R.string.notice))
                .setMessage(title)
                .setPositiveText(PositiveText)
                .setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("1".equals(type)){
                            String title="积分余额不足,请先充值";
                            showIntegralDialog(title, "前往充值","1",score);
                        }else if ("2".equals(type)){
                            Bundle bundle=new Bundle();
                            bundle.putBoolean(SetNameTitleActivity.ISREGISTER,false);
                            startActivity(SetNameTitleActivity.class, bundle);
                        }
                        phoneRegistedDialog.dismiss();
                    }
                });
        phoneRegistedDialog.showd(getSupportFragmentManager());
    }


    /**
     * Kept in a field for the same reason as phoneRegistedDialog; the button opens
     * MyIntegralActivity with no extras and then closes the dialog.
     */
    private void showIntegralDialog(String title, String PositiveText, final String type, final int score) {
        integralDialog = new PhoneRegistedDialog()
                .setTitle(getString(R.string.notice))
                .setMessage(title)
                .setPositiveText(PositiveText)
                .setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(MyIntegralActivity.class,null);
                        integralDialog.dismiss();
                    }
                });
        integralDialog.showd(getSupportFragmentManager());

    }

    @Override
    public void onBindSuccess(VeriticodeSendResult veriticodeSendResult) {
        if (veriticodeSendResult!=null){
            if (veriticodeSendResult.resultCode || veriticodeSendResult.retCode){
                if (mPlatform== SHARE_MEDIA.WEIXIN){
                    mAivBindWet.setLeftText(getString(R.string.already_bind_wet));
                    mAivBindWet.setRightVisibility(View.INVISIBLE);
                    weixin=true;
                    mAivBindWet.setLeftTextColor(getResources().getColor(R.color.color_text_grey_999999));
                }else if (mPlatform==SHARE_MEDIA.QQ){
                    mAivBindQq.setLeftText(getString(R.string.already_bind_qq));
                    mAivBindQq.setRightVisibility(View.INVISIBLE);
                    qq=true;
                    mAivBindQq.setLeftTextColor(getResources().getColor(R.color.color_text_grey_999999));
                }else if (mPlatform==SHARE_MEDIA.SINA){
                    mAivBindMicroBlog.setLeftText(getString(R.string.already_bind_sina));
                    mAivBindMicroBlog.setRightVisibility(View.INVISIBLE);
                    weibo=true;
                    mAivBindMicroBlog.setLeftTextColor(getResources().getColor(R.color.color_text_grey_999999));
                }
            }else {
                showTopYellowToast(veriticodeSendResult.retMsg);
            }
        }
    }

    @Override
    public void onErrorIntegral(int code, String reason) {
        hidePd();
        showTopYellowToast(reason);
    }

    @Override
    public void onError(int code, String reason) {
        hidePd();
        showTopYellowToast(reason);
        // A failed edit redraws the rows from the server, the one copy that holds every saved value.
        if (updateType > 0) {
            updateType = -1;
            getData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_title:
                showTakeDialog();
                break;
            case R.id.aiv_nick:
                // The progress dialog stays up until onSuccessIntegral or onErrorIntegral hides
                // it.
                showPd();
                getIntegralInfo("1");
                break;
            case R.id.aiv_six:
                showChooseGenderDialog();
                break;
            case R.id.aiv_birthday:
                showChooseBirthdayDialog();
                break;
            case R.id.aiv_city:
                showChooseCountryDialog();
                break;
            case R.id.aiv_bind_phone:
                // Only an unbound phone opens BindPhoneActivity; tapping a bound phone row does
                // nothing.
                if (!isBindPhone) {
                    //未绑定去绑定
                    int bind_mode;
                    if (!isBindPhone){
                        //手机号未绑定
                        bind_mode=1;
                    }else {
                        //手机号已绑定
                        bind_mode=2;
                    }
                    Intent intent=new Intent(this, BindPhoneActivity.class);
                    intent.putExtra("bind_mode",bind_mode);
                    startActivityForResult(intent, REQUESTCODE_BIND_PHONE);
                }

                break;
            case R.id.aiv_bind_wet:
                // Rows whose platform is already bound ignore taps, so no second bind request can
                // start from this screen.
                if (!weixin){
                    bindThirdParty(SHARE_MEDIA.WEIXIN);
                }
                break;
            case R.id.aiv_bind_qq:
                if (!qq){
                    bindThirdParty(SHARE_MEDIA.QQ);
                }
                break;
            case R.id.aiv_bind_micro_blog:
                if (!weibo){
                    bindThirdParty(SHARE_MEDIA.SINA);
                }
                break;
            case R.id.tv_button_long: //退出登录
                quitLogin();
                break;
        }
    }

    /**
     * Clears the stored login, closes this screen and posts an EventLogin with the header refresh
     * flag set, so subscribers can redraw the user header; finally the analytics profile is signed
     * off.
     */
    private void quitLogin() {
        SaveSpUtils.quitLogin();
        finish();
        EventLogin eventLogin=new EventLogin();
        eventLogin.setReashHeader(true);
        EventBus.getDefault().post(eventLogin);
        MobclickAgent.onProfileSignOff();
    }

    /**
     * 解绑第三方
     * @param share_media
     */
    private void unBindThird(SHARE_MEDIA share_media) {
        if (mShareAPI==null){
            mShareAPI = UMShareAPI.get(this);
        }
        mShareAPI.deleteOauth(this,share_media,umAuthListener);

    }

    /**
     * 绑定第三方
     * @param share_media
     */
    private void bindThirdParty(SHARE_MEDIA share_media) {
        // mPlatform is set before the phone check, so it is also set when the user is sent to bind
        // a phone instead.
        mPlatform=share_media;
        // Third-party binding needs a bound phone; without one the user is sent to
        // BindPhoneActivity in mode 1 and no auth starts.
        if (!isBindPhone){
            showTopYellowToast(getString(R.string.please_bind_phone_first));
            Intent intent=new Intent(this, BindPhoneActivity.class);
            intent.putExtra("bind_mode",1);
            startActivityForResult(intent,REQUESTCODE_BIND_PHONE);
            return;
        }

        // Created lazily here, before doOauthVerify, because the auth listener's onComplete calls
        // mShareAPI.getPlatformInfo and needs it non-null.
        if (mShareAPI==null){
            mShareAPI = UMShareAPI.get(this);
        }
        mShareAPI.doOauthVerify(this,share_media,umAuthListener);

    }
    /**
     * 选择城市
     */
    private void showChooseCountryDialog(){
        // Only confirm(String) acts. The row shows the new city before the request is sent; if the
        // request fails, onError's refetch redraws it from the server.
        final PickerCountryDialog pickerDialog=new PickerCountryDialog();
        pickerDialog.initTitle("选择城市地区");
        pickerDialog.setOnDialogItemSelectedListener(new PickerCountryDialog.OnDialogItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {

            }

            @Override
            public void confirm(int position) {

            }
            @Override
            public void cancel() {

            }

            @Override
            public void confirm(String mTitle) {
                mAivCity.setRightText(mTitle);
                mCity=mTitle;
                updateType=4;
                updateUserInfo();
            }
        });
        pickerDialog.show(getSupportFragmentManager());
    }

    /**
     * 选择性别
     */
    private void showChooseGenderDialog(){
        // List order sets the gender code: position + 1 is sent, so this order must match the
        // "1"/"2" mapping in initUserInfo.
        final ArrayList<String> genders=new ArrayList<>();
        genders.add("男");
        genders.add("女");
        final PickerDialog pickerDialog=new PickerDialog();
        pickerDialog.setTitle("请选择性别");
        pickerDialog.setDatas(genders);
        pickerDialog.setOnDialogItemSelectedListener(new PickerDialog.OnDialogItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {

            }

            @Override
            public void confirm(int position) {
                mAivSix.setRightText(genders.get(position));
                updateType=2;
                mGender=position+1;
                updateUserInfo();
            }

            @Override
            public void cancel() {

            }
        });
        pickerDialog.show(getSupportFragmentManager());
    }

    private void showChooseBirthdayDialog(){
        // The cached birthday seeds both the dialog title and its starting date.
        String userbirthday = IOHandlerFactory.getDefaultIOHandler().getString("userbirthday");
        final PickerBirthdayDialog pickerDialog=new PickerBirthdayDialog();
        pickerDialog.initTitle(userbirthday);
        pickerDialog.initBirthday(userbirthday);
        pickerDialog.setOnDialogItemSelectedListener(new PickerBirthdayDialog.OnDialogItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {

            }

            @Override
            public void confirm(int position) {

            }
            @Override
            public void cancel() {

            }

            @Override
            public void confirm(String mTitle) {
                // An empty pick or the 未设置 placeholder sends no request and leaves the row and
                // updateType untouched.
                if (TextUtils.isEmpty(mTitle) || "未设置".equals(mTitle)){
                    return;
                }
                mBirthday=mTitle;
                mAivBirthday.setRightText(mBirthday);
                updateType=3;
                updateUserInfo();
            }
        });
        pickerDialog.show(getSupportFragmentManager());
    }

    private void showTakeDialog() {
        // If any of the three permissions is missing, they are requested with code 0 and the
        // method returns; the action sheet opens only on a call made while all three are held.
        if (!PermissionUtils
                .hasPermission(
                        this,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)) {
            PermissionUtils
                    .requestPermission(
                            this,
                            0,
                            Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA);
            return;
        }
        new ActionSheetDialog(this)
                .builder()
                .setTitle("选择您的头像")
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                onTakePhoto();
                            }
                        })
                .addSheetItem("从本地相册上传", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                onPickPicture();
                            }
                        }).show();
    }

    private void onTakePhoto() {
        Intent intent = new Intent(this, ImageGridActivity.class);
        // Both launches use request code 101, which onActivityResult checks; only the TAKE extra
        // tells the picker which mode to open in.
        intent.putExtra("TAKE",true);
        startActivityForResult(intent,101);
    }
    private void onPickPicture() {
        Intent intent = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent,101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is first passed to UMShareAPI so the third-party auth flow gets its
        // callbacks, before any picker handling.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        LogUtils.d(TAG,"选择图片结果"+(resultCode == 1004)+(requestCode==101)+"=="+requestCode+"=="+resultCode);
        // A 1004 result with request 101 carries the picked list under extra_result_items; a 1004
        // result without data or with another request code shows the no-data toast.
        if (resultCode == 1004) {
            if (data != null && requestCode == 101) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                // The picker runs in single mode, so the first item is the only one.
                item = images.get(0);
                LogUtils.d(TAG,"图片地址"+item.path+(new File(item.path).exists()));
                // The local file is shown right away; the server copy replaces it after the avatar
                // update succeeds and onSuccessUpdate refetches.
                Glide.with(UserInfoActivity.this).load(new File(item.path)).into(mIvTitle);
                uploadIcon();
            } else {
                showTopYellowToast(getString(R.string.no_data));
            }
        }
        if (resultCode==10){
            onPickPicture();
        }
    }

    /**
     * Platform type codes sent to the server are "0" for WeChat, "4" for QQ and "3" for Sina; any
     * other platform leaves type null.
     */
    private void translateBindInfo(SHARE_MEDIA platform, String uid) {
        IOHandlerFactory.getDefaultIOHandler().getString("usercity");
        String type = null;
        if (platform==SHARE_MEDIA.WEIXIN){
            type="0";
        }else if (platform==SHARE_MEDIA.QQ){
            type="4";
        }else if (platform==SHARE_MEDIA.SINA){
            type="3";
        }
        // phone and username come from the last initUserInfo call, and the head comes from
        // App.getUserHead().
        HttpParams params = ConstantParams.translateBindInfo(App.id, type, phone, username, App.getUserHead(), uid);
        mPresenter.translateBindInfo(params);
    }


    /**
     * Adapter the image picker calls to draw local files through Glide; both methods ignore the
     * width and height they are given, and the cache clear does nothing.
     */
    class GlideImageLoader implements ImageLoader {

        @Override
        public void displayImage(Activity activity, String path, final ImageView imageView, int width, int height) {
            Glide.with(activity)                             //配置上下文
                    .load(Uri.fromFile(new File(path)))      //设置图片路径
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }

        @Override
        public void displayImagePreview(Activity activity, String path, final ImageView imageView, int width, int height) {
            Glide.with(activity)                             //配置上下文
                    .load(Uri.fromFile(new File(path)))      //设置图片路径
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }

        @Override
        public void clearMemoryCache() {
        }
    }


    private void initImagePick() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setMultiMode(false);   //设置单选
        imagePicker.setShowCamera(false);//设置不显示拍照
        // Cropped output is fixed at 400 by 400 pixels, whatever size the focus frame has on
        // screen.
        imagePicker.setOutPutX(400);
        imagePicker.setOutPutY(400);
        imagePicker.setStyle(CropImageView.Style.CIRCLE);//裁剪框的形状
        imagePicker.setStyle(CropImageView.Style.CIRCLE);//裁剪框的形状
        Integer width = 140;      //裁剪框的宽高(内切圆的直径)
        Integer height = 140;      //裁剪框的宽高(内切圆的直径)
        // The 140 dp frame is converted to pixels and then doubled, e.g. at density 3.0: 140 dp
        // gives 420 px, so the frame is set to 840 px.
        width= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,width,getResources().getDisplayMetrics());  //可以做适配
        height= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,height,getResources().getDisplayMetrics());  //可以做适配
        imagePicker.setFocusWidth(width*2);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(height*2);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
    }

    /**
     * The progress dialog shown here stays up through the upload and the profile update, and is
     * hidden by onSuccessUpdate or onError. A failed upload hides it, shows the message and leaves
     * updateType unchanged.
     */
    private void uploadIcon() {
        showPd();
        OSSUploadUtils ossUploadUtils=new OSSUploadUtils();
        ossUploadUtils.uploadFiles(item.path, new OSSUploadUtils.UploadListener() {
            @Override
            public void uploadSuccess(String oss_path) {
                LogUtils.d(TAG,"上传的结果地址"+oss_path);
                mOssPath=oss_path;
                updateType=0;
                updateUserInfo();
            }

            @Override
            public void uploadFail(String msg) {
                hidePd();
                showTopYellowToast(msg);
            }

            @Override
            public void uploadProgress(int progress) {

            }
        });
    }

    /**
     * Builds the update request for the current updateType; App.id always goes second and each
     * type fills only its own field, with all others null. A value with no case leaves params
     * null, and that null is still handed to updateInfo.
     */
    private void updateUserInfo() {
        HttpParams params=null;
        switch (updateType){
            case 0://头像地址
                params = ConstantParams.getModifyUserInfoParams(mOssPath,App.id,null,null,null,null,null);
                break;
            case 2:
                //性别
                params = ConstantParams.getModifyUserInfoParams(null,App.id,null,""+mGender,null,null,null);
                break;
            case 3:
                //生日
                params = ConstantParams.getModifyUserInfoParams(null,App.id,null,null,mBirthday,null,null);
                break;
            case 4:
                //城市
                params = ConstantParams.getModifyUserInfoParams(null,App.id,null,null,null,null,mCity);
                break;
            case 6:
                params = ConstantParams.getModifyUserInfoParams(null,App.id,null,null,null,null,null);
                break;
            case 7:
                params = ConstantParams.getModifyUserInfoParams(null,App.id,null,null,null,null,null);
                break;
            case 8:
                params = ConstantParams.getModifyUserInfoParams(null,App.id,null,null,null,null,null);
                break;
        }
        mPresenter.updateInfo(params);
    }

}
