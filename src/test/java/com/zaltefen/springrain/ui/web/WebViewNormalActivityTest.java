/*
 * Tests WebViewNormalActivity through Robolectric's ShadowWebView: the URL and title it loads, its
 * user agent suffix, and how it answers messages the page sends to the "APPSDK" JavaScript
 * interface. fromPage delivers each JSON message to JsBridge.business on a separate thread named
 * JavaBridge, joins it, then idles the main looper so work the bridge posted there has run.
 * Outcomes are read from the last loaded URL, where javascript: callbacks land, from started
 * intents, the state view, shown dialogs and saved files.
 */
package com.zaltefen.springrain.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drarevo.widget.MultiStateView;
import com.drarevo.widget.dialog.XDialog;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.testsupport.AppTestCase;
import com.zaltefen.springrain.testsupport.Screens;
import com.zaltefen.springrain.ui.activity.home.MainActivity;
import com.zaltefen.springrain.ui.activity.home.bean.SplashBean;
import com.zaltefen.springrain.ui.activity.login.LoginActivity;
import com.zaltefen.springrain.testsupport.ShownDialogs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A web page in the app and what the page may ask of the app through APPSDK. */
public class WebViewNormalActivityTest extends AppTestCase {

    private static final String PAGE = "http://127.0.0.1:1/apphtml/soccer_stars/#/appInteraction";

    @Before
    public void setUp() {
        // Only reset: these tests register no responses.
        backend().reset();
    }

    static WebViewNormalActivity open(Intent extras) {
        // Sets the component, so any intent carrying the extras opens the web screen.
        extras.setClass(RuntimeEnvironment.getApplication(), WebViewNormalActivity.class);
        return Robolectric.buildActivity(WebViewNormalActivity.class, extras).setup().get();
    }

    static ShadowWebView web(WebViewNormalActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.wb_line_out));
    }

    /** The page calls the bridge on the WebView's JavaBridge thread, not on the main thread. */
    static void fromPage(WebViewNormalActivity activity, String json) throws InterruptedException {
        // Looked up under the name the activity registered with addJavascriptInterface.
        JsBridge bridge = (JsBridge) web(activity).getJavascriptInterface("APPSDK");
        Thread page = new Thread(() -> bridge.business(json), "JavaBridge");
        page.start();
        // Joining makes sure business has returned before the main looper is idled.
        page.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadsThePageAndAnswersTheSignedInUser() throws Exception {
        // With id 42 set, getUserInfo is answered instead of sending the user to sign in.
        App.setId(42);
        WebViewNormalActivity activity = open(new Intent().putExtra(WebViewNormalActivity.WEBURL, PAGE)
                .putExtra(WebViewNormalActivity.WEBTITLE, "活动"));
        WebView webView = (WebView) activity.findViewById(R.id.wb_line_out);
        assertEquals(PAGE, web(activity).getLastLoadedUrl());
        // The app appends " qiuxinggongchang" to the WebView's own user agent.
        assertTrue(webView.getSettings().getUserAgentString().endsWith(" qiuxinggongchang"));
        assertTrue(visibleTexts(activity.findViewById(R.id.tv_middle_text)).contains("活动"));
        // Progress 100 marks the page loaded, which switches the state view to CONTENT.
        web(activity).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(MultiStateView.ViewState.CONTENT, ((MultiStateView) activity.findViewById(R.id.state_view)).getViewState());

        fromPage(activity, "{\"action\":\"getUserInfo\",\"callback\":\"onUser\"}");

        // The callback named in the message is called through loadUrl with the user id as a JSON
        // string in single quotes; e.g. id 42 gives onUser('{"userid":42}').
        assertEquals("javascript:onUser('{\"userid\":42}')", web(activity).getLastLoadedUrl());
        // Answering the page must not also open a screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pageRequestsOpenScreens() throws Exception {
        WebViewNormalActivity activity = open(new Intent().putExtra(WebViewNormalActivity.WEBURL, PAGE));

        fromPage(activity, "{\"action\":\"getUserInfo\",\"callback\":\"onUser\"}"); // nobody signed in
        // With no user set, getUserInfo starts LoginActivity instead of calling back.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // No javascript: call was made, so the last loaded URL is still the page.
        assertEquals(PAGE, web(activity).getLastLoadedUrl());

        fromPage(activity, "{\"action\":\"openPage\",\"url\":\"http://127.0.0.1:1/rules.html\"}");
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewNormalActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:1/rules.html", page.getStringExtra(WebViewNormalActivity.WEBURL));

        // The index 1 in the message arrives as IAMGEPOSITION and both URLs as IAMGEURLS.
        fromPage(activity, "{\"action\":\"imgSwiper\",\"list\":[\"http://127.0.0.1:1/a.jpg\",\"http://127.0.0.1:1/b.jpg\"],\"index\":1}");
        Intent pictures = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePickerActivity.class.getName(), pictures.getComponent().getClassName());
        assertEquals(2, pictures.getStringArrayListExtra(ImagePickerActivity.IAMGEURLS).size());
        assertEquals(1, pictures.getIntExtra(ImagePickerActivity.IAMGEPOSITION, -1));

        WebView webView = (WebView) activity.findViewById(R.id.wb_line_out);
        // A main-frame request that failed with a host lookup error must switch the state view to
        // ERROR.
        web(activity).getWebViewClient().onReceivedError(webView, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(PAGE); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        }, new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
        assertEquals(MultiStateView.ViewState.ERROR, ((MultiStateView) activity.findViewById(R.id.state_view)).getViewState());

        // a link on the page's own site loads here; one to another site opens in the browser
        web(activity).getWebViewClient().shouldOverrideUrlLoading(webView, "http://127.0.0.1:1/next.html");
        assertEquals("http://127.0.0.1:1/next.html", web(activity).getLastLoadedUrl());
        web(activity).getWebViewClient().shouldOverrideUrlLoading(webView, "http://other.example/page.html");
        // A link to another host is not loaded in the WebView, so the last loaded URL stays
        // next.html.
        assertEquals("http://127.0.0.1:1/next.html", web(activity).getLastLoadedUrl());
        // That link goes instead to an ACTION_VIEW intent carrying the URL as its data.
        Intent away = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, away.getAction());
        assertEquals("http://other.example/page.html", away.getDataString());
    }

    @Test
    public void aPictureThePageDrewIsSavedToTheGallery() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebViewNormalActivity activity = open(new Intent().putExtra(WebViewNormalActivity.WEBURL, PAGE));
        // NO_WRAP keeps the Base64 on one line inside the data URL; the bytes are plain text, not
        // an image, and must come back unchanged.
        String png = Base64.encodeToString("drawn-by-the-page".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);

        fromPage(activity, "{\"action\":\"saveImage\",\"url\":\"data:image/png;base64," + png + "\"}");

        waitUntil("saved", () -> ImagePickerActivityTest.scanOf(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) != null);
        File saved = new File(ImagePickerActivityTest.scanOf(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()).getData().getPath());
        assertTrue(saved.getName().endsWith(".jpg"));
        // The decoded bytes are stored as-is under a ".jpg" name even though the data URL says
        // image/png.
        assertEquals("drawn-by-the-page", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void theSplashCampaignPageOffersItsShare() {
        SplashBean splash = new SplashBean();
        splash.obj = new SplashBean.ObjBean();
        // startShare "1" is what makes the right title-bar button offer sharing; linkContent is
        // the page that gets loaded.
        splash.obj.startShare = "1";
        splash.obj.linkTitle = "开幕活动";
        splash.obj.linkContent = PAGE;
        splash.obj.shareTitle = "春雨开幕";
        splash.obj.shareLink = "http://127.0.0.1:1/share.html";
        // Only a SplashBean is passed, so the URL comes from its linkContent rather than from
        // WEBURL.
        WebViewNormalActivity activity = open(new Intent().putExtra(WebViewNormalActivity.SPLASHBEAN, splash));
        assertEquals(PAGE, web(activity).getLastLoadedUrl());

        Screens.tap(activity.findViewById(R.id.ib_right_1));

        assertNotNull("share sheet", ShownDialogs.shown(activity, XDialog.class));
        Screens.tap(activity.findViewById(R.id.ib_left_1)); // the title bar's back
        // Going back from a splash campaign page finishes it and starts MainActivity.
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
