/*
 * Collects a trainer's verification: a trainer photo, the front and back of an identity card, a
 * real name and an ID number. It then uploads the photos and submits the form. Each camera icon
 * records in transType which slot the next picked image fills, and onActivityResult previews that
 * image and stores its local path in pathImg, pathImgA or pathImgB. The submit button checks that
 * all three paths are set and distinct and that both text fields are filled. Then upImage uploads
 * the photos one at a time, each success starting the next, and after the third, submitTrainer
 * hands the remote paths and text to the presenter, whose answer returns through onSuccess or
 * onError.
 */
package com.zaltefen.springrain.ui.activity.userset.trainer;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.okgo.model.HttpParams;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.info.bean.CommentResult;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.activity.mvpbase.BasemvpSkinActivity;
import com.zaltefen.springrain.ui.widget.dialog.ActionSheetDialog;
import com.zaltefen.springrain.utils.OSSUploadUtils;
import com.zaltefen.springrain.utils.PermissionUtils;
import com.zaltefen.springrain.utils.ioc.CheckNet;
import com.zaltefen.springrain.utils.ioc.OnClick;
import com.zaltefen.springrain.utils.ioc.ViewById;
import com.drarevo.app.Tcore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TrainerConfirmActivity extends BasemvpSkinActivity<TrainerConfirmPrestenterIml>
        implements TrainerConfirmContruct.TrainerConfirmView {

    @ViewById(R.id.layout_root_title)
    private RelativeLayout mLayoutRootTitle;

    @ViewById(R.id.ib_left_1)
    private ImageButton mIbLeft1;

    @ViewById(R.id.tv_middle_text)
    private TextView mTvMiddleText;

    @ViewById(R.id.iv_trainer)
    private ImageView mIvTrainer;

    @ViewById(R.id.iv_camera_tow)
    private ImageView mIvCameraTow;

    @ViewById(R.id.iv_camera_three)
    private ImageView mIvCameraThree;

    @ViewById(R.id.iv_identity_front)
    private ImageView mIvIdentityFront;

    @ViewById(R.id.iv_camera_one)
    private ImageView mIvCameraOne;

    @ViewById(R.id.iv_identity_behand)
    private ImageView mIvIdentityBehand;

    @ViewById(R.id.et_real_name)
    private EditText mEtRealName;

    @ViewById(R.id.et_identity_num)
    private EditText mEtIdentityNum;

    private TrainerConfirmPrestenterIml mPresenter;

    @ViewById(R.id.tv_button_long)
    private TextView mTvButtonLong;
    /**
     * The last image returned by the picker; only its path is read.
     */
    private ImageItem item;
    /**
     * Local file paths of the picked trainer photo, card front (pathImgA) and card back
     * (pathImgB); each stays null until its slot is picked.
     */
    private String pathImg;
    /**
     * Slot for the next picked image: 1 is the trainer photo, 2 the card front, 3 the card back.
     * It starts at 1 and is set by the camera icon clicks.
     */
    private int transType = 1;
    private String pathImgA;
    private String pathImgB;
    private List<String> listImage = new ArrayList<>();
    /**
     * The local path handed to the current upload; it is reset on every upImage call.
     */
    private String imagePath;
    /**
     * Remote paths returned by the uploads for the trainer photo, card front and card back, filled
     * in as each upload succeeds and read by submitTrainer.
     */
    private String coachImg;
    private String cardImgA;
    private String cardImgB;
    /**
     * Trimmed form values captured once validation passes, read later by submitTrainer.
     */
    private String realName;
    private String cardNum;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_trainer_confirm;
    }

    @Override
    protected BasePresenter createPresenter() {
        // Kept as the concrete type so submitTrainer can call submitConfirm without a cast.
        mPresenter = new TrainerConfirmPrestenterIml();
        return mPresenter;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        mIbLeft1.setImageResource(R.drawable.fanhui);
        mLayoutRootTitle.setBackgroundColor(getResources().getColor(R.color.color_bar_1b1c1e));
        mTvMiddleText.setText(getString(R.string.trainer_comfirm));
        mIbLeft1.setVisibility(View.VISIBLE);
        mTvButtonLong.setSelected(true);
        mTvButtonLong.setTextColor(Tcore.getColor(R.color.color_text_yellow_in_333333));
        mTvButtonLong.setText(getString(R.string.submit_confirm));
        // Configures the picker before any camera icon can open it.
        initImagePick();
    }


    @Override
    protected void initData() {
        App.umStatistics("L2_", getString(R.string.trainer_comfirm));
    }

    @Override
    public void onLoading() {
    }

    @Override
    public void onSuccess(CommentResult commentResult) {
        if (commentResult != null) {
            // Only code 200 counts as accepted: the screen closes and the server message is shown.
            // Any other code shows the server message, or the generic tip when that message is
            // empty.
            if (commentResult.code == 200) {
                finish();
                showTopYellowToast(commentResult.msg);
            } else {
                if (!TextUtils.isEmpty(commentResult.msg)) {
                    showTopYellowToast(commentResult.msg);
                } else {
                    showTopYellowToast(getString(R.string.net_file_tip));
                }
            }

        } else {
            // A null result also gets the generic network tip.
            showTopYellowToast(getString(R.string.net_file_tip));
        }
    }

    @Override
    public void onError(int code, String msg) {
        // The message is shown as given and the screen stays open, so the user can submit again.
        showTopYellowToast(msg);
    }

    @CheckNet
    @OnClick(R.id.iv_camera_one)
    private void ivCameraOneClick() {
        // Trainer photo slot; the picked image lands in mIvTrainer and pathImg.
        transType = 1;
        showTakeDialog();
    }

    @CheckNet
    @OnClick(R.id.iv_camera_tow)
    private void ivCameraTowClick() {
        // Card front slot; the picked image lands in mIvIdentityFront and pathImgA.
        transType = 2;
        showTakeDialog();
    }

    @CheckNet
    @OnClick(R.id.iv_camera_three)
    private void ivCameraThreeClick() {
        // Card back slot; the picked image lands in mIvIdentityBehand and pathImgB.
        transType = 3;
        showTakeDialog();
    }

    @CheckNet
    @OnClick(R.id.tv_button_long)
    private void tvButtonLongClick() {
        listImage.clear(); // counted afresh on every tap
        // A path is added only if it is set and not already present, so the same file picked for
        // two slots counts once. For example, front and back with the same path give a size of 2,
        // and the tap is rejected.
        if (!TextUtils.isEmpty(pathImg)&&!listImage.contains(pathImg)){
            listImage.add(pathImg);
        }
        if (!TextUtils.isEmpty(pathImgA)&&!listImage.contains(pathImgA)){
            listImage.add(pathImgA);
        }
        if (!TextUtils.isEmpty(pathImgB)&&!listImage.contains(pathImgB)){
            listImage.add(pathImgB);
        }
        // Fewer than three distinct paths means a slot is empty or repeated.
        if (listImage.size() < 3) {
            showTopYellowToast(getString(R.string.please_select_image));
            return;
        }
        if (TextUtils.isEmpty(mEtRealName.getText().toString().trim())) {
            showTopYellowToast(getString(R.string.please_input_real_name));
            return;
        }
        if (TextUtils.isEmpty(mEtIdentityNum.getText().toString().trim())) {
            showTopYellowToast(getString(R.string.please_input_identity_num));
            return;
        }
        listImage.add(pathImg);
        listImage.add(pathImgA);
        listImage.add(pathImgB);
        // Values are stored now because submitTrainer runs later from the last upload callback,
        // not from this click.
        realName = mEtRealName.getText().toString().trim();
        cardNum = mEtIdentityNum.getText().toString().trim();
        //上传图片成功之后提交认证
        upImage(0);                //上传图片
    }


    /**
     * Uploads slot picNum (0 trainer photo, 1 card front, 2 card back). On success it records the
     * remote path and calls itself with the next number, and after slot 2 it submits. Only 0, 1
     * and 2 are ever passed, so imagePath is always one of the three paths.
     */
    private void upImage(int picNum) {
        OSSUploadUtils ossUploadUtils = new OSSUploadUtils();
        imagePath = null;
        if (picNum == 0) {
            imagePath = pathImg;
        } else if (picNum == 1) {
            imagePath = pathImgA;
        } else if (picNum == 2) {
            imagePath = pathImgB;
        }
        ossUploadUtils.uploadFilesTrainer(imagePath, new OSSUploadUtils.UploadListener() {
            @Override
            public void uploadSuccess(String oss_path) {
                // The chain runs strictly in sequence: tap, upload 0, upload 1, upload 2, submit.
                // This ensures all three remote paths are set before submitTrainer reads them.
                if (picNum == 0) {
                    coachImg = oss_path;
                    upImage(1);
                } else if (picNum == 1) {
                    cardImgA = oss_path;
                    upImage(2);
                } else if (picNum == 2) {
                    cardImgB = oss_path;
                    submitTrainer();
                }
            }

            @Override
            public void uploadFail(final String msg) {
                // The chain stops here; the message shows, and the button sends all three again.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showTopYellowToast(TextUtils.isEmpty(msg) ? getString(R.string.net_file_tip) : msg);
                    }
                });
            }

            @Override
            public void uploadProgress(int currentSize) {
            }
        });
    }

    private void submitTrainer() {
        // App.id is sent alongside the uploaded paths and the captured name and number.
        HttpParams httpParams = ConstantParams.getSubmitConfirm(coachImg, cardImgA, cardImgB, realName, cardNum, App.id);
        mPresenter.submitConfirm(httpParams);
    }


    private void showTakeDialog() {
        // All three permissions are required. If any is missing, they are requested with request
        // code 0 and no dialog shows, so the user must tap the icon again.
        if (!PermissionUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
            PermissionUtils.requestPermission(this, 0, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        } else {
            // Both sheet items open the picker with request code 101, which onActivityResult
            // checks.
            new ActionSheetDialog(this).builder()
                    .setTitle("选择您的头像")
                    .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            onTakePhoto();
                        }
                    })
                    .addSheetItem("从本地相册上传", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            onPickPicture();
                        }
                    })
                    .show();
        }
    }

    private void onTakePhoto() {
        Intent intent = new Intent(TrainerConfirmActivity.this, ImageGridActivity.class);
        intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true); // 是否是直接打开相机
        startActivityForResult(intent, 101);
    }

    private void onPickPicture() {
        Intent intent = new Intent(TrainerConfirmActivity.this, ImageGridActivity.class);
        startActivityForResult(intent, 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //添加图片返回
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 101) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // Multi-select is off in initImagePick, so the first item is the single chosen
                // image, and the transType current at return decides which slot it fills.
                item = images.get(0);
                switch (transType) {
                    case 1:
                        Glide.with(this).load(new File(item.path)).into(mIvTrainer);
                        pathImg = item.path;
                        break;
                    case 2:
                        Glide.with(this).load(new File(item.path)).into(mIvIdentityFront);
                        pathImgA = item.path;
                        break;
                    case 3:
                        Glide.with(this).load(new File(item.path)).into(mIvIdentityBehand);
                        pathImgB = item.path;
                        break;
                }
            } else {
                // Reached when items come back without data or under a request code other than
                // 101.
                showTopYellowToast(getString(R.string.no_data));
            }
        }
    }

    @OnClick(R.id.ib_left_1)
    private void ibLeft1Click() {
        finish();
    }

    private void initImagePick() {
        // ImagePicker is a shared instance, so these settings apply to every picker opened
        // afterwards.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());//设置图片加载器
        imagePicker.setMultiMode(false);//设置单选
        imagePicker.setShowCamera(false);
        imagePicker.setOutPutX(690);//裁剪大小
        imagePicker.setOutPutY(480);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);//裁剪形状
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);//设置裁剪风格为矩形
        Integer w = 140;
        // The 140 dp base is converted to pixels and truncated to an int, and the crop frame is 3w
        // by 2w. For example, at a density of 2.0, w is 280 px and the frame is 840 by 560 px.
        w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, w, getResources().getDisplayMetrics());
        imagePicker.setFocusWidth(w * 3);//矩形裁剪框的宽度，单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(w * 2);//矩形裁剪框的高度，单位像素（圆形自动取宽高最小值）

    }


    /**
     * Lets ImagePicker draw thumbnails and previews with Glide, loading each path as a local file.
     * The width and height hints are ignored, and clearMemoryCache does nothing.
     */
    class GlideImageLoader implements com.lzy.imagepicker.loader.ImageLoader {

        @Override
        public void displayImage(Activity activity, String path,
                                 ImageView imageView, int width,
                                 int height) {
            Glide.with(activity).load(Uri.fromFile(new File(path)))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }

        @Override
        public void displayImagePreview(Activity activity, String path,
                                        ImageView imageView, int width,
                                        int height) {
            Glide.with(activity).load(Uri.fromFile(new File(path)))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }

        @Override
        public void clearMemoryCache() {

        }
    }

}
