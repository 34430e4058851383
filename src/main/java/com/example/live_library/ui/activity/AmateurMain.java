/*
 * Plays a fixed HLS stream in two ways. onCreate hands the stream address to a ViedeoViewFragment
 * placed in rl_root_view. initVideoView separately binds the KSYTextureView found by id and
 * prepares it asynchronously, starting playback only from the prepared callback. changeVideo
 * switches each player to another stream, but only if that player was set up, and onDestroy stops
 * and releases the texture view. initVideoView must run before changeVideo or onDestroy can act on
 * mVideoView.
 */
package com.example.live_library.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.example.live_library.R;
import com.example.live_library.ui.fragment.ViedeoViewFragment;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYTextureView;

import java.io.IOException;

public class AmateurMain extends AppCompatActivity {
	private KSYTextureView mVideoView;
	private ViedeoViewFragment fragment;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		initView(savedInstanceState);
	}
	protected int getLayoutId() {
		return R.layout.live_activity_main;
	}
	protected void initView(Bundle savedInstanceState) {
		fragment = new ViedeoViewFragment();
		Bundle bundle = new Bundle();
		// The fragment reads its stream address from the "liveUrl" argument, which has to be set
		// before the transaction commits.
		bundle.putString("liveUrl","http://vodcdn.example/pro/video/trans/20180403/1522725782859/index.m3u8");
		fragment.setArguments(bundle);
		getSupportFragmentManager().beginTransaction().replace(R.id.rl_root_view,fragment).commit();
	}
	
	public void initVideoView(){
		mVideoView = (KSYTextureView) findViewById(R.id.videoView);
		mVideoView.setOnPreparedListener(mOnPreparedListener);
		mVideoView.setBufferTimeMax(2.0f);
		mVideoView.setTimeout(5, 30);
		
		try {
			mVideoView.setDataSource("http://vodcdn.example/pro/video/trans/20180403/1522725782859/index.m3u8");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// prepareAsync returns at once; mOnPreparedListener starts playback when preparation
		// completes.
		mVideoView.prepareAsync();
	}
	private IMediaPlayer.OnPreparedListener mOnPreparedListener = new IMediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(IMediaPlayer mp) {
			// The null check skips a prepare callback that arrives after onDestroy has released
			// and cleared the view.
			if(mVideoView != null){
				// scale to fit with cropping
				mVideoView.setVideoScalingMode(2);
				mVideoView.start();
			}
		}
	};
	
	public void changeVideo(View view) {
		if(fragment!=null){
			fragment.changeVideo("http://vodcdn.example/pro/video/trans/20180329/1522305001165/index.m3u8");
		}
		
		if(mVideoView!=null){
			// Stop and reset return the player to idle so a new data source can be set; the buffer
			// and timeout calls are then repeated as in initVideoView.
			mVideoView.stop();
			mVideoView.reset();
			mVideoView.setBufferTimeMax(2.0f);
			mVideoView.setTimeout(5, 30);
			
			try {
				mVideoView.setDataSource("http://vodcdn.example/record/test/flow201803291522291673552/hls/flow201803291522291673552.m3u8");
			} catch (IOException e) {
				e.printStackTrace();
			}
			mVideoView.prepareAsync();
		}
		
	}
	
	@Override
	protected void onDestroy() {
		if(mVideoView != null){
			mVideoView.stop();
			mVideoView.release();
			// Clearing the field makes later changeVideo calls and late prepare callbacks skip the
			// released player.
			mVideoView = null;
		}
		super.onDestroy();
	}
}
