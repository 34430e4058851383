package com.zaltefen.springrain.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.b_common.utils.ClickMoreFillter;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.gloabl.App;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * Base of the user-centre and login screen tests: a signed-in user, screens, toasts and sent forms.
 * Uploads go through the OSS SDK to the back-end stand-in, which needs ShadowNumericAddresses.
 */
@org.robolectric.annotation.Config(shadows = ShadowNumericAddresses.class)
public abstract class UserScreens extends AppTestCase {

    @Before
    public void resetBackend() {
        backend().reset();
        ClickMoreFillter.lastTime = 0;
    }

    /** The user the screens run for, as login leaves it in App. */
    protected static void signIn(int id, String phone) {
        App.setId(id);
        App.setNewUserId(id + "");
        App.setUserName("球迷小王");
        App.setUserPhone(phone);
    }

    private static final List<org.robolectric.android.controller.ActivityController<?>> started = new java.util.ArrayList<>();

    protected static <T extends Activity> T start(Class<T> screen, Intent extras) {
        Intent intent = extras == null ? new Intent() : extras;
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        started.add(controller);
        T activity = controller.setup().get();
        idle();
        return activity;
    }

    /** Screens are destroyed after each test, so none stays registered on the app-wide EventBus. */
    @org.junit.After
    public void destroyScreens() {
        for (org.robolectric.android.controller.ActivityController<?> controller : started) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished or destroyed by the test itself
            }
        }
        started.clear();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A user's tap on a view of the screen (the app's double-tap guards are forgotten first). */
    protected static void click(Activity activity, int id) {
        ClickMoreFillter.lastTime = 0;
        Screens.tap(activity.findViewById(id));
    }

    /** Types into the EditText inside a view (CustomEditView, VerificationCodeEditText or a plain EditText). */
    protected static void type(View view, String text) {
        EditText edit = view instanceof EditText ? (EditText) view : (EditText) view.findViewById(R.id.et_view);
        edit.setText(text);
        idle();
    }

    /** Text of the last toast, whether shown as text or as the app's own TextView. */
    protected static String toast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        View view = ShadowToast.getLatestToast().getView();
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the answer to a request the screen sent and returns the request. */
    protected static RecordedRequest sent(String pathSuffix) {
        waitUntil(pathSuffix, () -> backend().lastRequest(pathSuffix) != null);
        idle();
        return backend().lastRequest(pathSuffix);
    }

    /** Waits for a request, then lets its answer arrive on the main thread. */
    protected static Map<String, String> form(String pathSuffix) {
        RecordedRequest request = sent(pathSuffix);
        settle();
        return form(request);
    }

    protected static Map<String, String> form(RecordedRequest request) {
        Map<String, String> map = new HashMap<>();
        String body = request.getMethod().equals("GET") ? request.getRequestUrl().encodedQuery()
                : request.getBody().clone().readUtf8();
        if (body == null || body.isEmpty()) {
            return map;
        }
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            try {
                map.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }

    /** Idles the main looper a little while so that answers in flight arrive. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The texts of the dialog fragment shown last, or an empty list. */
    protected static List<String> dialogTexts(FragmentActivity activity) {
        View dialog = dialogView(activity);
        return dialog == null ? new java.util.ArrayList<String>() : visibleTexts(dialog);
    }

    /** The view of the dialog fragment shown last, or null. */
    protected static View dialogView(FragmentActivity activity) {
        idle();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i) instanceof DialogFragment && fragments.get(i).getView() != null
                    && fragments.get(i).isAdded()) {
                return fragments.get(i).getView();
            }
        }
        return null;
    }

    /** Scrolls the list to its end row, which asks for the next page when load-more is on. */
    protected static void scrollToEnd(RecyclerView list) {
        Screens.row(list, list.getAdapter().getItemCount() - 1);
    }

    /** Waits until the screen asks the path for this page. */
    protected static void waitForPage(String pathSuffix, int page) {
        waitUntil("page " + page, () -> backend().lastRequest(pathSuffix) != null
                && String.valueOf(page).equals(form(backend().lastRequest(pathSuffix)).get("pageIndex")));
        settle();
    }

    /** Pulls the list down; the header's animations are off because the looper's clock stands still. */
    protected static void pullToRefresh(in.srain.cube.views.ptr.PtrFrameLayout refresh) {
        refresh.setLoadingMinTime(0);
        refresh.setDurationToCloseHeader(0);
        refresh.autoRefresh(true, 0);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
    }

    /** A small picture file, as the image picker hands over. */
    protected static java.io.File picture(String name) {
        java.io.File file = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    /** Answers the image picker the screen started (for result) with this file. */
    protected static void pick(Activity activity, java.io.File file) {
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        org.junit.Assert.assertEquals(com.lzy.imagepicker.ui.ImageGridActivity.class.getName(),
                picker.getComponent().getClassName());
        com.lzy.imagepicker.bean.ImageItem item = new com.lzy.imagepicker.bean.ImageItem();
        item.path = file.getAbsolutePath();
        java.util.ArrayList<com.lzy.imagepicker.bean.ImageItem> items = new java.util.ArrayList<>();
        items.add(item);
        shadowOf(activity).receiveResult(picker, com.lzy.imagepicker.ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(com.lzy.imagepicker.ImagePicker.EXTRA_RESULT_ITEMS, items));
        idle();
    }

    /** Taps an entry of the bottom sheet shown last. */
    protected static void chooseInSheet(String text) {
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        sheet.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle();
    }

    /** The OSS token the app asks for before every upload. */
    protected static void ossToken() {
        backend().put("soccerFactory_personalCenter/api/user/appuser/oss_identify", "{\"AccessKeyId\":\"STS.id\","
                + "\"AccessKeySecret\":\"secret\",\"SecurityToken\":\"token\",\"Expiration\":\"2099-01-01T00:00:00Z\"}");
    }

    /** Whether an object was uploaded under this key. */
    protected static boolean uploaded(String key) {
        for (String path : backend().uploads().keySet()) {
            if (path.endsWith(key)) {
                return true;
            }
        }
        return false;
    }
}
