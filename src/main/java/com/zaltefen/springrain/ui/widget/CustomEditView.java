/*
 * An input row. init inflates view_custom_edit, routes clicks on the rl_right area to this view's
 * onClick, and sets the left label, hint, right text and icon, max length and input mode from XML
 * attributes. The right area behaves according to input type. In password mode (0), each click
 * flips isRightCheck, swaps the right text color and icon between normal and selected, and
 * switches the EditText between masked and plain text. In other modes a click reaches
 * OnRightClickListener only after setRightEnabled(true) and when ClickMoreFillter.filt() returns
 * true. Text reads, writes and watchers go straight to the inner EditText.
 */
package com.zaltefen.springrain.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltefen.springrain.R;
import com.example.b_common.utils.ClickMoreFillter;

public class CustomEditView extends FrameLayout implements View.OnClickListener, View.OnFocusChangeListener {

    private TextView mTvLeft;

    private TextView mTvRight;

    private ImageButton mIbRight;

    private LinearLayout mLayoutRoot;

    // 是否是明文 ture:明文
    private boolean isRightCheck;

    private String hint;

    // 输入框类型
    private int mInputType;

    private EditText mEtView;

    // 右侧字体选中颜色
    private int mRightTextColorSelected;

    // 右侧字体unselected颜色
    private int mRightTextColorNormal;

    // 右侧背景选中
    private int mRightBgSelected;

    // 右侧背景unselected
    private int mRightBgNormal;

    private OnRightPwdClickListener mOnRightPwdClickListener;

    private OnRightClickListener mOnRightClickListener;

    public CustomEditView(@NonNull Context context) {
        this(context, null);
    }

    public CustomEditView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomEditView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(attrs);
    }

    private void init(AttributeSet attrs) {

        View.inflate(getContext(), R.layout.view_custom_edit, this);

        mTvLeft = (TextView) findViewById(R.id.tv_left_view);
        mTvRight = (TextView) findViewById(R.id.tv_right_view);
        mIbRight = (ImageButton) findViewById(R.id.ib_right_view);
        mLayoutRoot = (LinearLayout) findViewById(R.id.root_view);

        // Clicks are caught on the rl_right container, not on the icon or the text inside it.
        findViewById(R.id.rl_right).setOnClickListener(this);
        mEtView = (EditText) findViewById(R.id.et_view);
        mEtView.setOnFocusChangeListener(this);

        // Values are read by index, so each number below must match the attribute order declared
        // in R.styleable.CustomEditView.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CustomEditView);

        String leftText = typedArray.getString(2);
        String hint = typedArray.getString(1);
        String rightText = typedArray.getString(3);
        // Colors are read as plain integers, and -1 marks them as unset for the normal-color check
        // below.
        mRightTextColorNormal = typedArray.getInteger(6, -1);
        mRightTextColorSelected = typedArray.getInteger(7, -1);
        float rightWidth = typedArray.getDimension(8, 0);
        mRightBgNormal = typedArray.getResourceId(4, -1);
        mRightBgSelected = typedArray.getResourceId(5, -1);
        mInputType = typedArray.getInt(0, -1);
        // For example, maxLength 11 installs a single LengthFilter, so input beyond 11 characters
        // is cut off; setFilters replaces any filters the layout declared.
        int maxLength = typedArray.getInt(9,-1);
        typedArray.recycle();

        if (!TextUtils.isEmpty(leftText)) {
            mTvLeft.setText(leftText);
        }

        if (!TextUtils.isEmpty(hint)) {
            mEtView.setHint(hint);
        }

        if (!TextUtils.isEmpty(rightText)) {
            mTvRight.setText(rightText);
        }

        if (mRightTextColorNormal != -1) {
            mTvRight.setTextColor(mRightTextColorNormal);
        }

        if (rightWidth != 0) {
           mIbRight.getLayoutParams().width = (int) rightWidth;
        }

        if (mRightBgNormal != -1){
            mIbRight.setImageResource(mRightBgNormal);
        }

        if (maxLength != -1){
            InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
            mEtView.setFilters(filters);
        }

        /*
        key: This is for inputType -> 0:密码   1:电话 2:数字
         */
        if (mInputType == 0) {
            // Password mode only masks through the transformation method and leaves inputType as
            // the layout set it, so setPasswordState can toggle masking without touching the
            // keyboard type.
            mEtView.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else if (mInputType == 1){
            mEtView.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if (mInputType == 2){
            mEtView.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }

    public void setPasswordState(boolean state){
        // Ignored outside password mode. true shows the text plainly and false masks it, and then
        // the cursor is placed after the last character.
        if(mInputType != 0){
            return;
        }else if(state){
            mEtView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }else {
            mEtView.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        mEtView.setSelection(mEtView.length());
    }

    public void setRightBg(boolean state) {

        // true means the selected look, and the password masking follows the same flag, so the
        // selected look goes with plain text.
        if (state) {
            mTvRight.setTextColor(mRightTextColorSelected);
            mIbRight.setImageResource(mRightBgSelected);
        }else {
            mTvRight.setTextColor(mRightTextColorNormal);
            mIbRight.setImageResource(mRightBgNormal);
        }

        setPasswordState(state);
    }

    /**
     * 设置右侧字体信息
     * @param result 字符串
     */
    public void setRightText(String result){
        mTvRight.setText(result);
    }

    public void setHint(String s){
        this.hint = s;
        mEtView.setHint(s);
    }


    /**
     * 是否允许右侧的点击事件
     * @param b true：可点击
     */
    public void setRightEnabled(boolean b){
        // In password mode onClick flips this same flag on every click, so setting it there
        // decides which way the next click toggles.
        this.isRightCheck = b;
    }

    /**
     * 设置右侧的字体颜色
     * @param color 颜色
     */
    public void setRightTextColor(int color){
        mTvRight.setTextColor(color);
    }

    /**
     * 获取右侧点击事件是否允许
     * @return 是否能点击
     */
    public boolean getRightCheck(){
        return isRightCheck;
    }

    /**
     * 添加编辑框的文字变化监听
     * @param textWatcher 监听
     */
    public void addTextChangedListener(TextWatcher textWatcher){
        mEtView.addTextChangedListener(textWatcher);
    }

    /**
     * 获取编辑框的值
     * @return 编辑框的值
     */
    public String getText(){
        return mEtView.getText().toString();
    }

    /**
     * 给编辑框设置值
     * @param text 给编辑框设置的内容
     */
    public void setText(String text){
        mEtView.setText(text);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.rl_right){
            if (mInputType == 0){
                // The new look and the listener both receive !isRightCheck before the flag is
                // flipped, so all three end up agreeing. For example, starting masked (false), a
                // click shows plain text, reports true and stores true.
                setRightBg(!isRightCheck);
                if (mOnRightPwdClickListener != null) {
                    mOnRightPwdClickListener.rightPwdClick(!isRightCheck);
                }
                isRightCheck = !isRightCheck;
            } else if (mOnRightClickListener != null && isRightCheck){
                // 防止短时间内多次点击
                if (!ClickMoreFillter.filt()) {
                    return;
                }
                mOnRightClickListener.rightClick();
            }
        }
    }
    public void setOnRightPwdClickListener(OnRightPwdClickListener onRightPwdClickListener){
        mOnRightPwdClickListener = onRightPwdClickListener;
    }

    public void setOnRightClickListener(OnRightClickListener onRightClickListener){
        mOnRightClickListener = onRightClickListener;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    public interface OnRightPwdClickListener{
        void rightPwdClick(boolean isChecked);
    }

    public interface OnRightClickListener{
        void rightClick();
    }
}
