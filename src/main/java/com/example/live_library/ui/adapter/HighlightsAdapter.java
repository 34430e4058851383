/*
 * Binds highlight items into rows showing a cover image, a heat count with an icon, a relative
 * publish time, the clip duration, and a section header on the first two rows only. The playing
 * clip is tracked through mPlayUrl. The row whose play URL matches it swaps its cover, play icon
 * and duration for the inline ll_media_player container and tints its title. setPlayPosition and
 * setPlayUrl both update that URL and redraw the whole list, so callers can pick the playing row
 * either way.
 */
package com.example.live_library.ui.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.b_common.utils.DateUtils;
import com.example.live_library.R;
import com.example.live_library.domain.HighlightsBean;
import com.drarevo.app.Tcore;
import com.drarevo.utils.StringUtils;
import com.drarevo.widget.SuperTextView;
import com.zhy.changeskin.SkinManager;

import java.util.List;

/**
*<p>
*精彩片段的适配器
* </p>
*/
public class HighlightsAdapter extends BaseQuickAdapter<HighlightsBean.DatasBean, BaseViewHolder> {
	
	//点击播放的位置
	private int mPlayPosition = -1;
	
	//根据播放比对item
	private String mPlayUrl = "";
	
	public HighlightsAdapter(@Nullable List<HighlightsBean.DatasBean> data) {
		super(R.layout.live_item_highlights, data);
	}
	
	/**
	 * 1.全场回放标题
	 * 2.精彩片段标题
	 * 3.回放小图标
	 *
	 * @param helper
	 * @param item
	 */
	@Override
	protected void convert(final BaseViewHolder helper, HighlightsBean.DatasBean item) {
		
		// The skin is applied before individual colours are set below, so the explicit title
		// colour set later takes precedence.
		SkinManager.getInstance().injectSkin(helper.getConvertView());
		
		SuperTextView tv_boutique = helper.getView(R.id.tv_boutique);
		SuperTextView tv_type = helper.getView(R.id.tv_type);
		TextView tv_read_count = helper.getView(R.id.tv_read_count);
		TextView tv_comment_count = helper.getView(R.id.tv_comment_count);
		ImageView iv_img_icon = helper.getView(R.id.iv_img);
		ImageView iv_media = helper.getView(R.id.iv_media);
		TextView tv_media_time = helper.getView(R.id.tv_media_time);
		LinearLayout ll_media_player = helper.getView(R.id.ll_media_player);
		TextView tv_title_name = helper.getView(R.id.tv_title_name);
		
		//显示图片
		String imgUrl;
		RequestManager with = Glide.with(mContext);
		
		// A value containing "http" is used as-is; any other value, including an empty one, gets
		// the picture base address prefixed. The placeholder and error drawables cover loading and
		// failed loads.
		if (!StringUtils.isEmpty(item.getImgUrl())) {
			if (item.getImgUrl().contains("http")) {
				imgUrl = item.getImgUrl();
			} else {
				imgUrl = "https://app.example/picture/" + item.getImgUrl();
			}
		} else {
			imgUrl = "https://app.example/picture/" + item.getImgUrl();
		}
		
		// dontAnimate turns off Glide's transition when the image is set.
		with.load(imgUrl).placeholder(R.drawable.common_ic_news_default).error(R.drawable.common_ic_news_default).dontAnimate().into(iv_img_icon);
		
		tv_read_count.setText(String.valueOf(item.getHeat()));
		// Zero or negative heat hides the count.
		tv_read_count.setVisibility(item.getHeat() > 0 ? View.VISIBLE:View.GONE);
		setReadDrawable(tv_read_count,item.getHeat());
		
		String time = DateUtils.getInterval(item.getPublishDate());
		tv_title_name.setText(item.getDotDesc());
		helper.setText(R.id.tv_time,time);
		
		//设置第一条和第二条标题
		if (helper.getAdapterPosition() == 0) {
			// Headers depend only on adapter position: row 0 gets the full-replay title, row 1 the
			// highlights title, and every later row hides and clears the header so recycled rows
			// don't keep one.
			helper.getView(R.id.rl_title).setVisibility(View.VISIBLE);
			helper.setText(R.id.tv_title,"全场回放");
		} else if (helper.getAdapterPosition() == 1) {
			helper.getView(R.id.rl_title).setVisibility(View.VISIBLE);
			helper.setText(R.id.tv_title,"精彩片段");
		} else {
			helper.getView(R.id.rl_title).setVisibility(View.GONE);
			helper.setText(R.id.tv_title,"");
		}
		
		// Items without a play URL have their ll_root hidden.
		helper.setVisible(R.id.ll_root,!TextUtils.isEmpty(item.getPlayUrl()));
		
		iv_media.setVisibility(View.VISIBLE);
		iv_media.setImageResource(R.drawable.live_ic_play);
		String timeMedia = com.drarevo.utils.DateUtils.formatHMS(item.getDotDuration());
		
		// The duration label shows only when formatHMS returns a non-empty string.
		if (StringUtils.isEmpty(timeMedia)) {
			tv_media_time.setVisibility(View.GONE);
		} else {
			tv_media_time.setText(timeMedia);
			tv_media_time.setVisibility(View.VISIBLE);
		}
		
		//是否已经点击
		if (mPlayUrl.equals(item.getPlayUrl())) {
			// The playing row is matched by URL, not by position. The inline player replaces the
			// cover, play icon and duration, and the title takes the status-bar colour.
			ll_media_player.setVisibility(View.VISIBLE);
			tv_media_time.setVisibility(View.GONE);
			iv_media.setVisibility(View.GONE);
			iv_img_icon.setVisibility(View.GONE);
			tv_title_name.setTextColor(Tcore.getColor(R.color.statue_bar));
		} else {
			// Because rows are recycled, every view state is restored here; the title colour
			// follows the night-skin flag.
			tv_title_name.setTextColor(Tcore.getColor(SkinManager.getInstance().needChangeSkin() ? R.color.text_color_black_night : R.color.skin_text_color_black));
			ll_media_player.setVisibility(View.GONE);
			iv_img_icon.setVisibility(View.VISIBLE);
			tv_media_time.setVisibility(StringUtils.isEmpty(timeMedia) ? View.GONE : View.VISIBLE);
			iv_media.setVisibility(View.VISIBLE);
		}
	}
	
	public static void setReadDrawable(TextView textView,int heat){
		Drawable draw;
		// A heat of 1000 or more uses common_ic_rehuo; for example, 999 keeps common_ic_heat.
		if(heat >= 1000){
			draw = Tcore.getResources().getDrawable(R.drawable.common_ic_rehuo);
		}else {
			draw = Tcore.getResources().getDrawable(R.drawable.common_ic_heat);
		}
		
		// setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
		// minimum size.
		draw.setBounds(0,0,draw.getMinimumWidth(),draw.getMinimumHeight());
		textView.setCompoundDrawables(draw,null,null,null);
	}
	
	public void setPlayPosition(int playPosition) {
		// A null list or an out-of-range position is ignored, and the current selection stays.
		if (null == mData || playPosition >= mData.size() || playPosition < 0) {
			return;
		}
		
		// Reselecting the same position skips the full redraw. setPlayUrl does not change
		// mPlayPosition, so this check compares against the last position set here.
		if (mPlayPosition == playPosition) {
			return;
		}
		
		mPlayPosition = playPosition;
		this.mPlayUrl = mData.get(playPosition).getPlayUrl();
		notifyDataSetChanged();
	}
	
	public void setPlayUrl(String mPlayUrl) {
		// Selects by URL directly, with no bounds check, and always redraws the whole list.
		this.mPlayUrl = mPlayUrl;
		notifyDataSetChanged();
	}
}
