/*
 * Drives PlayerDetailsActivity under Robolectric against the test server, for players and for
 * coaches, and checks the header, the tab labels and the fragment behind each tab. Each test
 * registers replies for the endpoints it needs, then calls open, which waits until the ViewPager
 * has an adapter, by which point the details reply has been bound. Tabs are reached through page
 * or tab, and replies that arrive later are awaited with waitUntil on visible texts before any
 * assertion. sent reads back the parameters the screen posted, and the server plus the App user
 * fields are the state a test must set before the activity starts.
 */
package com.zaltefen.springrain.ui.activity.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.drarevo.widget.MultiStateView;
import com.drarevo.widget.dialog.XDialog;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.constant.ConstantParams;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.testsupport.ShownDialogs;
import com.zaltefen.springrain.ui.fragment.match.data.AptitudeFragment;
import com.zaltefen.springrain.ui.fragment.match.data.CoachMatchFragment;
import com.zaltefen.springrain.ui.fragment.match.data.PlayerInfoFragment;
import com.zaltefen.springrain.ui.fragment.match.data.PlayerMatchFragment;
import com.zaltefen.springrain.ui.fragment.match.data.StatisticsCoachFragment;
import com.zaltefen.springrain.ui.fragment.match.data.StatisticsFragment;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/**
 * The player and coach screens (J17), following them (J2), player statistics (J18), coach honours
 * (J19), their matches (J20), the player summary (J21) and the coach aptitude card (J22).
 */
public class PlayerDetailsActivityTest extends MatchTestCase {

    /**
     * A JSON fragment rather than a whole object, spliced into both PLAYER and COACH so that both
     * screens offer competition 31 with season 2019, the same pair that open passes as extras.
     */
    static final String COMPS = "\"complist\":[{\"compId\":\"31\",\"compName\":\"青少年联赛\",\"seasonlist\":[{\"compSeason\":\"2019\"}]}]";
    /**
     * One honour from season 2018; the player header renders it as season, 年, competition, a
     * space, then the honour, which is what tv_details is expected to read.
     */
    static final String HONOURS = "\"honorlist\":[{\"compName\":\"青少年联赛\",\"honor\":\"最佳射手\",\"compSeason\":\"2018\",\"honorType\":\"2\"}]";

    /**
     * hotNum 1500 with isAtten 0 makes the header read 热度1500 and leaves the player unfollowed, so
     * the follow test can watch the heat rise to 1501.
     */
    static final String PLAYER = "{\"code\":200,\"obj\":{\"playId\":\"9\",\"playName\":\"张三\",\"city\":\"上海\",\"age\":\"12\","
            + "\"birthplace\":\"杭州\",\"birthday\":\"2007-03-01\",\"attType\":\"3\",\"hotNum\":1500,\"isAtten\":0,"
            + "\"teamlist\":[{\"clubId\":\"66\",\"clubName\":\"红队\"}]," + COMPS + "," + HONOURS + "}}";

    /**
     * The qualification block feeds the aptitude tab, and honorlist is empty. The header is
     * expected to show the registered value 红队俱乐部 as the club name, not clubName 红队.
     */
    static final String COACH = "{\"code\":200,\"obj\":{\"coachId\":\"12\",\"coachName\":\"王教练\",\"city\":\"北京\",\"age\":\"40\","
            + "\"attType\":\"1\",\"hotNum\":5,\"isAtten\":0,\"clubName\":\"红队\",\"qualification\":{\"Qual\":\"A级\",\"pname\":\"王教练\","
            + "\"age\":\"40\",\"registered\":\"红队俱乐部\",\"teaching\":\"十年\",\"renzheng\":\"1\"}," + COMPS + ",\"honorlist\":[]}}";

    /**
     * The flag chooses the endpoint, the reply and the id together. Ids 9 or 12, competition 31
     * and season 2019 must match the URLs the tests register with server.put, or those replies
     * would never be requested.
     */
    private PlayerDetailsActivity open(boolean player) {
        answer(player ? ConstantParams.GETPLAYERINFOURL : ConstantParams.GETCOACHINFOURL, player ? PLAYER : COACH);
        Bundle b = extras(PlayerDetailsActivity.PLAYERID, player ? "9" : "12", PlayerDetailsActivity.COMPID, "31",
                MatchDetailsActivity.COMPSEASON, "2019");
        // ISPLAYER is added on its own as a boolean, because the extras pairs shown all carry
        // strings.
        b.putBoolean(PlayerDetailsActivity.ISPLAYER, player);
        PlayerDetailsActivity a = start(PlayerDetailsActivity.class, b);
        // An adapter on the pager means the details reply has been parsed and the tabs are built,
        // so callers can read the header and tabs straight away.
        waitUntil("details", () -> ((ViewPager) a.findViewById(R.id.viewPager)).getAdapter() != null);
        return a;
    }

    @Test
    public void showsThePlayerAndHisStatistics() throws Exception {
        // Statistics are fetched from a URL that carries the ids in its path, so the reply is
        // registered under that exact path and not by endpoint name.
        server.put(path(ConstantParams.getPlayerStatisticsDataUrl("9", "31", "2019")), "{\"state\":{\"lineup\":\"8\",\"start\":\"6\","
                + "\"m_minute\":\"480\",\"avgminute\":\"60\",\"stat\":[{\"name\":\"进球\",\"num\":\"5\",\"avgnum\":\"0.6\"}]}}");
        server.put(path(ConstantParams.getPlayerStatisticsHonorUrl("9")), "{\"code\":200,\"rows\":[{\"name\":\"最佳射手\",\"count\":1,"
                + "\"seasons\":\"2018\"}]}");
        PlayerDetailsActivity a = open(true);

        assertEquals("9", sent(ConstantParams.GETPLAYERINFOURL).get("playId"));
        assertEquals("张三", text(a, R.id.tv_player_name));
        // City and age are joined by two spaces and the age gets the 岁 suffix: 上海 and 12 become 上海
        // 12岁.
        assertEquals("上海  12岁", text(a, R.id.tv_provice));
        assertEquals("红队", text(a, R.id.tv_club_name));
        assertEquals("2018年青少年联赛 最佳射手", text(a, R.id.tv_details));
        assertEquals("热度1500", text(a, R.id.tv_hot));
        assertTrue(a.findViewById(R.id.tv_hot).isSelected());
        assertEquals(Arrays.asList("资讯", "统计", "比赛", "简介"), visibleTexts(a.findViewById(R.id.stl_bar)));

        // Page 1 is the second label, 统计, and its fragment loads data and honours separately.
        Fragment stats = page(a, R.id.viewPager, 1);
        assertTrue(stats instanceof StatisticsFragment);
        // The data reply supplies 0.6 and the honour reply supplies 2018. They arrive
        // independently, so the wait needs both before the texts are read.
        waitUntil("statistics", () -> stats.getView() != null && visibleTexts(stats.getView()).contains("0.6")
                && visibleTexts(stats.getView()).contains("2018"));
        List<String> shown = visibleTexts(stats.getView());
        // lineup 8 and start 6 render as 8/6, and the minute fields get a trailing apostrophe: 480
        // becomes 480'.
        assertTrue(shown.containsAll(Arrays.asList("8/6", "480'", "60'", "最佳射手")));
    }

    @Test
    public void followingAPlayer() throws Exception {
        // A signed-in user with a phone, so tapping follow is not turned into the bind-phone
        // prompt that BasemvpActivityTest shows for a user without one.
        App.id = 7;
        App.setUserPhone("13800000000");
        answer(ConstantParams.CHECKSCORETYPE, "{\"code\":200,\"scoreType\":3}");
        answer(ConstantParams.ADDCONCERNURL, "{\"code\":200,\"msg\":\"关注成功\"}");
        PlayerDetailsActivity a = open(true);

        a.findViewById(R.id.tv_concern).performClick();
        waitUntil("followed", () -> "已关注".equals(text(a, R.id.tv_concern)));
        // The heat rises by one on screen once following succeeds: 1500 becomes 1501.
        assertEquals("热度1501", text(a, R.id.tv_hot));
        // userAttType echoes attType 3 from the player reply, and the team test sends 2 from its
        // own reply.
        assertEquals("3", sent(ConstantParams.ADDCONCERNURL).get("userAttType"));
        assertEquals("9", sent(ConstantParams.ADDCONCERNURL).get("userAttTypeId"));
    }

    @Test
    public void thePlayersMatchesAndSummary() throws Exception {
        answer(ConstantParams.GetPLAYNewMATATCHESURL, "{\"code\":200,\"rows\":[{\"matchId\":\"501\",\"homeName\":\"红队\","
                + "\"awayName\":\"蓝队\",\"homeScore\":\"1\",\"awayScore\":\"1\",\"periodId\":\"8\",\"date\":\"2019-05-01\",\"time\":\"15:30\"}]}");
        answer(ConstantParams.GETPLAYERINTRUDUCEURL, "{\"code\":200,\"obj\":{\"weiboti\":["
                + "{\"tag_name\":\"技术\",\"content\":\"左脚好\"},{\"tag_name\":\"技术\",\"content\":\"速度快\"},"
                + "{\"tag_name\":\"性格\",\"content\":\"冷静\"}]}}");
        PlayerDetailsActivity a = open(true);

        // Index 2 is the third label, 比赛. Its request is expected to carry the player id and the
        // season taken from the extras.
        Fragment matches = tab(a, 2);
        assertTrue(matches instanceof PlayerMatchFragment);
        waitUntil("matches", () -> visibleTexts(matches.getView()).contains("蓝队"));
        assertEquals("9", sent(ConstantParams.GetPLAYNewMATATCHESURL).get("playId"));
        assertEquals("2019", sent(ConstantParams.GetPLAYNewMATATCHESURL).get("compSeason"));

        Fragment summary = tab(a, 3);
        assertTrue(summary instanceof PlayerInfoFragment);
        waitUntil("summary", () -> visibleTexts(summary.getView()).contains("冷静"));
        List<String> shown = visibleTexts(summary.getView());
        assertTrue(shown.containsAll(Arrays.asList("上海", "杭州", "12", "2007", "技术", "左脚好", "速度快", "性格")));
        // The reply has two items tagged 技术, yet the tag must appear only once, so items are
        // grouped under one heading per tag.
        assertEquals(shown.indexOf("技术"), shown.lastIndexOf("技术"));
        assertEquals("9", sent(ConstantParams.GETPLAYERINTRUDUCEURL).get("playId"));
    }

    @Test
    public void theSummaryListsThePlayersCareer() {
        answer(ConstantParams.GETPLAYERJOBINTRUDUCEURL, "{\"code\":200,\"rows\":[{\"season\":\"2018\",\"clubName\":\"蓝队青训\","
                + "\"shirtNumber\":\"10\",\"games\":\"12\",\"goal\":\"7\",\"ranking\":\"3\",\"seasons\":\"2018\"}]}");
        // Index 3 is the summary tab; its career list is filled from the job-introduction reply
        // registered above.
        Fragment summary = tab(open(true), 3);

        waitUntil("career", () -> visibleTexts(summary.getView()).containsAll(Arrays.asList("蓝队青训", "12", "7")));
        assertEquals("9", sent(ConstantParams.GETPLAYERJOBINTRUDUCEURL).get("playId"));
    }

    @Test
    public void showsTheCoachWithHonoursMatchesAndAptitude() throws Exception {
        // The coach's honours use the same honour URL builder as players, keyed by coach id 12.
        server.put(path(ConstantParams.getPlayerStatisticsHonorUrl("12")), "{\"code\":200,\"rows\":[{\"name\":\"冠军教练\",\"count\":2,"
                + "\"seasons\":\"2017,2018\"}]}");
        // An empty row list still lets the coach matches request complete, so sent can read its
        // parameters.
        answer(ConstantParams.GetPLAYNewMATATCHESURL, "{\"code\":200,\"rows\":[]}");
        PlayerDetailsActivity a = open(false);

        assertEquals("12", sent(ConstantParams.GETCOACHINFOURL).get("coachId"));
        assertEquals("王教练", text(a, R.id.tv_player_name));
        assertEquals("红队俱乐部", text(a, R.id.tv_club_name));
        assertEquals(Arrays.asList("资讯", "统计", "比赛", "资质"), visibleTexts(a.findViewById(R.id.stl_bar)));

        Fragment honours = page(a, R.id.viewPager, 1);
        assertTrue(honours instanceof StatisticsCoachFragment);
        waitUntil("honours", () -> honours.getView() != null && visibleTexts(honours.getView()).contains("冠军教练"));
        // The comma-separated seasons 2017,2018 are shown joined by four spaces.
        assertTrue(visibleTexts(honours.getView()).contains("2017    2018"));

        Fragment matches = tab(a, 2);
        assertTrue(matches instanceof CoachMatchFragment);
        waitUntil("matches", () -> sent(ConstantParams.GetPLAYNewMATATCHESURL) != null);
        // The coach matches request sends the coach id under the playId key.
        assertEquals("12", sent(ConstantParams.GetPLAYNewMATATCHESURL).get("playId"));

        Fragment card = tab(a, 3);
        assertTrue(card instanceof AptitudeFragment);
        assertTrue(visibleTexts(card.getView()).containsAll(Arrays.asList("A级", "王教练", "北京", "40岁", "红队俱乐部", "十年")));
        assertTrue(card.getView().findViewById(R.id.ll_aptitude).isSelected());

        // the aptitude card is shared as an image
        waitUntil("card share", () -> {
            ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(2);
            ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(3);
            // Each poll selects page 2 and then page 3 again, repeating the page change until the
            // share button becomes visible.
            return a.findViewById(R.id.iv_shushare_two).getVisibility() == View.VISIBLE;
        });
        a.findViewById(R.id.iv_shushare_two).performClick();
        // Draining the main looper lets the dialog posted by the click attach before it is looked
        // up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(ShownDialogs.shown(a, XDialog.class).getView().findViewById(R.id.share_weixin));
    }

    @Test
    public void anUnknownPlayerShowsEmptyAndAFailedOneTheRetryView() {
        // A successful reply with an empty obj is expected to put the screen in the EMPTY state
        // rather than ERROR.
        answer(ConstantParams.GETPLAYERINFOURL, "{\"code\":200,\"obj\":{}}");
        Bundle b = extras(PlayerDetailsActivity.PLAYERID, "9");
        b.putBoolean(PlayerDetailsActivity.ISPLAYER, true);
        PlayerDetailsActivity a = start(PlayerDetailsActivity.class, b);
        waitUntil("empty", () -> ((MultiStateView) a.findViewById(R.id.state_view)).getViewState() == MultiStateView.ViewState.EMPTY);

        // After reset, the details endpoint has no registered reply, and the second activity,
        // started with the same extras, is expected to end in ERROR.
        server.reset();
        PlayerDetailsActivity c = start(PlayerDetailsActivity.class, b);
        waitUntil("error", () -> ((MultiStateView) c.findViewById(R.id.state_view)).getViewState() == MultiStateView.ViewState.ERROR);
    }
}
