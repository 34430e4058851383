/*
 * Centered confirmation dialog with a title, a message, a positive button and an optional second
 * button, configured through chained setters that only store values. initView reads those values
 * once and decides which message to show, whether the second button appears and which handler it
 * gets; the close icon always dismisses. showd adds the dialog through a fragment transaction, and
 * the outside-cancel query answers false.
 */
package com.zaltefen.springrain.ui.widget.dialog;

import android.support.v4.app.BaseDialogNew;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zaltefen.springrain.R;

public class SetNameRuleDialog extends BaseDialogNew {
	private TextView tv_message, tv_positive, tv_nagetive, tv_title;


	private String message, positive, navigetion,titletext;
	private SpannableStringBuilder spannableString;
	private View.OnClickListener onPositiveClickListener, onNevigationClickListener;
	private View rl_nagetive, iv_close;
	/**
	 * Default dismiss action, used by the close icon and, when no handler was given, by a visible
	 * second button.
	 */
	private View.OnClickListener mNagetiveClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			dismiss();
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_setname_rule;
	}

	@Override
	protected void initView(View v) {
		tv_message = (TextView) v.findViewById(R.id.tv_message);
		tv_positive = (TextView) v.findViewById(R.id.tv_positive);
		tv_nagetive = (TextView) v.findViewById(R.id.tv_nagetive);
		tv_title = (TextView) v.findViewById(R.id.tv_title);
		rl_nagetive = v.findViewById(R.id.rl_nagetive);
		iv_close = v.findViewById(R.id.iv_close);


		tv_title.setText(titletext);
		// A non-empty styled message takes precedence; the plain message is used only when the
		// styled one is null or has length zero.
		if(TextUtils.isEmpty(spannableString)){
			tv_message.setText(message);
		}else{
			tv_message.setText(spannableString);
		}
		tv_positive.setText(positive);
		// Null or empty second-button text hides both the button and its container, so any handler
		// set for it cannot be tapped. With text but no handler, for example
		// setNavigetionText("Cancel") alone, the button falls back to dismissing.
		if (!TextUtils.isEmpty(navigetion)) {
			tv_nagetive.setText(navigetion);
			if (onNevigationClickListener == null) {
				onNevigationClickListener = mNagetiveClickListener;
			}
		} else {
			tv_nagetive.setVisibility(View.GONE);
			rl_nagetive.setVisibility(View.GONE);
		}
		// Without a positive handler, the positive button gets no click action from this code, so
		// tapping it neither acts nor dismisses.
		if (onPositiveClickListener != null) {
			tv_positive.setOnClickListener(onPositiveClickListener);
		}
		if (onNevigationClickListener != null) {
			tv_nagetive.setOnClickListener(onNevigationClickListener);
		}
		iv_close.setOnClickListener(mNagetiveClickListener);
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
	public void showd(FragmentManager fragmentManager) {

		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.add(this, getFragmentTag());
		ft.commitAllowingStateLoss();
	}
	@Override
	protected boolean getCancelOutside() {
		return false;
	}

	public SetNameRuleDialog setMessage(String message) {
		this.message = message;
		return this;
	}


	public SetNameRuleDialog setTitle(String title) {
		this.titletext = title;
		return this;
	}

	public SetNameRuleDialog setPositiveText(String positive) {
		this.positive = positive;
		return this;
	}


	public SetNameRuleDialog setMessageSpannableStringBuilder(SpannableStringBuilder message) {
		spannableString = message;
		return this;
	}

	public SetNameRuleDialog setNavigetionText(String text) {
		navigetion = text;
		return this;
	}


	public SetNameRuleDialog setPositiveClickListener(View.OnClickListener clickListener) {
		onPositiveClickListener = clickListener;
		return this;
	}

	public SetNameRuleDialog setNevigationClickListner(View.OnClickListener clickListener) {
		onNevigationClickListener = clickListener;
		return this;
	}
}
