/*
 * Opens setting pages of MainActivity from its menu list and checks the step buttons by their
 * effect on the activity's private byte buffer. Each check seeds one byte, chooses a value view,
 * steps, and reads the byte back unsigned.
 */
package com.example.myapplication5;

import static com.example.myapplication5.BluetoothTest.start;
import static com.example.myapplication5.BluetoothTest.ticks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Reflection hands back the activity's own array, so writes here change what the activity
     * sees.
     */
    static byte[] buffer(MainActivity activity) {
        return ReflectionHelpers.getField(activity, "buffer");
    }

    static View page(MainActivity activity, int menuEntry) {
        shadowOf((ListView) ReflectionHelpers.getField(activity, "mainList")).performItemClick(menuEntry);
        return NavigationTest.content(activity);
    }

    static int stepped(MainActivity activity, View page, int valueId, int buttonId, int offset, int start) {
        // The cast keeps the low eight bits: a start of 200 is stored as -56 and read back as 200
        // by the & 0xff below.
        buffer(activity)[offset] = (byte) start;
        // Clicking the value view first chooses which setting the step button then changes.
        page.findViewById(valueId).performClick();
        page.findViewById(buttonId).performClick();
        return buffer(activity)[offset] & 0xff;
    }

    @Test
    public void chosenValuesStepOnEachSettingPage() {
        MainActivity activity = start();
        View limits = page(activity, 7);
        // Ids ending in 5 step up and those ending in 4 step down: at offset 30, 100 becomes 101
        // or 99.
        assertEquals(101, stepped(activity, limits, R.id.lim_v1, R.id.btc5, 30, 100));
        assertTrue(((TextView) limits.findViewById(R.id.lim_v1)).getText().toString().contains("101"));
        assertEquals(99, stepped(activity, limits, R.id.lim_v1, R.id.btc4, 30, 100));
        assertEquals(11, stepped(activity, page(activity, 6), R.id.acc_v1, R.id.btd5, 38, 10));
        assertEquals(9, stepped(activity, page(activity, 5), R.id.idel_v2, R.id.bta4, 1964, 10));
        assertEquals(11, stepped(activity, page(activity, 8), R.id.acc_v2, R.id.btaf5, 52, 10));
    }

    @Test
    public void boundsAndSkippedValuesHold() {
        MainActivity activity = start();
        View limits = page(activity, 7);
        // 200 and 30 are the bounds of lim_v1, since stepping past them leaves the byte as it was.
        assertEquals(200, stepped(activity, limits, R.id.lim_v1, R.id.btc5, 30, 200));
        assertEquals(30, stepped(activity, limits, R.id.lim_v1, R.id.btc4, 30, 30));
        // lim_v4 goes from 7 straight to 10 and back, skipping 8 and 9.
        assertEquals(10, stepped(activity, limits, R.id.lim_v4, R.id.btc5, 2, 7));
        assertEquals(7, stepped(activity, limits, R.id.lim_v4, R.id.btc4, 2, 10));
    }

    @Test
    public void stepWithNothingChosenChangesNothing() {
        MainActivity activity = start();
        View limits = page(activity, 7);
        buffer(activity)[30] = 100;
        limits.findViewById(R.id.btc5).performClick();
        assertEquals(100, buffer(activity)[30]);
    }

    @Test
    public void holdingAStepButtonRepeatsUntilRelease() {
        MainActivity activity = start();
        View limits = page(activity, 7);
        buffer(activity)[30] = 100;
        limits.findViewById(R.id.lim_v1).performClick();
        limits.findViewById(R.id.btc5).performLongClick();
        ticks(5);
        limits.findViewById(R.id.btc5).performClick();
        int held = buffer(activity)[30] & 0xff;
        // Five held ticks must give at least four steps, taking 100 to 104.
        assertTrue(String.valueOf(held), held >= 104);
        ticks(5);
        // Five more ticks with no change show that the click ended the repeat.
        assertEquals(held, buffer(activity)[30] & 0xff);
    }
}
