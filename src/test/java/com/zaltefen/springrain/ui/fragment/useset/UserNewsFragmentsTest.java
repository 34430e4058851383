/*
 * Hosts the user-page news fragments one at a time, against a backend reset before each test. Each
 * test registers the reply for one endpoint path, hosts the fragment and waits until its list
 * holds enough rows. It then checks the texts, the form body of the request and what a tap starts.
 * The reply test registers a listener on the default EventBus to catch the EventComment a tap
 * posts. tearDown closes the hosted screens and clears App.id and the user phone, which some tests
 * set.
 */
package com.zaltefen.springrain.ui.fragment.useset;

import static com.zaltefen.springrain.testsupport.Screens.closeAll;
import static com.zaltefen.springrain.testsupport.Screens.host;
import static com.zaltefen.springrain.testsupport.Screens.row;
import static com.zaltefen.springrain.testsupport.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.drarevo.widget.MultiStateView;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.event.EventComment;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.testsupport.AppTestCase;
import com.zaltefen.springrain.ui.activity.account.UserJumpActivity;
import com.zaltefen.springrain.ui.activity.info.FlashDetailsActivity;
import com.zaltefen.springrain.ui.activity.info.InfoDetailsActivity;
import com.zaltefen.springrain.ui.activity.login.bean.LoginUserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import standin.BackendServer;

/**
 * The user pages' news lists: another user's comments and info (J11, J12), the praises of and
 * replies to me (J13, J14), each opening the news it is about.
 */
@Config(qualifiers = "w360dp-h2400dp")
public class UserNewsFragmentsTest extends AppTestCase {

    /**
     * A format for the newsFlash part of a row: a numeric id, a type string and a title. Type 1
     * rows open InfoDetailsActivity and type 4 rows open FlashDetailsActivity.
     */
    static final String NEWS = "\"newsFlash\":{\"id\":%d,\"type\":\"%s\",\"title\":\"%s\",\"publishTime\":1546300800000}";

    /** Catches the reply the notice page is asked to open. */
    public static class Listener {
        /**
         * Events are added in delivery order, so got.get(0) is the first one posted.
         */
        final List<EventComment> got = new ArrayList<>();

        @Subscribe
        public void on(EventComment event) {
            got.add(event);
        }
    }

    private BackendServer server;

    @Before
    public void setUp() {
        server = backend();
        // Reset before each test, so no path registered by an earlier test answers here.
        server.reset();
    }

    @After
    public void tearDown() {
        closeAll();
        // Puts back the statics the praise and reply tests change, so later tests start with id 0
        // and no phone.
        App.id = 0;
        App.setUserPhone(null);
    }

    /**
     * Waits for at least the given number of adapter items, not an exact count.
     */
    private static RecyclerView shown(FragmentActivity activity, int rows) {
        RecyclerView list = activity.findViewById(R.id.rv_list);
        waitUntil("rows", () -> list.getAdapter().getItemCount() >= rows);
        return list;
    }

    @Test
    public void anotherUsersCommentsOpenTheirNews() {
        // Two comments by the same user: one on news 31 of type 1 and one on news 42 of type 4.
        server.put("soccerFactory_news/api/news/flash/myComment", "{\"code\":200,\"obj\":["
                + "{\"id\":\"1\",\"userName\":\"老球迷\",\"commentDetail\":\"精彩\",\"createTime\":\"1546300800000\"," + String.format(NEWS, 31, "1", "联赛第三轮战报") + "},"
                + "{\"id\":\"2\",\"userName\":\"老球迷\",\"commentDetail\":\"加油\",\"createTime\":\"1546300800000\"," + String.format(NEWS, 42, "4", "门将伤愈") + "}]}");
        CommentFragment fragment = new CommentFragment();
        Bundle args = new Bundle();
        // The other user's id 88 is passed as JUMPUSERID and must come back as userId=88 in the
        // request body.
        args.putString(UserJumpActivity.JUMPUSERID, "88");
        fragment.setArguments(args);
        FragmentActivity activity = host(fragment);
        RecyclerView list = shown(activity, 2);

        String texts = visibleTexts(list).toString();
        assertTrue(texts, texts.contains("精彩") && texts.contains("联赛第三轮战报"));
        assertTrue(server.lastRequest("myComment").getBody().readUtf8().contains("userId=88"));
        tap(row(list, 0).findViewById(R.id.ll_news));
        // A type 1 row opens the article screen with its news id 31.
        assertEquals(31, shadowOf(activity).getNextStartedActivity().getIntExtra(InfoDetailsActivity.INFOID, 0));
        tap(row(list, 1).findViewById(R.id.ll_news));
        Intent flash = shadowOf(activity).getNextStartedActivity();
        assertEquals(FlashDetailsActivity.class.getName(), flash.getComponent().getClassName());
        // A type 4 row opens FlashDetailsActivity, yet the id travels under InfoDetailsActivity's
        // INFOID key.
        assertEquals(42, flash.getIntExtra(InfoDetailsActivity.INFOID, 0));
    }

    @Test
    public void anotherUsersInfo() {
        LoginUserInfo info = new LoginUserInfo();
        info.obj = new LoginUserInfo.ObjBean();
        // The info is built directly and handed to the fragment, so no request is needed. Sex 2 is
        // expected to show as 女, and the nickname history as 小明.
        info.obj.sex = "2";
        info.obj.birthday = "1990-05-01";
        info.obj.nickHis = Arrays.asList("小明", "明哥");
        FragmentActivity activity = host(new UserInfoFragment().setUserInfo(info));

        String texts = visibleTexts(activity.findViewById(android.R.id.content)).toString();
        assertTrue(texts, texts.contains("女") && texts.contains("1990-05-01") && texts.contains("未设置") && texts.contains("小明"));
    }

    @Test
    public void praisesOfMeOpenTheNews() {
        // The praise request must carry userId=7, the value set here.
        App.id = 7;
        server.put("soccerFactory_news/api/news/flash/praiseMy", "{\"code\":200,\"obj\":[{\"userName\":\"新球迷\",\"newId\":\"31\","
                + "\"createTime\":\"1546300800000\",\"commetnDetail\":{\"commentDetail\":\"精彩\"}," + String.format(NEWS, 31, "1", "联赛第三轮战报") + "}]}");
        FragmentActivity activity = host(new PraiseFragment());
        RecyclerView list = shown(activity, 1);

        String texts = visibleTexts(list).toString();
        // The praised comment is shown after the prefix 我：.
        assertTrue(texts, texts.contains("新球迷") && texts.contains("我：精彩"));
        assertTrue(server.lastRequest("praiseMy").getBody().readUtf8().contains("userId=7"));
        tap(row(list, 0).findViewById(R.id.ll_news));
        assertEquals(31, shadowOf(activity).getNextStartedActivity().getIntExtra(InfoDetailsActivity.INFOID, 0));
    }

    @Test
    public void repliesToMeOpenTheNewsOrAReply() {
        App.id = 7;
        App.setUserPhone("13800000000");
        server.put("soccerFactory_news/api/news/flash/commentMy", "{\"code\":200,\"obj\":[{\"userName\":\"新球迷\",\"userId\":\"89\","
                + "\"newsId\":\"31\",\"userCommentId\":\"502\",\"commentDetail\":\"同意\",\"createTime\":\"1546300800000\","
                + "\"commetnDetail\":{\"commentDetail\":\"精彩\"}," + String.format(NEWS, 31, "1", "联赛第三轮战报") + "}]}");
        Listener listener = new Listener();
        // Registered before the fragment is hosted, and removed in the finally block, so a failed
        // assertion does not leave the listener on the shared default bus.
        EventBus.getDefault().register(listener);
        try {
            FragmentActivity activity = host(new AnswerFragment());
            RecyclerView list = shown(activity, 1);

            assertTrue(visibleTexts(list).toString().contains("回复我：同意"));
            tap(row(list, 0).findViewById(R.id.ll_news));
            assertEquals(31, shadowOf(activity).getNextStartedActivity().getIntExtra(InfoDetailsActivity.INFOID, 0));
            // Tapping the answer button posts an EventComment and starts no screen.
            tap(row(list, 0).findViewById(R.id.tv_answer));
            assertEquals(1, listener.got.size());
            EventComment reply = listener.got.get(0);
            assertEquals(31, reply.getNewsid());
            // feedid is the reply's userCommentId 502, and rootUserId is the replying user 89.
            assertEquals(502, reply.getFeedid());
            assertEquals("89", reply.getRootUserId());
            assertEquals("新球迷", reply.getRefeedname());
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }

    @Test
    public void fullPagesAskForTheNextOne() {
        StringBuilder rows = new StringBuilder();
        // Ten identical rows fill one page. The same reply serves every page request, so each page
        // adds ten more rows.
        for (int i = 0; i < 10; i++) {
            rows.append(i == 0 ? "" : ",").append("{\"userName\":\"球迷\",\"newId\":\"31\",\"createTime\":\"1546300800000\","
                    + "\"commetnDetail\":{\"commentDetail\":\"精彩\"}}");
        }
        server.put("soccerFactory_news/api/news/flash/praiseMy", "{\"code\":200,\"obj\":[" + rows + "]}");
        RecyclerView list = shown(host(new PraiseFragment()), 10);
        for (int page = 2; page <= 3; page++) {
            // For page 2 this is 10 and for page 3 it is 20; the wait needs more items than that
            // before the last row is fetched.
            int rowsShown = page * 10 - 10;
            waitUntil("rows", () -> list.getAdapter().getItemCount() > rowsShown);
            row(list, list.getAdapter().getItemCount() - 1);
            String asked = "pageIndex=" + page;
            // Reads a clone of the body, so the repeated polls do not drain the recorded body.
            waitUntil(asked, () -> server.lastRequest("praiseMy").getBody().clone().readUtf8().contains(asked));
        }
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void emptyAndFailedListsShowTheirStates() {
        // An empty praise list must reach EMPTY.
        server.put("soccerFactory_news/api/news/flash/praiseMy", "{\"code\":200,\"obj\":[]}");
        FragmentActivity praised = host(new PraiseFragment());
        MultiStateView praisedState = praised.findViewById(R.id.state_view);
        waitUntil("empty", () -> praisedState.getViewState() == MultiStateView.ViewState.EMPTY);

        // No commentMy reply is registered after the reset, and the reply list is expected to
        // reach ERROR.
        FragmentActivity replies = host(new AnswerFragment());
        MultiStateView repliesState = replies.findViewById(R.id.state_view);
        waitUntil("error", () -> repliesState.getViewState() == MultiStateView.ViewState.ERROR);
    }
}
