/*
 * Lets a user pick and upload an avatar and set a nickname, either as a two-step flow after
 * registering or as a single nickname edit. In register mode pageNum switches between the avatar
 * page (0) and the nickname page (1) through aboveStep and nextStep, and the bottom button, back
 * key and title-bar actions each act by that page. A picked image is uploaded through
 * OSSUploadUtils, its returned path is sent with the presenter's updateUserData, and the view's
 * updateUserData callback then asks for user details so onSuccess can store and show the new head
 * image. A nickname is checked locally by first character, a pattern and GBK byte length before it
 * is sent the same way; success saves it and then either opens SelectAreaActivity or returns
 * RESULT_OK.
 */
package com.zaltefen.springrain.ui.activity.login;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.dao.coach.SaveSpUtils;
import com.zaltefen.springrain.event.EventLogin;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.login.bean.LoginUserInfo;
import com.zaltefen.springrain.ui.activity.login.bean.VeriticodeSendResult;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.activity.mvpbase.BasemvpSkinActivity;
import com.zaltefen.springrain.ui.activity.userset.concern.SelectAreaActivity;
import com.zaltefen.springrain.ui.widget.CustomEditView;
import com.zaltefen.springrain.ui.widget.dialog.ActionSheetDialog;
import com.zaltefen.springrain.ui.widget.dialog.SetNameRuleDialog;
import com.zaltefen.springrain.utils.LogUtils;
import com.zaltefen.springrain.utils.OSSUploadUtils;
import com.zaltefen.springrain.utils.PermissionUtils;
import com.zaltefen.springrain.utils.ioc.CheckNet;
import com.zaltefen.springrain.utils.ioc.OnClick;
import com.zaltefen.springrain.utils.ioc.ViewById;
import com.zaltefen.springrain.watcher.SimpleTextWatcher;
import com.drarevo.app.Tcore;
import com.drarevo.app.loader.CircleTransform;
import com.drarevo.widget.TitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * 类描述：  完善用户信息
 */
public class SetNameTitleActivity extends BasemvpSkinActivity<SetNameTitlePresenterIml> implements SetNameTitleContract.SetNameTitleView {

    @ViewById(R.id.ib_close)
    private ImageButton mIbClose;

    @ViewById(R.id.iv_cat)
    private ImageView mIvCat;

    @ViewById(R.id.iv_bg)
    private ImageView mIvBg;

    @ViewById(R.id.iv_icon)
    private ImageView mIvIcon;

    @ViewById(R.id.tv_tip2)
    private TextView mTvTip2;

    @ViewById(R.id.tv_register)
    private TextView mTvRegister;

    @ViewById(R.id.relatvieLayout)
    private RelativeLayout mRelatvieLayout;

    /**
     * Shown, together with the button page set, only while pageNum is 0; ivTocompleteClick hides
     * the whole root view.
     */
    @ViewById(R.id.ll_root_view)
    private LinearLayout mLlRootView;
    @ViewById(R.id.iv_tocomplete)
    private ImageView mIvTocomplete;

    /**
     * Its height is forced to 0 in initView, so this view takes no space.
     */
    @ViewById(R.id.line_edit)
    private View line_edit;

    @ViewById(R.id.textView)
    private TextView mTextView;

    @ViewById(R.id.userinfo_rule_tv)
    private TextView mRuleView;

    @ViewById(R.id.tv_tip3)
    private TextView mTvTip3;

    @ViewById(R.id.cev_name_view)
    private CustomEditView mCevNameView;

    /**
     * Clear button inside the nickname field; changeTVbg shows it only while the trimmed text is
     * non-empty.
     */
    @ViewById(R.id.ib_right_view)
    private ImageButton mIbRight;
    public static final int TAKE_PICTURE_REQUEST_CODE = 101;

    /**
     * The single image picked in onActivityResult; uploadIcon reads its path, so it must be set
     * before an upload starts.
     */
    private ImageItem item;

    /**
     * Set true as soon as a picture is picked, before its upload finishes; it gates the page-0
     * button and decides whether a successful update on page 0 fetches user details.
     */
    private boolean isUploadImage;

    @ViewById(R.id.linearLayout)
    private LinearLayout mLinearLayout;

    /**
     * Shared by the rules dialog and every info dialog; each new dialog replaces the one held
     * here.
     */
    SetNameRuleDialog setNameRuleDialog;

    /**
     * Keyed by page number (0 or 1); the value picks INVISIBLE or VISIBLE for the tip bar each
     * time aboveStep or nextStep switches pages.
     */
    HashMap<Integer, Boolean> closeTips = new HashMap<>();

    /**
     * Path returned by a successful upload; updateUserInfo sends it as the new head image.
     */
    private String mOssPath;

    /**
     * Kept as the concrete type so this class can call getUserInfodet and updateUserData directly.
     */
    private SetNameTitlePresenterIml mPresenter;
    /**
     * Remembered so updateUserData can save the accepted nickname once the server answers.
     */
    private String modifyName;
    private boolean isRegister;
    private static String TAG = "SetNameTitleActivity";
    private TitleBar mTitleBar;
    /**
     * Starts at 1 so that, outside register mode where aboveStep is never called, the button goes
     * straight to saving the nickname.
     */
    private int pageNum = 1;        //表示第几个页面，0表示第1个，1表示第2个页面


    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_name_title;
    }

    @Override
    protected BasePresenter createPresenter() {
        mPresenter = new SetNameTitlePresenterIml();
        return mPresenter;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Swiping back is turned off so the page can only be left through the key and button paths
        // handled here.
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
        mCevNameView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                //在输入框发生变化之后
                changeTVbg(s.toString().trim());
            }
        });
        // Collapses the underline view by setting its height to 0 in the layout params.
        LinearLayout.LayoutParams Params = (LinearLayout.LayoutParams) line_edit.getLayoutParams();
        Params.height = 0;
        line_edit.setLayoutParams(Params);
        mIbRight.setEnabled(true);
        mIbRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCevNameView.setText("");
            }
        });
        // The picker is set up here so it is ready before the first avatar tap; initRulesView then
        // styles the rules link.
        initImagePick();
        initRulesView();
    }

    /**
     * Turns the rule tip into text with a clickable, coloured tail that opens the points-rule
     * dialog.
     */
    private void initRulesView() {
        String protocol = getString(R.string.userinfo_tip4);
        SpannableStringBuilder spannable = new SpannableStringBuilder(protocol);
        //设置服务条款点击响应事件
        mRuleView.setHighlightColor(Tcore.getColor(R.color.transparent));
        // LinkMovementMethod is what lets a ClickableSpan inside a TextView receive taps; the
        // transparent highlight hides the pressed background.
        mRuleView.setMovementMethod(LinkMovementMethod.getInstance());

        // Both spans cover characters from index 39 to the end of the string, so the string must
        // be at least 39 characters long or setSpan throws.
        spannable.setSpan(serviceClickable, 39, protocol.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_418DFF)), 39, protocol.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mRuleView.setText(spannable);
    }

    /**
     * Tapping the link builds the rule text, where the cost formula ends in "3n" with the n raised
     * and shrunk to read as 3 to the power n, then shows it in a dialog.
     */
    Clickable serviceClickable = new Clickable(new View.OnClickListener() {
        public void onClick(View v) {
            //点击查看修改昵称的积分规则
            SpannableString pointSpan = new SpannableString("3n");
            // Span 1..2 covers only the "n", leaving the "3" at normal size.
            pointSpan.setSpan(new SuperscriptSpan(), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置为角标
            pointSpan.setSpan(new RelativeSizeSpan(0.75f), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //设置字体大小

            SpannableStringBuilder stringBuilder = new SpannableStringBuilder("第1次修改昵称需要10个积分；第2次修改昵称需要30个积分；第3次修改昵称需要90个积分……第N次修改昵称需要10*");
            stringBuilder.append(pointSpan);
            stringBuilder.append("个积分（n=0，1，2……）。");
            showPhoneRegistedNew("", "我知道了", stringBuilder);
        }
    });

    /**
     * The first argument goes to setMessage while the spannable carries the real text; the title
     * always comes from R.string.notice.
     */
    private void showPhoneRegistedNew(String title, String PositiveText, SpannableStringBuilder stringBuilder) {
        setNameRuleDialog = new SetNameRuleDialog()
                .setTitle(getString(R.string.notice))
                .setMessage(title)
                .setMessageSpannableStringBuilder(stringBuilder)
                .setPositiveText(PositiveText)
                .setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the shared field at click time, so it dismisses whichever dialog
                        // was created last.
                        setNameRuleDialog.dismiss();
                    }
                });
        setNameRuleDialog.showd(getSupportFragmentManager());
    }

    /**
     * Wraps a plain click listener as a ClickableSpan so a listener can be attached to part of a
     * text.
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        /**
         * Does not call the base method, so the default link colour and underline are not applied;
         * the ForegroundColorSpan set in initRulesView gives the colour instead.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.bgColor = Tcore.getColor(R.color.transparent);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Called on every text change and once in edit mode; a non-empty trimmed name selects the
     * button, shows the clear button and darkens the label, and empty text reverses all three.
     */
    private void changeTVbg(String trim) {
        boolean isHaveText = !TextUtils.isEmpty(trim);
        mTvRegister.setSelected(isHaveText);
        if (isHaveText) {
            mIbRight.setVisibility(View.VISIBLE);
        } else {
            mIbRight.setVisibility(View.GONE);
        }
        int colorRes = isHaveText ? R.color.color_line_222222 : R.color.color_text_grey_999999;
        mTvRegister.setTextColor(Tcore.getColor(colorRes));
    }

    /**
     * Requests the current user's details; the answer arrives in onSuccess, which refreshes the
     * head image.
     */
    private void getData() {
        HttpParams userDetailsParam = ConstantParams.getUserDetailsParam(App.id, null);
        mPresenter.getUserInfodet(userDetailsParam);
    }

    /**
     * Without extras neither branch runs, so the title bar is not set up and pageNum stays 1.
     */
    @Override
    protected void initData() {
        // Both tip bars start out open; the map is only read, when pages switch.
        closeTips.put(0, false);
        closeTips.put(1, false);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isRegister = extras.getBoolean(ISREGISTER);
            if (isRegister) {
                mTvTip3.setText(Tcore.getString(R.string.userinfo_tip2));
                // The title bar's right-hand action moves from the avatar page to the nickname
                // page, and from the nickname page leaves for SelectAreaActivity with ISBINDJUMP
                // set, closing this screen.
                mTitleBar = initTitleNobar(getString(R.string.complete_user_info)).setRightText(getString(R.string.jump)).setRightTextOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (pageNum == 0) {
                            nextStep();
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean(SelectAreaActivity.ISBINDJUMP, true);
                            startActivity(SelectAreaActivity.class, bundle);
                            finish();
                        }
                    }
                });
                // Puts the screen on the avatar page first.
                aboveStep();
                SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
            } else {
                // Edit mode: the current name is pre-filled and the button state is set from it,
                // and the tip bar is hidden since only the nickname page is used.
                mTitleBar = initTitleNobar("修改昵称");
                String username = App.getUsername();
                if (!TextUtils.isEmpty(username)) {
                    mCevNameView.setText(username);
                }
                changeTVbg(username);
                mLinearLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only changes the bar's current visibility; closeTips is left as it is, so the next page
     * switch sets the bar again from the map.
     */
    @OnClick(R.id.ib_close)
    private void ibCloseClick() {
        mLinearLayout.setVisibility(View.GONE);
    }

    /**
     * Intent extra key holding a boolean; true runs the two-step register flow, false or absent
     * runs nickname editing.
     */
    public static String ISREGISTER = "isregister";

    @CheckNet
    @OnClick(R.id.tv_register)
    private void tvRegisterClick() {
        LogUtils.d(TAG, "当前的页面" + pageNum);
        // On the avatar page the button does nothing until a picture has been picked; then it
        // moves to the nickname page.
        if (pageNum == 0) {
            //上传头像的详情
            if (isUploadImage) {
                nextStep();
            }
        } else {
            //修改昵称信息
            saveChangedName();
        }
    }

    /**
     * 保存呢称
     */
    private void saveChangedName() {
        // Empty or all-space input returns with no message.
        String name = mCevNameView.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {        //如果是空的
            return;
        }
        // A single-character class covering ASCII letters, digits and the CJK range from 4E00 to
        // 9FA5, matched against the first character alone.
        String regex = "[a-zA-Z0-9\\u4E00-\\u9FA5]";        //判断第一个字符串是不是字母和汉字，数字
        Pattern pattern = Pattern.compile(regex);
        String s = String.valueOf(name.charAt(0));
        boolean matcheFirst = pattern.matcher(s).matches();
        if (!matcheFirst) {
            showInfoDialog(getString(R.string.name_first_notice), getString(R.string.i_konw));
            return;
        }
        // checkName accepts or rejects as a whole; on rejection checkTips works out which rule
        // failed and shows a matching message.
        boolean checkName = checkName(name);
        if (!checkName) {
            checkTips(name);
        } else {
            modifyUserInfo(name);
        }
    }

    /**
     * The nickname is stored before the request so updateUserData can save it; every other field
     * is passed as null.
     */
    private void modifyUserInfo(String name) {
        modifyName = name;
        HttpParams modifyUserInfoParams = ConstantParams.getModifyUserInfoParams(null, App.id, modifyName, null, null, null, null);
        mPresenter.updateUserData(modifyUserInfoParams);
    }

    private void uploadIcon() {
        OSSUploadUtils ossUploadUtils = new OSSUploadUtils();
        // Callbacks arrive later; success chains into updateUserInfo, failure hides the progress
        // dialog and shows the message; progress is ignored.
        ossUploadUtils.uploadFiles(item.path, new OSSUploadUtils.UploadListener() {
            @Override
            public void uploadSuccess(String oss_path) {
                mOssPath = oss_path;
                updateUserInfo();
            }

            @Override
            public void uploadFail(String msg) {
                hidePd();  //隐藏对话框
                showInfoDialog(msg, getString(R.string.i_konw));
            }

            @Override
            public void uploadProgress(int progress) {

            }
        });
    }


    /**
     * Sends only the new head path, with the nickname and other fields null.
     */
    private void updateUserInfo() {
        HttpParams modifyUserInfoParams = ConstantParams.getModifyUserInfoParams(mOssPath, App.id, null, null, null, null, null);
        mPresenter.updateUserData(modifyUserInfoParams);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // In register mode on the nickname page, back returns to the avatar page and is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isRegister && pageNum == 1) {
                aboveStep();
                return true;
            } else {
                if (isRegister) {
                    // In register mode on the avatar page the base handling is skipped, so the key
                    // does not reach the activity's default back action.
                    return false;
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hides the whole root layout.
     */
    @OnClick(R.id.iv_tocomplete)
    private void ivTocompleteClick() {
        mLlRootView.setVisibility(View.GONE);
    }

    /**
     * 上一步
     */
    private void aboveStep() {
        pageNum = 0;
        // If a picture was already picked, the button is put back in its selected colour, since
        // nextStep greyed it.
        if (isUploadImage) {
            mTvRegister.setSelected(isUploadImage);
            mTvRegister.setTextColor(Tcore.getColor(R.color.color_text_yellow_in_333333));
        }
        // Reading closeTips for key 0 relies on initData having put both keys; a missing key would
        // give null and unboxing would throw.
        Boolean closeTip = closeTips.get(pageNum);
        mLinearLayout.setVisibility(closeTip ? View.INVISIBLE : View.VISIBLE);
        mTvTip3.setText(Tcore.getString(R.string.userinfo_tip2));
        mTitleBar.setTitleText(getString(R.string.complete_user_info));
        mCevNameView.setVisibility(View.INVISIBLE);
        mTextView.setVisibility(View.INVISIBLE);
        mTvTip2.setVisibility(View.INVISIBLE);
        mRelatvieLayout.setVisibility(View.VISIBLE);
        mTvRegister.setText(getString(R.string.next_step));
        mTitleBar.setLeftVisible(View.INVISIBLE);
    }


    /**
     * Accepts a name only if the whole string matches the pattern and its GBK encoding is 8 to 20
     * bytes.
     */
    private boolean checkName(String name) {
        boolean b2312 = false;
        byte[] bt = new byte[0];
        try {
            // In GBK an ASCII character is 1 byte and a Chinese character 2, so "abcdefgh" gives 8
            // bytes (accepted), 4 Chinese characters 8 bytes (accepted) and 11 Chinese characters
            // 22 bytes (rejected); if encoding throws, the array stays empty, its length is 0, and
            // the name is rejected.
            bt = name.getBytes("GBK");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The first character may be a letter, digit or Chinese character. Every later one must be
        // an ASCII word character, a Chinese character, '|' or '-'.
        String regex = "^[a-zA-Z0-9\\u4E00-\\u9FA5)][\\w\\u4E00-\\u9FA5|-]*$";//首字符为字母、数字或汉字，其余为字母，数字，汉字，下划线和符号
        Pattern pattern = Pattern.compile(regex);
        boolean matches = pattern.matcher(name).matches();
        if (matches && bt.length >= 8 && bt.length <= 20) {
            b2312 = true;
        }
        return b2312;
    }

    /**
     * Checks run in a fixed order, empty, too short, too long, bad first character and disallowed
     * characters, and only the first failing check shows its dialog.
     */
    private void checkTips(String name) {
        if (TextUtils.isEmpty(name)) {
            showInfoDialog(getString(R.string.nick_name_is_no), getString(R.string.i_konw));
            return;
        }
        byte[] bt = new byte[0];
        try {
            bt = name.getBytes("GBK");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Uses the same GBK byte counts as checkName, so a 7-byte name such as "abcdefg" is
        // reported as too short.
        if (bt.length < 8) {
            showInfoDialog(getString(R.string.nick_is_too_short), getString(R.string.i_konw));
            return;
        }
        if (bt.length > 20) {
            showInfoDialog(getString(R.string.nick_is_too_long), getString(R.string.i_konw));
            return;
        }

        String regex = "[a-zA-Z0-9\\u4E00-\\u9FA5]";        //判断第一个字符串是不是字母和汉字，数字
        Pattern pattern = Pattern.compile(regex);
        String s = String.valueOf(name.charAt(0));
        boolean matcheFirst = pattern.matcher(s).matches();
        if (!matcheFirst) {
            showInfoDialog(getString(R.string.nick_is_not_normal), getString(R.string.i_konw));
            return;
        }

        // This pattern has no Chinese range, so any name containing Chinese characters that
        // reaches this point fails here and gets the same message as a bad first character.
        String rex = "^[\\w|-]*$";//判断昵称是否只有字母，数字，下划线和符号
        Pattern compile = Pattern.compile(rex);
        Matcher matcher = compile.matcher(name);
        boolean matches = matcher.matches();
        if (!matches) {
            name.replaceAll("[\\w|-]", "");
            showInfoDialog(getString(R.string.nick_is_not_normal), getString(R.string.i_konw));
            return;
        }
    }

    @CheckNet
    @OnClick(R.id.ib_header)
    private void ivIconClick() {

        //选择拍照或者相册
        showTakeDialog();
    }


    /**
     * Storage and camera permissions are requested first; this tap then ends, and the sheet
     * appears only on a later tap once all three are granted.
     */
    private void showTakeDialog() {
        if (!PermissionUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
            PermissionUtils.requestPermission(this, 0, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
            return;
        }
        new ActionSheetDialog(SetNameTitleActivity.this).builder().setTitle("选择您的头像").addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        //拍照
                        onTakePhoto();
                    }
                }).addSheetItem("从本地相册上传", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                //相册选择照片
                onPickPicture();
            }
        }).show();
    }

    /**
     * Both choices open the same grid activity with the same request code; this one adds the extra
     * that opens the camera directly.
     */
    private void onTakePhoto() {
        Intent intent = new Intent(this, ImageGridActivity.class);
        intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true); //是否是直接打开相机
        startActivityForResult(intent, TAKE_PICTURE_REQUEST_CODE);
    }

    private void onPickPicture() {
        Intent intent = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent, TAKE_PICTURE_REQUEST_CODE);
    }

    /**
     * Only resultCode 1004 with requestCode 101, the value of TAKE_PICTURE_REQUEST_CODE and
     * non-null data, starts an upload; 1004 with other input shows a no-data toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 1004) {
            if (data != null && requestCode == 101) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // The picker is in single mode, so the first item is taken as the chosen picture.
                item = images.get(0);
                isUploadImage = true;
                mTvRegister.setSelected(isUploadImage);
                mTvRegister.setTextColor(Tcore.getColor(R.color.color_text_yellow_in_333333));
                // The upload starts here and its result arrives later in uploadSuccess. The
                // progress dialog is closed in onSuccess, onError or uploadFail.
                showPd();
                uploadIcon();
                // Shows the local file at once; onSuccess later replaces it with the server's head
                // image, cropped round.
                Glide.with(this).load(new File(item.path)).into(mIvIcon);
            } else {
                showTopYellowToast(getString(R.string.no_data));
            }
        }
        // Result code 10 reopens the album picker.
        if (resultCode == 10) {
            onPickPicture();
        }
    }

    @Override
    public void onLoading() {

    }

    /**
     * Any presenter error only closes the progress dialog; nothing else is reset.
     */
    @Override
    public void onError(int code, String reason) {
        hidePd();  //隐藏对话框
    }


    /**
     * Called after either update request; a null result is ignored, and the request counts as
     * failed only when retCode and resultCode are both false.
     */
    @Override
    public void updateUserData(VeriticodeSendResult veriticodeSendResult) {
        LogUtils.d(TAG, "当前页面" + pageNum + "当前状态" + isUploadImage + "名字是" + modifyName);
        if (veriticodeSendResult != null) {
            if (!veriticodeSendResult.retCode && !veriticodeSendResult.resultCode) {
                showInfoDialog(veriticodeSendResult.retMsg, getString(R.string.i_konw));
            } else {
                // On the avatar page a success fetches user details, which completes the head
                // refresh in onSuccess; nothing else happens here then.
                if (pageNum == 0) {
                    if (isUploadImage) {
                        getData();
                    }
                } else {
                    LogUtils.d(TAG, "当前页面else" + pageNum + "当前状态" + isUploadImage + "名字是" + modifyName);
                    // The saved name is stored under "username", and in edit mode RESULT_OK tells
                    // the caller that the name changed.
                    if (!TextUtils.isEmpty(modifyName)) {
                        SaveSpUtils.saveString("username", modifyName);
                        if (!isRegister) {
                            setResult(Activity.RESULT_OK, null);
                        }
                    }
                    // Register mode continues to SelectAreaActivity; both modes then close this
                    // screen.
                    if (isRegister) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean(SelectAreaActivity.ISBINDJUMP, true);
                        startActivity(SelectAreaActivity.class, bundle);
                    }
                    finish();
                }
            }
        }
    }

    /**
     * Result of getData: a response with retCode true and a head URL updates App and local
     * storage, reloads the round icon and posts an EventLogin flagged to refresh headers
     * elsewhere.
     */
    @Override
    public void onSuccess(LoginUserInfo loginUserInfo) {
        hidePd();  //隐藏对话框
        if (loginUserInfo != null && loginUserInfo.retCode
                && loginUserInfo.obj != null && loginUserInfo.obj.headimgurl != null) {
            App.setUserHead(loginUserInfo.obj.headimgurl);
            SaveSpUtils.saveString("headimgurl", loginUserInfo.obj.headimgurl);
            Glide.with(this).load(App.getUserHead()).transform(new CircleTransform(this)).placeholder(R.drawable.user_icon_thumil).error(R.drawable.user_icon_thumil).into(mIvIcon);
            EventLogin eventLogin = new EventLogin();
            eventLogin.setReashHeader(true);
            EventBus.getDefault().post(eventLogin);
            showTopYellowToast(getString(R.string.translate_title_success));
        } else {
            LogUtils.d(TAG, "上传头像有问题");
        }
    }

    /**
     * 下一步
     */
    private void nextStep() {
        pageNum = 1;
        mTvRegister.setText("完成");
        mTvRegister.setSelected(false);
        mTvRegister.setTextColor(Tcore.getColor(R.color.color_text_grey_999999));
        mTvTip3.setText(Tcore.getString(R.string.userinfo_tip));
        Boolean closeTip = closeTips.get(pageNum);
        // Reads key 1 of closeTips, put by initData.
        mLinearLayout.setVisibility(closeTip ? View.INVISIBLE : View.VISIBLE);
        if (isRegister) {
            // The step title is set only in register mode.
            mTitleBar.setTitleText("完善资料2/2");
        }
        mCevNameView.setVisibility(View.VISIBLE);
        mTextView.setVisibility(View.VISIBLE);
        mTvTip2.setVisibility(View.VISIBLE);
        mRelatvieLayout.setVisibility(View.INVISIBLE);
        mTitleBar.setLeftVisible(View.VISIBLE).setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                aboveStep();
            }
        });
    }

    /**
     * ImagePicker is a single shared instance, so these settings hold for every later use of the
     * picker.
     */
    private void initImagePick() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader()); //设置图片加载器
        imagePicker.setMultiMode(false);
        imagePicker.setShowCamera(false); //不显示相机
        // Crop output is 400 by 400 pixels.
        imagePicker.setOutPutX(400);
        imagePicker.setOutPutY(400);
        imagePicker.setStyle(CropImageView.Style.CIRCLE);
        imagePicker.setStyle(CropImageView.Style.CIRCLE);  //裁剪框的形状
        // 140 dp is turned into pixels for this screen, then doubled: at density 2.0 that is 280
        // px, so the crop frame is 560 by 560 px.
        Integer width = 140;
        width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getResources().getDisplayMetrics());
        imagePicker.setFocusWidth(width * 2);   //裁剪框的宽度，单位像素
        imagePicker.setFocusHeight(width * 2);
    }

    /**
     * Loads local picture files for the picker's grid and preview through Glide, keeping all disk
     * cache.
     */
    class GlideImageLoader implements ImageLoader {

        @Override
        public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
            Glide.with(activity)                             //配置上下文
                    .load(Uri.fromFile(new File(path)))      //设置图片路径
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }

        @Override
        public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
            Glide.with(activity)                             //配置上下文
                    .load(Uri.fromFile(new File(path)))      //设置图片路径
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }

        /**
         * Left empty, so the picker cannot clear any cache through this loader.
         */
        @Override
        public void clearMemoryCache() {

        }
    }

    /**
     * Returns true at the first character whose default-charset encoding is exactly 2 bytes with
     * the lead byte in 129..254 and the trail byte in 64..254, otherwise false, including for an
     * empty string.
     */
    public boolean vd(String str) {
        boolean b2312 = false;
        char[] ss = str.toCharArray();
        for (int i = 0; i < ss.length; i++) {
            String s = ss[i] + "";
            int[] bs = new int[2];
            byte[] bytes = s.getBytes();
            if (bytes.length == 2) {
                // Masking with 0xFF turns a signed byte into 0..255, so byte -80 becomes 176 and
                // can be compared with the ranges below.
                bs[0] = bytes[0] & 0xFF;
                bs[1] = bytes[1] & 0xFF;
                if (bs[0] >= 129 && bs[0] <= 254 && bs[1] >= 64 && bs[1] <= 254) {
                    b2312 = true;
                    break;
                }
            }
        }
        return b2312;
    }

    /**
     * 只有确定按钮的对话框
     */
    private void showInfoDialog(String content, String positiveText) {
        // Uses the same shared dialog field as the rules dialog, with a plain text message and one
        // button that dismisses it.
        setNameRuleDialog = new SetNameRuleDialog()
                .setTitle(getString(R.string.notice))
                .setMessage(content)
                .setPositiveText(positiveText)
                .setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setNameRuleDialog.dismiss();
                    }
                });
        setNameRuleDialog.showd(getSupportFragmentManager());
    }

}
