/*
 * Robolectric test of the screen that shows another user's profile. The BackendServer is reset and
 * seeded with user 7's profile and one comment, and the activity is started with the id as a
 * string extra. The test checks that the id reaches both requests, that two tabs hold comments and
 * details in that order, and that each tab shows its own data.
 */
package com.zaltefen.springrain.ui.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.testsupport.AppTestCase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;

import standin.BackendServer;

/** Another user's profile, opened from a comment: name, their comments and their details. */
public class UserJumpActivityTest extends AppTestCase {

    private BackendServer server;

    @Before
    public void setUp() {
        // Reset clears answers and recorded requests from earlier tests, because the lastRequest
        // lookups below would otherwise match them.
        server = backend();
        server.reset();
    }

    @Test
    public void showsTheUserWithTheirCommentsAndDetails() throws Exception {
        // Sex "1" should show as "男" and city "成都" on the details tab. The single comment's text
        // "好球！" is checked on the comments tab.
        server.put(AccountActivityTest.USER, "{\"retCode\":true,\"obj\":{\"id\":7,\"username\":\"边锋老李\",\"sex\":\"1\",\"city\":\"成都\"}}")
                .put("soccerFactory_news/api/news/flash/myComment", "{\"code\":200,\"obj\":[{\"commentDetail\":\"好球！\",\"userName\":\"边锋老李\","
                        + "\"createTime\":\"1700000000000\",\"newsFlash\":{\"id\":3,\"title\":\"春雨杯决赛\",\"type\":\"4\"}}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserJumpActivity.class)
                .putExtra(UserJumpActivity.JUMPUSERID, "7");
        UserJumpActivity activity = Robolectric.buildActivity(UserJumpActivity.class, intent).setup().get();
        TextView name = (TextView) activity.findViewById(R.id.tv_user_nickname);
        waitUntil("profile", () -> "边锋老李".equals(name.getText().toString()));
        // getUserDetailById carries the id as a URL query parameter, while myComment below sends
        // it in a form body.
        assertEquals("7", server.lastRequest("getUserDetailById").getRequestUrl().queryParameter("userId"));

        SlidingTabLayout tabs = (SlidingTabLayout) activity.findViewById(R.id.stl_bar);
        // Index 0 must be "评论" and index 1 "个人资料", because the pager switch below relies on this
        // order.
        assertEquals(2, tabs.getTabCount());
        assertEquals("评论", tabs.getTitleView(0).getText().toString());
        assertEquals("个人资料", tabs.getTitleView(1).getText().toString());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        waitUntil("comments", () -> visibleTexts(pager).contains("好球！"));
        // The comment request body is URL-encoded, so it is decoded before looking for userId=7.
        String form = URLDecoder.decode(server.lastRequest("myComment").getBody().readUtf8(), "UTF-8");
        assertTrue(form, form.contains("userId=7"));

        // Index 1 is the details tab. Its texts include the city and the sex mapped from "1".
        pager.setCurrentItem(1);
        waitUntil("details", () -> visibleTexts(pager).contains("成都"));
        assertTrue(visibleTexts(pager).contains("男"));
    }
}
