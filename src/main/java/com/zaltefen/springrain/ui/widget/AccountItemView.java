/*
 * A reusable row view. Every constructor ends in init, which inflates view_account_item into this
 * FrameLayout, caches its child views, then reads the AccountItemView XML attributes once and
 * applies them. Unset attributes are detected through -1 or 0 defaults, so the layout's own values
 * stay in force for anything not given in XML. After construction, the public setters work
 * directly on the same cached children. The right image keeps two resource ids from XML so that
 * setRightClicked can swap between them later.
 */
package com.zaltefen.springrain.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltefen.springrain.R;
import com.drarevo.app.Tcore;
import com.drarevo.utils.StringUtils;

public class AccountItemView extends FrameLayout {

    /**
     * Child views are looked up in init, which all three constructors reach, so the setters below
     * rely on these fields having been assigned there.
     */
    private ImageView mIvLeft;

    private TextView mTvLeft;

    private TextView mTvRight;

    private View mIvPointRed;

    private TextView mTvNum;

    private ImageView mIvRight;

    private LinearLayout mLayoutRootView;

    private View mLine;

    /**
     * Image resource ids for the right icon's normal and selected looks, read from attributes 10
     * and 11, and -1 when not given.
     */
    private int mRightBackgroundNormal;

    private int mRightBackgroundSelected;

    public AccountItemView(@NonNull Context context) {
        this(context, null);
    }

    public AccountItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccountItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(attrs);
    }

    private void init(AttributeSet attrs) {
        View.inflate(getContext(), R.layout.view_account_item, this);

        mIvLeft = (ImageView) findViewById(R.id.iv_left);
        mTvLeft = (TextView) findViewById(R.id.tv_left);
        mTvRight = (TextView) findViewById(R.id.tv_right);
        mTvNum = (TextView) findViewById(R.id.tv_num);
        mIvPointRed = findViewById(R.id.iv_point_red);
        mIvRight = (ImageView) findViewById(R.id.iv_right);
        mLayoutRootView = (LinearLayout) findViewById(R.id.root_view);
        mLine = findViewById(R.id.view_line);


        // Attributes are read by position in R.styleable.AccountItemView, so every index below
        // must match the attribute order of that styleable; reordering the declaration shifts
        // every value.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.AccountItemView);

        // 获取属性
        String leftText = typedArray.getString(1);
        String rightText = typedArray.getString(6);
        // -1 is the "not set" marker for resource ids and colors here; each one is checked before
        // use so the layout's defaults are kept.
        int rightTextBackground = typedArray.getResourceId(8, -1);
        int rightTextColor = typedArray.getColor(7, -1);
        int leftImage = typedArray.getResourceId(0, -1);
        boolean lineLeftPadding = typedArray.getBoolean(5, true);
        boolean rightimageVisibility = typedArray.getBoolean(12, true);
        mRightBackgroundNormal = typedArray.getResourceId(10, -1);
        mRightBackgroundSelected = typedArray.getResourceId(11, -1);
        // Zero means unset. A value such as 12.6px becomes a 12px right margin on the right text
        // after the int cast below.
        float rightWidth = typedArray.getDimension(13, 0);
        // When unset, the height falls back to Tcore.dip2px(40). Only a positive result is applied
        // below.
        float item_height = typedArray.getDimension(14, Tcore.dip2px(40));
        // The dimension arrives in pixels, which is why it is applied with COMPLEX_UNIT_PX instead
        // of the sp unit that plain setTextSize uses.
        float textSize = typedArray.getDimension(2, -1);
        int textColor = typedArray.getColor(4, -1);
        boolean lineVisibility = typedArray.getBoolean(9, true);
        // Recycled once every value has been copied out; the TypedArray must not be read after
        // this.
        typedArray.recycle();


        // 给控件赋值
        if (leftImage != -1) {
            mIvLeft.setImageResource(leftImage);
        } else {
            // Without a left image the icon is set to GONE, so it takes no space in the row
            // instead of leaving an empty gap.
            mIvLeft.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(leftText)) {
            mTvLeft.setText(leftText);
        }

        if (textSize != -1)
            mTvLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        if (textColor != -1)
            mTvLeft.setTextColor(textColor);

        // Only supplied right text makes the right TextView visible here; otherwise it keeps the
        // visibility it has in the layout.
        if (!StringUtils.isEmpty(rightText)) {
            mTvRight.setText(rightText);
            mTvRight.setVisibility(VISIBLE);
        }

        if (rightTextColor != -1) {
            mTvRight.setTextColor(rightTextColor);
        }

        if (rightTextBackground != -1) {
            mTvRight.setBackgroundResource(rightTextBackground);
        }

        if (rightWidth != 0) {
            // The cast requires the right text's parent to give it MarginLayoutParams. The params
            // are set back so the new margin is applied.
            MarginLayoutParams layoutParams = (MarginLayoutParams) mTvRight.getLayoutParams();
            layoutParams.rightMargin = (int) rightWidth;
            mTvRight.setLayoutParams(layoutParams);
        }

        if (!rightimageVisibility) {
            mIvRight.setVisibility(View.GONE);
        }

        //设置默认的右边图片
        if (mRightBackgroundNormal != -1) {
            mIvRight.setImageResource(mRightBackgroundNormal);
        }

        //去掉分割线的边距
        if (!lineLeftPadding) {
            // The margins are changed on the existing params object while the view is still being
            // constructed, before its first layout pass, where they are picked up.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLine.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
        }

        //设置item的高度
        if (item_height > 0) {
            // The height is in pixels and replaces the root layout's height; with attribute 14
            // absent it is the Tcore.dip2px(40) default read above.
            mLayoutRootView.getLayoutParams().height = (int) item_height;
        }
        // Unlike the other options this one is always applied, and the line is visible when
        // attribute 9 is absent.
        mLine.setVisibility(lineVisibility ? VISIBLE : GONE);

    }

    /**
     * item的高度
     */
    public void setItemHeight(int height) {
        // Pixel height that overrides whatever init applied from attribute 14 or its default.
        mLayoutRootView.getLayoutParams().height = height;

    }

    /**
     * 左侧textview字体颜色设置
     */
    public void setLeftTextColor(int color) {
        mTvLeft.setTag("");
        mTvLeft.setTextColor(color);
    }


    /**
     * 右侧内容
     */
    public void setRightText(String text) {
        mTvRight.setText(text);
        mTvRight.setVisibility(VISIBLE);
    }

    /**
     * 右侧tip显示
     */
    public void setRightNum(String num) {
        // null hides the count badge; any non-null string, even an empty one, shows it.
        if (num != null) {
            mTvNum.setText(num);
            mTvNum.setVisibility(VISIBLE);
        } else {
            mTvNum.setVisibility(GONE);
        }
    }

    /**
     * 右侧红点的显示与隐藏
     *
     * @param visibility true:显示->VISIBLE
     */
    public void setPointRed(boolean visibility) {
        mIvPointRed.setVisibility(visibility ? VISIBLE : GONE);
    }

    /**
     * 右侧text字体颜色设置
     */
    public void setRightTextColor(int color) {
        mTvRight.setTag("");
        mTvRight.setTextColor(color);
    }

    /**
     * 右侧text背景设置
     */
    public void setRightBackground(int resId) {
        mTvRight.setBackgroundResource(resId);
    }

    /**
     * 右侧text字样位置
     */
    public void setRightGravity(int gravity) {
        mTvRight.setGravity(gravity);
    }

    /**
     * 右侧text字体大小
     */
    public void setRightTextSize(int size) {
        // setTextSize(int) interprets the value in sp, unlike the pixel size applied from XML in
        // init, so 14 here means 14sp.
        mTvRight.setTextSize(size);
    }

    /**
     * 设置分割线的可见性
     */
    public void setLineVisibility(int visible) {
        mLine.setVisibility(visible);
    }

    /**
     * 设置右边图标的选中
     * @param flag ture选中，false未选中
     */
    public void setRightClicked(boolean flag){
        // Chooses between the two ids kept from attributes 11 and 10; true shows the selected
        // image, false the normal one.
        mIvRight.setImageResource(flag ? mRightBackgroundSelected:mRightBackgroundNormal);
    }

    /**
     * 给右边的图片注册点击事件
     */
    public void setRightClickListener(OnClickListener onClickListener){
        // Only the right image receives this listener, not the whole row.
        mIvRight.setOnClickListener(onClickListener);
    }

    /**
     * 设置左边的文字内容
     * @param leftText 文字内容
     */
    public void setLeftText(String leftText){
        mTvLeft.setText(leftText);
    }

    /**
     * 设置左边文字的大小
     * @param textSize 文字大小
     */
    public void setLeftTextSize(int textSize){
        // Also in sp, the same as setRightTextSize, while the XML size in init is in pixels.
        mTvLeft.setTextSize(textSize);
    }

    /**
     * 设置右边图片的可见性
     * @param visibility 可见性
     */
    public void setRightVisibility(int visibility){
        mIvRight.setVisibility(visibility);
    }

    /**
     * 设置右边文字的可见性
     * @param visibility 可见性
     */
    public void setRightTextVisibility(int visibility){
        mTvRight.setVisibility(visibility);
    }
}
