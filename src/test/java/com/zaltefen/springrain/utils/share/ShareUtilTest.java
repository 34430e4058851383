/*
 * Runs the share sheets of ShareUtil and ShareUtilMatch on a real AccountActivity. shareToAll
 * shows an XDialog, the test taps a platform or the cancel button, and the ShareResult callbacks
 * are recorded by name in results. The recorded backend requests are then searched to check that a
 * failed share posts no transmitNews count for its news item.
 */
package com.zaltefen.springrain.utils.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.drarevo.widget.dialog.XDialog;
import com.example.b_common.utils.ClickMoreFillter;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.testsupport.AppTestCase;
import com.zaltefen.springrain.testsupport.Screens;
import com.zaltefen.springrain.testsupport.ShownDialogs;
import com.zaltefen.springrain.ui.activity.account.AccountActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;
import standin.BackendServer;

/** The app's share sheets: a platform that cannot be reached reports failure, and nothing is counted. */
public class ShareUtilTest extends AppTestCase {

    private BackendServer server;
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        // Cleared before each test, though late requests of earlier tests can still land, as the
        // loop below allows.
        server = backend();
        server.reset();
        // lastTime is static and outlives a test; zeroing it keeps a tap here from being judged
        // against one made in an earlier test.
        ClickMoreFillter.lastTime = 0;
    }

    private final ShareUtil.ShareResult result = new ShareUtil.ShareResult() {
        @Override
        public void shareSuccess() {
            results.add("success");
        }

        @Override
        public void shareFail() {
            results.add("fail");
        }

        @Override
        public void shareCancle() {
            results.add("cancel");
        }
    };

    @Test
    public void sharingToWeChatReportsThatItCouldNotBeDone() {
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
        new ShareUtil.Builder().setActivity(activity).setTitle("春雨杯决赛").setUrl("http://127.0.0.1:1/news/3")
                .setStatisticsNewsId("3").setStatisticsNewsType("1").setNeedCallBack(result)
                .builde().shareToAll();
        // Runs the posted work that shows the sheet before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        XDialog sheet = ShownDialogs.shown(activity, XDialog.class);
        assertNotNull(sheet);

        Screens.tap(sheet.getView().findViewById(R.id.share_weixin));

        // The result comes after the tap returns, so the test waits for the list to fill instead
        // of asserting at once.
        waitUntil("share result", () -> !results.isEmpty());
        assertEquals("[fail]", results.toString());
        assertNull(ShownDialogs.shown(activity, XDialog.class));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertFalse(loading.isShowing());
        for (RecordedRequest sent : server.requests()) { // (requests of earlier tests may still arrive)
            // clone() reads a copy of the body buffer, leaving the recorded request's body unread
            // for later checks.
            assertFalse("no share is counted", sent.getPath().contains("transmitNews") && sent.getBody().clone().readUtf8().contains("newsId=3"));
        }
    }

    @Test
    public void theMatchSheetClosesOnCancelWithoutAResult() {
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
        new ShareUtilMatch.Builder().setActivity(activity).setTitle("积分榜").builde().shareToAll();
        shadowOf(Looper.getMainLooper()).idle();
        XDialog sheet = ShownDialogs.shown(activity, XDialog.class);

        Screens.tap(sheet.getView().findViewById(R.id.pop_share_bt_cancle));

        assertNull(ShownDialogs.shown(activity, XDialog.class));
        // No callback was passed to this builder, so results stays empty whatever happens; the
        // check that matters is the sheet closing.
        assertEquals(0, results.size());
    }
}
