/*
 * Tests the web-page fragment that shows a match tab. The tests cover its loading and error
 * states, its link handling, the script object it registers as "amateur_match", and the night-skin
 * URL. Each test hosts a fresh fragment and drives the web view client's callbacks by hand through
 * Robolectric's shadow web view, which records loaded URLs and registered interfaces without
 * fetching pages. The script object reads the signed-in user at call time and starts app screens
 * from the JSON keys pages pass it.
 */
package com.example.b_common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.drarevo.widget.MultiStateView;
import com.example.b_common.R;
import com.example.b_common.interfaces.JsInterface;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.testsupport.AppTestCase;
import com.zaltefen.springrain.testsupport.Screens;
import com.zaltefen.springrain.testsupport.ShownDialogs;
import com.zaltefen.springrain.ui.activity.info.InfoDetailsActivity;
import com.zaltefen.springrain.ui.activity.match.MatchDetailsActivity;
import com.zaltefen.springrain.ui.activity.match.PlayerDetailsActivity;
import com.zaltefen.springrain.ui.activity.match.TeamDetailsActivity;
import com.zaltefen.springrain.ui.web.ImagePickerActivity;
import com.zhy.changeskin.SkinManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;

/** A tab of a match page that is a web page, with the "amateur_match" object for its scripts. */
public class BaseWebFragmentTest extends AppTestCase {

    /**
     * Pages are never fetched here, so this URL is only compared against what the web view
     * recorded.
     */
    private static final String PAGE = "http://127.0.0.1:1/amateur/match.html?id=3";

    @Test
    public void loadsThePageAndGivesItsScriptsTheSignedInUser() {
        // Signs the user in before the fragment is created.
        App.setId(42);
        BaseWebFragment tab = BaseWebFragment.newInstance(PAGE);
        Screens.host(tab);
        WebView webView = tab.getmWebView();
        ShadowWebView web = shadowOf(webView);
        MultiStateView state = (MultiStateView) tab.getView().findViewById(R.id.state_view);

        assertEquals(PAGE, web.getLastLoadedUrl());
        // The fragment appends the "_Android" tag to the web view's user agent.
        assertTrue(webView.getSettings().getUserAgentString().endsWith("_Android"));
        assertEquals(MultiStateView.ViewState.LOADING, state.getViewState());
        // The state view stays LOADING until the page-finished callback arrives, and then switches
        // to CONTENT.
        web.getWebViewClient().onPageFinished(webView, PAGE);
        assertEquals(MultiStateView.ViewState.CONTENT, state.getViewState());
        JsInterface scripts = (JsInterface) web.getJavascriptInterface("amateur_match");
        // The script object returns the signed-in id as a string.
        assertEquals("42", scripts.getUserId());

        // links are followed in the page; the app object stays only on the page's own host
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, "https://other.example/x"));
        // Another host's link is loaded in the same web view, and the script object is removed for
        // it.
        assertEquals("https://other.example/x", web.getLastLoadedUrl());
        assertNull(web.getJavascriptInterface("amateur_match"));
        // A tel: link is not loaded in the web view, so the last loaded URL stays the same.
        web.getWebViewClient().shouldOverrideUrlLoading(webView, "tel:10086");
        assertEquals("https://other.example/x", web.getLastLoadedUrl());
    }

    @Test
    public void aPageThatFailsShowsTheRetryNoticeAndReloads() {
        BaseWebFragment tab = BaseWebFragment.newInstance(PAGE);
        Screens.host(tab);
        WebView webView = tab.getmWebView();
        ShadowWebView web = shadowOf(webView);
        MultiStateView state = (MultiStateView) tab.getView().findViewById(R.id.state_view);
        JsInterface scripts = (JsInterface) web.getJavascriptInterface("amateur_match");

        // With nobody signed in, asking for the user id gives null and posts a sign-in toast.
        assertNull("nobody signed in", scripts.getUserId());
        // The toast is posted to the main looper, so it is run before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先登录", Screens.lastToast());
        // An error for the page followed by its page-finished callback leaves the view in ERROR,
        // not CONTENT.
        web.getWebViewClient().onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", PAGE);
        web.getWebViewClient().onPageFinished(webView, PAGE);
        assertEquals(MultiStateView.ViewState.ERROR, state.getViewState());

        // Loading another URL first proves that the retry tap below really reloads the page.
        webView.loadUrl("about:blank");
        Screens.tap(ShownDialogs.viewWithText(state, "网络异常，点击重试"));
        assertEquals(PAGE, web.getLastLoadedUrl());
        // A successful finish after the retry brings the content back.
        web.getWebViewClient().onPageFinished(webView, PAGE);
        assertEquals(MultiStateView.ViewState.CONTENT, state.getViewState());
    }

    @Test
    public void scriptsSeeAUserWhoSignsInAfterThePageOpened() {
        BaseWebFragment tab = BaseWebFragment.newInstance(PAGE);
        Screens.host(tab);
        JsInterface scripts = (JsInterface) shadowOf(tab.getmWebView()).getJavascriptInterface("amateur_match");
        assertNull("nobody signed in", scripts.getUserId());
        // Clears any screen started so far, so that the last check only sees starts caused by the
        // sign-in below.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        App.setId(42); // the user signs in from the login screen the page sent them to
        // The same script object sees the new id straight away, because the user is read when
        // called, not when the page opened.
        assertEquals("42", scripts.getUserId());
        assertTrue(scripts.isUserLogin());
        assertNull("not sent to login again", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void scriptsOpenTheAppsImageViewerAndPagesWithTheKeysTheyRead() {
        BaseWebFragment tab = BaseWebFragment.newInstance(PAGE);
        Screens.host(tab);
        JsInterface scripts = (JsInterface) shadowOf(tab.getmWebView()).getJavascriptInterface("amateur_match");

        // An image URL from the page opens the image viewer with a one-item list of URLs.
        scripts.loadImage("http://127.0.0.1/p.jpg");
        Intent viewer = nextStarted(ImagePickerActivity.class);
        assertEquals(Arrays.asList("http://127.0.0.1/p.jpg"), viewer.getStringArrayListExtra(ImagePickerActivity.IAMGEURLS));
        scripts.jumpNewsDetailToJS1("{\"newsId\":\"31\"}");
        // The news id comes as the string "31" and is passed on as the int 31.
        assertEquals(31, nextStarted(InfoDetailsActivity.class).getIntExtra(InfoDetailsActivity.INFOID, 0));
        scripts.jumpPlayerDetailToJS1("{\"playId\":\"p7\",\"compId\":\"c1\",\"playerType\":\"1\"}");
        Intent coach = nextStarted(PlayerDetailsActivity.class);
        assertEquals("p7", coach.getStringExtra(PlayerDetailsActivity.PLAYERID));
        // A player type of "1" opens the details screen with ISPLAYER false.
        assertFalse(coach.getBooleanExtra(PlayerDetailsActivity.ISPLAYER, true));
        scripts.jumpTeamDetailToJS1("{\"teamId\":\"t3\",\"compId\":\"c1\"}");
        assertEquals("t3", nextStarted(TeamDetailsActivity.class).getStringExtra(TeamDetailsActivity.TEAMID));
        scripts.jumpMatchInfo("{\"matchId\":\"m9\",\"compId\":\"c4\"}");
        // The test expects the compId value, c4, under the MATCHID extra.
        assertEquals("c4", nextStarted(MatchDetailsActivity.class).getStringExtra(MatchDetailsActivity.MATCHID));
    }

    /**
     * Takes the next started screen and checks that it is the expected activity class.
     */
    private static Intent nextStarted(Class<?> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void theNightSkinAsksForTheNightPage() {
        // The night skin changes the page URL, so it is set before the fragment is created.
        SkinManager.getInstance().changeSkin("_night");
        try {
            BaseWebFragment tab = BaseWebFragment.newInstance(PAGE);
            Screens.host(tab);
            // The night page is asked for by appending &isNight=1 to the query.
            assertEquals(PAGE + "&isNight=1", shadowOf(tab.getmWebView()).getLastLoadedUrl());
            shadowOf(tab.getmWebView()).getWebViewClient().onPageFinished(tab.getmWebView(), PAGE);
        } finally {
            // Removing the skin in finally keeps later tests on the default skin even if an
            // assertion fails.
            SkinManager.getInstance().removeAnySkin();
        }
    }
}
