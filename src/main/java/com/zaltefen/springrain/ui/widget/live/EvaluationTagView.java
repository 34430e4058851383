/*
 * Shows a four-column grid of checkable tags and records which ones the user has checked. setData
 * builds a new adapter for the list and clears the selection. Each bound row hands its item and
 * CheckBox to OnEvaluationTagListener to set text and initial look. The click handler then
 * restyles the box and adds or removes the item in the selection map, keyed by adapter position,
 * which callers read through getmMapSelectDatas.
 */
package com.zaltefen.springrain.ui.widget.live;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaltefen.springrain.R;
import com.drarevo.app.Tcore;
import com.zaltefen.springrain.ui.widget.decoration.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EvaluationTagView extends RecyclerView {

    private List<String> mDatas = new ArrayList<>();
    /**
     * Checked items keyed by adapter position; setmMapSelectDatas can replace the map, and each
     * setData call with a non-empty list empties it.
     */
    private Map<Integer, Object> mMapSelectDatas = new HashMap<>();
    private OnEvaluationTagListener mOnEvaluationTagListener;

    /**
     * Delegates with null attributes, so init runs once through the two-argument constructor.
     */
    public EvaluationTagView(Context context) {
        this(context, null);
    }

    public EvaluationTagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public void init() {

        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        // The gap is 10 dp converted to pixels, and the 4 matches the grid's span count.
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(4, Tcore.dip2px(10), false);
        addItemDecoration(spaceItemDecoration);
        setLayoutManager(manager);
    }

    public void setData(List datas) {
        // A null or empty list returns early and keeps the previous adapter and selection.
        if (null == datas || datas.size() == 0)
            return;

        mMapSelectDatas.clear();
        EvaluationTagViewAdapter adapter = new EvaluationTagViewAdapter(datas);
        setAdapter(adapter);
    }

    class EvaluationTagViewAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {

        public EvaluationTagViewAdapter(@Nullable List<Object> data) {
            super(R.layout.item_evaluation_tag, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            final CheckBox cb = helper.getView(R.id.cb_name);

            // Without a listener the adapter sets no text or style on the box here.
            if (null != mOnEvaluationTagListener)
                mOnEvaluationTagListener.displayEvaluationTag(item, cb);

            cb.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A CheckBox toggles before its click listener runs, so isChecked is the new
                    // state: checked gives the orange border and text, unchecked the white ones.
                    if (cb.isChecked()) {
                        cb.setBackgroundResource(R.drawable.round_3_broder_1_orange2bg_tra);
                        cb.setTextColor(Color.parseColor("#FF8C1C"));
                        mMapSelectDatas.put(helper.getAdapterPosition(), item);
                    } else {
                        cb.setBackgroundResource(R.drawable.round_3_broder_1_white2bg_tra);
                        cb.setTextColor(Color.WHITE);
                        mMapSelectDatas.remove(helper.getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Returns the live map, not a copy, so later clicks keep changing what the caller holds.
     */
    public Map<Integer, Object> getmMapSelectDatas() {
        return mMapSelectDatas;
    }

    public void setmMapSelectDatas(Map<Integer, Object> mMapSelectDatas) {
        this.mMapSelectDatas = mMapSelectDatas;
    }

    public void setOnEvaluationTagListener(OnEvaluationTagListener listener) {
        mOnEvaluationTagListener = listener;
    }

    public interface OnEvaluationTagListener {
        void displayEvaluationTag(Object item, CheckBox cb);
    }

}
