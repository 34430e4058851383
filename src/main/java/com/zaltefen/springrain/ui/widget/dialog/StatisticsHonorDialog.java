/*
 * Centered dialog that shows a title, a count, an honor type and a grid of years, all filled from
 * strings stored by chained setters. initView copies each non-null string into its view and turns
 * the comma-separated year string into a list for a four-column RecyclerView grid. The commit
 * button only dismisses.
 */
package com.zaltefen.springrain.ui.widget.dialog;

import android.support.v4.app.BaseDialogNew;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zaltefen.springrain.R;
import com.zaltefen.springrain.ui.fragment.adpter.AdapterYear;

import java.util.ArrayList;
import java.util.List;

public class StatisticsHonorDialog extends BaseDialogNew {
    /**
     * Each text stays null until its setter runs, and a null value leaves the layout's own text in
     * place rather than clearing it.
     */
    private String yearText, countText, titleText, honorTypeText;
    private RecyclerView rv_list;
    private TextView tv_title, tv_count;

    private View.OnClickListener mNagetiveClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            dismiss();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_statistics_honor;
    }

    @Override
    protected void initView(View v) {
        tv_title = (TextView) v.findViewById(R.id.tv_title);
        tv_count = (TextView) v.findViewById(R.id.tv_count);
        TextView tv_commit = (TextView) v.findViewById(R.id.tv_commit);
        TextView tv_honor_type = (TextView) v.findViewById(R.id.tv_honor_type);
        rv_list = (RecyclerView) v.findViewById(R.id.rv_list);
        if (titleText != null) {
            tv_title.setText(titleText);
        }
        if (countText != null) {
            tv_count.setText(countText);
        }
        if (honorTypeText != null) {
            tv_honor_type.setText(honorTypeText);
        }
        if (yearText != null) {
            // Splitting "2018,2019,2020" gives three entries, which fill three cells of one
            // four-column row. Trailing empty pieces are dropped, so a string of only commas
            // yields length zero and no adapter is set, while an empty string yields one empty
            // entry.
            String[] split = yearText.split(",");
            if (split != null && split.length > 0) {

                List<String> yearList = new ArrayList<>();
                for (int i = 0; i < split.length; i++) {
                    yearList.add(split[i]);
                }

                // The layout manager and adapter are created only here, so the grid is populated
                // only when year text was supplied before initView ran.
                GridLayoutManager mManager = new GridLayoutManager(getActivity(), 4);
                rv_list.setLayoutManager(mManager);
                AdapterYear mAdapter = new AdapterYear(R.layout.item_honor, yearList);
                rv_list.setAdapter(mAdapter);
            }
        }

        tv_commit.setOnClickListener(mNagetiveClickListener);
    }

    @Override
    protected float getDimAmount() {
        return 0.7f;
    }

    @Override
    protected int gravity() {
        return Gravity.CENTER;
    }

    @Override
    protected int theme() {
        return R.style.Dialog;
    }

    public StatisticsHonorDialog setTitleText(String message) {
        this.titleText = message;
        return this;
    }

    public StatisticsHonorDialog setCountText(String message) {
        this.countText = message;
        return this;
    }

    public StatisticsHonorDialog setYearText(String message) {
        this.yearText = message;
        return this;
    }

    public StatisticsHonorDialog setHonorTypeText(String message) {
        this.honorTypeText = message;
        return this;
    }

}
