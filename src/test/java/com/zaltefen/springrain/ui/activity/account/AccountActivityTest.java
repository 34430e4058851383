package com.zaltefen.springrain.ui.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.zaltefen.springrain.R;
import com.zaltefen.springrain.dao.coach.IOHandlerFactory;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.testsupport.AppTestCase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import standin.BackendServer;

/** The personal centre: header from the user record, rows the server lists, badges. */
public class AccountActivityTest extends AppTestCase {

    /**
     * The query parameter is later read back through lastRequest, matched on the suffix
     * "getUserDetailById".
     */
    static final String USER = "soccerFactory_personalCenter/api/user/appuser/getUserDetailById";

    private BackendServer server;

    @Before
    public void setUp() {
        server = backend();
        server.reset();
    }

    /**
     * The id is written both to the default IOHandler, committed at once, and to App's statics, so
     * either place the screen may read holds the same user.
     */
    static void signIn(int id, String phone) {
        IOHandlerFactory.getDefaultIOHandler().save("userid", id);
        IOHandlerFactory.getDefaultIOHandler().commit();
        App.setId(id);
        App.setUserName("球迷");
        App.setUserPhone(phone);
    }

    @Test
    public void showsTheUserAndTheRowsTheServerLists() {
        // The phone is null here and empty in the server record, which is the case where the
        // bind-phone row stays shown (asserted below).
        signIn(42, null);
        // The row list names three entries plus one with a null name; the collect row is not among
        // them.
        server.put(USER, "{\"retCode\":true,\"obj\":{\"id\":42,\"username\":\"老球迷\",\"score\":\"12.50\",\"phone\":\"\"}}")
                .put("soccerFactory_news/api/tool/personalCenterList",
                        "{\"code\":200,\"obj\":[{\"treeName\":\"我的关注\"},{\"treeName\":\"积分展示\"},{\"treeName\":\"我的通知\"},{\"treeName\":null}]}")
                .put("soccerFactory_news/api/news/flash/myAdvice",
                        "{\"code\":200,\"obj\":{\"praiseNum\":1,\"commentNum\":2,\"sysNum\":5}}")
                .put("soccerFactory_news/api/tool/versionUpdate", "{\"code\":200,\"obj\":{\"version\":\"99.0.0\"}}");

        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
        final TextView nick = (TextView) activity.findViewById(R.id.tv_user_nickname);
        waitUntil("user details", () -> "老球迷".equals(nick.getText().toString()));
        // The live row is never listed, so its turning GONE marks the point where the server's
        // rows have been applied.
        waitUntil("rows", () -> activity.findViewById(R.id.aiv_live).getVisibility() == View.GONE);

        assertEquals("12.50", ((TextView) activity.findViewById(R.id.tv_user_money)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_user_money).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.aiv_concern).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.aiv_collect).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_bind_phone).getVisibility());
        // The screen must ask for the signed-in id, 42, not one of its own.
        assertEquals("42", server.lastRequest("getUserDetailById").getRequestUrl().queryParameter("userId"));
        // The badges come from the myAdvice answer, a separate request, so the notice badge is
        // waited for on its own; the system-settings badge is read after it without a further
        // wait.
        waitUntil("notice badge", () -> visibleTexts(activity.findViewById(R.id.aiv_notice)).contains("3"));
        assertTrue(visibleTexts(activity.findViewById(R.id.aiv_system_set)).contains("1"));
    }

    @Test
    public void aVisitorSeesTheSignInChoiceAndNoAccount() {
        // No user is signed in and no user-detail body is put; the list omits the follow row, so
        // that row turning GONE signals that the list was applied.
        server.put("soccerFactory_news/api/tool/personalCenterList",
                "{\"code\":200,\"obj\":[{\"treeName\":\"教练认证\"},{\"treeName\":\"邀请好友\"},{\"treeName\":\"积分展示\"}]}");

        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
        waitUntil("rows", () -> activity.findViewById(R.id.aiv_concern).getVisibility() == View.GONE);

        // The nickname stays at the screen's not-signed-in text, because no user record is
        // fetched.
        assertEquals("未登录", ((TextView) activity.findViewById(R.id.tv_user_nickname)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ic_login_button).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_user_info).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_user_money).getVisibility()); // points only for a user
        assertEquals(View.VISIBLE, activity.findViewById(R.id.line_middle).getVisibility());
    }
}
