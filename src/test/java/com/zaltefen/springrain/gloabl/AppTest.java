/*
 * Checks that App.onCreate restores the signed-in user and the picture setting from the store into
 * App's static fields. It also checks that b_common's UserInfo, which the live module uses, sees
 * the same user. Each test writes the store, then calls onCreate again on the running application
 * to stand for the next start.
 */
package com.zaltefen.springrain.gloabl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.b_common.domain.UserInfo;
import com.zaltefen.springrain.dao.coach.IOHandler;
import com.zaltefen.springrain.dao.coach.IOHandlerFactory;
import com.zaltefen.springrain.dao.coach.SaveSpUtils;
import com.zaltefen.springrain.testsupport.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The next start of the app brings back the user and the picture setting the last one stored. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class AppTest {

    @Test
    public void startWithoutSavedUserIsSignedOut() {
        // With nothing stored, the id is 0, the picture setting is off and no one counts as signed
        // in.
        assertEquals(0, App.id);
        assertFalse(App.picstate);
        assertFalse(UserInfo.isLogin(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void restoresSavedUserOnStart() {
        IOHandler io = IOHandlerFactory.getDefaultIOHandler();
        // These keys are the ones onCreate reads back; the user fields are committed together
        // before the restart.
        io.save("userid", 42);
        io.save("username", "球迷");
        io.save("userphone", "13800000000");
        io.save("headimgurl", "http://127.0.0.1/head.png");
        io.commit();
        SaveSpUtils.saveBoolean("picstate", true);

        App app = (App) RuntimeEnvironment.getApplication();
        // Calling onCreate again repeats the start-up read from the store.
        app.onCreate();

        assertEquals(42, App.getId());
        assertEquals("球迷", App.getUsername());
        assertEquals("13800000000", App.getUserPhone());
        assertEquals("http://127.0.0.1/head.png", App.getUserHead());
        assertTrue(App.picstate);
        // the live module reads the same user from b_common's store
        UserInfo userInfo = UserInfo.get(app);
        assertEquals(42, userInfo.id);
        // UserInfo holds the id both as a number and as the string "42".
        assertEquals("42", userInfo.newUserId);
        assertTrue(UserInfo.isLogin(app));
    }

    @Test
    public void signingOutIsStoredForTheNextStart() {
        // A non-zero id is set first, so the 0 below shows that quitLogin cleared the user rather
        // than nothing having been set.
        App.setId(42);
        SaveSpUtils.quitLogin();

        ((App) RuntimeEnvironment.getApplication()).onCreate();

        assertEquals(0, App.id);
        assertFalse(UserInfo.isLogin(RuntimeEnvironment.getApplication()));
    }
}
