package com.example.myapplication5;

import static com.example.myapplication5.BluetoothTest.start;
import static com.example.myapplication5.BluetoothTest.status;
import static com.example.myapplication5.BluetoothTest.ticks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ecu.EcuStandIn;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WriteTest {
    @After
    public void unpair() {
        EcuStandIn.unpair();
    }

    @Test
    public void editedMapIsWrittenWithProgress() {
        EcuStandIn ecu = EcuStandIn.pair();
        ecu.map[290] = 50;
        MainActivity activity = LiveDataTest.connected(ecu);
        int frames = ecu.frameCount;
        ticks(5);
        // Before the press, five ticks bring no write.
        assertEquals(0, ecu.writeCount);
        SettingsTest.buffer(activity)[290] = 51;
        activity.findViewById(R.id.bt1).performLongClick();
        ticks(26);
        assertTrue(status(activity), status(activity).contains(activity.getString(R.string.save_eep_statu_now)));
        // Offset 290 is byte 20 of row 3 in 90-byte rows, so that row carried the edit.
        assertEquals(51, ecu.map[290]);
        assertEquals(1, ecu.writeCount);
        assertTrue(ecu.frameCount > frames);
    }

    @Test
    public void writeWhileNotConnectedSendsNothing() {
        EcuStandIn ecu = EcuStandIn.pair();
        MainActivity activity = start();
        activity.findViewById(R.id.bt1).performLongClick();
        ticks(30);
        assertEquals(0, ecu.frameCount);
        assertTrue(!activity.isFinishing());
    }
}
