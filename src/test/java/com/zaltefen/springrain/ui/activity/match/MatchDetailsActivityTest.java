/*
 * Tests the competition detail screen: its header, the tabs chosen by its state, the error and
 * empty views, following and unfollowing, and the standings share sheet. details() builds an
 * answer whose state and isAtten steer the tabs and the follow button. open() registers that
 * answer, starts the screen for id "31" and waits until the name is shown. Login is faked by
 * setting App's id and phone directly; MatchTestCase clears them, the server and the event bus
 * around each test.
 */
package com.zaltefen.springrain.ui.activity.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.drarevo.widget.MultiStateView;
import com.example.b_common.widget.DialogLoading;
import com.drarevo.widget.dialog.XDialog;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.fragment.main.MatchFragment;
import com.zaltefen.springrain.ui.widget.dialog.PhoneRegistedDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Map;

/** The competition screen (J1), following it (J2) and sharing its standings image (J3). */
public class MatchDetailsActivityTest extends MatchTestCase {

    /**
     * In these tests, state "4" yields the ended label and four tabs, state "1" news and history;
     * isAtten 0 shows "+关注" and 1 a followed competition.
     */
    static String details(String state, int isAtten) {
        return "{\"code\":200,\"msg\":\"ok\",\"obj\":{\"compId\":\"31\",\"compName\":\"青少年联赛\",\"format\":\"11人制\","
                + "\"startTime\":\"2019-05-01\",\"ageGroup\":\"U12\",\"stadName\":\"体育场\",\"compSeason\":\"2019\","
                + "\"seasons\":\"2019,2018\",\"competitionTeam\":\"16\",\"competitionPerson\":\"300\",\"scoreRules\":\"胜3分\","
                + "\"attType\":\"4\",\"state\":\"" + state + "\",\"isAtten\":" + isAtten + "}}";
    }

    /**
     * Waiting on the name makes sure the answer has been applied before any assert.
     */
    private MatchDetailsActivity open(String state, int isAtten) {
        answer(ConstantParams.GETMATCHDETAILSURL, details(state, isAtten));
        MatchDetailsActivity a = start(MatchDetailsActivity.class, extras(MatchDetailsActivity.MATCHID, "31"));
        waitUntil("details", () -> "青少年联赛".equals(text(a, R.id.tv_name)));
        return a;
    }

    private static MultiStateView.ViewState state(FragmentActivity a) {
        return ((MultiStateView) a.findViewById(R.id.state_view)).getViewState();
    }

    @Test
    public void showsTheCompetitionWithTheTabsOfItsState() throws Exception {
        MatchDetailsActivity a = open("4", 0);

        // The id passed in the extras goes out as compId.
        assertEquals("31", sent(ConstantParams.GETMATCHDETAILSURL).get("compId"));
        assertEquals("已结束", text(a, R.id.tv_state));
        // Built from startTime, format, ageGroup with 岁 added, the team count with 支, the person
        // count with 人, and the stadium, joined by spaces.
        assertEquals("2019-05-01 11人制 U12岁 16支 300人 体育场", text(a, R.id.tv_details));
        assertEquals("+关注", text(a, R.id.tv_concern));
        assertEquals(Arrays.asList("资讯", "数据", "球队", "成绩"), visibleTexts(a.findViewById(R.id.stl_bar)));
        // The ended competition opens on index 1, the data tab.
        assertEquals(1, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(MultiStateView.ViewState.CONTENT, state(a));
    }

    @Test
    public void aCompetitionNotStartedShowsNewsAndItsHistory() throws Exception {
        // Registered before opening, because the history page requests its list once it is shown.
        answer(ConstantParams.HISTORYMATCHLISTURL, "{\"code\":200,\"obj\":[{\"compId\":\"30\",\"compName\":\"青少年联赛2018\","
                + "\"state\":\"4\",\"attType\":\"4\"}]}");
        MatchDetailsActivity a = open("1", 0);

        assertEquals(Arrays.asList("资讯", "历史"), visibleTexts(a.findViewById(R.id.stl_bar)));
        ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(1);
        Fragment history = page(a, R.id.viewPager, 1);
        assertTrue(history instanceof MatchFragment);
        waitUntil("history", () -> visibleTexts(history.getView()).contains("青少年联赛2018"));
        // The history request uses the current competition's id, not that of the history entry.
        assertEquals("31", sent(ConstantParams.HISTORYMATCHLISTURL).get("compId"));
    }

    @Test
    public void failedDetailsShowErrorAndNoCompetitionShowsEmpty() {
        // A code of 500 ends in the ERROR view; a code of 200 without obj, for id 32, ends in
        // EMPTY.
        answer(ConstantParams.GETMATCHDETAILSURL, "{\"code\":500,\"msg\":\"busy\"}");
        MatchDetailsActivity a = start(MatchDetailsActivity.class, extras(MatchDetailsActivity.MATCHID, "31"));
        waitUntil("error", () -> state(a) == MultiStateView.ViewState.ERROR);

        answer(ConstantParams.GETMATCHDETAILSURL, "{\"code\":200,\"msg\":\"ok\"}");
        MatchDetailsActivity b = start(MatchDetailsActivity.class, extras(MatchDetailsActivity.MATCHID, "32"));
        waitUntil("empty", () -> state(b) == MultiStateView.ViewState.EMPTY);
    }

    private void login() {
        // Static fields; resetServerAndUser in MatchTestCase sets them back before each test.
        App.id = 7;
        App.setUserPhone("13800000000");
    }

    @Test
    public void followingChecksThePointsAndFollows() throws Exception {
        login();
        // scoreType 3 follows without asking; the rules test shows that scoreType 2 asks first.
        answer(ConstantParams.CHECKSCORETYPE, "{\"code\":200,\"scoreType\":3,\"score\":10,\"freeNum\":5}");
        answer(ConstantParams.ADDCONCERNURL, "{\"code\":200,\"msg\":\"ok\"}");
        MatchDetailsActivity a = open("2", 0);

        a.findViewById(R.id.tv_concern).performClick();
        waitUntil("followed", () -> "已关注".equals(text(a, R.id.tv_concern)));

        // The points check is sent with type "3".
        assertEquals("3", sent(ConstantParams.CHECKSCORETYPE).get("type"));
        Map<String, String> follow = sent(ConstantParams.ADDCONCERNURL);
        assertEquals("7", follow.get("userId"));
        // userAttType matches the attType of the details answer, and userAttTypeId is its compId.
        assertEquals("4", follow.get("userAttType"));
        assertEquals("31", follow.get("userAttTypeId"));
    }

    @Test
    public void followRules() throws Exception {
        // logged out: nothing is sent
        MatchDetailsActivity out = open("2", 0);
        // Logged out, a tap sends no points check.
        out.findViewById(R.id.tv_concern).performClick();
        assertNull(sent(ConstantParams.CHECKSCORETYPE));

        // a failed points check closes the loading dialog
        login();
        // No points answer is registered here, so the check fails; the loading dialog shows, then
        // closes.
        MatchDetailsActivity failed = open("2", 0);
        failed.findViewById(R.id.tv_concern).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogLoading);
        waitUntil("loading closed", () -> !ShadowDialog.getLatestDialog().isShowing());

        // points that cost: asked first, sent on confirm
        answer(ConstantParams.CHECKSCORETYPE, "{\"code\":200,\"scoreType\":2,\"score\":10,\"freeNum\":5}");
        answer(ConstantParams.ADDCONCERNURL, "{\"code\":200,\"msg\":\"ok\"}");
        MatchDetailsActivity a = open("2", 0);
        a.findViewById(R.id.tv_concern).performClick();
        waitUntil("points dialog", () -> dialog(a) != null);
        assertTrue(visibleTexts(dialog(a).getView()).contains("免费关注数量:5\n超出关注需要消耗10个积分"));
        dialog(a).getView().findViewById(R.id.tv_positive).performClick();
        waitUntil("followed", () -> "已关注".equals(text(a, R.id.tv_concern)));

        // already followed: unfollow at once
        MatchDetailsActivity b = open("2", 1);
        // Registered after the screen opens, which is early enough since the delete goes out only
        // on the tap.
        answer(ConstantParams.DELETECONCERNURL, "{\"code\":200,\"msg\":\"ok\"}");
        b.findViewById(R.id.tv_concern).performClick();
        waitUntil("unfollowed", () -> "+关注".equals(text(b, R.id.tv_concern)));
        assertEquals("31", sent(ConstantParams.DELETECONCERNURL).get("userAttTypeId"));
    }

    /**
     * Returns the first PhoneRegistedDialog whose view exists, else null, so waitUntil can poll
     * it.
     */
    private static PhoneRegistedDialog dialog(FragmentActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof PhoneRegistedDialog && f.getView() != null) {
                return (PhoneRegistedDialog) f;
            }
        }
        return null;
    }

    @Test
    public void sharesTheStandingsImage() throws Exception {
        // A standings answer with one team row; it is requested once the standings tab is chosen.
        answer(ConstantParams.INTEGRATIONURL, "{\"code\":200,\"obj\":{\"competitionType\":\"1\",\"leaguerank\":["
                + "{\"rank\":\"1\",\"group\":\"\",\"teamName\":\"红队\",\"matchs\":\"3\",\"win\":\"3\",\"draw\":\"0\",\"lose\":\"0\","
                + "\"goal\":\"9\",\"concede\":\"1\",\"score\":\"9\",\"promotioncolor\":\"#ff0000\"}]}}");
        MatchDetailsActivity a = open("3", 0);

        View tabs = a.findViewById(R.id.ll_container);
        // The tap on child 1 of ll_container, the standings tab, is repeated on each poll until
        // the share icon is visible.
        waitUntil("share icon", () -> {
            ((android.view.ViewGroup) tabs).getChildAt(1).performClick(); // 积分
            return a.findViewById(R.id.iv_share_info).getVisibility() == View.VISIBLE;
        });
        // The season comes from compSeason "2019" of the details answer.
        assertEquals("2019", sent(ConstantParams.INTEGRATIONURL).get("compSeason"));
        a.findViewById(R.id.tv_share).performClick();
        // Passes once an XDialog with a share_weixin view is attached.
        waitUntil("share sheet", () -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (f instanceof XDialog && f.getView() != null && f.getView().findViewById(R.id.share_weixin) != null) {
                    return true;
                }
            }
            return false;
        });
    }
}
