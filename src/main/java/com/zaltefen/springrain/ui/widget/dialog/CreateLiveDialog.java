/*
 * Collects the settings for creating a live session: a time, one of two types, public or private
 * access, and home and away colors picked from an eight-entry palette. The caller configures it
 * through chained setters before the view exists. initView then copies that state into the widgets
 * and wires one shared click listener. Clicking a type toggles the palette, and clicking a swatch
 * hides it and assigns the color to the side that the type selects. The caller's positive listener
 * reads the results back through the getters.
 */
package com.zaltefen.springrain.ui.widget.dialog;

import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.app.BaseDialogNew;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltefen.springrain.R;

import java.util.ArrayList;
import java.util.List;

public class CreateLiveDialog extends BaseDialogNew {
    private String titletext;
    private TextView tv_title, tv_create;
    private String time;
    /**
     * 0 means no type chosen, 1 the tv_commen option (edits the home color), 2 the tv_match option
     * (edits the away color).
     */
    private int selectType = 0;
    /**
     * 0 is public and 1 is private; any other value leaves both options unselected in initView.
     */
    private int selectPermission = 0;
    /**
     * Index into listColor of the swatch last clicked, from 0 to 7.
     */
    private int colorSelectIndex;
    private View ll_color_select, iv_color_one, iv_color_tow, iv_color_three, iv_color_four, iv_color_five, iv_color_six, iv_color_seven, iv_color_eight;
    private ImageView iv_home, iv_away;
    private View iv_close;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_create_live;
    }

    /**
     * Hex RGB strings without the leading #, taken from listColor; the getters return them in this
     * form.
     */
    private String homeColor;
    private String awayColor;
    /**
     * Palette of hex color strings filled in initView. Indexes 0–7 match the eight swatch views in
     * order.
     */
    private List<String> listColor;

    @Override
    protected void initView(View view) {
        tv_live_time = (TextView) view.findViewById(R.id.tv_live_time);
        tv_commen = (TextView) view.findViewById(R.id.tv_commen);
        tv_match = (TextView) view.findViewById(R.id.tv_match);
        tv_public = (TextView) view.findViewById(R.id.tv_public);
        tv_private = (TextView) view.findViewById(R.id.tv_private);
        tv_create = (TextView) view.findViewById(R.id.tv_create);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        iv_close = view.findViewById(R.id.iv_close);
        iv_home = (ImageView) view.findViewById(R.id.iv_home);
        iv_away = (ImageView) view.findViewById(R.id.iv_away);
        ll_color_select = view.findViewById(R.id.ll_color_select);
        iv_color_one = view.findViewById(R.id.iv_color_one);
        iv_color_tow = view.findViewById(R.id.iv_color_tow);
        iv_color_three = view.findViewById(R.id.iv_color_three);
        iv_color_four = view.findViewById(R.id.iv_color_four);
        iv_color_five = view.findViewById(R.id.iv_color_five);
        iv_color_six = view.findViewById(R.id.iv_color_six);
        iv_color_seven = view.findViewById(R.id.iv_color_seven);
        iv_color_eight = view.findViewById(R.id.iv_color_eight);
        tv_title.setText(titletext);
        tv_live_time.setText(time);
        tv_live_time.getPaint().setColor(getContext().getResources().getColor(R.color.color_line_222222));
        // setFlags replaces every paint flag, anti-alias included, so setAntiAlias must come after
        // it to turn smoothing back on.
        tv_live_time.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_live_time.getPaint().setAntiAlias(true);
        // Case 0 clears both type options. Cases 1 and 2 select only their own option and rely on
        // the other one starting unselected. Any other value changes nothing.
        switch (selectType) {
            case 0:
                tv_commen.setSelected(false);
                tv_match.setSelected(false);
                break;
            case 1:
                tv_commen.setSelected(true);
                break;
            case 2:
                tv_match.setSelected(true);
                break;
        }
        switch (selectPermission) {
            case 0:
                tv_public.setSelected(true);
                break;
            case 1:
                tv_private.setSelected(true);
                break;
        }
        tv_commen.setOnClickListener(mClicklister);
        tv_match.setOnClickListener(mClicklister);
        tv_public.setOnClickListener(mClicklister);
        tv_private.setOnClickListener(mClicklister);
        iv_color_one.setOnClickListener(mClicklister);
        iv_color_tow.setOnClickListener(mClicklister);
        iv_color_three.setOnClickListener(mClicklister);
        iv_color_four.setOnClickListener(mClicklister);
        iv_color_five.setOnClickListener(mClicklister);
        iv_color_six.setOnClickListener(mClicklister);
        iv_color_seven.setOnClickListener(mClicklister);
        iv_color_eight.setOnClickListener(mClicklister);
        // The create button and the time label get listeners only when the caller supplied them;
        // the close view always dismisses through mNagetiveClickListener.
        if (onPositiveClickListener != null)
            tv_create.setOnClickListener(onPositiveClickListener);
        if (onSelectTimeClickListener != null)
            tv_live_time.setOnClickListener(onSelectTimeClickListener);
        iv_close.setOnClickListener(mNagetiveClickListener);
        // The palette is appended to on each initView call. If the view is built again, the list
        // grows to sixteen entries, but indexes 0–7 keep the same values.
        if (listColor == null) {
            listColor = new ArrayList<>();

        }
        listColor.add("d21e1f");
        listColor.add("ffe82a");
        listColor.add("134ccc");
        listColor.add("37810f");
        listColor.add("e4b6bf");
        listColor.add("f54406");
        listColor.add("000000");
        listColor.add("ffffff");
        // Defaults put home at index 0 and away at index 2. Each initView run resets them,
        // discarding earlier picks.
        homeColor = listColor.get(0);
        awayColor = listColor.get(2);
    }

    /**
     * Shared by the eight swatches and the four option labels, and dispatched by view id.
     */
    private View.OnClickListener mClicklister = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Choosing a type both selects it and toggles the palette, so clicking the same
                // type twice shows the palette and then hides it.
                case R.id.tv_commen:
                    selectType = 1;
                    tv_commen.setSelected(true);
                    tv_match.setSelected(false);
                    selectColor();
                    break;
                case R.id.tv_match:
                    selectType = 2;
                    tv_commen.setSelected(false);
                    tv_match.setSelected(true);
                    selectColor();
                    break;
                case R.id.tv_public:
                    // Re-clicking the permission that is already selected does nothing.
                    if (!tv_public.isSelected()) {
                        tv_public.setSelected(true);
                        tv_private.setSelected(false);
                        selectPermission = 0;
                    }
                    break;
                case R.id.tv_private:

                    if (!tv_private.isSelected()) {
                        tv_public.setSelected(false);
                        tv_private.setSelected(true);
                        selectPermission = 1;
                    }
                    break;
                // Each swatch sets its zero-based position, from iv_color_one as 0 to
                // iv_color_eight as 7, so setSelectColor can look it up in listColor.
                case R.id.iv_color_one:
                    colorSelectIndex = 0;
                    setSelectColor();
                    break;
                case R.id.iv_color_tow:
                    colorSelectIndex = 1;
                    setSelectColor();
                    break;
                case R.id.iv_color_three:
                    colorSelectIndex = 2;
                    setSelectColor();
                    break;
                case R.id.iv_color_four:
                    colorSelectIndex = 3;
                    setSelectColor();
                    break;
                case R.id.iv_color_five:
                    colorSelectIndex = 4;
                    setSelectColor();
                    break;
                case R.id.iv_color_six:
                    colorSelectIndex = 5;
                    setSelectColor();
                    break;
                case R.id.iv_color_seven:
                    colorSelectIndex = 6;
                    setSelectColor();
                    break;
                case R.id.iv_color_eight:
                    colorSelectIndex = 7;
                    setSelectColor();
                    break;
            }
        }
    };

    /**
     * Hides the palette, then writes the chosen color to the home side for type 1 or to the away
     * side for type 2. It skips a color that the other side already has. Example: with home at
     * index 0 and away at index 2, choosing type 2 and clicking iv_color_one (index 0) matches
     * home, so nothing changes. Clicking iv_color_four (index 3) instead sets awayColor to
     * listColor.get(3) and paints iv_away with "#" plus that string. Type 0 only hides the
     * palette.
     */
    private void setSelectColor() {
        ll_color_select.setVisibility(View.GONE);
        if (selectType == 1) {
            if (!awayColor.equals(listColor.get(colorSelectIndex))) {
                homeColor = listColor.get(colorSelectIndex);
                iv_home.setBackgroundColor(Color.parseColor("#" + homeColor));
            }
        } else if (selectType == 2) {
            if (!homeColor.equals(listColor.get(colorSelectIndex))) {
                awayColor = listColor.get(colorSelectIndex);
                iv_away.setBackgroundColor(Color.parseColor("#" + awayColor));
            }
        }
    }

    /**
     * Flips the palette's visibility between VISIBLE and GONE.
     */
    private void selectColor() {
        if (ll_color_select.getVisibility() == View.VISIBLE) {
            ll_color_select.setVisibility(View.GONE);
        } else {
            ll_color_select.setVisibility(View.VISIBLE);
        }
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

    public CreateLiveDialog setTitle(String tetlet) {
        titletext = tetlet;
        return this;
    }

    public CreateLiveDialog setTime(String time) {
        this.time = time;
        return this;
    }

    /**
     * Takes 0, 1 or 2, as described for selectType; the value is read only when initView runs.
     */
    public CreateLiveDialog setSelectType(int type) {
        selectType = type;
        return this;
    }

    public CreateLiveDialog setSelectPermission(int permission) {
        selectPermission = permission;
        return this;
    }

    /**
     * Unlike setTime, it writes straight to tv_live_time, so it only works after initView has
     * bound that view; before that it throws a NullPointerException.
     */
    public void setSelectTime(String time) {
        this.time = time;
        tv_live_time.setText(time);
    }

    /**
     * Returns the current state, which reflects clicks made in the dialog, not just the value
     * passed to setSelectType.
     */
    public int getSelectType() {
        return selectType;
    }

    /**
     * Hex string without #; it is the index 0 palette entry when no swatch was applied to the home
     * side.
     */
    public String getHomeColor() {
        return homeColor;
    }

    public String getAwayColor() {
        return awayColor;
    }

    public int getSelectPermission() {
        return selectPermission;
    }

    public String getSelectTime() {
        return time;
    }

    private View.OnClickListener onPositiveClickListener;
    private View.OnClickListener onNevigationClickListener;
    private View.OnClickListener onSelectTimeClickListener;

    public CreateLiveDialog setPositiveClickListener(View.OnClickListener onPositiveClickListener) {
        this.onPositiveClickListener = onPositiveClickListener;
        return this;
    }

    public CreateLiveDialog setNevigationClickListner(View.OnClickListener onNevigationClickListener) {
        this.onNevigationClickListener = onNevigationClickListener;
        return this;
    }

    private TextView tv_live_time;
    private TextView tv_commen;
    private TextView tv_match;
    private TextView tv_public;
    private TextView tv_private;


    public CreateLiveDialog setSelectTimeClickListener(View.OnClickListener onSelectTimeClickListener) {
        this.onSelectTimeClickListener = onSelectTimeClickListener;
        return this;
    }

    /**
     * Close handler that dismisses the dialog; no setter replaces it.
     */
    private View.OnClickListener mNagetiveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismiss();
        }
    };
}
