/*
 * Exercises the profile and live-time picker dialogs and the action sheet under Robolectric. Each
 * picker test shows its dialog through the support FragmentManager and idles so the dialog's view
 * exists. It then turns LoopView wheels with turn(), which sends touch events through send() and
 * idles again, clicks tv_confirm, and checks the title and what the listener receives. JUnit makes
 * a new instance per test, so confirmed and times start empty every time.
 */
package com.zaltefen.springrain.ui.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarevo.widget.picker.loop.LoopView;
import com.zaltefen.springrain.R;
import com.zaltefen.springrain.dao.CityDataHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** The picker dialogs of the profile and live screens hand back what the wheels show. */
@RunWith(RobolectricTestRunner.class)
public class PickerDialogsTest {

    /**
     * Built with setup(), so it is resumed and can host the DialogFragment pickers.
     */
    private FragmentActivity activity;
    /**
     * Confirmed titles in call order; cancel callbacks also append here, so an unexpected cancel
     * would shift the index an assert reads.
     */
    private final List<String> confirmed = new ArrayList<>();
    private final List<Long> times = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private void idle() {
        // Advances the main looper by two seconds and runs what falls due, so posted work, such as
        // the commit that shows a dialog or what a wheel posts after a drag, is done before the
        // next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** slow drag of a wheel by a number of items (positive = to later items), then rest */
    private void turn(View root, int wheelId, int items) {
        LoopView wheel = (LoopView) root.findViewById(wheelId);
        float item = 40 * activity.getResources().getDisplayMetrics().density;
        // Finger moving up (negative dy) is taken as moving to later items; at density 1, items =
        // 2 gives dy = -80.
        float dy = -items * item;
        long t = SystemClock.uptimeMillis();
        // Upward drags start lower so the finger ends at y = 100: dy = -80 runs from 180 to 100,
        // while a downward drag starts at 100.
        float y = 100 + Math.max(0, -dy);
        send(wheel, t, t, MotionEvent.ACTION_DOWN, y);
        for (int i = 1; i <= 10; i++) send(wheel, t, t + i * 50, MotionEvent.ACTION_MOVE, y + dy * i / 10);
        // A last move at the same spot 1.5 s after the down, then the up, lets the finger rest
        // before release instead of letting go mid-motion.
        send(wheel, t, t + 1500, MotionEvent.ACTION_MOVE, y + dy);
        send(wheel, t, t + 1600, MotionEvent.ACTION_UP, y + dy);
        idle();
    }

    private void send(View v, long down, long at, int action, float y) {
        // Every event carries the first down time, tying them into one gesture; x stays at 50.
        MotionEvent e = MotionEvent.obtain(down, at, action, 50, y, 0);
        v.onTouchEvent(e);
        e.recycle();
    }

    private static String title(View root) {
        return ((TextView) root.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void countryPickerReturnsProvinceCityDistrict() {
        // Creates the CityDataHelper singleton with the application before the dialog exists; the
        // expected place names come from that data.
        CityDataHelper.getInstance(RuntimeEnvironment.getApplication());
        PickerCountryDialog dialog = new PickerCountryDialog();
        dialog.setOnDialogItemSelectedListener(new PickerCountryDialog.OnDialogItemSelectedListener() {
            @Override public void confirm(String title) { confirmed.add(title); }
            @Override public void onItemSelected(int selected) { }
            @Override public void confirm(int selected) { }
            @Override public void cancel() { confirmed.add("cancel"); }
        });
        dialog.show(activity.getSupportFragmentManager());
        idle();
        View root = dialog.getView();

        // first entries; a city named like its province is left out
        root.findViewById(R.id.tv_confirm).performClick();
        assertEquals("北京市东城区", confirmed.get(0));

        // Confirm dismissed the dialog, as the last assert checks, so it is shown again and its
        // new view is fetched after idling.
        dialog.show(activity.getSupportFragmentManager());
        idle();
        root = dialog.getView();
        // Each wheel is checked right after its own turn, since a province or city change also
        // changes the lower wheels shown in the title.
        turn(root, R.id.loopView, 2);
        assertEquals("河北省石家庄市长安区", title(root));
        turn(root, R.id.loopView2, 1);
        assertEquals("河北省唐山市路南区", title(root));
        turn(root, R.id.loopView3, 1);
        assertEquals("河北省唐山市路北区", title(root));
        root.findViewById(R.id.tv_confirm).performClick();
        idle();
        assertEquals("河北省唐山市路北区", confirmed.get(1));
        assertFalse(dialog.isVisible());
    }

    @Test
    public void birthdayPickerReturnsTheDateShownAndKeepsDaysInTheMonth() {
        PickerBirthdayDialog dialog = new PickerBirthdayDialog();
        // Called before show; the first title check expects the wheels to open on this date.
        dialog.initBirthday("2000-01-31");
        dialog.setOnDialogItemSelectedListener(new PickerBirthdayDialog.OnDialogItemSelectedListener() {
            @Override public void confirm(int position) { }
            @Override public void confirm(String title) { confirmed.add(title); }
            @Override public void cancel() { confirmed.add("cancel"); }
            @Override public void onItemSelected(int index) { }
        });
        dialog.show(activity.getSupportFragmentManager());
        idle();
        View root = dialog.getView();
        assertEquals("2000-01-31", title(root));

        turn(root, R.id.loopView2, 1);
        // substring(0, 8) compares only 2000-02-, leaving out the day, which cannot stay 31 in
        // February.
        assertEquals("2000-02-31".substring(0, 8), title(root).substring(0, 8));
        // February 2000 has 29 days on the day wheel
        turn(root, R.id.loopView3, 1);
        assertEquals("2000-02-29", title(root));
        root.findViewById(R.id.tv_confirm).performClick();
        assertEquals("2000-02-29", confirmed.get(0));
    }

    @Test
    public void liveTimePickerReturnsLabelAndTime() throws Exception {
        PickerLiveTimeDialog dialog = new PickerLiveTimeDialog();
        dialog.setOnDialogItemSelectedListener(new PickerLiveTimeDialog.OnDialogItemSelectedListener() {
            @Override public void confirm(String title, long longTime) { confirmed.add(title); times.add(longTime); }
            @Override public void onItemSelected(int selected) { }
            @Override public void confirm(int selected) { }
            @Override public void cancel() { }
        });
        dialog.show(activity.getSupportFragmentManager());
        idle();
        View root = dialog.getView();
        // The expected tomorrow at 09:05 assumes the wheels open on today, hour 00 and minute 00,
        // moving one day, hour or minute per item.
        turn(root, R.id.loopView, 1);
        turn(root, R.id.loopView2, 9);
        turn(root, R.id.loopView3, 5);
        root.findViewById(R.id.tv_confirm).performClick();

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        String day = new SimpleDateFormat("MM月dd日", Locale.CHINA).format(tomorrow.getTime());
        assertEquals(day + " 09:05", confirmed.get(0));
        String at = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(tomorrow.getTime()) + " 09:05";
        // longTime must be that minute in epoch milliseconds in the default time zone, with zero
        // seconds, as parsing the minute-precision string gives.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(at).getTime(), (long) times.get(0));
    }

    @Test
    public void actionSheetItemCallsBackAndCloses() {
        final List<Integer> which = new ArrayList<>();
        new ActionSheetDialog(activity).builder().setTitle("选择您的头像")
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override public void onClick(int w) { which.add(w); }
                })
                .addSheetItem("从本地相册上传", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    // Records 10 times the index, so the expected 20 means the second item reports
                    // 2: onClick gets 1-based positions.
                    @Override public void onClick(int w) { which.add(w * 10); }
                }).show();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        // lLayout_content holds only the items: its child count is 2 although a title was set.
        ViewGroup items = (ViewGroup) shown.findViewById(R.id.lLayout_content);
        assertEquals(2, items.getChildCount());
        assertEquals("从本地相册上传", ((TextView) items.getChildAt(1)).getText().toString());
        items.getChildAt(1).performClick();
        assertEquals(1, which.size());
        assertEquals(20, (int) which.get(0));
        assertFalse(shown.isShowing());
    }
}
