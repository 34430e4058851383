/*
 * Tests the invite screen, whose single RecyclerView holds a header row at position 0 followed by
 * either the ranking or my invitations. invited builds an answer with count invited friends. open
 * answers the ranking request with the given text, starts the screen and waits for that request.
 * Tests check the ranking rows and request, switching to my invitations and loading more, the
 * empty-ranking placeholder, the rules page and what inviting does.
 */
package com.zaltefen.springrain.ui.activity.userset.invitation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.testsupport.Screens;
import com.zaltefen.springrain.testsupport.UserScreens;
import com.zaltefen.springrain.ui.web.WebViewNormalActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** Job 17: invite friends: the ranking, my invitations page by page, the rules and the invite link. */
public class InvitationActivityTest extends UserScreens {

    private static final String RANK = "soccerFactory_personalCenter/api/user/appuser/getInvitationsRank";
    private static final String MINE = "soccerFactory_personalCenter/api/user/appuser/getUserInvitations";

    /**
     * Row i is friend 好友i with 20 coins; invited(1, 0) runs the loop zero times and yields an
     * empty obj array, which the tests use as an empty ranking.
     */
    static String invited(int from, int count) {
        StringBuilder rows = new StringBuilder();
        for (int i = from; i < from + count; i++) {
            rows.append(i > from ? "," : "").append("{\"userName\":\"好友").append(i)
                    .append("\",\"type\":\"1\",\"invatationGoldCoins\":\"20\",\"createTime\":\"1556676000000\"}");
        }
        return "{\"retCode\":1,\"obj\":[" + rows + "]}";
    }

    @Before
    public void setUp() {
        signIn(42, "13800000000");
    }

    private InvitationActivity open(String rank) {
        backend().put(RANK, rank);
        InvitationActivity activity = start(InvitationActivity.class, null);
        sent(RANK);
        settle();
        return activity;
    }

    private static View header(InvitationActivity activity) {
        return Screens.row((RecyclerView) activity.findViewById(R.id.rv_invitation), 0);
    }

    @Test
    public void showsTheRankingOfInviters() {
        InvitationActivity activity = open("{\"retCode\":1,\"obj\":[{\"userName\":\"阿强\",\"invitationCount\":\"5\",\"invatationGoldCoins\":\"50\"}]}");

        Map<String, String> sent = form(backend().lastRequest(RANK));
        assertEquals("42", sent.get("userId"));
        // The ranking is asked for with page index 0, and its first entry shows rank "1" with
        // name, invite count and coins in the row below the header.
        assertEquals("0", sent.get("pageIndex"));
        List<String> first = visibleTexts(Screens.row((RecyclerView) activity.findViewById(R.id.rv_invitation), 1));
        assertTrue(first.toString(), first.containsAll(java.util.Arrays.asList("1", "阿强", "邀请5名好友", "获50积分")));
    }

    // ---- my invitations page by page, empty lists, the rules and the invite link

    @Test
    public void myInvitationsLoadMoreAppendsTheNextPage() {
        InvitationActivity activity = open(invited(1, 0));
        backend().put(MINE, invited(1, 10));
        Screens.tap(header(activity).findViewById(R.id.tv_invitation_my));
        assertEquals("42", form(MINE).get("userId"));
        RecyclerView list = activity.findViewById(R.id.rv_invitation);
        // With 10 invitations after the header, friend 10 is at position 10, and that row carries
        // the load-more button.
        View last = Screens.row(list, 10);
        assertTrue(visibleTexts(last).contains("好友10"));

        backend().put(MINE, invited(11, 3));
        Screens.tap(last.findViewById(R.id.tv_load_more_invitation));
        waitForPage(MINE, 1);

        // Load more appends 好友11 to 好友13 to the first 10. The count is those 13 plus two positions
        // that are not invitation rows, one of them the header, so 好友1 is at position 1 and 好友13
        // at position 13.
        assertEquals(13 + 2, list.getAdapter().getItemCount());
        assertTrue(visibleTexts(Screens.row(list, 1)).contains("好友1"));
        assertTrue(visibleTexts(Screens.row(list, 13)).contains("好友13"));
    }

    @Test
    public void emptyRankingShowsItsPlaceholder() {
        InvitationActivity activity = open("{\"retCode\":1,\"obj\":[]}");

        // With no ranking entries, position 1 holds the "暂无排行" placeholder.
        assertTrue(visibleTexts(Screens.row((RecyclerView) activity.findViewById(R.id.rv_invitation), 1)).contains("暂无排行"));
    }

    @Test
    public void rulesOpenTheirPage() {
        InvitationActivity activity = open(invited(1, 0));
        Screens.tap(header(activity).findViewById(R.id.tv_invitation_rule));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewNormalActivity.class.getName(), next.getComponent().getClassName());
        // The rules link opens the plain web screen with the invitation rule URL constant.
        assertEquals(ConstantParams.H5_URL_INVITATION_RULE, next.getStringExtra(WebViewNormalActivity.WEBURL));
    }

    @Test
    public void inviteAsksForStorageThenGetsNoLinkWithoutTheLinkService() {
        InvitationActivity activity = open(invited(1, 0));
        click(activity, R.id.tv_right_text);
        // Without a granted permission, the first click is expected to request at least one.
        assertTrue(shadowOf(activity).getLastRequestedPermission().requestedPermissions.length > 0);
        // Drains any started activity so the check at the end sees only what the second click did.
        shadowOf(activity).getNextStartedActivity();

        // Once READ_EXTERNAL_STORAGE is granted, the second click is expected to open no dialog
        // and start no screen, since no invite link comes back.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(activity, R.id.tv_right_text);
        settle();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
