/*
 * Fills RecyclerView rows with match entries taken from the base adapter's mDataList.
 * onCreateViewHolder inflates item_match_item and, if no Activity was given to the constructor,
 * finds one from the parent's context. onBindViewHolder reads the row's MatchDetailBean and sets
 * the name, two images, a state badge, flags and a composed detail line. It then switches between
 * two layouts depending on the hot and followed flags. Clicks go to the OnItemClickListener set
 * through setOnItemClickListener; binding uses mActivity for every row, so mActivity must be
 * resolved by then.
 */
package com.zaltefen.springrain.ui.activity.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltefen.springrain.R;
import com.zaltefen.springrain.fuzzysearch.FuzzySearchBaseAdapter;
import com.zaltefen.springrain.fuzzysearch.IFuzzySearchRule;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.activity.home.bean.ItemEntity;
import com.zaltefen.springrain.ui.fragment.bean.MatchDetailBean;
import com.drarevo.app.loader.XGlide;

import java.util.List;

public class FuzzySearchAdapter extends FuzzySearchBaseAdapter<ItemEntity, FuzzySearchAdapter.ItemHolder> {
    private Activity mActivity;

    /**
     * This constructor sets mActivity; the others take it from the parent view when rows are
     * created. Binding needs it for image loading, strings and colors.
     */
    public FuzzySearchAdapter(List<ItemEntity> dataList, Activity activity) {
        super(null, dataList);
        mActivity = activity;
    }

    /**
     * Constructors without an Activity leave mActivity null until the first onCreateViewHolder
     * call resolves it.
     */
    public FuzzySearchAdapter(IFuzzySearchRule rule) {
        super(rule);
    }

    public FuzzySearchAdapter(IFuzzySearchRule rule, List<ItemEntity> dataList) {
        super(rule, dataList);
    }

    public FuzzySearchAdapter() {
        super(null);
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The lookup runs only while mActivity is null, so the first created row fixes it and
        // later rows reuse it.
        if (mActivity == null) {
            mActivity = findActivity(parent.getContext());
        }
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the root's layout params are resolved.
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_match_item, parent, false));
    }

    /**
     * Unwraps nested ContextWrapper layers through getBaseContext until it meets an Activity. It
     * returns null when the chain ends in a context that is not a wrapper without passing an
     * Activity.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, final int position) {
        // position is final because the click listeners below capture it.
        final MatchDetailBean matchDetailBean = mDataList.get(position).getmMatchDetailBean();

        holder.mTvMatchName.setText(matchDetailBean.compName);

        // Both images use the same loading chain, and each uses its own drawable as both
        // placeholder and error image.
        XGlide.with(mActivity)
                .load(matchDetailBean.compListImg)
                .isNoLoad(App.picstate)
                .centerCrop()
                .transForm()
                .placeholder(R.drawable.thumbil_match_item)
                .error(R.drawable.thumbil_match_item)
                .into(holder.iv_icon);

        XGlide.with(mActivity)
                .load(matchDetailBean.smallLogo)
                .isNoLoad(App.picstate)
                .centerCrop()
                .transForm()
                .placeholder(R.drawable.thumil_match_item_small)
                .error(R.drawable.thumil_match_item_small)
                .into(holder.iv_team_logo);

        // Only isHot == 1 shows the badge; the else branch is needed because recycled holders keep
        // the visibility set for an earlier row.
        if (matchDetailBean.isHot == 1) {
            holder.iv_icon_hot.setVisibility(View.VISIBLE);
        } else {
            holder.iv_icon_hot.setVisibility(View.GONE);
        }

        // Switching on a String calls hashCode, so state must be non-null here; values other than
        // "1" to "4" leave tv_state as it was.
        switch (matchDetailBean.state) {
            case "1":
                holder.tv_state.setText(mActivity.getString(R.string.match_state_one));
                holder.tv_state.setTextColor(mActivity.getResources().getColor(R.color.color_text_white_fff));
                holder.tv_state.setBackgroundResource(R.drawable.shap_macth_state_one);
                break;
            case "2":
                holder.tv_state.setText(mActivity.getResources().getString(R.string.match_state_tow));
                holder.tv_state.setTextColor(mActivity.getResources().getColor(R.color.color_text_white_fff));
                holder.tv_state.setBackgroundResource(R.drawable.shap_macth_state_tow);
                break;
            case "3":
                holder.tv_state.setText(mActivity.getResources().getString(R.string.match_state_three));
                holder.tv_state.setTextColor(mActivity.getResources().getColor(R.color.color_text_white_fff));
                holder.tv_state.setBackgroundResource(R.drawable.shap_macth_state_three);
                break;
            case "4":
                holder.tv_state.setText(mActivity.getResources().getString(R.string.match_state_four));
                // Only state "4" uses grey text; states "1" to "3" use white on their own
                // backgrounds.
                holder.tv_state.setTextColor(mActivity.getResources().getColor(R.color.color_text_grey_999999));
                holder.tv_state.setBackgroundResource(R.drawable.shap_macth_state_four);
                break;
        }

        // Each non-empty field is appended with a balank_half separator, and the numeric fields
        // also get a unit string. For example, startTime "9:00", ageGroup "12" and stadName "A"
        // give "9:00" + sep + "12" + year + sep + "A". Empty fields add nothing, and stadName
        // comes last with no trailing separator.
        String details = "";
        if (!TextUtils.isEmpty(matchDetailBean.startTime)) {
            details = details + matchDetailBean.startTime + mActivity.getString(R.string.balank_half);
        }
        if (!TextUtils.isEmpty(matchDetailBean.format)) {
            details = details + matchDetailBean.format + mActivity.getString(R.string.balank_half);
        }
        if (!TextUtils.isEmpty(matchDetailBean.ageGroup)) {
            details = details + matchDetailBean.ageGroup + mActivity.getString(R.string.year) + mActivity.getString(R.string.balank_half);
        }
        if (!TextUtils.isEmpty(matchDetailBean.competitionTeam)) {
            details = details + matchDetailBean.competitionTeam + mActivity.getString(R.string.branch) + mActivity.getString(R.string.balank_half);
        }
        if (!TextUtils.isEmpty(matchDetailBean.competitionPerson)) {
            details = details + matchDetailBean.competitionPerson + mActivity.getString(R.string.person) + mActivity.getString(R.string.balank_half);
        }
        if (!TextUtils.isEmpty(matchDetailBean.stadName)) {
            details = details + matchDetailBean.stadName;
        }

        //是否关注
        if (1 == matchDetailBean.isAtten) {
            holder.tv_quit.setSelected(false);
        } else {
            holder.tv_quit.setSelected(true);
        }

        //是否开启直播
        if (TextUtils.equals("1", matchDetailBean.isRun)) {
            holder.tv_living_tag.setVisibility(View.VISIBLE);
        } else {
            holder.tv_living_tag.setVisibility(View.GONE);
        }

        //是否隐藏
        if (matchDetailBean.isHot == 1 || 1 == matchDetailBean.isAtten) {
            holder.iv_icon.setVisibility(View.VISIBLE);
            holder.iv_team_logo.setVisibility(View.GONE);
            holder.tv_state.setVisibility(View.VISIBLE);
            holder.tv_control.setVisibility(View.VISIBLE);
            holder.line_height.setVisibility(View.VISIBLE);
            holder.line_low.setVisibility(View.GONE);
            holder.tv_match_details.setText(details);
        } else {
            holder.iv_icon.setVisibility(View.GONE);
            holder.iv_team_logo.setVisibility(View.VISIBLE);
            holder.tv_state.setVisibility(View.GONE);
            holder.tv_control.setVisibility(View.GONE);
            holder.line_height.setVisibility(View.GONE);
            holder.line_low.setVisibility(View.VISIBLE);
            // tv_state is hidden here, but the switch above has already set its text, so that text
            // is put in front of the detail line; this relies on the switch running first.
            holder.tv_match_details.setText(holder.tv_state.getText() + " " + details);
        }

        // Listeners are replaced on every bind. Each one looks up the bean in mDataList again at
        // click time, using the position captured when the row was bound.
        holder.iv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.jumpDetails(mDataList.get(position).getmMatchDetailBean());
                }
            }
        });

        holder.ll_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.jumpDetails(mDataList.get(position).getmMatchDetailBean());
                }
            }
        });

        // tv_quit is the only view that reports concernItem; the icon and the details area both
        // report jumpDetails.
        holder.tv_quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.concernItem(mDataList.get(position).getmMatchDetailBean());
                }
            }
        });
    }

    /**
     * Looks up each row's child views once so that binding does not search the view tree again.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {
        ImageView iv_icon;
        ImageView iv_icon_hot;
        ImageView iv_team_logo;
        LinearLayout ll_details;
        TextView tv_state;
        TextView mTvMatchName;
        /**
         * Despite its prefix, tv_living_tag is cast to ImageView, so the layout's view must be an
         * ImageView or subclass, or the constructor throws ClassCastException.
         */
        ImageView tv_living_tag;
        TextView tv_match_details;
        View line_height;
        View line_low;
        TextView tv_control;
        TextView tv_quit;

        ItemHolder(View itemView) {
            super(itemView);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            iv_icon_hot = (ImageView) itemView.findViewById(R.id.iv_icon_hot);
            iv_team_logo = (ImageView) itemView.findViewById(R.id.iv_team_logo);
            ll_details = (LinearLayout) itemView.findViewById(R.id.ll_details);
            tv_state = (TextView) itemView.findViewById(R.id.tv_state);
            mTvMatchName = (TextView) itemView.findViewById(R.id.tv_match_name);
            tv_living_tag = (ImageView) itemView.findViewById(R.id.tv_living_tag);
            tv_match_details = (TextView) itemView.findViewById(R.id.tv_match_details);
            tv_control = (TextView) itemView.findViewById(R.id.tv_control);
            tv_quit = (TextView) itemView.findViewById(R.id.tv_quit);
            line_height = itemView.findViewById(R.id.line_height);
            line_low = itemView.findViewById(R.id.line_low);
        }
    }

    public interface OnItemClickListener {
        void jumpDetails(MatchDetailBean matchDetailBean);

        void concernItem(MatchDetailBean matchDetailBean);
    }

    /**
     * Null until setOnItemClickListener is called; every click handler checks for null, so clicks
     * are ignored before then.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
