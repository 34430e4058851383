/*
 * Feeds one emoji page, where each name becomes a square ImageView of itemWidth showing the image
 * from EmotionUtils.getImgByName. One extra cell at the end shows the delete button. Every cell's
 * tap goes to the registered OnItemClickListener with this adapter and the position. The caller
 * tells the delete cell apart by comparing the position with getItemCount() - 1.
 */
package com.zaltefen.springrain.ui.widget.emoji;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zaltefen.springrain.R;
import com.drarevo.utils.EmotionUtils;

import java.util.List;

/**
 * 表情列表适配器
 */

public class EmojiAdapter extends RecyclerView.Adapter<EmojiAdapter.ViewHolder> {
    private List<String> mDatas;
    private int mItemWidth;
    private Context mContext;

    public EmojiAdapter(Context context, List<String> names, int itemWidth) {
        mDatas = names;
        mItemWidth = itemWidth;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView img = new ImageView(mContext);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(mItemWidth, mItemWidth);
        img.setLayoutParams(params);
        // Pads each side by an eighth of the cell, so a 126 px cell keeps 15 px per side and draws
        // the image in the middle 96 px.
        img.setPadding(mItemWidth / 8, mItemWidth / 8, mItemWidth / 8, mItemWidth / 8);
        return new ViewHolder(img);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // 最后一项为删除键
        if (position == getItemCount() - 1) {

            ((ImageView) holder.itemView).setImageResource(R.drawable.btn_emoji_delete);
        } else {
            String emojiName = mDatas.get(position);
            ((ImageView) holder.itemView).setImageResource(EmotionUtils.getImgByName(emojiName));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.itemClick(EmojiAdapter.this, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One more than the number of names, to make room for the delete cell at the end.
        return mDatas.size() + 1;
    }

    /**
     * Valid only for positions below getItemCount() - 1, because the delete cell's position lies
     * past the end of the list.
     */
    public String getItem(int position) {
        return mDatas.get(position);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    public interface OnItemClickListener {
        void itemClick(RecyclerView.Adapter adapter, int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
