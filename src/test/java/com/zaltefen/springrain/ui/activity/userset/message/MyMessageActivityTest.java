/*
 * Checks MyMessageActivity's list of system messages as user 42 against the stubbed backend. Each
 * test puts its list answer before calling open, which starts the screen and settles after the
 * list request. page(from, count) numbers the message texts from from up to from + count - 1. The
 * tests cover row content, loading more while pages come back full, and the pull header stopping
 * when a refresh fails.
 */
package com.zaltefen.springrain.ui.activity.userset.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.zaltefen.springrain.R;
import com.zaltefen.springrain.testsupport.Screens;
import com.zaltefen.springrain.testsupport.UserScreens;
import com.zaltefen.springrain.ui.widget.refresh.CusPtrClassicFrameLayout;

import org.junit.Test;

import java.util.List;

/** Job 19: system messages. */
public class MyMessageActivityTest extends UserScreens {

    private static final String LIST = "soccerFactory_news/api/news/flash/sysAdvice";

    /**
     * The comma goes before every row except the first; page(1, 2) gives messages 1 and 2, so row
     * position 1 shows number 2.
     */
    static String page(int from, int count) {
        StringBuilder rows = new StringBuilder();
        for (int i = from; i < from + count; i++) {
            rows.append(i > from ? "," : "").append("{\"rootName\":\"系统通知\",\"messageTime\":\"1556676000000\",")
                    .append("\"messageDetail\":\"欢迎第").append(i).append("位球迷\"}");
        }
        return "{\"code\":200,\"obj\":[" + rows + "]}";
    }

    /**
     * The caller must put the LIST answer before calling this, because the list is requested as
     * soon as the screen starts.
     */
    private MyMessageActivity open() {
        signIn(42, "13800000000");
        MyMessageActivity activity = start(MyMessageActivity.class, null);
        sent(LIST);
        settle();
        return activity;
    }

    @Test
    public void listsSystemMessages() {
        backend().put(LIST, page(1, 2));
        MyMessageActivity activity = open();

        assertEquals("42", form(backend().lastRequest(LIST)).get("userId"));
        List<String> row = visibleTexts(Screens.row(activity.findViewById(R.id.rv_list), 1));
        assertTrue(row.toString(), row.contains("系统通知") && row.contains("欢迎第2位球迷"));
    }

    // ---- paging and failures

    @Test
    public void loadsEveryFullPage() {
        // Pages 1 and 2 hold ten rows each, so both count as full; page 3 starts at 21 and holds
        // one row.
        backend().put(LIST, page(1, 10));
        RecyclerView list = open().findViewById(R.id.rv_list);
        backend().put(LIST, page(11, 10));
        scrollToEnd(list);
        waitForPage(LIST, 2);
        backend().put(LIST, page(21, 1));
        scrollToEnd(list);
        waitForPage(LIST, 3);
    }

    @Test
    public void failedRefreshStopsThePullHeader() {
        backend().put(LIST, page(1, 1));
        MyMessageActivity activity = open();
        // Only the refresh below meets the reset backend, since the first load has already
        // settled.
        backend().reset();
        CusPtrClassicFrameLayout refresh = activity.findViewById(R.id.refresh);
        pullToRefresh(refresh);
        sent(LIST);
        settle();

        // The header must stop refreshing even though the refresh got no usable answer.
        assertFalse(refresh.isRefreshing());
    }
}
