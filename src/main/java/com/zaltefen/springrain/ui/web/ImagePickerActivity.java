/*
 * Shows a full-screen, swipeable gallery of the image URLs passed in the launching Intent, and
 * saves the current image to storage on demand. initView reads the URL list and start index, fills
 * the ViewPagerFixed with a ScaleImageAdapter, and keeps the shared index intExtra in step with
 * page changes. The save click reads that same index to pick which URL to save. The save path
 * checks the write-storage permission first and starts a SaveImageTask only once the permission is
 * held or granted, while the back icon just finishes the activity.
 */
package com.zaltefen.springrain.ui.web;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.imagepicker.view.ViewPagerFixed;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.login.bean.LoginUserInfo;
import com.zaltefen.springrain.ui.activity.mvpbase.BasePresenter;
import com.zaltefen.springrain.ui.activity.mvpbase.BasemvpSkinActivity;
import com.zaltefen.springrain.ui.web.adapter.ScaleImageAdapter;
import com.zaltefen.springrain.utils.LogUtils;
import com.zaltefen.springrain.utils.ioc.OnClick;
import com.zaltefen.springrain.utils.ioc.ViewById;
import com.zaltefen.springrain.utils.save.SaveImageTask;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @Package: com.zaltefen.springrain.ui.web
 * @Description: 图片选着
 */
public class ImagePickerActivity extends BasemvpSkinActivity<ImagePickerPresnterIml> implements ImagePickerConstruct.ImagePickerView {
    private static String TAG = "ImagePickerActivity";
    @ViewById(R.id.iv_back)
    private ImageView mIvBack;
    @ViewById(R.id.tv_current)
    private TextView mTvCurrent;
    @ViewById(R.id.tv_total)
    private TextView mTvTotal;
    @ViewById(R.id.tv_save)
    private TextView mTvSave;
    @ViewById(R.id.scaleimage_vp)
    private ViewPagerFixed mScaleimageVp;
    /**
     * Holds the same instance that createPresenter returns.
     */
    private ImagePickerPresnterIml mPresenter;

    /**
     * 图片数据对象
     */
    public static String IAMGEURLS = "imageurls";
    /**
     * 当前位置
     */
    public static String IAMGEPOSITION = "imageposition";
    /**
     * 图片集合
     */
    private ArrayList<String> urls;
    /**
     * 优化保存异常实现图片选中
     */
    private static final String STATE_POSITION = "STATE_POSITION";
    /**
     * Zero-based index of the page on screen. It starts from the intent extra, follows
     * onPageSelected, and tvSaveClick reads it to choose urls.get(intExtra).
     */
    private int intExtra;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_picker;
    }

    @Override
    protected BasePresenter createPresenter() {
        // Assigns the field and returns the new presenter in one expression, so mPresenter is the
        // object handed back to the caller.
        return mPresenter = new ImagePickerPresnterIml();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        //获取参数
        //获取要显示的图片
        urls = getIntent().getStringArrayListExtra(IAMGEURLS);
        //获取要显示的图片的当前位置
        intExtra = getIntent().getIntExtra(IAMGEPOSITION, 0);
        // The counter is 1-based: a start index of 0 displays "1", and with five URLs the total
        // reads "/5".
        mTvCurrent.setText(intExtra + 1 + "");//当前张
        mTvTotal.setText("/" + urls.size());//总图数
        //添加一个图片打开动画
        ScaleAnimation mScaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Scales the pager from 0 to full size on both axes around its centre over 300 ms, as an
        // opening effect.
        mScaleAnimation.setDuration(300);
        mScaleimageVp.startAnimation(mScaleAnimation);
        ScaleImageAdapter mAdapter = new ScaleImageAdapter(urls, this);
        mScaleimageVp.setAdapter(mAdapter);
        // This must follow setAdapter, because the pager has no pages to select before it has an
        // adapter.
        mScaleimageVp.setCurrentItem(intExtra);
        mScaleimageVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the save index in step with swipes; selecting page 3 sets intExtra to 3
                // and shows "4".
                intExtra = position;
                mTvCurrent.setText((position + 1) + "");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        if (savedInstanceState != null) {
            // After recreation, replaces the intent's start index with the value that
            // onSaveInstanceState stored under STATE_POSITION.
            intExtra = savedInstanceState.getInt(STATE_POSITION);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the pager's current item, which is read back into intExtra in initView.
        outState.putInt(STATE_POSITION, mScaleimageVp.getCurrentItem());
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onSuccess(LoginUserInfo loginUserInfo) {

    }

    @Override
    public void onError(int code, String reason) {

    }

    @OnClick(R.id.iv_back)
    private void ivBackClick() {
        // The back icon closes the gallery.
        finish();
    }

    @OnClick(R.id.tv_save)
    private void tvSaveClick() {
        //1.检查是否有写入权限 检查-----------------------------------------------------------------

        String[] permis = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
        // The check runs against the application context; if the permission is already held, the
        // else branch saves at once without a request.
        boolean hasPermissions = AndPermission.hasPermissions(App.application, permis);
        //只有存在权限时进行下一步
        if (!hasPermissions) {
            //请求存储权限------------------------------------------------------------------------------
            AndPermission.with(App.application)
                    .runtime()
                    .permission(permis)
                    //自定义执行rationale
                    .rationale(new Rationale<List<String>>() {
                        @Override
                        public void showRationale(Context context, List<String> permissions, RequestExecutor executor) {
                            // Continues the permission request straight away, without showing an
                            // explanation first.
                            executor.execute();
                        }
                    })
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            // Saves the image at intExtra as it stands when the grant arrives.
                            LogUtils.d(TAG, "允许的权限" + Arrays.toString(permissions.toArray()));
                            //保存图片
                            new SaveImageTask(ImagePickerActivity.this).execute(urls.get(intExtra));


                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            // On denial, lists the denied permission names in a top toast and
                            // saves nothing.
                            showTopYellowToast("拒绝的权限" + Arrays.toString(permissions.toArray()));
                            LogUtils.d(TAG, "拒绝的权限" + Arrays.toString(permissions.toArray()));
                        }
                    })
                    .start();
        } else {
            //保存图片
            new SaveImageTask(ImagePickerActivity.this).execute(urls.get(intExtra));
        }
    }
}
