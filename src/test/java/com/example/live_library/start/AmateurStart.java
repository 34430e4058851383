package com.example.live_library.start;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.example.live_library.debug.AmateurApplication;
import com.example.live_library.ui.activity.AmateurMain;
import com.zaltefen.springrain.testsupport.AppTestCase;
import com.zaltefen.springrain.testsupport.Screens;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.BackendServer;

/**
 * Start of the live module's debug program (not a test): AmateurApplication, then the launcher
 * AmateurMain, with the back-end stand-in on this machine. Prints what the screen shows and saves
 * it to target/amateur-start.png.
 * Run: mvn -B test -Dtest=AmateurStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AmateurApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AmateurStart extends AppTestCase {

    static {
        try {
            BackendServer.start(new File("stubs/data"));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void start() throws Exception {
        ActivityController<AmateurMain> controller = Robolectric.buildActivity(AmateurMain.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        View root = controller.get().getWindow().getDecorView();
        System.out.println("AmateurMain shows: " + visibleTexts(root));
        Screens.saveScreen(root, "target/amateur-start.png");
    }
}
