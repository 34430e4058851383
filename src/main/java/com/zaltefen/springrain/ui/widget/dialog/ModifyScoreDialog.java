/*
 * Shows a centered dialog for editing a match's home and away scores, split into regular time,
 * extra time and penalties. Callers chain the setters to store the type, team names and scores
 * before the dialog is shown. initView then binds the views, hides the rows the type does not use,
 * fills the fields and wires the click and focus listeners. Once the dialog is showing,
 * setSelectTypeText switches the type in place, setNullText commits the focused field, and the
 * score getters read the current field text back.
 */
package com.zaltefen.springrain.ui.widget.dialog;

import android.support.v4.app.BaseDialogNew;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltefen.springrain.R;

/**
 * =========================================================================
 * <p/>
 * <p/>
 * 修改比分弹框
 */
public class ModifyScoreDialog extends BaseDialogNew {

    private TextView tv_title, tv_live_type;


    private TextView tv_home_name, tv_away_name, tv_save;
    private View iv_close;
    private EditText et_all_home, et_all_away, et_extra_home, et_extra_away, et_penalty_home, et_penalty_away;
    /**
     * Holds one of the four type strings matched in setVisible; it decides which score rows show
     * and whether the regular-time fields subtract the extra score.
     */
    private String stateType;
    /**
     * These score strings hold only what the setters passed in and are read once in initView;
     * after that, edits live in the EditTexts and the getters read those.
     */
    private String extraHomeScore;
    private String extraAwayScore;
    private String penaltyHomeScore;
    private String penaltyAwayScore;
    private String allHomeScore;
    private String allAwayScore;
    private String homeName;
    private String awayName;
    private LinearLayout ll_extra_score;
    private LinearLayout ll_penalty_score;

    public TextView getTv_title() {
        return tv_title;
    }

    public void setTv_title(TextView tv_title) {
        this.tv_title = tv_title;
    }


    public String getStateType() {
        return stateType;
    }

    /**
     * Reads the edited field, not the stored allHomeScore; for the types with extra time, that
     * field holds the total minus the extra score, as filled in initView.
     */
    public String getAllHomeScore() {
        return et_all_home.getText().toString().trim();
    }

    public String getAllAwayScore() {
        return et_all_away.getText().toString().trim();
    }

    public String getExtraHomeScore() {
        return et_extra_home.getText().toString().trim();
    }

    public String getExtraAwayScore() {
        return et_extra_away.getText().toString().trim();
    }

    public String getPenaltyHomeScore() {
        return et_penalty_home.getText().toString().trim();
    }

    public String getPenaltyAwayScore() {
        return et_penalty_away.getText().toString().trim();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_modify_score;
    }

    @Override
    protected void initView(View v) {
        tv_title = v.findViewById(R.id.tv_title);
        iv_close = v.findViewById(R.id.iv_close);

        tv_live_type = v.findViewById(R.id.tv_live_type);

        tv_home_name = v.findViewById(R.id.tv_home_name);
        tv_away_name = v.findViewById(R.id.tv_away_name);

        tv_save = v.findViewById(R.id.tv_save);

        et_all_home = v.findViewById(R.id.et_all_home);
        et_all_away = v.findViewById(R.id.et_all_away);
        et_extra_home = v.findViewById(R.id.et_extra_home);
        et_extra_away = v.findViewById(R.id.et_extra_away);
        et_penalty_home = v.findViewById(R.id.et_penalty_home);
        et_penalty_away = v.findViewById(R.id.et_penalty_away);
        ll_extra_score = v.findViewById(R.id.ll_extra_score);
        ll_penalty_score = v.findViewById(R.id.ll_penalty_score);


        // Runs after the row layouts are bound and before the fields are filled, so the type set
        // through setSelectType already decides which rows show.
        setVisible();

        tv_live_type.setText(stateType);
        tv_home_name.setText(homeName);
        tv_away_name.setText(awayName);


        // For the two types with extra time, the stored all score counts as a total that includes
        // extra time, so the regular field shows the difference: all 3 with extra 1 displays 2.
        // Both strings must parse as integers here, since parseInt throws otherwise.
        if (TextUtils.equals(stateType, "常规+加时") || TextUtils.equals(stateType, "常规+加时+点球")) {

            et_all_home.setText(Integer.parseInt(allHomeScore) - Integer.parseInt(extraHomeScore) + "");
            et_all_away.setText(Integer.parseInt(allAwayScore) - Integer.parseInt(extraAwayScore) + "");

        } else {
            // Any other type, including a null one, shows the stored value unchanged.
            et_all_home.setText(allHomeScore);
            et_all_away.setText(allAwayScore);
        }

        et_extra_home.setText(extraHomeScore);
        et_extra_away.setText(extraAwayScore);

        et_penalty_home.setText(penaltyHomeScore);
        et_penalty_away.setText(penaltyAwayScore);


        // Listeners are attached only if they were set before the dialog built its view; setting
        // one afterwards does not reach the button or label already shown.
        if (onPositiveClickListener != null)
            tv_save.setOnClickListener(onPositiveClickListener);


        if (onSelectTypeClickListener != null)
            tv_live_type.setOnClickListener(onSelectTypeClickListener);

        // The close icon always dismisses and does not call back to the caller.
        iv_close.setOnClickListener(mNagetiveClickListener);

        setEditListner();

    }

    /**
     * All six fields get the same focus rule. Gaining focus clears a lone "0" so typing starts
     * fresh, and losing focus with empty text writes "0" back, so a field left empty reads "0"
     * once it loses focus.
     */
    private void setEditListner() {
        et_all_home.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (TextUtils.equals("0", et_all_home.getText())) {
                        et_all_home.setText("");
                    }

                } else {
                    if (TextUtils.isEmpty(et_all_home.getText())) {//放分控时不能为空
                        et_all_home.setText("0");
                        et_all_home.clearFocus();
                    }
                }
            }
        });

        et_all_away.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (TextUtils.equals("0", et_all_away.getText())) {
                        et_all_away.setText("");
                    }

                } else {
                    if (TextUtils.isEmpty(et_all_away.getText())) {//放分控时不能为空
                        et_all_away.setText("0");
                        et_all_away.clearFocus();
                    }
                }
            }
        });

        et_extra_home.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (TextUtils.equals("0", et_extra_home.getText())) {
                        et_extra_home.setText("");
                    }

                } else {
                    if (TextUtils.isEmpty(et_extra_home.getText())) {//放分控时不能为空
                        et_extra_home.setText("0");
                        et_extra_home.clearFocus();
                    }
                }
            }
        });
        et_extra_away.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (TextUtils.equals("0", et_extra_away.getText())) {
                        et_extra_away.setText("");
                    }

                } else {
                    if (TextUtils.isEmpty(et_extra_away.getText())) {//放分控时不能为空
                        et_extra_away.setText("0");
                        et_extra_away.clearFocus();
                    }
                }
            }
        });
        et_penalty_home.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (TextUtils.equals("0", et_penalty_home.getText())) {
                        et_penalty_home.setText("");
                    }

                } else {
                    if (TextUtils.isEmpty(et_penalty_home.getText())) {//放分控时不能为空
                        et_penalty_home.setText("0");
                        et_penalty_home.clearFocus();
                    }
                }
            }
        });
        et_penalty_away.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (TextUtils.equals("0", et_penalty_away.getText())) {
                        et_penalty_away.setText("");
                    }

                } else {
                    if (TextUtils.isEmpty(et_penalty_away.getText())) {//放分控时不能为空
                        et_penalty_away.setText("0");
                        et_penalty_away.clearFocus();

                    }
                }
            }
        });
    }

    /**
     * A null type, or any string other than the four listed, leaves both rows at the visibility
     * they already had.
     */
    private void setVisible() {
        if (stateType != null) {
            switch (stateType) {
                case "常规":
                    ll_extra_score.setVisibility(View.GONE);
                    ll_penalty_score.setVisibility(View.GONE);

                    break;
                case "常规+加时":
                    ll_extra_score.setVisibility(View.VISIBLE);
                    ll_penalty_score.setVisibility(View.GONE);
                    break;
                case "常规+点球":
                    ll_extra_score.setVisibility(View.GONE);
                    ll_penalty_score.setVisibility(View.VISIBLE);
                    break;
                case "常规+加时+点球":
                    ll_extra_score.setVisibility(View.VISIBLE);
                    ll_penalty_score.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Clears focus from whichever field holds it, which fires that field's focus-loss handler so
     * an emptied field becomes "0". Calling this before the score getters keeps them from
     * returning an empty string for the field being edited.
     */
    public void setNullText() {
        if (et_all_home.hasFocus()) {
            et_all_home.clearFocus();
        }
        if (et_all_away.hasFocus()) {
            et_all_away.clearFocus();
        }
        if (et_extra_home.hasFocus()) {
            et_extra_home.clearFocus();
        }
        if (et_extra_away.hasFocus()) {
            et_extra_away.clearFocus();
        }
        if (et_penalty_home.hasFocus()) {
            et_penalty_home.clearFocus();
        }
        if (et_penalty_away.hasFocus()) {
            et_penalty_away.clearFocus();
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


    /**
     * Bound to the close icon in initView; it only dismisses the dialog.
     */
    private View.OnClickListener mNagetiveClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            dismiss();
        }
    };


    private View.OnClickListener onNevigationClickListener;

    private View.OnClickListener onPositiveClickListener;


    private View.OnClickListener onSelectTypeClickListener;

    /**
     * The setters only store values and return this for chaining. They must be called before
     * initView runs, because the view is filled from these fields only once.
     */
    public ModifyScoreDialog setSelectType(String type) {
        this.stateType = type;
        return this;
    }

    public ModifyScoreDialog setHomeName(String homeName) {
        this.homeName = homeName;
        return this;
    }

    public ModifyScoreDialog setAwayName(String awayName) {
        this.awayName = awayName;
        return this;
    }

    public ModifyScoreDialog setAllHome(String allHome) {
        this.allHomeScore = allHome;
        return this;
    }

    public ModifyScoreDialog setAllAway(String allAway) {
        this.allAwayScore = allAway;
        return this;
    }

    public ModifyScoreDialog setExtraHome(String extraHome) {
        this.extraHomeScore = extraHome;

        return this;
    }

    public ModifyScoreDialog setExtraAway(String extraAway) {
        this.extraAwayScore = extraAway;

        return this;
    }

    public ModifyScoreDialog setPenaltyHome(String penaltyHome) {
        this.penaltyHomeScore = penaltyHome;

        return this;
    }

    public ModifyScoreDialog setPenaltyAway(String penaltyAway) {
        this.penaltyAwayScore = penaltyAway;

        return this;
    }

    /**
     * Unlike setSelectType, this updates the shown label and the row visibility at once, so
     * initView must already have run; it does not refill the score fields.
     */
    public void setSelectTypeText(String type) {
        this.stateType = type;
        tv_live_type.setText(stateType);
        setVisible();
    }


    /**
     * Bound to the save label in initView if it was set by then.
     */
    public ModifyScoreDialog setPositiveClickListener(View.OnClickListener onPositiveClickListener) {
        this.onPositiveClickListener = onPositiveClickListener;
        return this;
    }

    public ModifyScoreDialog setNevigationClickListner(View.OnClickListener onNevigationClickListener) {
        this.onNevigationClickListener = onNevigationClickListener;
        return this;
    }


    /**
     * Bound to the type label, so a tap there reaches the caller, which can then pass the new type
     * to setSelectTypeText.
     */
    public ModifyScoreDialog setSelectTypeClickListener(View.OnClickListener onSelectTypeClickListener) {
        this.onSelectTypeClickListener = onSelectTypeClickListener;
        return this;
    }

}
