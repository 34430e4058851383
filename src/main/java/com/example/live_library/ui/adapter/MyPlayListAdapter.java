/*
 * Lists LiveMidBean entries as cover thumbnails and shows the tv_statue label only on the entry
 * whose chosen flag is set. The selection lives in the beans: a cover click first notifies the
 * registered OnItemClickListener with the position, then refreshChoose marks only that entry as
 * chosen and redraws the list. The adapter stores the list reference it was given, so the caller's
 * beans carry the flag changes.
 */
package com.example.live_library.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.b_common.domain.LiveMidBean;
import com.example.live_library.R;

import java.util.ArrayList;

public class MyPlayListAdapter extends RecyclerView.Adapter {


	private ArrayList<LiveMidBean> playlist;
	public MyPlayListAdapter(ArrayList<LiveMidBean> playlist){
		this.playlist=playlist;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating with a null parent means the layout's root layout params are not applied.
		View view = View.inflate(parent.getContext(), R.layout.live_item_playlist, null);

		return new MyHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		LiveMidBean.LiveVedioInfoBean vedioInfo = playlist.get(position).getLiveVedioInfo();
		// INVISIBLE, not GONE, keeps the label's space on unchosen rows.
		if (vedioInfo.isChoose()){
			((MyHolder) holder).textView.setVisibility(View.VISIBLE);
		}else {
			((MyHolder) holder).textView.setVisibility(View.INVISIBLE);
		}
		// An empty cover URL skips loading, so a recycled row keeps its previous cover.
		if (!TextUtils.isEmpty(vedioInfo.getVedioImgUrl())){
			Glide.with(((MyHolder) holder).imageView.getContext())
					.load(vedioInfo.getVedioImgUrl())
					.into(((MyHolder) holder).imageView);
		}
		((MyHolder) holder).imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is told about the click before the chosen flags change.
				if (listener != null){
					listener.onClick(v,position);
				}
				refreshChoose(position);

			}
		});
	}


	/**
	 * For an in-range position exactly one entry ends up chosen; for example, position 2 in a list
	 * of 4 sets only index 2. An out-of-range position clears every flag.
	 */
	public void refreshChoose(int position) {
			for (int i = 0; i < playlist.size(); i++) {
				if (i == position) {
					playlist.get(i).getLiveVedioInfo().setChoose(true);
				} else {
					playlist.get(i).getLiveVedioInfo().setChoose(false);
				}
			}
			notifyDataSetChanged();
	}



	@Override
	public int getItemCount() {
		return playlist.size();
	}

	private OnItemClickListener listener;

	public void setOnItemClickListener(OnItemClickListener listener){
		this.listener=listener;
	}

	public interface OnItemClickListener{
		public void onClick(View v, int position);
	}


	private class MyHolder extends RecyclerView.ViewHolder {

		ImageView imageView;
		TextView textView;

		public MyHolder(View itemView) {
			super(itemView);
			imageView = (ImageView) itemView.findViewById(R.id.iv_fengmian);
			textView = (TextView) itemView.findViewById(R.id.tv_statue);
		}


	}
}
