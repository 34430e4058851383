/*
 * Binds comment rows: a circular avatar, name, time, praise count and text, with a coloured reply
 * prefix when the comment answers another user. The two constructor flags decide which kind of
 * EventPraise a tap on the praise widget posts through the default EventBus. Each event carries
 * this adapter as its source and the row position, so the screen that owns the list does the
 * actual work. Taps on the text and avatar go to the adapter's child click listener.
 */
package com.zaltefen.springrain.ui.activity.info.adapter;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.event.EventPraise;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.info.bean.CommetnDetailBean;
import com.zaltefen.springrain.ui.widget.PriseView;
import com.zaltefen.springrain.utils.DateGetUtils;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AdapterNewsComment extends BaseQuickAdapter<CommetnDetailBean, BaseViewHolder> {

    //是否为资讯相关的评论
    private boolean isInfo;
    /**
     * This flag is checked only when isInfo is false. With both flags false, the events are list
     * events.
     */
    private boolean isFlash;

    public AdapterNewsComment(@Nullable List<CommetnDetailBean> data, boolean isInfo, boolean isFlash) {
        super(R.layout.item_news_details_comment, data);
        this.isInfo = isInfo;
        this.isFlash = isFlash;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CommetnDetailBean item) {
        final ImageView iv_team = helper.getView(R.id.iv_user);

        Glide.with(mContext).load(item.userHead).asBitmap()
                .placeholder(R.drawable.user_icon_thumil)
                .error(R.drawable.user_icon_thumil)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new BitmapImageViewTarget(iv_team) {
                    // This runs only for a loaded bitmap, so the placeholder and error images show
                    // without rounding.
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        iv_team.setImageDrawable(circularBitmapDrawable);
                    }
                });

        helper.setText(R.id.tv_user_name, item.userName);
        // item.time is read as milliseconds since the epoch.
        helper.setText(R.id.tv_content_time, DateGetUtils.dateToStringA(new Date(item.time)));
        helper.setText(R.id.tv_content_praise, item.praiseSum + "");
        helper.setText(R.id.tv_content, item.commentDetail);
        // For a reply, the text becomes the reply prefix string, then the parent's name, a
        // full-width colon and the comment.
        if (item.parentComment != null && item.parentComment.userName != null) {
            String mComment = mContext.getString(R.string.recall_comment) + item.parentComment.userName + "：" + item.commentDetail;

            SpannableStringBuilder mString = new SpannableStringBuilder(mComment);
            ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_yellow_ffde00));
            // The colour span covers indices 2 to 2 plus the name length, so it lines up with the
            // parent's name only when the prefix string is two characters long. For example, a
            // three-character name colours indices 2 to 5.
            mString.setSpan(span, 2, item.parentComment.userName.length() + 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.tv_content, mString);
        }

        final PriseView pv_comment = helper.getView(R.id.pv_comment);
        // Any value other than "0", null included, shows the praised state.
        pv_comment.setCurrentState(!"0".equals(item.isPraise));
        // Logged-in users (positive App.id, not a phone login) get the widget's own praise
        // listener, which reports its state. Everyone else gets a plain click listener that posts
        // the jump event with no praise data.
        if (App.id > 0 && !App.isPhoneLogin) {
            pv_comment.setOnPriseClickListener(new PriseView.OnPriseClickListener() {
                @Override
                public void onClick(boolean currrentState) {

                    EventPraise eventPraise = new EventPraise();
                    eventPraise.setSource(AdapterNewsComment.this);
                    if (isInfo) {
                        eventPraise.setInfoJump(true);
                        // The position is read when the widget is tapped, not when the row is
                        // bound, so it follows later inserts or removals. Info and flash events
                        // share the info position field; list events use the list one.
                        eventPraise.setPositionInfo(helper.getPosition());
                    } else if (isFlash) {
                        eventPraise.setFlashJump(true);
                        eventPraise.setPositionInfo(helper.getPosition());
                    } else {
                        eventPraise.setListJump(true);
                        eventPraise.setPositionList(helper.getPosition());
                    }
                    // A true state marks the event as praised. Otherwise the press animation plays
                    // before the event is posted.
                    if (currrentState) {
                        eventPraise.setPraised(true);
                    } else {
                        if (App.id > 0) {
                            pv_comment.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.dianzan_anim));
                        } else {
                            if (isInfo) {
                                eventPraise.setInfoJump(true);
                            } else if (isFlash) {
                                eventPraise.setFlashJump(true);
                            } else {
                                eventPraise.setListJump(true);
                            }
                        }
                    }
                    EventBus.getDefault().post(eventPraise);
                }
            });
        } else {
            pv_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventPraise eventPraise = new EventPraise();
                    eventPraise.setSource(AdapterNewsComment.this);
                    if (isInfo) {
                        eventPraise.setInfoJump(true);
                        eventPraise.setPositionInfo(helper.getPosition());
                    } else if (isFlash) {
                        eventPraise.setFlashJump(true);
                        eventPraise.setPositionInfo(helper.getPosition());
                    } else {
                        eventPraise.setListJump(true);
                        eventPraise.setPositionList(helper.getPosition());
                    }
                    EventBus.getDefault().post(eventPraise);
                }
            });
        }

        // These ids are routed to the adapter's item child click listener, which the owning screen
        // has to set.
        helper.addOnClickListener(R.id.tv_content);
        helper.addOnClickListener(R.id.iv_user);
    }
}
