/*
 * Checks SystemSetActivity's rows and AboutUsActivity. The update row asks VERSION and compares
 * the answer with the app's own version, 3.2.0. A newer version shows a dialog, stores the version
 * and downloads the apk from the answer's url through the same stubbed backend. The other tests
 * cover no-picture mode, clearing the cache and the pages opened by the remaining rows.
 */
package com.zaltefen.springrain.ui.activity.userset.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.zaltefen.springrain.R;
import com.zaltefen.springrain.dao.coach.IOHandlerFactory;
import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.testsupport.Screens;
import com.zaltefen.springrain.testsupport.UserScreens;
import com.zaltefen.springrain.ui.web.WebViewNormalActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Jobs 23 and 24: settings (no-picture mode, cache, checking for an update) and about us. */
public class SystemSetActivityTest extends UserScreens {

    private static final String VERSION = "soccerFactory_news/api/tool/versionUpdate";

    @Test
    public void newerVersionIsOfferedAndDownloaded() {
        // The download url points back at the stub server, which serves the placeholder body put
        // just below.
        String apk = System.getProperty("springrain.host") + "/apk/springfactory.apk";
        backend().put(VERSION, "{\"code\":200,\"obj\":{\"version\":\"9.9.9\",\"url\":\"" + apk + "\",\"explains\":\"修复若干问题\"}}");
        backend().put("apk/springfactory.apk", "PK-not-really-an-apk");
        SystemSetActivity activity = start(SystemSetActivity.class, null);
        click(activity, R.id.aiv_update);
        form(VERSION);
        assertTrue(dialogTexts(activity).contains("修复若干问题"));
        // The newer version is stored under newversion as soon as the answer arrives, before the
        // user confirms.
        assertEquals("9.9.9", IOHandlerFactory.getDefaultIOHandler().getString("newversion"));

        Screens.tap(dialogView(activity).findViewById(R.id.iv_update));
        sent("apk/springfactory.apk");
        // The download runs asynchronously and the install intent is started from the application,
        // not the activity, so the test polls the application shadow until it appears.
        waitUntil("install", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Only the ACTION_VIEW install intent is checked, so the placeholder body never needs to
        // be a real package.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
    }

    // ---- the other rows

    @Test
    public void sameVersionIsTold() {
        // 3.2.0 equals the version the app reports (checked in AboutUs and JsonCallbackTest), so
        // the up-to-date toast is shown.
        backend().put(VERSION, "{\"code\":200,\"obj\":{\"version\":\"3.2.0\"}}");
        SystemSetActivity activity = start(SystemSetActivity.class, null);
        click(activity, R.id.aiv_update);
        form(VERSION);

        assertEquals("已是最新版本", toast());
    }

    @Test
    public void noPictureModeIsSwitchedAndKept() {
        SystemSetActivity activity = start(SystemSetActivity.class, null);
        // The mode starts off; tapping the row's right icon sets both the static flag and the
        // stored picstate boolean.
        assertFalse(App.picstate);
        Screens.tap(activity.findViewById(R.id.aiv_no_pic).findViewById(R.id.iv_right));

        assertTrue(App.picstate);
        assertTrue(IOHandlerFactory.getDefaultIOHandler().getBoolean("picstate"));
    }

    @Test
    public void clearingTheCacheShowsZero() {
        SystemSetActivity activity = start(SystemSetActivity.class, null);
        click(activity, R.id.aiv_clear_coach);

        assertEquals("清除缓存成功", toast());
        // After clearing, the cache row's size label reads 0M.
        assertTrue(visibleTexts(activity.findViewById(R.id.aiv_clear_coach)).toString(),
                visibleTexts(activity.findViewById(R.id.aiv_clear_coach)).contains("0M"));
    }

    @Test
    public void updateLogAndAboutUsOpenTheirPages() {
        SystemSetActivity activity = start(SystemSetActivity.class, null);
        click(activity, R.id.aiv_update_log);
        Intent log = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewNormalActivity.class.getName(), log.getComponent().getClassName());
        // The update log opens a web page whose title is passed in the WEBTITLE extra.
        assertEquals("更新日志", log.getStringExtra(WebViewNormalActivity.WEBTITLE));

        click(activity, R.id.aiv_about);
        assertEquals(AboutUsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutUsShowsTheVersionAndThePrivacyTerms() {
        AboutUsActivity about = start(AboutUsActivity.class, null);
        // The about screen reuses the aiv_clear_coach id for the row that shows the version.
        assertTrue(visibleTexts(about.findViewById(R.id.aiv_clear_coach)).contains("3.2.0"));
        click(about, R.id.tv_service_info);

        Intent terms = shadowOf(about).getNextStartedActivity();
        assertEquals("隐私政策", terms.getStringExtra(WebViewNormalActivity.WEBTITLE));
        assertEquals(View.VISIBLE, about.findViewById(R.id.tv_service_info).getVisibility());
    }
}
