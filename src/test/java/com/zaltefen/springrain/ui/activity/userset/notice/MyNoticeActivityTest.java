/*
 * Checks MyNoticeActivity as user 42. Both lists (praises and replies) are stubbed before start
 * because both are requested when the screen opens. The test then switches the ViewPager to the
 * replies page, taps a reply button, and checks how the reply row's fields are posted to COMMENT.
 */
package com.zaltefen.springrain.ui.activity.userset.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.zaltefen.springrain.R;
import com.zaltefen.springrain.testsupport.Screens;
import com.zaltefen.springrain.testsupport.UserScreens;

import org.junit.Test;

import java.util.Map;

/** Job 20: my notifications: who praised me, who replied to me, and replying from here. */
public class MyNoticeActivityTest extends UserScreens {

    private static final String PRAISES = "soccerFactory_news/api/news/flash/praiseMy";
    private static final String REPLIES = "soccerFactory_news/api/news/flash/commentMy";
    private static final String COMMENT = "soccerFactory_news/api/news/flash/inertComment";

    /**
     * Fragment shared by both answers; each row carries the news item it belongs to.
     */
    private static final String NEWS = "\"newsFlash\":{\"title\":\"绿茵快讯\",\"publishTime\":1556670000000,\"type\":\"1\"}";

    @Test
    public void showsPraisesAndRepliesToAReply() {
        signIn(42, "13800000000");
        // The praise row nests the praised comment under the key commetnDetail, spelled the way
        // the answer is parsed.
        backend().put(PRAISES, "{\"code\":200,\"obj\":[{\"userName\":\"小李\",\"createTime\":\"1556676000000\","
                + "\"commetnDetail\":{\"commentDetail\":\"好球\"}," + NEWS + "}]}");
        backend().put(REPLIES, "{\"code\":200,\"obj\":[{\"userName\":\"阿强\",\"userId\":\"7\",\"userCommentId\":\"88\","
                + "\"newsId\":\"501\",\"createTime\":\"1556676000000\",\"commentDetail\":\"说得好\","
                + "\"commetnDetail\":{\"commentDetail\":\"好球\"}," + NEWS + "}]}");
        MyNoticeActivity activity = start(MyNoticeActivity.class, null);
        sent(PRAISES);
        sent(REPLIES);
        settle();
        assertTrue(visibleTexts(activity.getWindow().getDecorView()).contains("小李"));

        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        // idle lets the second page finish layout before its touchables are searched.
        idle();
        // Taps the first touchable view with id tv_answer, which is the reply button of the single
        // reply row.
        for (View list : activity.getWindow().getDecorView().getTouchables()) {
            if (list.getId() == R.id.tv_answer) {
                Screens.tap(list);
                break;
            }
        }
        View box = activity.findViewById(R.id.betl_comment);
        assertEquals(View.VISIBLE, box.getVisibility());
        EditText text = box.findViewById(R.id.et_text);
        // The hint is built from the replied row's userName.
        assertEquals("回复阿强：", text.getHint().toString());

        backend().put(COMMENT, "{\"code\":200}");
        text.setText("谢谢");
        Screens.tap(box.findViewById(R.id.tv_send));
        Map<String, String> sent = form(COMMENT);
        // Field mapping traced from the stub: id comes from newsId 501, rootUserId from userId 7,
        // rootCommentId from userCommentId 88, and the typed text goes under the capitalised key
        // Comment.
        assertEquals("501", sent.get("id"));
        assertEquals("42", sent.get("userId"));
        assertEquals("7", sent.get("rootUserId"));
        assertEquals("88", sent.get("rootCommentId"));
        assertEquals("谢谢", sent.get("Comment"));
        assertEquals("回复成功", toast());
    }
}
