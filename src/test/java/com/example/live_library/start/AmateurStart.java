package com.example.live_library.start;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.example.live_library.debug.AmateurApplication;
import com.example.live_library.ui.activity.AmateurMain;
import com.zaltefen.springrain.testsupport.AppTestCase;

import java.io.File;
import java.io.FileOutputStream;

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
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/amateur-start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved to target/amateur-start.png");
    }
}
