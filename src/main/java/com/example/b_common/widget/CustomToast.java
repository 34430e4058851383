package com.example.b_common.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.b_common.R;

/**
 * One shared instance: the Toast, its view and textView are static, so every makeText reuses the
 * view inflated with the application Context of the first Context passed in.
 */
public class CustomToast {
    private static int duration = Toast.LENGTH_SHORT;// 时间设置
    private static CustomToast customToast;// 创建自定义toast对象
    private static Toast mToast;// 创建toast对象
    public static TextView textView;// 显示内容
    private static String text = "";// 吐司内容


    /**
     * 私有化构造函数
     *
     * @param text    为当前显示的信息
     */
    private CustomToast(Context context, CharSequence text) {
        context = context.getApplicationContext();
        LayoutInflater inflate = LayoutInflater.from(context);
        View view = inflate.inflate(R.layout.common_dialog_custom_toast, null);
        textView = (TextView) view.findViewById(R.id.textView1);
        textView.setText(text);
        // 创建toast对象
        mToast = new Toast(context);
        // 设置显示的时间
        mToast.setDuration(duration);
        mToast.setView(view);

    }

    /**
     * 调用自身的构造方法
     *
     * @return 返回自定义toast对象 实现链式调用
     */
    public static CustomToast makeText(Context context, CharSequence text) {
        // Only the first call inflates the layout; later calls keep that first application Context
        // and change only the text.
        if (customToast == null) {

            customToast = new CustomToast(context, text);

        }
        // 文本改变
        if (textView != null) {

            // The text is set here as well because the constructor runs once, on the first call
            // only.
            textView.setText(text);
        }

        return customToast;
    }

    /**
     * 设置时间
     *
     * @param duration Toast.LENGTH_SHORT
     */
    public CustomToast setDuration(int duration) {
        if (customToast != null) {

            if (mToast != null) {
                mToast.setDuration(duration);
            }
            return customToast;

        } else {

            throw new NullPointerException("customToast can not be null");
        }

    }

    /**
     * 设置显示的位置
     *
     * @param gravity 位置参数
     */
    public CustomToast setGravity(int gravity) {
        if (customToast != null) {
            if (mToast != null) {
                // Zero offsets place the toast exactly at the gravity anchor.
                mToast.setGravity(gravity, 0, 0);
            }
            return customToast;

        } else {

            throw new NullPointerException("customToast can not be null");
        }

    }

    /**
     * 设置显示的位置
     *
     * @param gravity 位置参数
     * @param xOffset x轴上的偏移量
     * @param yOffset y轴上的偏移量
     */

    public CustomToast setGravity(int gravity, int xOffset, int yOffset) {
        if (customToast != null) {

            if (mToast != null) {
                mToast.setGravity(gravity, xOffset, yOffset);
            }
            return customToast;

        } else {

            throw new NullPointerException("customToast can not be null");
        }

    }

    /**
     * 显示该Toast
     */
    public void show() {

        if (customToast != null) {

            if (mToast != null) {
                mToast.show();
            }


        } else {

            throw new NullPointerException("customToast can not be null");

        }
    }

}
