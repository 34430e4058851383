/*
 * Tests choosing the followed areas and interests, one selection screen each. Both screens are fed
 * by the same list endpoint, whose obj holds three areas and obj2 two interests. cell waits for
 * the list to fill and returns one cell; submitted parses the JSON body of the submit request, and
 * names pulls the chosen region names from it. Tests preselect followed areas, tap cells, press
 * the long button and check the body, the toast, finishing and the first-login flow from areas to
 * interests.
 */
package com.zaltefen.springrain.ui.activity.userset.concern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.dao.coach.IOHandlerFactory;
import com.zaltefen.springrain.testsupport.Screens;
import com.zaltefen.springrain.testsupport.UserScreens;
import com.zaltefen.springrain.ui.activity.userset.concern.bean.AreaList;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;

/** Jobs 10 and 11: choose the areas and the interests ("tastes") the news follow. */
public class SelectAreaTasteTest extends UserScreens {

    private static final String LIST = "soccerFactory_personalCenter/api/user/attention/selectAppRegion";
    private static final String SUBMIT = "soccerFactory_personalCenter/api/user/attention/insertUserRegion";

    @Before
    public void setUp() {
        signIn(42, "13800000000");
        backend().put(LIST, "{\"retCode\":true,\"obj\":[{\"regionId\":\"1\",\"regionName\":\"北京\"},"
                + "{\"regionId\":\"2\",\"regionName\":\"上海\"},{\"regionId\":\"3\",\"regionName\":\"广州\"}],"
                + "\"obj2\":[{\"regionId\":\"11\",\"regionName\":\"中超\"},{\"regionId\":\"12\",\"regionName\":\"英超\"}]}");
        backend().put(SUBMIT, "{\"retCode\":true}");
    }

    private static View cell(android.app.Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rv_list);
        // The list fills only after its answer arrives, so positions are looked up once the
        // adapter has at least one item.
        waitUntil("list", () -> list.getAdapter().getItemCount() > 0);
        return Screens.row(list, position);
    }

    private static JsonObject submitted() {
        // The body is read from a clone so that reading does not drain the recorded buffer.
        return JsonParser.parseString(sent(SUBMIT).getBody().clone().readUtf8()).getAsJsonObject();
    }

    private static ArrayList<String> names(JsonObject body) {
        ArrayList<String> names = new ArrayList<>();
        JsonArray regions = body.getAsJsonArray("appRegion");
        for (int i = 0; i < regions.size(); i++) {
            names.add(regions.get(i).getAsJsonObject().get("regionName").getAsString());
        }
        return names;
    }

    @Test
    public void changesTheFollowedAreas() {
        AreaList followed = new AreaList();
        followed.obj = new ArrayList<>();
        AreaList.ObjBean beijing = new AreaList.ObjBean();
        beijing.regionName = "北京";
        // The passed list also holds a "修改地区" entry next to 北京; only 北京's cell, at position 0, is
        // expected to start selected.
        AreaList.ObjBean modify = new AreaList.ObjBean();
        modify.regionName = "修改地区";
        followed.obj.add(beijing);
        followed.obj.add(modify);
        SelectAreaActivity activity = start(SelectAreaActivity.class, new Intent().putExtra(SelectAreaActivity.AREASELECTBEAN, followed));

        assertTrue(cell(activity, 0).isSelected());
        assertFalse(cell(activity, 2).isSelected());
        Screens.tap(cell(activity, 2));
        assertTrue(cell(activity, 2).isSelected());
        click(activity, R.id.tv_button_long);

        JsonObject body = submitted();
        assertEquals("42", body.get("userId").getAsString());
        // The preselected 北京 and the tapped 广州 go out in list order under appRegion, with userId
        // 42.
        assertEquals("[北京, 广州]", names(body).toString());
        settle();
        assertEquals("关注成功", toast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void oldUserChoosesInterests() {
        // With ISOLDUSER true the cells are the interests from obj2, so cell 1 is 英超, and the body
        // is sent with type "1".
        SelectTasteActivity activity = start(SelectTasteActivity.class, new Intent().putExtra(SelectTasteActivity.ISOLDUSER, true));
        assertEquals("英超", ((android.widget.TextView) cell(activity, 1)).getText().toString());
        Screens.tap(cell(activity, 1));
        click(activity, R.id.tv_button_long);

        JsonObject body = submitted();
        assertEquals("1", body.get("type").getAsString());
        assertEquals("[英超]", names(body).toString());
        settle();
        assertEquals("添加成功", toast());
        assertTrue(activity.isFinishing());
        // A successful interest choice is expected to set the isshowsign flag in the default IO
        // handler.
        assertTrue(IOHandlerFactory.getDefaultIOHandler().getBoolean("isshowsign"));
    }

    // ---- rules of the first-login flow and of an empty choice

    @Test
    public void firstLoginFlowGoesFromAreasToInterestsAndSkippingClosesBoth() {
        // ISBINDJUMP marks the first-login flow, which shows step 1/2 in the title.
        SelectAreaActivity areas = start(SelectAreaActivity.class, new Intent().putExtra(SelectAreaActivity.ISBINDJUMP, true));
        assertTrue(visibleTexts(areas.getWindow().getDecorView()).contains("选择地区(1/2)"));
        Screens.tap(cell(areas, 0));
        click(areas, R.id.tv_button_long);
        sent(SUBMIT);
        // After the submit, the areas screen starts the interests screen but stays open; skipping
        // on step 2 with the right-hand text then toasts and finishes both screens.
        waitUntil("taste step", () -> shadowOf(areas).peekNextStartedActivity() != null);
        Intent next = shadowOf(areas).getNextStartedActivity();
        assertEquals(SelectTasteActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(areas.isFinishing());

        // The started intent is reused to launch the interests step, so it keeps the extras the
        // areas screen put on it.
        SelectTasteActivity tastes = start(SelectTasteActivity.class, next);
        assertTrue(visibleTexts(tastes.getWindow().getDecorView()).contains("选择兴趣(2/2)"));
        click(tastes, R.id.tv_right_text);

        assertEquals("登录成功", toast());
        assertTrue(tastes.isFinishing());
        assertTrue(areas.isFinishing());
    }

    @Test
    public void nothingChosenIsNotSent() {
        SelectAreaActivity activity = start(SelectAreaActivity.class, null);
        // cell is called only to wait for the list and leaves nothing selected, so the button
        // gives the "选择地区" toast and sends no submit request.
        cell(activity, 0);
        click(activity, R.id.tv_button_long);

        assertEquals("选择地区", toast());
        settle();
        assertNull(backend().lastRequest(SUBMIT));
    }
}
