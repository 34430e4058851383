/*
 * Robolectric tests of the app's key-value store under TestApp. Values written through IOHandler
 * or SaveSpUtils are committed, then IOHandlerFactory.init is run again on the application to act
 * as a new start, and the values are read back. Keys never written read as empty defaults, not
 * errors.
 */
package com.zaltefen.springrain.dao.coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zaltefen.springrain.testsupport.TestApp;
import com.zaltefen.springrain.ui.activity.login.bean.LoginUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;

/** The app's store: what is saved and committed reads back the same, also after a new start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class IOHandlerTest {

    @Test
    public void userBeanRoundTrips() {
        LoginUserInfo.ObjBean bean = new LoginUserInfo.ObjBean();
        bean.id = 42;
        bean.username = "球迷";
        bean.phone = "13800000000";
        bean.headimgurl = "http://127.0.0.1/head.png";
        SaveSpUtils.saveUserBean(bean);
        // Only committed values are expected to survive the re-init below.
        IOHandlerFactory.getDefaultIOHandler().commit();

        // Re-initialising the factory drops the in-memory handler, so the reads below come from
        // what was stored.
        IOHandlerFactory.init(RuntimeEnvironment.getApplication());
        LoginUserInfo.ObjBean read = SaveSpUtils.getUserBeanT(LoginUserInfo.ObjBean.class);
        assertEquals(42, read.id);
        assertEquals("球迷", read.username);
        assertEquals("13800000000", read.phone);
        // The untyped read gives back an object of the saved bean's class, so the cast holds.
        LoginUserInfo.ObjBean any = (LoginUserInfo.ObjBean) SaveSpUtils.getUserBeanObject();
        assertEquals("http://127.0.0.1/head.png", any.headimgurl);
    }

    @Test
    public void valuesRoundTripAfterCommit() {
        IOHandler io = IOHandlerFactory.getDefaultIOHandler();
        io.save("userid", 7);
        io.save("username", "name");
        io.save("coachcleartime", 1234567890123L);
        io.save("isshowlive", true);
        io.save("ratio", 0.25d);
        // A set of strings is stored as a whole and compared by equality after reading back.
        io.save("newread", new HashSet<>(Arrays.asList("1", "2")));
        io.commit();

        IOHandlerFactory.init(RuntimeEnvironment.getApplication());
        io = IOHandlerFactory.getDefaultIOHandler();
        assertEquals(7, io.getInt("userid"));
        assertEquals("name", io.getString("username"));
        assertEquals(1234567890123L, io.getLong("coachcleartime", 0L));
        assertTrue(io.getBoolean("isshowlive"));
        // A delta of 0 demands the exact double back; 0.25 is exact in binary.
        assertEquals(0.25d, io.getDouble("ratio", 0d), 0d);
        assertEquals(new HashSet<>(Arrays.asList("1", "2")), io.getSet("newread"));
    }

    @Test
    public void missingKeysReadAsEmpty() {
        IOHandler io = IOHandlerFactory.getDefaultIOHandler();
        // Missing keys give "", 0, false, or the default passed in, and null for sets and objects.
        assertEquals("", io.getString("jumpline"));
        assertEquals(0, io.getInt("userid"));
        assertFalse(io.getBoolean("picstate"));
        assertEquals(5L, io.getLong("coachcleartime", 5L));
        assertNull(io.getSet("newread"));
        assertNull(io.getObjectT("userbean", LoginUserInfo.ObjBean.class));
    }
}
