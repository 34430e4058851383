/*
 * Draws three share pictures off screen, a news flash card, a coach card and a standings table,
 * and checks only their sizes: fixed dp sizes for the two cards and the display width for the
 * table.
 */
package com.zaltefen.springrain.utils.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.zaltefen.springrain.testsupport.AppTestCase;
import com.zaltefen.springrain.ui.activity.match.bean.CoachData;
import com.zaltefen.springrain.ui.fragment.bean.IntergrationData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The pictures shared instead of links: a news flash card, a coach card and a standings table. */
public class ShareBitmapTest extends AppTestCase {

    private static int dp(float dp) {
        // Expected sizes go through ShareBitmap's own dp-to-pixel conversion, so they follow its
        // rounding.
        return ShareBitmap.dip2px(dp);
    }

    @Test
    public void drawsTheShareCards() {
        // A blank 200x120 bitmap serves as the photo; only the card's width is checked, not what
        // it shows.
        Bitmap photo = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        Bitmap flash = ShareBitmap.getBitmapByView3("春雨杯决赛", "红队2比1获胜", photo);
        assertNotNull(flash);
        assertEquals(dp(360), flash.getWidth());

        CoachData.ObjBean.QualificationBean coach = new CoachData.ObjBean.QualificationBean();
        coach.pname = "王教练";
        coach.age = "45";
        coach.renzheng = "1";
        Bitmap card = ShareBitmap.getBitmapShareAuthor(coach, "成都");
        assertEquals(dp(355), card.getWidth());
        assertEquals(dp(440), card.getHeight());

        List<IntergrationData.ObjBean.LeaguerankBean> table = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            IntergrationData.ObjBean.LeaguerankBean row = new IntergrationData.ObjBean.LeaguerankBean();
            row.rank = "" + i;
            row.teamName = "球队" + i;
            row.score = "" + (10 - i);
            row.group = "";
            table.add(row);
        }
        Bitmap standings = ShareMatchIntegrationBitmap.getBitmapByView4(table, "胜3平1负0", "1", "2024", "春雨杯");
        // Only the table follows the display width in pixels; its height grows with the rows, so
        // it is just checked to be positive.
        assertEquals(RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels, standings.getWidth());
        assertTrue(standings.getHeight() > 0);
    }
}
