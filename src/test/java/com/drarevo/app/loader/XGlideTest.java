package com.drarevo.app.loader;

import static org.junit.Assert.assertNull;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.zaltefen.springrain.testsupport.AppTestCase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.BackendServer;

/** Pictures in lists: with the no-picture setting on, a phone off Wi-Fi shows only pictures it already has. */
public class XGlideTest extends AppTestCase {

    private BackendServer server;

    @Before
    public void setUp() {
        server = backend();
        // Recorded requests from earlier tests are cleared, so lastRequest only sees this test's
        // fetches.
        server.reset();
    }

    @Test
    public void offWifiTheNoPictureSettingFetchesNothing() throws Exception {
        String host = System.getProperty("springrain.host");
        ImageView saving = new ImageView(RuntimeEnvironment.getApplication());
        ImageView normal = new ImageView(RuntimeEnvironment.getApplication());
        // Both views get the same fixed size, so the only difference between the two loads is the
        // isNoLoad flag.
        saving.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
        normal.setLayoutParams(new ViewGroup.LayoutParams(100, 100));

        XGlide.with(RuntimeEnvironment.getApplication()).load(host + "/logos/a.png").isNoLoad(true).into(saving);
        XGlide.with(RuntimeEnvironment.getApplication()).load(host + "/logos/b.png").isNoLoad(false).into(normal);

        waitUntil("the normal picture is fetched", () -> server.lastRequest("logos/b.png") != null);
        // The short pause gives a request for the flagged picture time to arrive before its
        // absence is checked.
        Thread.sleep(200);
        assertNull(server.lastRequest("logos/a.png"));
    }
}
