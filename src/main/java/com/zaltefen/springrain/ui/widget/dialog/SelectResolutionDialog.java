/*
 * Centered chooser that reports the picked resolution level as an integer to a registered callback
 * and then closes. initView binds all four entries to one shared listener, which maps the clicked
 * view's id to a level and dismisses on every click.
 */
package com.zaltefen.springrain.ui.widget.dialog;

import android.support.v4.app.BaseDialogNew;
import android.view.Gravity;
import android.view.View;

import com.zaltefen.springrain.R;

public class SelectResolutionDialog extends BaseDialogNew {
	
	private OnSelectResolution mOnSelectResolution;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_select_resolution;
    }

    @Override
    protected void initView(View v) {
    	v.findViewById(R.id.tv_super).setOnClickListener(mClicklister);
    	v.findViewById(R.id.tv_high).setOnClickListener(mClicklister);
    	v.findViewById(R.id.tv_standard).setOnClickListener(mClicklister);
    	v.findViewById(R.id.tv_quit).setOnClickListener(mClicklister);
    	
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
     * Field initializers run at construction, so this listener exists before initView uses it,
     * even though it is declared later.
     */
    private View.OnClickListener mClicklister = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Super maps to 3, high to 2 and standard to 1. Quit and any other id report nothing,
			// and with no callback registered a choice only closes the dialog.
			switch (v.getId()) {
			case R.id.tv_super:
				if(mOnSelectResolution != null){
					mOnSelectResolution.selectResolution(3);
				}
				break;
			
			case R.id.tv_high:
				if(mOnSelectResolution != null){
					mOnSelectResolution.selectResolution(2);
				}
				break;
			case R.id.tv_standard:
				if(mOnSelectResolution != null){
					mOnSelectResolution.selectResolution(1);
				}
				
				break;

			default:
				break;
			}
			dismiss();
		}
	};
	
	public interface OnSelectResolution{
		void selectResolution(int resolution);
	}
	
	public void setOnSelectResolution(OnSelectResolution onSelectResolution){
		this.mOnSelectResolution = onSelectResolution;
	}

}
