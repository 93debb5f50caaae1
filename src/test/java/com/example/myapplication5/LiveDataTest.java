/*
 * Checks that readings, map cells, trouble codes and info values sent by EcuStandIn reach
 * MainActivity's screens. It also checks that polling stops on destroy, skips a bad checksum and
 * follows the page shown. Each test sets fields on a paired EcuStandIn and connects through
 * connected, which clicks the first Bluetooth row and waits 30 ticks. It then changes fields and
 * advances the looper to see later frames. Text is read from views by id, from
 * NavigationTest.content or through private fields.
 */
package com.example.myapplication5;

import static com.example.myapplication5.BluetoothTest.openBluetoothPage;
import static com.example.myapplication5.BluetoothTest.start;
import static com.example.myapplication5.BluetoothTest.ticks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import ecu.EcuStandIn;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LiveDataTest {
    @After
    public void unpair() {
        EcuStandIn.unpair();
    }

    /** Pairs the stand-in, connects to it and lets the app read the 23 map rows. */
    static MainActivity connected(EcuStandIn ecu) {
        MainActivity activity = start();
        shadowOf(openBluetoothPage(activity)).performItemClick(0);
        // 30 ticks give 3 s of looper time to connect and finish the reads.
        ticks(30);
        return activity;
    }

    /**
     * Reads from the page view passed in, which may be one no longer on screen.
     */
    static String text(MainActivity activity, android.view.View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void readingsMapsTroubleCodesAndInfoShow() {
        EcuStandIn ecu = EcuStandIn.pair();
        // words[5] = 3456 shows as "3450 ", rounded down to tens, on the main screen and again on
        // the idle page (entry 5).
        ecu.words[5] = 3456;
        ecu.map[290] = 77;
        ecu.map[758] = 35;
        // dtcMask 0b11 has two bits set, shown as DTC:2 with two list rows and the stored-codes
        // note in the status; clearing the mask and waiting 10 ticks brings the count to 0 and
        // removes the note.
        ecu.dtcMask = 0b11;
        ecu.writeCount = 12;
        MainActivity activity = connected(ecu);
        View main = NavigationTest.content(activity);
        assertEquals("3450 ", text(activity, main, R.id.menu_rpm));
        ListView menu = activity.findViewById(R.id.list);
        shadowOf(menu).performItemClick(5);
        assertEquals("3450 ", text(activity, NavigationTest.content(activity), R.id.idel_rpm));
        shadowOf(menu).performItemClick(1);
        assertNotNull(activity.findViewById(R.id.tab_01c));
        assertEquals("77", ((TextView) activity.findViewById(1200)).getText().toString().trim());

        shadowOf(menu).performItemClick(9);
        assertEquals("DTC:2", ((Button) activity.findViewById(R.id.dtc_button)).getText().toString());
        assertEquals(2, ((ListView) activity.findViewById(R.id.list_dtc)).getAdapter().getCount());
        assertTrue(text(activity, main, R.id.menu_statu).contains(" - Trouble codes stored"));
        ecu.dtcMask = 0;
        ticks(10);
        assertEquals("DTC:0", ((Button) activity.findViewById(R.id.dtc_button)).getText().toString());
        assertTrue(!text(activity, main, R.id.menu_statu).contains("Trouble codes stored"));
        // Entry 12 is the info page; 8 ticks later it shows writeCount 12 at the end of
        // ecu_wr_count and a version containing 03,01,7.
        shadowOf(menu).performItemClick(12);
        ticks(8);
        assertTrue(text(activity, NavigationTest.content(activity), R.id.ecu_wr_count).endsWith("12"));
        assertTrue(text(activity, NavigationTest.content(activity), R.id.ecu_ver).contains("03,01,7"));
    }

    /**
     * Joins the texts of the private fuelOverlayLabels array, so the AFR average is compared as
     * one string.
     */
    static String averageShown(MainActivity activity) {
        StringBuilder shown = new StringBuilder();
        for (TextView label : (TextView[]) ReflectionHelpers.getField(activity, "fuelOverlayLabels")) {
            shown.append(label.getText());
        }
        return shown.toString();
    }

    @Test
    public void afrAverageShowsOverTheCurrentCell() {
        EcuStandIn ecu = EcuStandIn.pair();
        ecu.words[15] = 150;
        MainActivity activity = connected(ecu);
        // Pressing run_button on page 0 restarts the average, so the samples before it are not
        // counted.
        SettingsTest.page(activity, 0).findViewById(R.id.run_button).performClick();
        ticks(1);
        ecu.words[15] = 151;
        ticks(2);
        // after the reset, samples 150 and 151: (150 + 151) / 2 in tenths
        assertEquals("15.0", averageShown(activity));
    }

    @Test
    public void destroyedActivityStopsPolling() {
        EcuStandIn ecu = EcuStandIn.pair();
        // The controller is kept so the activity can be paused, stopped and destroyed;
        // EcuStandIn's frameCount must not move over the 500 ms after destroy.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(openBluetoothPage(app.get())).performItemClick(0);
        ticks(5);
        assertTrue(ecu.frameCount > 0);
        app.pause().stop().destroy();
        int frames = ecu.frameCount;
        ticks(5);
        assertEquals(frames, ecu.frameCount);
    }

    @Test
    public void frameWithWrongChecksumChangesNoReading() {
        EcuStandIn ecu = EcuStandIn.pair();
        ecu.words[5] = 1000;
        MainActivity activity = connected(ecu);
        ecu.words[5] = 2000;
        // The next frame, carrying 2000, has a bad checksum: two ticks later 1000 still shows, and
        // two more let a good frame update it.
        ecu.sendBadChecksumOnce();
        ticks(2);
        assertEquals("1000 ", ((TextView) activity.findViewById(R.id.menu_rpm)).getText().toString());
        ticks(2);
        assertEquals("2000 ", ((TextView) activity.findViewById(R.id.menu_rpm)).getText().toString());
    }

    @Test
    public void dataPageFollowsTheScreenShown() {
        EcuStandIn ecu = EcuStandIn.pair();
        // idleAuto 103 shows as a "+3" suffix on the idle page and 97 as "-3".
        ecu.idleAuto = 103;
        ecu.writeCount = 5;
        MainActivity activity = connected(ecu);
        View info = SettingsTest.page(activity, 12);
        // The info view is kept after back leaves it, so the test can see ecu_wr_count is not
        // refreshed to 5 until page 12 is shown again.
        activity.onKeyUp(android.view.KeyEvent.KEYCODE_BACK, null);
        ticks(10);
        assertTrue(!text(activity, info, R.id.ecu_wr_count).endsWith("5"));
        View idle = SettingsTest.page(activity, 5);
        ticks(10);
        assertTrue(text(activity, idle, R.id.menu_page).endsWith("+3"));
        ecu.idleAuto = 97;
        ticks(10);
        assertTrue(text(activity, idle, R.id.menu_page).endsWith("-3"));
        SettingsTest.page(activity, 12);
        ticks(10);
        assertTrue(text(activity, info, R.id.ecu_wr_count).endsWith("5"));
    }
}
