/*
 * Checks three small helpers of the past-video player under Robolectric. ScreenSwitchUtils maps
 * sensor degrees to one of four orientation codes and reports only changes through a
 * GetOrientation callback. NetStateUtil turns connectivity broadcasts into state codes for a
 * listener until it is unregistered. VideoLayoutParams sizes the player container from the screen
 * width and an aspect ratio. The helpers run against framework objects of the shadowed
 * application, so broadcasts take effect only once the main looper is idled by hand.
 */
package com.example.live_library.past;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.OrientationEventListener;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/** Overlay switching by sensor orientation, the no-network notice and the 16:9 player box. */
@RunWith(RobolectricTestRunner.class)
public class PastHelpersTest {

    @Test
    public void orientationIsReportedOnlyWhenItChanges() {
        // Each direction has a band around it: angles near 0 and near 360 give 1, 270 gives 2, 90
        // gives 3 and 180 gives 4.
        assertEquals(1, ScreenSwitchUtils.toOrientation(10));
        assertEquals(1, ScreenSwitchUtils.toOrientation(350));
        assertEquals(2, ScreenSwitchUtils.toOrientation(270));
        assertEquals(3, ScreenSwitchUtils.toOrientation(90));
        assertEquals(4, ScreenSwitchUtils.toOrientation(180));
        // 45 lies between two bands, and ORIENTATION_UNKNOWN is not an angle; both give 0.
        assertEquals(0, ScreenSwitchUtils.toOrientation(45));
        assertEquals(0, ScreenSwitchUtils.toOrientation(OrientationEventListener.ORIENTATION_UNKNOWN));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScreenSwitchUtils utils = ScreenSwitchUtils.init(activity);
        final List<Integer> reported = new ArrayList<>();
        utils.setGetOrientation(new ScreenSwitchUtils.GetOrientation() {
            @Override
            public void getOrientation(int orientation) {
                reported.add(orientation);
            }
        });
        // Trace: 0 gives 1, which is reported; 20 is still 1; 45 gives 0, which is not reported;
        // 265 and 280 give 2, reported once; 5 gives 1 again and is reported.
        utils.onDegrees(0);
        utils.onDegrees(20);
        utils.onDegrees(45);
        utils.onDegrees(265);
        utils.onDegrees(280);
        utils.onDegrees(5);
        assertEquals("[1, 2, 1]", reported.toString());
    }

    @Test
    public void lostNetworkIsReportedAs997UntilUnregistered() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        final List<Integer> states = new ArrayList<>();
        NetStateUtil.registerNetState(app, new NetStateUtil.NetChangeListener() {
            @Override
            public void onNetStateChange(int netWorkState) {
                states.add(netWorkState);
            }
        });
        // The shadow connectivity service answers with whatever network info is set, here a mobile
        // network that is disconnected.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        // The receiver runs on the main looper, so the broadcast is handled only after the looper
        // is idled.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Only the last reported state is checked, so any earlier callback does not affect the
        // result; a lost network is reported as 997.
        assertEquals(Integer.valueOf(997), states.get(states.size() - 1));

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A connected Wi-Fi network is reported as 999.
        assertEquals(Integer.valueOf(999), states.get(states.size() - 1));

        // After unregistering, a further broadcast must leave the number of reported states
        // unchanged.
        NetStateUtil.unregisterNetState(app);
        int count = states.size();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(count, states.size());
    }

    @Test
    public void playerBoxIsScreenWideAtTheGivenRatio() {
        Application app = RuntimeEnvironment.getApplication();
        int width = app.getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams params = VideoLayoutParams.computeContainerSize(app, 16, 9);
        assertEquals(width, params.width);
        // The height follows from the width by integer division: a screen 320 pixels wide gives
        // 320 * 9 / 16 = 180.
        assertEquals(width * 9 / 16, params.height);
    }
}
