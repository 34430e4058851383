package com.zaltefen.springrain.start;

import android.app.Activity;
import android.content.Intent;

import com.zaltefen.springrain.testsupport.AppTestCase;
import com.zaltefen.springrain.testsupport.Screens;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

import standin.BackendServer;
import standin.MqttBroker;

/**
 * The app's start (the host's part, not a test): the back-end stand-in with the data of stubs/data and the MQTT
 * broker on this machine, then Robolectric creates the manifest's Application (StartApp: App with the MQTT service's binding handed in) and launches the launcher activity;
 * it follows the screens the app opens, prints what each shows and saves the last to target/app-start.png.
 * Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@Config(application = StartApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestCase {

    static {
        try {
            BackendServer.start(new File("stubs/data"));
            MqttBroker.start();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void start() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = launch(intent);
        Intent next;
        while ((next = nextStarted(activity)) != null) {
            activity = launch(next);
        }
        Screens.saveScreen(activity.getWindow().getDecorView(), "target/app-start.png");
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end && !activity.isFinishing()) {
            waitUntil("a moment", () -> true);
            Thread.sleep(100);
        }
        System.out.println(type.getSimpleName() + " shows: " + visibleTexts(activity.getWindow().getDecorView()));
        return activity;
    }

    private static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
