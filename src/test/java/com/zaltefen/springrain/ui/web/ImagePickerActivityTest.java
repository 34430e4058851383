/*
 * Tests ImagePickerActivity's page counter and saving the shown picture. Each test registers
 * picture bytes on the backend, grants WRITE_EXTERNAL_STORAGE, taps save and waits for a
 * media-scanner broadcast; that broadcast's file path is then read back to check the ".jpg"
 * suffix, the "springrain" folder and the exact bytes.
 */
package com.zaltefen.springrain.ui.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.zaltefen.springrain.R;
import com.zaltefen.springrain.testsupport.AppTestCase;
import com.zaltefen.springrain.testsupport.Screens;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.BackendServer;

/** The picture viewer of web pages and articles: page counter, and saving a picture to the gallery. */
public class ImagePickerActivityTest extends AppTestCase {

    private BackendServer server;

    @Before
    public void setUp() {
        server = backend();
        server.reset();
    }

    /**
     * Returns the first ACTION_MEDIA_SCANNER_SCAN_FILE broadcast, or null while none has been
     * sent; WebViewNormalActivityTest reuses it for its own save check.
     */
    static Intent scanOf(List<Intent> broadcasts) {
        for (Intent intent : broadcasts) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void savesTheShownPictureToTheGallery() throws Exception {
        // Only b is registered because position 1 is the picture shown and saved.
        server.put("pics/b.jpg", "picture-b-bytes");
        // Base address of the backend, read from the springrain.host system property.
        String host = System.getProperty("springrain.host");
        ArrayList<String> urls = new ArrayList<>();
        urls.add(host + "/pics/a.jpg");
        urls.add(host + "/pics/b.jpg");
        // Granted before the activity is built, so saving can write without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePickerActivity.class)
                .putStringArrayListExtra(ImagePickerActivity.IAMGEURLS, urls)
                .putExtra(ImagePickerActivity.IAMGEPOSITION, 1);
        ImagePickerActivity activity = Robolectric.buildActivity(ImagePickerActivity.class, intent).setup().get();
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_current)).getText().toString());
        assertEquals("/2", ((TextView) activity.findViewById(R.id.tv_total)).getText().toString());

        Screens.tap(activity.findViewById(R.id.tv_save));

        waitUntil("saved", () -> scanOf(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) != null);
        // The broadcast's data URI path is where the picture was written.
        File saved = new File(scanOf(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()).getData().getPath());
        assertTrue(saved.getName().endsWith(".jpg"));
        assertEquals("springrain", saved.getParentFile().getName());
        assertArrayEquals("picture-b-bytes".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(saved.toPath()));
        // The toast names the full saved path after the "图片保存至:" prefix.
        assertEquals("图片保存至:" + saved.getPath(), Screens.lastToast());
    }

    @Test
    public void savesAPictureWhoseAddressHasNoSuffixAsJpg() throws Exception {
        // A path with no file extension; the saved name must still end in ".jpg".
        server.put("img/123", "picture-bytes");
        ArrayList<String> urls = new ArrayList<>();
        urls.add(System.getProperty("springrain.host").replace("localhost", "127.0.0.1") + "/img/123");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePickerActivity.class)
                .putStringArrayListExtra(ImagePickerActivity.IAMGEURLS, urls);
        ImagePickerActivity activity = Robolectric.buildActivity(ImagePickerActivity.class, intent).setup().get();

        Screens.tap(activity.findViewById(R.id.tv_save));

        waitUntil("saved", () -> scanOf(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) != null);
        File saved = new File(scanOf(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()).getData().getPath());
        // The file name is the failure message, so a wrong suffix shows what was produced.
        assertTrue(saved.getName(), saved.getName().endsWith(".jpg"));
        assertEquals("springrain", saved.getParentFile().getName());
        assertArrayEquals("picture-bytes".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(saved.toPath()));
    }
}
