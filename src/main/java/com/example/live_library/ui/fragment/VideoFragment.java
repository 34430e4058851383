/*
 * Plays one video inside a fragment. It reads the URL, the background image URL and two flags from
 * the arguments, wires a MyVideoView to a VideoViewController, and prepares the video while the
 * view is built, so a tap on iv_play only has to start it. Player events come back through
 * onPlayInfoListener, which switches the status text, the controller and its progress indicator.
 * The click listener l either starts playback or, from the status text, resets and prepares the
 * same URL again. A host can register a BindPhoneInActivity that can keep the play button from
 * starting playback.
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
import android.widget.TextView;

import com.example.live_library.R;
import com.example.live_library.ui.widget.MyVideoView;
import com.example.live_library.ui.widget.VideoViewController;
import com.drarevo.app.loader.XGlide;

public class VideoFragment extends Fragment {

    /**
     * Argument keys read in onCreateView: the play URL, the background image URL, a flag handed to
     * the image loader's isNoLoad, and a flag that shows the tv_play_state view; boolean keys left
     * out of the Bundle read as false.
     */
    public static String VIEDOURL = "videourl";
    public static String VIEDOIMAGEBG = "videoimagebg";
    public static String VIEDOPICSTATE = "videopicstate";
    public static String VIEDOISRECORD = "videoisrecord";

    private ImageView iv_bg, iv_play;
    private TextView tv_state;
    private String liveUrl;
    private FragmentActivity mContext;
    private MyVideoView myVideoView;
    private VideoViewController videoViewController;
    private View ll_state;
    /**
     * Optional; while it is null the play button starts playback with no check.
     */
    private BindPhoneInActivity mBindPhoneInActivity;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        // getArguments() must be non-null, so the fragment has to be given a Bundle before its
        // view is created or this line throws.
        liveUrl = getArguments().getString(VIEDOURL);
        String imageUrl = getArguments().getString(VIEDOIMAGEBG);
        boolean isOpenPic = getArguments().getBoolean(VIEDOPICSTATE);
        boolean isAllRecord = getArguments().getBoolean(VIEDOISRECORD);
        // The fragment instance can outlive its view, so a player left over from an earlier
        // onCreateView is released before the field points at the new view's player.
        if(myVideoView != null) {
            myVideoView.release();
        }
        View view = View.inflate(mContext, R.layout.live_fragment_video_view,null);
        tv_state = (TextView) view.findViewById(R.id.tv_state);
        myVideoView = (MyVideoView) view.findViewById(R.id.my_video_view);
        videoViewController = (VideoViewController) view.findViewById(R.id.video_view_controller);
        iv_bg = (ImageView) view.findViewById(R.id.iv_bg);
        iv_play = (ImageView) view.findViewById(R.id.iv_play);
        ll_state = view.findViewById(R.id.ll_state);
        if(isAllRecord){
            view.findViewById(R.id.tv_play_state).setVisibility(View.VISIBLE);
        }
        XGlide.with(mContext).load(imageUrl)
                .isNoLoad(isOpenPic)
                .placeholder(R.drawable.thumbil_video_bg)
                .error(R.drawable.thumbil_video_bg)
                .into(iv_bg);
        // One listener serves all three views and branches on their ids.
        iv_play.setOnClickListener(l);
        ll_state.setOnClickListener(l);
        tv_state.setOnClickListener(l);
        // If setPlayUrl throws, prepareAsync, the listener registration and the controller wiring
        // below are all skipped, and the exception is only printed.
        try {
            myVideoView.setPlayUrl(liveUrl);
            myVideoView.prepareAsync();
            myVideoView.setOnPlayInfoListener(onPlayInfoListener);
            videoViewController.setPlayViewController(myVideoView);
            videoViewController.setMyPlayViewListener(new VideoViewController.MyPlayViewListener() {
                // Toggles the requested orientation from the current one: landscape requests
                // portrait and portrait requests landscape, while the two keyboard branches change
                // nothing.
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
        } catch (Exception e) {
            e.printStackTrace();
        }



        return view;

    }

    View.OnClickListener l = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_play) {

                // When a host is registered and showLoginDialog returns true, the click returns
                // early and every view keeps its state.
                if(mBindPhoneInActivity != null) {
                    boolean isbindphone = mBindPhoneInActivity.showLoginDialog();
                    if(isbindphone){
                        return;
                    }
                }
                try {
                    myVideoView.startPlay();
                    // The play button, state layout and cover are hidden only after startPlay
                    // returns without throwing.
                    iv_play.setVisibility(View.INVISIBLE);
                    ll_state.setVisibility(View.INVISIBLE);
                    iv_bg.setVisibility(View.INVISIBLE);
                    if(videoViewController != null){
                        videoViewController.startPlay();
                        videoViewController.showPb();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else if(v.getId() == R.id.tv_state){
                // Tapping the error or completion text resets the player and prepares the
                // arguments' URL again through relaodVideo.
                try {
                    relaodVideo(liveUrl);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    };

    MyVideoView.OnPlayInfoListener onPlayInfoListener = new MyVideoView.OnPlayInfoListener() {
        @Override
        public void onPrepare(boolean previewState) {
            myVideoView.getVideoProgress();
        }

        @Override
        public void error(int what, int extra) {
            // The controller and its progress indicator are hidden, and the retry text is shown; a
            // tap on it reaches relaodVideo through l.
            if(videoViewController != null){
                videoViewController.hidePb();
                videoViewController.hideController();
            }
            tv_state.setText("播放错误，点击重试");
            tv_state.setVisibility(View.VISIBLE);
        }

        @Override
        public void complete() {
            // Only the text changes on completion; the controller keeps its state.
            tv_state.setText("点击再次播放");
            tv_state.setVisibility(View.VISIBLE);
        }

        @Override
        public void onVideoSizeChange(int width, int height) {

        }

        @Override
        public void startPlay() {
            tv_state.setVisibility(View.GONE);
            // Passes the opposite play-state value to the one onPause sets.
            if(videoViewController != null){
                videoViewController.hidePb();
                videoViewController.setPlayState(false);
            }
        }

        @Override
        public void bufferStart() {
            tv_state.setVisibility(View.GONE);
            if(videoViewController != null){
                // While iv_play is still visible, that is before the user has tapped it, buffering
                // during preparation shows no progress indicator.
                if(iv_play.getVisibility() == View.VISIBLE){
                }else {
                    videoViewController.showPb();
                }
            }
        }

        @Override
        public void bufferEnd() {
            tv_state.setVisibility(View.GONE);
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
        // Both steps are skipped once onDestroy has set the player to null; onResume brings the
        // player back to the foreground.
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

    private void relaodVideo(String liveUrl) {
        // A null or empty URL is ignored, and the retry text stays visible. Otherwise the play
        // button shows again, as it starts the prepared video.
        if(!TextUtils.isEmpty(liveUrl)){
            changeVideo(liveUrl);
            tv_state.setVisibility(View.GONE);
            iv_play.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets the player, sets the new URL and prepares it; if setPlayUrl throws, the exception is
     * only printed and prepareAsync still runs. The liveUrl field is not updated, so later retries
     * and suggestReload still use the URL from the arguments. Does nothing while myVideoView is
     * null.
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

    public void setOnBindPhoneInActivity(BindPhoneInActivity bindThirdInActivity) {
        mBindPhoneInActivity = bindThirdInActivity;
    }

    /**
     * Implemented by the host; returning true from showLoginDialog keeps the play button from
     * starting the video.
     */
    public interface BindPhoneInActivity{
        boolean showLoginDialog();
    }


}
