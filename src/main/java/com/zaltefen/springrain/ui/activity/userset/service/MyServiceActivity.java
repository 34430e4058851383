/*
 * Runs a feedback screen where the user types a message and a contact, toggles six topic tags and
 * attaches one image, then posts them through MyServicePrestenterIml. The field submitNum counts
 * the inputs now filled or chosen. Text watchers, tag clicks, the picker result and an image path
 * passed in the launching Intent each change it, and setCanSubmit restyles the submit button from
 * it. On submit, an attached image is first uploaded with OSSUploadUtils and its remote path is
 * sent along; without an image the post goes out at once. The presenter reports back through
 * onLoading, onSuccess and onError.
 */
package com.zaltefen.springrain.ui.activity.userset.service;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.info.bean.CommentResult;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.activity.mvpbase.BasemvpSkinActivity;
import com.zaltefen.springrain.utils.OSSUploadUtils;
import com.zaltefen.springrain.utils.ioc.CheckNet;
import com.zaltefen.springrain.utils.ioc.OnClick;
import com.zaltefen.springrain.utils.ioc.ViewById;
import com.zaltefen.springrain.watcher.SimpleTextWatcher;
import com.drarevo.utils.SystemUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Registered with ARouter under this path, so other screens open it by the path rather than by
 * class.
 */
@Route(path = "/app/AdviceActivity")
public class MyServiceActivity extends BasemvpSkinActivity<MyServicePrestenterIml> implements MyServiceContruct.MyServiceView {


    @ViewById(R.id.ib_left_1)
    private ImageButton mIbLeft1;
    @ViewById(R.id.tv_middle_text)
    private TextView mTvMiddleText;
    /**
     * Its trimmed text is sent as the feedback text in submitFeed.
     */
    @ViewById(R.id.et_identity_num)
    private EditText mEtIdentityNum;
    @ViewById(R.id.tv_one)
    private TextView mTvOne;
    @ViewById(R.id.tv_tow)
    private TextView mTvTow;
    @ViewById(R.id.tv_three)
    private TextView mTvThree;
    @ViewById(R.id.tv_four)
    private TextView mTvFour;
    @ViewById(R.id.tv_five)
    private TextView mTvFive;
    @ViewById(R.id.tv_six)
    private TextView mTvSix;
    /**
     * Its trimmed text is sent as the contact phone in submitFeed.
     */
    @ViewById(R.id.et_connect)
    private EditText mEtConnect;
    /**
     * Submit button; its color and selected state come from setCanSubmit.
     */
    @ViewById(R.id.tv_button_long)
    private TextView mTvButtonLong;
    /**
     * Trimmed texts of the selected tags in the order they were chosen, with no duplicates; joined
     * into mFeedType on submit.
     */
    private List<String> listQuest = new ArrayList<>();
    /**
     * Count of inputs toward submitting: one for each non-empty text field, each selected tag, and
     * each image set from extras or the picker. Submit does nothing while it is zero or below.
     */
    private int submitNum = 0;


    private String mFeedPhoneType;
    private String mFeedPhone;
    private String mFeedText;
    private String mFeedType;
    /**
     * The same object returned from createPresenter, kept with its concrete type so submitFeed can
     * call submitServiceData.
     */
    private MyServicePrestenterIml mPresenter;
    private ImageItem item;
    /**
     * Intent extra key under which a caller may pass a local image path; read in initData.
     */
    public static String FILEPATH = "filepath";
    /**
     * Local path of the image to attach, from that extra or from the picker; when non-empty,
     * submit uploads it first.
     */
    private String picPath;
    /**
     * Remote path returned by the upload; stays null until an upload succeeds.
     */
    private String mFeedImage;
    @ViewById(R.id.iv_screen)
    private ImageView mIvScreen;
    @ViewById(R.id.layout_root_title)
    private RelativeLayout mLayoutRootTitle;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_service;
    }

    @Override
    protected BasePresenter createPresenter() {
        mPresenter = new MyServicePrestenterIml();
        return mPresenter;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mIbLeft1.setImageResource(R.drawable.fanhui);
        mLayoutRootTitle.setBackgroundColor(getResources().getColor(R.color.color_bar_1b1c1e));

        mTvMiddleText.setText(getString(R.string.feed_back));
        mIbLeft1.setVisibility(View.VISIBLE);
        // Configures the shared picker before any click can open it.
        initImagePick();
        // Starts the button grey and unselected, since nothing is counted yet.
        setCanSubmit();
        mEtIdentityNum.addTextChangedListener(new SimpleTextWatcher() {
            // isSum records whether this field is already counted, so the count moves only when
            // the text switches between empty and non-empty: typing "a" then "ab" adds 1 once, and
            // deleting back to "" takes it away once.
            boolean isSum = false;

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().isEmpty()) {
                    if (isSum) {
                        isSum = false;
                        submitNum -= 1;
                        setCanSubmit();
                    }
                } else {
                    if (!isSum) {
                        isSum = true;
                        submitNum += 1;
                        setCanSubmit();
                    }
                }
            }
        });
        mEtConnect.addTextChangedListener(new SimpleTextWatcher() {
            // Same once-per-field counting as the watcher above, for the contact field.
            boolean isSum = false;

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().isEmpty()) {
                    if (isSum) {
                        isSum = false;
                        submitNum -= 1;
                        setCanSubmit();
                    }
                } else {
                    if (!isSum) {
                        isSum = true;
                        submitNum += 1;
                        setCanSubmit();
                    }
                }
            }
        });
        // Reports this page with its title through App.umStatistics.
        App.umStatistics("L2_", getString(R.string.feed_back));
    }

    /**
     * True only when the whole string is exactly 11 digits: "12345678901" matches, while a
     * 10-digit string or one with a leading "+" does not.
     */
    private boolean checkPhone(String phoneNum) {
        String regex = "\\d{11}";
        Pattern pattern = Pattern.compile(regex);
        return pattern.matcher(phoneNum).matches();
    }

    /**
     * Both branches set the same label; only the text color and the selected state show whether
     * anything counts toward submitting.
     */
    private void setCanSubmit() {
        if (submitNum > 0) {
            mTvButtonLong.setTextColor(getResources().getColor(R.color.color_text_yellow_in_333333));
            mTvButtonLong.setSelected(true);
            mTvButtonLong.setText(getString(R.string.submit));
        } else {
            mTvButtonLong.setTextColor(getResources().getColor(R.color.color_text_grey_999999));
            mTvButtonLong.setSelected(false);
            mTvButtonLong.setText(getString(R.string.submit));
        }
    }

    @Override
    protected void initData() {
        // Only a non-null path in the FILEPATH extra is used, and the preview is drawn only when
        // that file exists.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            picPath = extras.getString(FILEPATH);
            if (picPath != null) {
                File file = new File(picPath);
                if (file.exists()) {
                    Glide.with(getApplicationContext())
                            .load(file)
                            .centerCrop()
                            .dontAnimate()
                            .into(mIvScreen);
                }
                // The path counts toward submitting whether or not the file was found, and picPath
                // stays set, so submit will try to upload it.
                submitNum++;
                setCanSubmit();
            }
        }

    }

    @Override
    public void onLoading() {
        showPd();

    }

    /**
     * Code 200 closes the screen and confirms. Any other code shows the server's msg, or the
     * generic tip when msg is empty; a null result also gets the generic tip.
     */
    @Override
    public void onSuccess(CommentResult commentResult) {
        hidePd();
        if (null != commentResult) {
            if (commentResult.code == 200) {
                finish();
                showTopYellowToast(getString(R.string.submit_success));
            } else {
                if (!TextUtils.isEmpty(commentResult.msg)) {
                    showTopYellowToast(commentResult.msg);
                } else {
                    showTopYellowToast(getString(R.string.net_file_tip));
                }
            }
        } else {
            showTopYellowToast(getString(R.string.net_file_tip));

        }


    }

    /**
     * Closes the progress dialog and shows the message as given; the code is not used.
     */
    @Override
    public void onError(int code, String msg) {
        hidePd();
        showTopYellowToast(msg);
    }

    /**
     * Each tag click flips the view's selected state, recolors it, and adds or removes its trimmed
     * text through addList or deleteList; the other five handlers do the same for their own views.
     */
    @OnClick(R.id.tv_one)
    private void tvOneClick() {
        if (mTvOne.isSelected()) {
            mTvOne.setSelected(false);
            mTvOne.setTextColor(getResources().getColor(R.color.color_text_grey_999999));
            deleteList(mTvOne.getText().toString().trim());
        } else {
            mTvOne.setSelected(true);
            mTvOne.setTextColor(getResources().getColor(R.color.color_text_yellow_in_333333));
            addList(mTvOne.getText().toString().trim());
        }
    }

    @OnClick(R.id.tv_tow)
    private void tvTowClick() {
        if (mTvTow.isSelected()) {
            mTvTow.setSelected(false);
            mTvTow.setTextColor(getResources().getColor(R.color.color_text_grey_999999));
            deleteList(mTvTow.getText().toString().trim());
        } else {
            mTvTow.setSelected(true);
            mTvTow.setTextColor(getResources().getColor(R.color.color_text_yellow_in_333333));
            addList(mTvTow.getText().toString().trim());
        }
    }

    /**
     * Decrements submitNum even when the text was not in the list, so the count follows selected
     * views rather than list entries.
     */
    private void deleteList(String trim) {
        if (listQuest.contains(trim)) {
            listQuest.remove(trim);
        }
        submitNum--;
        setCanSubmit();
    }

    /**
     * The list keeps one entry per text, but submitNum rises on every call.
     */
    private void addList(String trim) {
        if (!listQuest.contains(trim)) {
            listQuest.add(trim);
        }
        submitNum++;
        setCanSubmit();
    }

    @OnClick(R.id.tv_three)
    private void tvThreeClick() {
        if (mTvThree.isSelected()) {
            mTvThree.setSelected(false);
            mTvThree.setTextColor(getResources().getColor(R.color.color_text_grey_999999));
            deleteList(mTvThree.getText().toString().trim());
        } else {
            mTvThree.setSelected(true);
            mTvThree.setTextColor(getResources().getColor(R.color.color_text_yellow_in_333333));
            addList(mTvThree.getText().toString().trim());
        }
    }

    @OnClick(R.id.tv_four)
    private void tvFourClick() {
        if (mTvFour.isSelected()) {
            mTvFour.setSelected(false);
            mTvFour.setTextColor(getResources().getColor(R.color.color_text_grey_999999));
            deleteList(mTvFour.getText().toString().trim());
        } else {
            mTvFour.setSelected(true);
            mTvFour.setTextColor(getResources().getColor(R.color.color_text_yellow_in_333333));
            addList(mTvFour.getText().toString().trim());
        }
    }

    @OnClick(R.id.tv_five)
    private void tvFiveClick() {
        if (mTvFive.isSelected()) {
            mTvFive.setSelected(false);
            mTvFive.setTextColor(getResources().getColor(R.color.color_text_grey_999999));
            deleteList(mTvFive.getText().toString().trim());
        } else {
            mTvFive.setSelected(true);
            mTvFive.setTextColor(getResources().getColor(R.color.color_text_yellow_in_333333));
            addList(mTvFive.getText().toString().trim());
        }
    }

    @OnClick(R.id.tv_six)
    private void tvSixClick() {
        if (mTvSix.isSelected()) {
            mTvSix.setSelected(false);
            mTvSix.setTextColor(getResources().getColor(R.color.color_text_grey_999999));
            deleteList(mTvSix.getText().toString().trim());
        } else {
            mTvSix.setSelected(true);
            mTvSix.setTextColor(getResources().getColor(R.color.color_text_yellow_in_333333));
            addList(mTvSix.getText().toString().trim());
        }
    }

    /**
     * Opens the picker; the chosen image comes back in onActivityResult.
     */
    @CheckNet
    @OnClick(R.id.iv_screen)
    private void ivScreenClick() {
        onPickPicture();
    }

    @CheckNet
    @OnClick(R.id.tv_button_long)
    private void tvButtonLongClick() {
        // Nothing happens while no input is counted.
        if (submitNum > 0) {
            showPd();
            // With an image, submitting waits for the upload and sends the returned remote path as
            // mFeedImage. Without one, mFeedImage is still null.
            if (!TextUtils.isEmpty(picPath)) {
                OSSUploadUtils ossUploadUtils = new OSSUploadUtils();
                ossUploadUtils.uploadFilesFeed(picPath, new OSSUploadUtils.UploadListener() {
                    @Override
                    public void uploadSuccess(String oss_path) {
                        mFeedImage = oss_path;
                        submitFeed();
                    }

                    @Override
                    public void uploadFail(String msg) {
                        // On upload failure the dialog closes and nothing is posted; the failure
                        // message, or a generic tip when it is empty, is shown.
                        hidePd();
                        showTopYellowToast(TextUtils.isEmpty(msg) ? getString(R.string.net_file_tip) : msg);
                    }

                    @Override
                    public void uploadProgress(int progress) {

                    }
                });
            } else {
                submitFeed();
            }
        }
    }

    private void submitFeed() {
        // Joins labels with commas, e.g. ["A","B","C"] becomes "A,B,C". With no tags selected,
        // mFeedType is null.
        mFeedType = null;
        if (listQuest != null && listQuest.size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < listQuest.size(); i++) {
                if (i == listQuest.size() - 1) {
                    stringBuffer.append(listQuest.get(i));
                } else {
                    stringBuffer.append(listQuest.get(i) + ",");
                }
            }
            mFeedType = stringBuffer.toString();
        }

        // Field texts are read at send time, after any upload, so edits made while the upload runs
        // are included.
        mFeedText = mEtIdentityNum.getText().toString().trim();
        mFeedPhone = mEtConnect.getText().toString().trim();
        // The request is built from App.id, the joined tags, the text, the remote image path,
        // SystemUtils.getDeviceBank() and the contact.
        HttpParams feedParams = ConstantParams.getFeedParams(App.id, mFeedType, mFeedText, mFeedImage,
                SystemUtils.getDeviceBank(), mFeedPhone);
        mPresenter.submitServiceData(feedParams);
    }

    /**
     * Request code 101 ties the result to the check in onActivityResult.
     */
    private void onPickPicture() {
        Intent intent_crop = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent_crop, 101);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1004 is handled and any other code is ignored. Under it, a missing
        // Intent or a request code other than 101 shows the no-data tip.
        if (resultCode == 1004) {
            if (data != null && requestCode == 101) {
                // Multi mode is off in initImagePick, so the first item is the only one. Picking
                // again replaces picPath and the preview but adds one more to submitNum.
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                item = images.get(0);
                picPath = item.path;
                Glide.with(this).load(new File(item.path)).into(mIvScreen);
                submitNum++;
                setCanSubmit();
            } else {
                showTopYellowToast(getString(R.string.no_data));
            }
        }


    }

    /**
     * Lets ImagePicker draw thumbnails and previews with Glide from local file paths, caching on
     * disk; the width and height it passes are not used.
     */
    class GlideImageLoader implements ImageLoader {

        @Override
        public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
            Glide.with(activity)
                    .load(Uri.fromFile(new File(path)))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }

        @Override
        public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
            Glide.with(activity)
                    .load(Uri.fromFile(new File(path)))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }

        @Override
        public void clearMemoryCache() {
        }
    }

    /**
     * Single selection, no camera tile, and a rectangular crop with output 330 by 590 px. The
     * focus box is 140 dp converted to pixels, doubled for the width and quadrupled for the
     * height: at density 2.0, 140 dp is 280 px, which gives a 560 by 1120 px box with a 1:2 ratio.
     */
    private void initImagePick() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setMultiMode(false);
        imagePicker.setShowCamera(false);
        imagePicker.setOutPutX(330);
        imagePicker.setOutPutY(590);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        Integer width = 140;
        width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getResources().getDisplayMetrics());
        imagePicker.setFocusWidth(width * 2);
        imagePicker.setFocusHeight(width * 4);
    }


    /**
     * The back button closes the screen without sending anything.
     */
    @OnClick(R.id.ib_left_1)
    private void ibLeft1Click() {
        finish();
    }


}
