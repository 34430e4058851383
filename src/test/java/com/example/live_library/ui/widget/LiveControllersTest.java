/*
 * Builds MyPushControllerView directly inside a plain Activity, with no backend or live session,
 * and checks which parts are shown. It covers the start in portrait, the landscape input after
 * changeHorizontal, and the rating panel filled from a parsed MyliveScoreResponse.
 */
package com.example.live_library.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.example.live_library.R;
import com.example.live_library.domain.MyliveScoreResponse;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The live room's landscape overlay: portrait/landscape controls and the rating panel (job A13). */
@RunWith(RobolectricTestRunner.class)
public class LiveControllersTest {

    @Test
    public void overlayStartsPortraitAndOpensInputInLandscape() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyPushControllerView overlay = new MyPushControllerView(activity);

        // Before any count is set, the viewer-count label reads "正在直播".
        assertEquals("正在直播", text(overlay, R.id.tv_corss_screen_zaixianrenshu));
        assertEquals(View.INVISIBLE, overlay.findViewById(R.id.ll_cross_input_container).getVisibility());
        assertEquals(View.GONE, overlay.findViewById(R.id.rl_corss_screen_shangdi).getVisibility());
        assertEquals(View.GONE, overlay.findViewById(R.id.danmaku_view).getVisibility());

        // changeHorizontal shows the landscape input row, its send button and the danmaku layer.
        overlay.changeHorizontal();
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.ll_cross_input_container).getVisibility());
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.tv_send).getVisibility());
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.danmaku_view).getVisibility());

        // After this call both landscape bars are INVISIBLE, and the top bar has moved from its
        // first state, GONE.
        overlay.showHeadAndBottom();
        assertEquals(View.INVISIBLE, overlay.findViewById(R.id.rl_corss_screen_shangdi).getVisibility());
        assertEquals(View.INVISIBLE, overlay.findViewById(R.id.rl_corss_screen_xiadi).getVisibility());
    }

    @Test
    public void ratingPanelShowsAverageRatersAndTheUsersOwnScore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyPushControllerView overlay = new MyPushControllerView(activity);
        // liveScore 4.5 is the average shown, and totalNum 12 is shown as "12人". currScoreId 8
        // picks the entry with id 8, so "5" and "超赞" give "5分 超赞".
        MyliveScoreResponse reply = new Gson().fromJson("{\"obj\":{\"liveScore\":\"4.5\",\"totalNum\":12,\"currScoreId\":8},"
                + "\"datas\":[{\"id\":7,\"score\":\"4\",\"scoreDesc\":\"好看\",\"grade\":4},"
                + "{\"id\":8,\"score\":\"5\",\"scoreDesc\":\"超赞\",\"grade\":5}]}", MyliveScoreResponse.class);

        overlay.setLiveScoreView(reply);
        // The panel is hidden until this call, regardless of the data set above.
        overlay.setRlLivemarkRootview(true);

        assertEquals(View.VISIBLE, overlay.findViewById(R.id.rl_livemark_rootview).getVisibility());
        assertEquals("4.5", text(overlay, R.id.tv_current_mark));
        assertEquals("12人", text(overlay, R.id.tv_mark_num));
        assertEquals("5分 超赞", text(overlay, R.id.tv_my_mark));
        assertEquals(8, overlay.getCurrentLiveScoreId());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
