/*
 * Tests pinyin-based match search: PinyinUtil turns a name into full spellings and initials,
 * DefaultFuzzySearchRule accepts a query against the name or those spellings, and
 * FuzzySearchAdapter filters its list through an Android Filter. The adapter's current items are
 * read from the private mDataList field of FuzzySearchBaseAdapter by reflection, and filter()
 * blocks until the Filter reports completion.
 */
package com.zaltefen.springrain.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Filter;

import com.zaltefen.springrain.fuzzysearch.DefaultFuzzySearchRule;
import com.zaltefen.springrain.fuzzysearch.FuzzySearchBaseAdapter;
import com.zaltefen.springrain.fuzzysearch.PinyinUtil;
import com.zaltefen.springrain.ui.activity.home.adapter.FuzzySearchAdapter;
import com.zaltefen.springrain.ui.activity.home.bean.ItemEntity;
import com.zaltefen.springrain.ui.fragment.bean.MatchDetailBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Match search (SearchMatchActivity): names are matched by text, full pinyin or initials. */
@RunWith(RobolectricTestRunner.class)
public class FuzzySearchTest {

    private static ItemEntity match(String name) {
        MatchDetailBean bean = new MatchDetailBean();
        bean.compName = name;
        // Each item holds the name, its pinyin list and a bean whose compName is what names()
        // reads back.
        return new ItemEntity(name, PinyinUtil.getPinYinList(name), bean);
    }

    private static List<String> names(FuzzySearchAdapter adapter) throws Exception {
        // Reflection on the field name; renaming mDataList in FuzzySearchBaseAdapter breaks this
        // helper.
        java.lang.reflect.Field f = FuzzySearchBaseAdapter.class.getDeclaredField("mDataList");
        f.setAccessible(true);
        List<String> out = new ArrayList<>();
        for (Object o : (List<?>) f.get(adapter)) {
            out.add(((ItemEntity) o).getmMatchDetailBean().compName);
        }
        return out;
    }

    /** Filter works on its own thread and publishes on the main looper. */
    private static void filter(FuzzySearchAdapter adapter, String text) throws InterruptedException {
        // One-element array so the anonymous listener can set it.
        final boolean[] done = {false};
        adapter.getFilter().filter(text, new Filter.FilterListener() {
            @Override
            public void onFilterComplete(int count) {
                done[0] = true;
            }
        });
        // Polls up to 500 times at 10 ms, about five seconds, idling the main looper each turn so
        // the published results and the listener get to run.
        for (int i = 0; i < 500 && !done[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("filter finished", done[0]);
    }

    @Test
    public void pinyinGivesFullSpellingAndInitials() {
        List<String> list = PinyinUtil.getPinYinList("春雨杯 U12");
        // The space is dropped and the rest lower-cased: "春雨杯 U12" gives "chunyubeiu12", and
        // initials "cyb" followed by "u12" give "cybu12".
        assertTrue(list.toString(), list.contains("chunyubeiu12"));
        assertTrue(list.toString(), list.contains("cybu12"));
        // a character with two readings gives both spellings
        List<String> cq = PinyinUtil.getPinYinList("重庆");
        assertTrue(cq.toString(), cq.contains("chongqing"));
        assertTrue(cq.toString(), cq.contains("zhongqing"));
    }

    @Test
    public void ruleAcceptsTextPinyinAndInitials() {
        DefaultFuzzySearchRule rule = new DefaultFuzzySearchRule();
        List<String> pinyin = PinyinUtil.getPinYinList("春雨杯");
        // A substring of the name is accepted.
        assertTrue(rule.accept("雨杯", "春雨杯", pinyin));
        assertTrue(rule.accept("chunyu", "春雨杯", pinyin));
        // Upper-case initials are accepted against "cyb", so initials are compared without case.
        assertTrue(rule.accept("CYB", "春雨杯", pinyin));
        assertFalse(rule.accept("xyz", "春雨杯", pinyin));
    }

    @Test
    public void adapterShowsOnlyMatchingItemsAndAllForEmptyText() throws Exception {
        FuzzySearchAdapter adapter = new FuzzySearchAdapter(
                new ArrayList<>(Arrays.asList(match("春雨杯"), match("城市联赛"), match("校园足球"))), null);
        assertEquals(3, adapter.getItemCount());

        // "cs" is in the initials "csls" of 城市联赛 but in neither "cyb" nor "xyzq".
        filter(adapter, "cs");
        assertEquals(Arrays.asList("城市联赛"), names(adapter));

        // "zuqiu" is part of "xiaoyuanzuqiu".
        filter(adapter, "zuqiu");
        assertEquals(Arrays.asList("校园足球"), names(adapter));

        // "c" occurs in "chunyubei" and "chengshiliansai" but not in "xiaoyuanzuqiu"; the original
        // order is kept.
        filter(adapter, "c");
        assertEquals(Arrays.asList("春雨杯", "城市联赛"), names(adapter));

        // Empty text brings back all three items.
        filter(adapter, "");
        assertEquals(3, adapter.getItemCount());

        // new data (a refresh) is filtered with the same text again
        adapter.setDataList(new ArrayList<>(Arrays.asList(match("足协杯"))));
        // "zxb" are the initials of "zuxiebei".
        filter(adapter, "zxb");
        assertEquals(Arrays.asList("足协杯"), names(adapter));
    }
}
