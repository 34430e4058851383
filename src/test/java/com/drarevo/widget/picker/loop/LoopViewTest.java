/*
 * Tests the wheel picker's selection after simulated drags, for both the non-looping and the
 * looping mode. The setup lays out a five-item wheel 300 px wide and computes the row height in
 * pixels. Each drag sends a slow, evenly spaced move sequence and then holds still before lifting,
 * so that no fling is added. The main looper is then run long enough for the wheel to settle. Each
 * settle is recorded through the listener, and the selected index is checked against what the drag
 * distance predicts.
 */
package com.drarevo.widget.picker.loop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Picker dialogs read the wheel's selected index; the listener hears where it came to rest. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class LoopViewTest {

    private LoopView wheel;
    /**
     * Indices reported by the selection listener, in the order the wheel settled.
     */
    private final List<Integer> heard = new ArrayList<>();
    /**
     * The row height in pixels: 40 dp times the density, which is 2 at xhdpi, so 80 px.
     */
    private float item;

    @Before
    public void setUp() {
        wheel = new LoopView(RuntimeEnvironment.getApplication());
        wheel.setItems(Arrays.asList("a", "b", "c", "d", "e"));
        wheel.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                heard.add(index);
            }
        });
        // The width is exactly 300 px and the height is unspecified, so the wheel picks its own
        // height. Measuring and laying out come before any touch event is sent.
        wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        wheel.layout(0, 0, 300, wheel.getMeasuredHeight());
        item = 40 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
    }

    /** slow drag by dy px (wheel moves up for negative dy), held still before lifting */
    private void drag(float dy) {
        // Every event shares one down time, so the events form a single gesture.
        long t = SystemClock.uptimeMillis();
        // An upward drag starts lower by its length, so the finger always ends at y ≥ 100. For dy
        // = -104 the gesture goes from 204 to 100.
        float y = 100 + Math.max(0, -dy);
        send(t, t, MotionEvent.ACTION_DOWN, y);
        // Ten moves, 50 ms apart, each covering a tenth of the distance.
        for (int i = 1; i <= 10; i++) send(t, t + i * 50, MotionEvent.ACTION_MOVE, y + dy * i / 10);
        // The finger rests at the end for over a second, so the lift carries almost no velocity.
        send(t, t + 1500, MotionEvent.ACTION_MOVE, y + dy);
        send(t, t + 1600, MotionEvent.ACTION_UP, y + dy);
        // Two seconds of main-looper time let the settling animation finish and the listener fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private void send(long down, long at, int action, float y) {
        // x = 150 is the horizontal middle of the 300 px wheel.
        MotionEvent e = MotionEvent.obtain(down, at, action, 150, y, 0);
        wheel.onTouchEvent(e);
        e.recycle();
    }

    @Test
    public void dragSettlesOnTheNearestItem() {
        // Without looping, drags past either end stop at the first or the last item.
        wheel.setNotLoop();
        wheel.setInitPosition(2);
        assertEquals(2, wheel.getSelectedItem());

        // Moving up 1.3 rows from item 2 settles on the nearest row, 1 row on, which is item 3.
        drag(-item * 1.3f);
        assertEquals(3, wheel.getSelectedItem());
        float slop = ViewConfiguration.get(RuntimeEnvironment.getApplication()).getScaledTouchSlop();
        // Halfway between the touch slop and half a row, so the gesture counts as a drag but
        // travels less than half a row and springs back.
        drag((slop + item / 2) / 2); // a drag, but under half a row: turns back
        assertEquals(3, wheel.getSelectedItem());
        // The listener reports each settle, the spring-back included, so it hears 3 twice.
        assertEquals(Arrays.asList(3, 3), heard);

        drag(item * 9);
        // Nine rows down from item 3 goes past the start and stops at item 0.
        assertEquals(0, wheel.getSelectedItem());
        drag(-item * 9);
        // Nine rows up stops at the last index, 4, of the five items.
        assertEquals(4, wheel.getSelectedItem());
    }

    @Test
    public void loopingWheelWrapsAroundAndPositionsAreKeptInRange() {
        // An initial position of -1 is out of range and is kept at 0.
        wheel.setInitPosition(-1);
        assertEquals(0, wheel.getSelectedItem());
        drag(item);
        // The wheel loops by default, so moving down one row from item 0 wraps round to item 4.
        assertEquals(4, wheel.getSelectedItem());
        drag(-item * 2);
        // Two rows up from 4 gives (4 + 2) mod 5 = 1.
        assertEquals(1, wheel.getSelectedItem());

        wheel.setCurrentPosition(4);
        // With only two items, the previous index 4 is brought back into range as 1, the last
        // index.
        wheel.setItems(Arrays.asList("x", "y"));
        assertEquals(1, wheel.getSelectedItem());
        // Only the two drags were heard: setCurrentPosition and setItems do not notify the
        // listener.
        assertEquals(Arrays.asList(4, 1), heard);
    }
}
