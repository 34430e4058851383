/*
 * Renders one list that mixes ranking rows, my-invitation rows and empty-state placeholders,
 * choosing the row type from each bean's emptyString value. The constructor registers a
 * MultiTypeDelegate that maps that value to one of three layouts. convert then fills the chosen
 * layout from the bean, using the holder's adapter position both as the shown rank and to style
 * the top three entries and the second-to-last row. Clicks on the load-more text go through
 * BaseQuickAdapter's child-click listener.
 */
package com.zaltefen.springrain.ui.activity.userset.invitation.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.utils.TextUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.ui.activity.userset.invitation.bean.InvitationResponse;
import com.drarevo.app.Tcore;
import com.drarevo.app.loader.CircleTransform;
import com.drarevo.utils.DateUtils;

import java.util.List;

public class InvitationAdapter  extends BaseQuickAdapter<InvitationResponse.InviteBean, BaseViewHolder> {

    /**
     * Row-type keys shared by the delegate and convert; the constructor registers each one to its
     * own layout.
     */
    public final static int TYEP_MY = 0;
    public final static int TYEP_EMPTY = 1;
    public final static int TYEP_RANK = 2;

    public InvitationAdapter(@Nullable List<InvitationResponse.InviteBean> data) {

        super(data);

        setMultiTypeDelegate(new MultiTypeDelegate<InvitationResponse.InviteBean>() {
            @Override
            protected int getItemType(InvitationResponse.InviteBean inviteBean) {
                // Either of the two placeholder texts marks an empty-state row, and "0" marks a
                // ranking row. Anything else, including the bean's default "1", falls through to a
                // my-invitation row.
                if ("暂无排行".equals(inviteBean.emptyString) || "暂无邀请".equals(inviteBean.emptyString)) {
                    return TYEP_EMPTY;
                } else if ("0".equals(inviteBean.emptyString)) {
                    return TYEP_RANK;
                }
                return TYEP_MY;
            }
        });
        // Registration is done on the delegate returned by getMultiTypeDelegate, so it has to
        // follow setMultiTypeDelegate.
        getMultiTypeDelegate()
                .registerItemType(TYEP_MY, R.layout.item_invitation_my)
                .registerItemType(TYEP_RANK, R.layout.item_invitation_ranking)
                .registerItemType(TYEP_EMPTY, R.layout.item_invite_empty);

    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, InvitationResponse.InviteBean inviteBean) {

        // With 5 items, itemCount - 2 is position 3. That is the only row given the root1
        // background, and for my-invitation rows the only one where the load-more text is shown.
        final int itemCount = getItemCount();
        final int adapterPosition = baseViewHolder.getAdapterPosition();
        //显示不同的背景图片
        baseViewHolder.setBackgroundRes(R.id.rl_root, adapterPosition == itemCount - 2 ? R.drawable.shap_border_invitation_root1 : R.drawable.shap_border_invitation_root2);
        //根据状态不同显示不同的视图
        final int itemViewType = baseViewHolder.getItemViewType();
        if (itemViewType == TYEP_RANK) {
            ImageView imageView = baseViewHolder.getView(R.id.iv_icon);
            ImageView iv_icon_background = baseViewHolder.getView(R.id.iv_icon_background);
            // The shown rank is the raw adapter position, so position 1 reads as rank 1 and gets
            // the first-place styling below. Position 0 would fall to the gray style with rank
            // "0".
            baseViewHolder.setText(R.id.tv_rank, String.valueOf(adapterPosition));
            // A null or empty user name is replaced by a fixed fallback text instead of being left
            // blank.
            if (TextUtils.isEmpty(inviteBean.userName)) {
                baseViewHolder.setText(R.id.tv_nicname, "暂无");
            } else {
                baseViewHolder.setText(R.id.tv_nicname, inviteBean.userName);
            }
            baseViewHolder.setText(R.id.tv_invite_num, "邀请" + inviteBean.invitationCount + "名好友");
            baseViewHolder.setText(R.id.tv_invite_award, "获" + inviteBean.invatationGoldCoins + "积分");
            Glide.with(mContext).load(inviteBean.headImgUrl).error(R.drawable.default_avatar).placeholder(R.drawable.default_avatar).transform(new CircleTransform(mContext)).into(imageView);
            // Positions 1, 2 and 3 each get their own crown, avatar ring and text color.
            if (adapterPosition - 1 == 0) {

                iv_icon_background.setVisibility(View.VISIBLE);
                iv_icon_background.setBackgroundResource(R.drawable.ic_crown_1);
                imageView.setBackgroundResource(R.drawable.point_level_invitation_one);
                baseViewHolder.setTextColor(R.id.tv_rank, Tcore.getColor(R.color.color_invitation_one));
                baseViewHolder.setTextColor(R.id.tv_nicname, Tcore.getColor(R.color.color_invitation_one));
            } else if (adapterPosition - 1 == 1) {
                iv_icon_background.setVisibility(View.VISIBLE);
                imageView.setBackgroundResource(R.drawable.point_level_invitation_two);
                iv_icon_background.setBackgroundResource(R.drawable.ic_crown_2);
                baseViewHolder.setTextColor(R.id.tv_rank, Tcore.getColor(R.color.color_invitation_two));
                baseViewHolder.setTextColor(R.id.tv_nicname, Tcore.getColor(R.color.color_invitation_two));

            } else if (adapterPosition - 1 == 2) {
                iv_icon_background.setVisibility(View.VISIBLE);
                imageView.setBackgroundResource(R.drawable.point_level_invitation_three);
                iv_icon_background.setBackgroundResource(R.drawable.ic_crown_3);
                baseViewHolder.setTextColor(R.id.tv_rank, Tcore.getColor(R.color.color_invitation_three));
                baseViewHolder.setTextColor(R.id.tv_nicname, Tcore.getColor(R.color.color_invitation_three));
            } else {
                // Every property set by the top-three branches is reset here. A recycled holder
                // may still carry a crown or color from an earlier top-three row.
                iv_icon_background.setBackgroundResource(0);
                imageView.setBackgroundResource(R.drawable.point_level_gray);
                iv_icon_background.setVisibility(View.GONE);
                baseViewHolder.setTextColor(R.id.tv_rank, Tcore.getColor(R.color.color_text_yellow_in_333333));
                baseViewHolder.setTextColor(R.id.tv_nicname, Tcore.getColor(R.color.color_text_yellow_in_333333));
            }
        } else if (itemViewType == TYEP_MY) {
            //告诉外界 事件要怎样处理
            baseViewHolder.setVisible(R.id.tv_load_more_invitation, adapterPosition == itemCount - 2);
            baseViewHolder.setGone(R.id.tv_load_more_invitation, adapterPosition == itemCount - 2);
            // Registers the load-more text for child clicks, so the adapter's item-child-click
            // listener decides what loading more does.
            baseViewHolder.addOnClickListener(R.id.tv_load_more_invitation);
            baseViewHolder.setText(R.id.tv_rank, String.valueOf(adapterPosition));
            // type must be a numeric string, because Integer.parseInt throws NumberFormatException
            // on null or non-numeric input. A value above 0, such as 1, shows the coin reward in
            // the team color; 0 or below shows the gray unfinished text.
            int userType = Integer.parseInt(inviteBean.type);
            int color;
            String state;
            if (userType > 0) {
                color = Tcore.getColor(R.color.team_color_tow);
                state = "+" + inviteBean.invatationGoldCoins + "金币";
            } else {
                color = Tcore.getColor(R.color.text_color_gray_shallow);
                state = "未完成";
            }
            baseViewHolder.setText(R.id.tv_nicname, state);
            baseViewHolder.setTextColor(R.id.tv_nicname, color);
            baseViewHolder.setText(R.id.tv_invite_num, inviteBean.userName);
            // createTime is read with Long.parseLong, so it must be a numeric string. The result
            // is shown as year-month-day hour:minute.
            String timeFormat = DateUtils.formatDateLong(Long.parseLong(inviteBean.createTime), "yyyy-MM-dd HH:mm");
            baseViewHolder.setText(R.id.tv_invite_award, timeFormat);
            Glide.with(mContext).load(inviteBean.headImgUrl).error(R.drawable.default_avatar).transform(new CircleTransform(mContext)).into((ImageView) baseViewHolder.getView(R.id.iv_icon));
        } else if (itemViewType == TYEP_EMPTY) {
            TextView view = baseViewHolder.getView(R.id.tv_empty);
            view.setText(inviteBean.emptyString);
            int resource = -1;
            if ("暂无排行".equals(inviteBean.emptyString)) {
                resource = R.drawable.ic_empty_inviterank;
            } else if ("暂无邀请".equals(inviteBean.emptyString)) {
                resource = R.drawable.ic_empty_myinvite;
            }
            baseViewHolder.setImageResource(R.id.iv_empty, resource);
        }
    }
}
