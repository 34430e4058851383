/*
 * Plays a video in a fragment reached by the ARouter route path, and prepares nothing until the
 * play button is tapped. A tap on iv_play sets the URL from the "liveUrl" argument and calls
 * prepareAsync. The onPrepare callback then hides the play button and the cover and starts
 * playback, so preparing and starting are chained through the listener instead of happening in
 * onCreateView. Buffer callbacks toggle the controller's progress indicator. Lifecycle callbacks
 * move the player to the background on pause, back to the foreground on resume, and release it on
 * destroy.
 */
package com.example.live_library.ui.fragment;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.example.live_library.R;
import com.example.live_library.ui.widget.MyVideoView;
import com.example.live_library.ui.widget.VideoViewController;

@Route(path = "/amateur_match/ViedeoViewFragment")
public class ViedeoViewFragment extends Fragment {

    private ImageView iv_bg, iv_play;
    private String liveUrl;

    private FragmentActivity mContext;
    private MyVideoView myVideoView;
    private VideoViewController videoViewController;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        // Keys are plain strings here, and getArguments() must be non-null or this line throws.
        liveUrl = getArguments().getString("liveUrl");
        String imageUrl = getArguments().getString("imageUrl");
        View view = View.inflate(mContext, R.layout.live_fragment_video_view,null);
        myVideoView = (MyVideoView) view.findViewById(R.id.my_video_view);
        videoViewController = (VideoViewController) view.findViewById(R.id.video_view_controller);
        iv_bg = (ImageView) view.findViewById(R.id.iv_bg);
        iv_play = (ImageView) view.findViewById(R.id.iv_play);
        // Loads the cover with Glide, with no placeholder and a different error drawable from the
        // other fragment.
        Glide.with(mContext).load(imageUrl).error(R.drawable.common_ic_news_default).into(iv_bg);
        iv_play.setOnClickListener(l);
        // The listener is registered before any URL is set; prepareAsync is called only from the
        // click listener and changeVideo.
        myVideoView.setOnPlayInfoListener(onPlayInfoListener);
        videoViewController.setPlayViewController(myVideoView);
        videoViewController.setMyPlayViewListener(new VideoViewController.MyPlayViewListener() {
            @Override
            public void changeScreen() {

                Configuration mConfiguration = getResources().getConfiguration(); //获取设置的配置信息
                int ori = mConfiguration.orientation; //获取屏幕方向
                if (ori == mConfiguration.ORIENTATION_LANDSCAPE) { //横屏
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (ori == mConfiguration.ORIENTATION_PORTRAIT) { //竖屏
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (mConfiguration.hardKeyboardHidden == mConfiguration.HARDKEYBOARDHIDDEN_YES) {

                } else if (mConfiguration.hardKeyboardHidden == mConfiguration.HARDKEYBOARDHIDDEN_NO) {

                }
            }
        });

        return view;

    }

    View.OnClickListener l = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each tap sets the URL and calls prepareAsync; if either throws, the exception is
            // only printed and the play button stays visible, since no prepare completes.
            if (v.getId() == R.id.iv_play) {
                try {
                    myVideoView.setPlayUrl(liveUrl);
                    myVideoView.prepareAsync();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    };

    MyVideoView.OnPlayInfoListener onPlayInfoListener = new MyVideoView.OnPlayInfoListener() {
        @Override
        public void onPrepare(boolean previewState) {
            // Runs when MyVideoView reports preparation: the cover and play button are hidden and
            // playback starts at once, with no further tap.
            iv_play.setVisibility(View.INVISIBLE);
            iv_bg.setVisibility(View.INVISIBLE);
            myVideoView.startPlay();
            if(videoViewController != null){
                videoViewController.hidePb();
            }
        }

        @Override
        public void error(int what, int extra) {

        }

        @Override
        public void complete() {
            // Sets the same play-state value that onPause sets.
            videoViewController.setPlayState(true);
        }

        @Override
        public void onVideoSizeChange(int width, int height) {

        }

        @Override
        public void startPlay() {
        }

        @Override
        public void bufferStart() {
            // 显示buffer
            if(videoViewController != null){
                // Unlike the other fragment, the progress indicator is shown whatever the play
                // button's visibility.
                videoViewController.showPb();
            }
        }

        @Override
        public void bufferEnd() {
            // 隐藏buffer
            if(videoViewController != null){
                videoViewController.hidePb();
            }
        }

        @Override
        public void currentProgress(long currentTime, long secondaryProgress) {
            if(videoViewController != null) {
                videoViewController.currentProgress(currentTime, secondaryProgress);
            }
        }

        @Override
        public void setSecondaryProgress(int msec) {

        }

        @Override
        public void suggestReload() {
            // A reload happens only while a player exists and the URL is non-empty.
            if(myVideoView != null && !TextUtils.isEmpty(liveUrl)){
                myVideoView.reload(liveUrl,false);
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Both steps are skipped once onDestroy has set the player to null.
        if(myVideoView != null) {
            if(videoViewController != null){
                videoViewController.setPlayState(true);
            }
            myVideoView.runInBackground(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(myVideoView != null){
            myVideoView.runInForeground();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting the field to null after release makes onPause, onResume, changeVideo and
        // suggestReload skip the player.
        if(myVideoView != null) {
            myVideoView.release();
            myVideoView = null;
        }
    }

    /**
     * Resets the player, sets the new URL and prepares it, which ends in onPrepare starting
     * playback. The liveUrl field is not updated, so a later tap on iv_play sets the arguments'
     * URL again. Does nothing while myVideoView is null.
     */
    public void changeVideo(String liveUrl) {
        if(myVideoView != null) {
            myVideoView._reset();
            try {
                myVideoView.setPlayUrl(liveUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            myVideoView.prepareAsync();
        }

    }
}
