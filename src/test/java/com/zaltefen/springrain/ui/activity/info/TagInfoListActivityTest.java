/*
 * Drives the tag news list screen through the shared test harness. Each test serves a two-row feed
 * on the backend and opens the screen with a tag bean in its intent. It waits for the list to
 * fill, then checks the texts shown, the form fields the feed request carried, and the intent a
 * tapped row starts. tag builds the bean, show seeds the feed and waits, and tearDown runs
 * closeAll after each test.
 */
package com.zaltefen.springrain.ui.activity.info;

import static com.zaltefen.springrain.testsupport.Screens.closeAll;
import static com.zaltefen.springrain.testsupport.Screens.open;
import static com.zaltefen.springrain.testsupport.Screens.row;
import static com.zaltefen.springrain.testsupport.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.zaltefen.springrain.R;
import com.zaltefen.springrain.testsupport.AppTestCase;
import com.zaltefen.springrain.ui.activity.info.bean.InfoDetailsBean;
import com.zaltefen.springrain.ui.fragment.bean.NewsFlashBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import standin.BackendServer;

/** The news of one tag (J6): the tag list page hosting the tag feed. */
@Config(qualifiers = "w360dp-h2400dp")
public class TagInfoListActivityTest extends AppTestCase {

    /**
     * Path the backend answers with ROWS. show registers it before opening the screen, since the
     * screen asks for the feed while starting.
     */
    static final String TAG_FEED = "soccerFactory_news/api/news/flash/flashByTag";
    /**
     * Two rows: id 61 of type 1, and id 62 of type 4 carrying content and counters. The test
     * expects a tap on the first to pass id 61 and a tap on the second to open
     * FlashDetailsActivity, so both row kinds are exercised.
     */
    static final String ROWS = "{\"code\":200,\"obj\":["
            + "{\"id\":61,\"type\":1,\"title\":\"联赛积分榜更新\",\"commentNum\":\"0\"},"
            + "{\"id\":62,\"type\":4,\"title\":\"裁判名单公布\",\"content\":\"本轮裁判名单公布\",\"praiseNum\":\"2\",\"shareNum\":\"0\",\"commentNum\":\"0\",\"isPraise\":\"0\"}]}";

    private BackendServer server;

    @Before
    public void setUp() {
        server = backend();
        // Reset before every test so the routes and recorded requests seen below belong to this
        // test.
        server.reset();
    }

    @After
    public void tearDown() {
        closeAll();
    }

    /**
     * tagId is fixed at 9 and the tag name is fixed, so only typeId and fileId vary; the tests
     * read both back from the request body.
     */
    static InfoDetailsBean.ObjBean.TagInfosBean tag(String typeId, String fileId) {
        InfoDetailsBean.ObjBean.TagInfosBean tag = new InfoDetailsBean.ObjBean.TagInfosBean();
        tag.tagId = "9";
        tag.fileId = fileId;
        tag.tagname = "甲级联赛";
        tag.typeId = typeId;
        return tag;
    }

    private TagInfoListActivity show(InfoDetailsBean.ObjBean.TagInfosBean tag) {
        server.put(TAG_FEED, ROWS);
        TagInfoListActivity activity = open(TagInfoListActivity.class, new Intent().putExtra(TagInfoListActivity.TAGBEAN, tag));
        RecyclerView list = activity.findViewById(R.id.rv_list);
        // Waits for at least two adapter items, one per row in ROWS; the feed loads
        // asynchronously, so asserting earlier would race it.
        waitUntil("tag news", () -> list.getAdapter().getItemCount() >= 2);
        return activity;
    }

    @Test
    public void showsTheNewsOfTheTag() {
        TagInfoListActivity activity = show(tag("1", "4"));

        String texts = visibleTexts(activity.findViewById(android.R.id.content)).toString();
        assertTrue(texts, texts.contains("甲级联赛") && texts.contains("联赛积分榜更新") && texts.contains("本轮裁判名单公布"));
        // The feed request is a form body. Besides the tag's fields it must carry pageIndex=1, the
        // first page.
        String sent = server.lastRequest("flashByTag").getBody().readUtf8();
        assertTrue(sent, sent.contains("tagId=9") && sent.contains("fileId=4") && sent.contains("typeId=1") && sent.contains("pageIndex=1"));

        RecyclerView list = activity.findViewById(R.id.rv_list);
        tap(row(list, 0).findViewById(R.id.ll_item));
        // The row with id 61 must start a screen whose intent holds 61 under
        // InfoDetailsActivity.INFOID; the default 0 would mean the extra was missing.
        assertEquals(61, shadowOf(activity).getNextStartedActivity().getIntExtra(InfoDetailsActivity.INFOID, 0));
        // Row 1 is tapped twice before a started intent is read. That intent must target
        // FlashDetailsActivity and carry the row's bean.
        tap(row(list, 1).findViewById(R.id.ll_item));
        tap(row(list, 1).findViewById(R.id.ll_item));
        Intent flash = shadowOf(activity).getNextStartedActivity();
        assertEquals(FlashDetailsActivity.class.getName(), flash.getComponent().getClassName());
        // The row's bean travels whole as a Serializable NewsFlashBean, so its title must equal
        // that of served row 62.
        assertEquals("裁判名单公布", ((NewsFlashBean) flash.getSerializableExtra(FlashDetailsActivity.DETAILSEBEAN)).title);
    }

    @Test
    public void aTeamTagAsksForTheTeamsNews() {
        // A typeId of 2 with fileId 12 must reach the request unchanged, beside the type-1 case
        // above.
        show(tag("2", "12"));
        String sent = server.lastRequest("flashByTag").getBody().readUtf8();
        assertTrue(sent, sent.contains("fileId=12") && sent.contains("typeId=2"));
    }
}
