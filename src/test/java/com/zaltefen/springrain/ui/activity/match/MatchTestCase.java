package com.zaltefen.springrain.ui.activity.match;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zaltefen.springrain.R;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.testsupport.AppTestCase;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;
import standin.BackendServer;

/** Shared steps of the competition/team/player screen tests: answers by the code's URLs, what was sent. */
public abstract class MatchTestCase extends AppTestCase {

    protected BackendServer server;

    /**
     * Screens of earlier tests in this JVM stay registered on EventBus.getDefault() (a static); a
     * follow here would reach them and their lists would reload and animate. Each test of these
     * screens starts and ends with a fresh default bus, as a new app process would.
     */
    @Before
    @After
    public void freshEventBus() throws Exception {
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    @Before
    public void resetServerAndUser() {
        server = backend();
        server.reset();
        App.id = 0;
        App.setUserPhone(null);
    }

    /** The stand-in's path of one of the code's URLs (scheme, host and query dropped). */
    protected static String path(String url) {
        return url.replaceFirst("^\\w+://[^/]+/", "").replaceFirst("\\?.*$", "");
    }

    protected void answer(String url, String json) {
        server.put(path(url), json);
    }

    /** The params of the last request to this URL (query and form body), or null when none came. */
    protected Map<String, String> sent(String url) {
        RecordedRequest request = server.lastRequest(path(url));
        if (request == null) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        HttpUrl u = request.getRequestUrl();
        for (String name : u.queryParameterNames()) {
            map.put(name, u.queryParameter(name));
        }
        String body = request.getBody().clone().readUtf8();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                try {
                    map.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return map;
    }

    /** How many requests to this URL came so far. */
    protected int requestsTo(String url) {
        int n = 0;
        for (RecordedRequest r : server.requests()) {
            if (r.getRequestUrl().encodedPath().endsWith(path(url))) {
                n++;
            }
        }
        return n;
    }

    /** Lets answers already on their way arrive (idles the main looper for a while). */
    protected static void settle() {
        long end = System.currentTimeMillis() + 500;
        waitUntil("a while", () -> System.currentTimeMillis() > end);
    }

    protected static <T extends Activity> T start(Class<T> type, Bundle extras) {
        return Robolectric.buildActivity(type, new Intent().putExtras(extras)).setup().get();
    }

    protected static Bundle extras(String... keysAndValues) {
        Bundle b = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            b.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return b;
    }

    /** Whether a shown text under the view contains this part. */
    protected static boolean shows(View root, String part) {
        for (String t : visibleTexts(root)) {
            if (t.contains(part)) {
                return true;
            }
        }
        return false;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The view of a list row, scrolled into view first. */
    protected static View row(android.support.v7.widget.RecyclerView list, int position) {
        list.scrollToPosition(position);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Turns the shown picker to an item and confirms it. */
    protected static void pick(android.support.v4.app.FragmentActivity a, int position) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.drarevo.widget.dialog.PickerDialog && f.getView() != null) {
                ((com.drarevo.widget.dialog.PickerDialog) f).setCurrentPosition(position);
                f.getView().findViewById(com.zaltefen.springrain.R.id.tv_confirm).performClick();
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no picker shown");
    }

    protected static Fragment page(Activity a, int pagerId, int index) {
        ViewPager pager = a.findViewById(pagerId);
        if (pager.getAdapter() == null) {
            return null;
        }
        return ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(index);
    }

    /** Selects tab index of the screen's viewPager and waits for its page to be laid out. */
    protected static Fragment tab(Activity a, int index) {
        ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(index);
        Fragment f = page(a, R.id.viewPager, index);
        waitUntil("tab " + index, () -> f.getView() != null);
        return f;
    }
}
