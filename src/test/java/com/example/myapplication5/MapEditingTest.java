/*
 * Exercises the map editors on the fuel, temperature, voltage and ignition pages of a connected
 * MainActivity. It covers selecting cells by touch, stepping them with the page buttons, filling a
 * selection between its ends and the limits the values stay within. select makes a selection from
 * a down event on the first cell and a move event at the last cell's screen position. cell reads a
 * cell's number, and buffer confirms that an edit reaches the activity's byte buffer. Map values
 * are set on EcuStandIn before connecting and arrive through LiveDataTest.connected.
 */
package com.example.myapplication5;

import static com.example.myapplication5.BluetoothTest.ticks;
import static com.example.myapplication5.SettingsTest.buffer;
import static com.example.myapplication5.SettingsTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import ecu.EcuStandIn;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapEditingTest {
    @After
    public void unpair() {
        EcuStandIn.unpair();
    }

    /**
     * The down goes to the first cell and the move, one pixel inside the last cell's screen
     * position, to the last; both carry the same down time, so they form one gesture.
     */
    static void select(View page, int firstId, int lastId) {
        View first = page.findViewById(firstId), last = page.findViewById(lastId);
        long now = SystemClock.uptimeMillis();
        first.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        int[] at = new int[2];
        last.getLocationOnScreen(at);
        MotionEvent move = MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, at[0] + 1, at[1] + 1, 0);
        move.setLocation(at[0] + 1, at[1] + 1);
        last.dispatchTouchEvent(move);
    }

    static int cell(View page, int id) {
        return Integer.parseInt(((TextView) page.findViewById(id)).getText().toString().trim());
    }

    @Test
    public void selectStepAndInterpolateOnEachMap() {
        EcuStandIn ecu = EcuStandIn.pair();
        // Indexes 290, 291 and 292 appear as cells 1200, 1201 and 1202; btf5 adds one to each
        // selected cell, so 10 and 20 become 11 and 21, the unselected 40 stays, and buffer index
        // 291 follows.
        ecu.map[290] = 10;
        ecu.map[291] = 20;
        ecu.map[292] = 40;
        ecu.map[758] = 12;
        ecu.map[211] = 100;
        ecu.map[793] = (byte) 140;
        MainActivity activity = LiveDataTest.connected(ecu);
        View fuel = page(activity, 1);
        select(fuel, 1200, 1201);
        fuel.findViewById(R.id.btf5).performClick();
        assertEquals(11, cell(fuel, 1200));
        assertEquals(21, cell(fuel, 1201));
        assertEquals(40, cell(fuel, 1202));
        assertEquals(21, buffer(activity)[291]);

        // btf7 over three cells sets the middle one strictly between its ends, 11 and 40, and
        // writes it to the buffer; over two cells the buffer must still match what is shown.
        select(fuel, 1200, 1202);
        fuel.findViewById(R.id.btf7).performClick();
        assertTrue(cell(fuel, 1201) > 11 && cell(fuel, 1201) < 40);
        assertEquals(cell(fuel, 1201), buffer(activity)[291]);

        select(fuel, 1200, 1201);
        fuel.findViewById(R.id.btf7).performClick();
        assertEquals(cell(fuel, 1201), buffer(activity)[291]);

        // tab_01c switches to the other fuel view, where cell 1101 follows index 758: 12 stepped
        // up becomes 13 and reads "1300".
        fuel.findViewById(R.id.tab_01c).performClick();
        fuel.findViewById(1101).performClick();
        fuel.findViewById(R.id.btf5).performClick();
        assertEquals(13, buffer(activity)[758]);
        assertEquals("1300", ((TextView) fuel.findViewById(1101)).getText().toString().trim());

        View ign = page(activity, 4);
        select(ign, 2200, 2200);
        ign.findViewById(R.id.btg5).performClick();
        assertEquals(40, cell(ign, 2200));

        View temp = page(activity, 2);
        int before = cell(temp, 3200);
        select(temp, 3200, 3200);
        temp.findViewById(R.id.bttf5).performClick();
        assertEquals(before + 1, cell(temp, 3200));

        View volt = page(activity, 3);
        before = cell(volt, 4200);
        select(volt, 4200, 4200);
        // The long click starts a repeating step driven by the looper; after 4 ticks the plain
        // click ends it with the cell at least 3 lower, and 3 more ticks leave it unchanged.
        volt.findViewById(R.id.btvf4).performLongClick();
        ticks(4);
        volt.findViewById(R.id.btvf4).performClick();
        int held = cell(volt, 4200);
        assertTrue(held <= before - 3);
        ticks(3);
        assertEquals(held, cell(volt, 4200));
    }

    @Test
    public void boundsAndInterpolationRules() {
        EcuStandIn ecu = EcuStandIn.pair();
        ecu.map[290] = (byte) 160;
        ecu.map[291] = 0;
        ecu.map[292] = 30;
        ecu.map[325] = 10;
        ecu.map[326] = 0;
        ecu.map[327] = 50;
        ecu.map[360] = 90;
        ecu.map[96] = (byte) 250;
        ecu.map[211] = 10;
        MainActivity activity = LiveDataTest.connected(ecu);
        View fuel = page(activity, 1);
        // Cell 1200 at 160 stays 160 after btf5, so the step stops at that value.
        select(fuel, 1200, 1200);
        fuel.findViewById(R.id.btf5).performClick();
        assertEquals(160, cell(fuel, 1200));

        // btf7 and btf6 are checked only at chosen cells (1201, 1211, 1210), fixing the exact
        // values their fill rules give for the map set above.
        select(fuel, 1200, 1212);
        fuel.findViewById(R.id.btf7).performClick();
        assertEquals(95, cell(fuel, 1201));
        assertEquals(30, cell(fuel, 1211));

        select(fuel, 1200, 1220);
        fuel.findViewById(R.id.btf6).performClick();
        assertEquals(125, cell(fuel, 1210));

        // With that map, one up-step on temperature cell 3200 must read 150 and one down-step on
        // voltage cell 4200 must read -90.
        View temp = page(activity, 2);
        select(temp, 3200, 3200);
        temp.findViewById(R.id.bttf5).performClick();
        assertEquals(150, cell(temp, 3200));
        View volt = page(activity, 3);
        select(volt, 4200, 4200);
        volt.findViewById(R.id.btvf4).performClick();
        assertEquals(-90, cell(volt, 4200));
    }
}
