/*
 * Draws a standings table into a bitmap without showing it on screen. A layout holding a
 * RecyclerView is inflated, its title and cutoff date are set, and an adapter over the given rows
 * is attached. The root is then measured to the screen width with free height, laid out, and drawn
 * onto a new canvas by loadBitmapFromView. The adapter's grouping mode and optional header view
 * are chosen before the adapter is attached.
 */
package com.zaltefen.springrain.utils.share;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltefen.springrain.R;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.fragment.adpter.AdapterIntegrationShare;
import com.zaltefen.springrain.ui.fragment.bean.IntergrationData;
import com.zaltefen.springrain.utils.DateGetUtils;
import com.drarevo.utils.ScreenUtils;

import java.util.List;

/**
 * Description:分享图片工具
 */

public class ShareMatchIntegrationBitmap {

    /**
     * The title joins season, name and "积分榜", and the right-hand text shows a cutoff date from
     * DateGetUtils.
     */
    public static Bitmap getBitmapByView4(List<IntergrationData.ObjBean.LeaguerankBean> mlist, String mRules, String competitionType, String compSeason, String compName) {
        // 把一个View转换成图片
        LayoutInflater factory = LayoutInflater.from(App.application);
        View cachView = factory.inflate(R.layout.layout_share_matches, null);
        RecyclerView mRvList = (RecyclerView) cachView.findViewById(R.id.rv_list);
        mRvList.setLayoutManager(new LinearLayoutManager(App.application));
        factory.inflate(R.layout.item_league_rules, null);
        AdapterIntegrationShare mAdapter = new AdapterIntegrationShare(R.layout.item_integration_details_nomal, mlist);
        TextView tv_title=(TextView) cachView.findViewById(R.id.tv_title);
        TextView tv_right_info= (TextView) cachView.findViewById(R.id.tv_right_info);
        tv_title.setText(compSeason+compName+"积分榜");
        tv_right_info.setText("*截止日期:"+ DateGetUtils.currentAnilaysTime2());
        // Type "2" always uses grouped mode. Any other type is grouped only when the first row has
        // a non-empty group, so mlist must hold at least one row in that path. The single-group
        // case also adds a header view.
        if ("2".equals(competitionType)) {
            mAdapter.setMoreGroup(true);
        } else {
            if (!TextUtils.isEmpty(mlist.get(0).group)) {
                mAdapter.setMoreGroup(true);
            } else {
                mAdapter.setMoreGroup(false);
                View headView = LayoutInflater.from(App.application).inflate(R.layout.item_integration_title_no, null);
                // The header is inflated without a parent, so it is given full width and wrapped
                // height explicitly.
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                headView.setLayoutParams(layoutParams);
                mAdapter.setHeaderView(headView);
            }
        }
        mRvList.setAdapter(mAdapter);

        // The width is exactly the screen width and the height is unspecified, so the content sets
        // the measured height.
        int w = View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(App.application), View.MeasureSpec.EXACTLY);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        cachView.measure(w, h);
        cachView.getMeasuredHeight();
        cachView.getMeasuredWidth();
        cachView.layout(0, 0, cachView.getMeasuredWidth(), cachView.getMeasuredHeight());
        return loadBitmapFromView(cachView, mAdapter, mRvList);
    }

    /**
     * 把View绘制到一张新的Bitmap上
     */
    public static Bitmap loadBitmapFromView(View v, AdapterIntegrationShare mAdapter, RecyclerView mRvList) {
        if (v == null) {
            return null;
        }
        // Scrolls the list to its last adapter position, header included, before the view is
        // drawn.
        mRvList.scrollToPosition(mAdapter.getItemCount() - 1);
        // The bitmap matches the laid-out size of v, and shifting the canvas by minus the scroll
        // offsets draws the view from its visible origin. RGB_565 keeps no alpha.
        Bitmap screenshot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.RGB_565);
        Canvas c = new Canvas(screenshot);
        c.translate(-v.getScrollX(), -v.getScrollY());
        v.draw(c);
        return screenshot;
    }


    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(float dpValue) {
        final float scale = App.application.getResources().getDisplayMetrics().density;
        // Uses the same round-to-nearest rule as ShareBitmap: 3dp at density 1.5 gives 5px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static float px2dip(int px) {
        final float scale = App.application.getResources().getDisplayMetrics().density;
        return (float) (px / scale);
    }


}
