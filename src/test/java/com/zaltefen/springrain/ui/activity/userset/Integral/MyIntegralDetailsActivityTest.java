/*
 * Checks the points history screen. open signs in as user 42, sets the given answer for the
 * history endpoint, starts the screen and waits for that request before settling. The tests then
 * read the list rows or the whole window.
 */
package com.zaltefen.springrain.ui.activity.userset.Integral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.zaltefen.springrain.R;
import com.zaltefen.springrain.testsupport.Screens;
import com.zaltefen.springrain.testsupport.UserScreens;

import org.junit.Test;

import java.util.List;

/** Job 13: points history. */
public class MyIntegralDetailsActivityTest extends UserScreens {

    private static final String LIST = "soccerFactory_personalCenter/api/user/goldcoins/scoreDetail";

    private MyIntegralDetailsActivity open(String answer) {
        signIn(42, "13800000000");
        backend().put(LIST, answer);
        MyIntegralDetailsActivity activity = start(MyIntegralDetailsActivity.class, null);
        sent(LIST);
        settle();
        return activity;
    }

    @Test
    public void listsGainsAndSpendings() {
        // Status "1" rows are expected to show a plus sign and status "2" rows a minus sign before
        // the score, so score 5 reads "+5积分" and score 10 reads "-10积分".
        MyIntegralDetailsActivity activity = open("{\"code\":200,\"obj\":["
                + "{\"title\":\"每日签到\",\"status\":\"1\",\"score\":\"5\",\"createTime\":\"1556676000000\"},"
                + "{\"title\":\"修改昵称\",\"status\":\"2\",\"score\":\"10\",\"createTime\":\"1556676000000\"}]}");
        assertEquals("42", form(backend().lastRequest(LIST)).get("userId"));
        RecyclerView list = activity.findViewById(R.id.rv_list_integral);

        List<String> gain = visibleTexts(Screens.row(list, 0));
        assertTrue(gain.toString(), gain.contains("每日签到") && gain.contains("+5积分"));
        List<String> spent = visibleTexts(Screens.row(list, 1));
        assertTrue(spent.toString(), spent.contains("修改昵称") && spent.contains("-10积分"));
    }

    @Test
    public void emptyHistoryShowsTheNoDataFooter() {
        // An empty obj array leaves no rows, and the window then shows the "暂无数据" footer.
        MyIntegralDetailsActivity activity = open("{\"code\":200,\"obj\":[]}");

        assertTrue(visibleTexts(activity.getWindow().getDecorView()).contains("暂无数据"));
    }
}
