/*
 * Checks preset mode end to end on the main screen: a long press starts it, taps and a keypad
 * click type 5 into the X field, and a drag on the field's first digit raises that digit by one,
 * so the readout must end at 6.000. The touch helpers build raw MotionEvents at a chosen x, always
 * at y 10, and send them straight to the field. The digit helper finds where a digit is drawn from
 * the field's value and width. Start.stop runs after each test.
 */
package com.lanbetor.m1;

import static org.junit.Assert.assertEquals;

import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lanbetor.m1.displayable.DisplayableRoundableField;
import com.lanbetor.m1.mainviews.ActivityMain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Preset mode: a long press on a DRO value, then the keypad and a dragged digit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class PresetTest {

    private ActivityMain activity;

    @After
    public void stop() {
        Start.stop();
    }

    @Test
    public void keypadAndDraggedDigitPresetTheDro() throws Exception {
        activity = Start.launch();
        // The long press has to come first: the taps and the drag below act on the field only once
        // preset mode is on.
        Start.view(10012009).performLongClick();
        DisplayableRoundableField field = (DisplayableRoundableField) Start.view(R.id.LLDRO_XDelta);
        tap(field, 0);
        Start.view(10012304).performClick(); // keypad 5
        tap(field, 0); // ends typing
        tap(field, 0); // selects the field again
        // The digit is found from the field's current value, so this has to run after the keypad
        // entry has changed that value.
        float x = digit(field, 0);
        touch(field, MotionEvent.ACTION_DOWN, x);
        // The drag starts at the digit's centre and moves 60 px left within one gesture, which the
        // field takes as one step up.
        touch(field, MotionEvent.ACTION_MOVE, x - 60); // one step up
        touch(field, MotionEvent.ACTION_UP, x - 60);
        Start.view(10012312).performClick(); // back to the DRO
        TextView dro = (TextView) Start.view(10012009);
        // Polls up to 100 times with 50 ms runs, so the readout has about 5 s to show 6.000; the
        // assert below then reports whatever text was left.
        for (int i = 0; i < 100 && !dro.getText().toString().trim().equals("6.000"); i++) Start.run(50);
        assertEquals("6.000", dro.getText().toString().trim());
    }

    /**
     * The x of the field's digit i: digits are drawn right-aligned, 25 px in from its right
     * (Robolectric's default graphics measure text by its characters, whatever the text size).
     */
    private float digit(DisplayableRoundableField field, int i) {
        Paint paint = new Paint();
        String value = field.getValue();
        // The text ends 25 px in from the right edge, so digit i starts at width - 25 minus the
        // width of the text from i to the end; adding half of digit i's own width gives its
        // centre. For i = 0 that subtracts the whole value and adds half of its first character.
        return field.getLayoutParams().width - 25 - paint.measureText(value.substring(i)) + paint.measureText(value.substring(i, i + 1)) / 2;
    }

    private void tap(View field, float x) {
        touch(field, MotionEvent.ACTION_DOWN, x);
        touch(field, MotionEvent.ACTION_UP, x);
    }

    private void touch(View field, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, so every event arrives as its own fresh
        // touch at (x, 10) with no meta state.
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 10, 0));
    }
}
