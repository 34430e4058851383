/*
 * Checks that ScanActivity posts an EventScan on the default EventBus for every analysed frame and
 * then finishes. Frames are generated bitmaps passed straight to the CaptureFragment's
 * analyzeFrame, so no camera is involved. A Receiver is registered before each test and
 * unregistered after it, so it only records the keys that test produced. One test also follows a
 * login code through to the confirm dialog on MainActivity.
 */
package com.zaltefen.springrain.ui.activity.userset.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.event.EventScan;
import com.zaltefen.springrain.testsupport.Screens;
import com.zaltefen.springrain.testsupport.ShownDialogs;
import com.zaltefen.springrain.testsupport.UserScreens;
import com.zaltefen.springrain.ui.activity.home.MainActivity;
import com.zaltefen.springrain.ui.widget.dialog.PhoneRegistedDialog;
import com.zaltefen.springrain.utils.TDCodeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Job 21: scan a QR code; the text (or "" when no code is seen) goes to whoever opened the scanner. */
public class ScanActivityTest extends UserScreens {

    /**
     * Records each scanned key in arrival order; EventBus can only call public subscriber methods,
     * hence the public class and method.
     */
    public static class Receiver {
        final List<String> keys = new ArrayList<>();

        @Subscribe
        public void on(EventScan event) {
            keys.add(event.getKey());
        }
    }

    private final Receiver receiver = new Receiver();

    @Before
    public void listen() {
        EventBus.getDefault().register(receiver);
    }

    /**
     * The default bus outlives each test, so the receiver is removed to keep later tests' events
     * out of its list.
     */
    @After
    public void stop() {
        EventBus.getDefault().unregister(receiver);
    }

    private static CaptureFragment camera(ScanActivity activity) {
        return (CaptureFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_my_container);
    }

    @Test
    public void scannedCodeIsHandedOnAndTheScannerCloses() throws Exception {
        ScanActivity activity = start(ScanActivity.class, null);
        assertTrue(visibleTexts(activity.getWindow().getDecorView()).contains("扫一扫"));

        // A 300-pixel QR code encoding the text; analyzeFrame decodes it the way a camera frame
        // would be decoded.
        camera(activity).analyzeFrame(TDCodeUtils.createQRCode("springrain://match/42", 300));

        // A one-element list prints as [text], so this checks both the key and that exactly one
        // event arrived.
        assertEquals("[springrain://match/42]", receiver.keys.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aScannedLoginCodeIsConfirmedFromTheMainScreen() throws Exception {
        signIn(42, "13800000000");
        backend().put("v3/rqcode/matchingUser", "{\"code\":200,\"msg\":\"网页端已登录\"}");
        // MainActivity is started first so it is alive when the scan arrives; it shows
        // PhoneRegistedDialog, and the key is posted only after that dialog is confirmed.
        MainActivity main = start(MainActivity.class, null);
        camera(start(ScanActivity.class, null)).analyzeFrame(TDCodeUtils.createQRCode("springrain://login/7", 300));
        idle();
        Screens.tap(ShownDialogs.shown(main, PhoneRegistedDialog.class).getView().findViewById(R.id.tv_positive));

        assertEquals("springrain://login/7", form("v3/rqcode/matchingUser").get("key"));
        assertEquals("网页端已登录", toast());
    }

    @Test
    public void frameWithoutACodeReportsAnEmptyKey() {
        ScanActivity activity = start(ScanActivity.class, null);
        // A blank 300x300 bitmap holds no code, yet exactly one event with an empty key is still
        // posted and the scanner still closes.
        camera(activity).analyzeFrame(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));

        assertEquals(1, receiver.keys.size());
        assertEquals("", receiver.keys.get(0));
        assertTrue(activity.isFinishing());
    }
}
