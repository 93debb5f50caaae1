/*
 * Drives MainActivity under Robolectric through its Bluetooth page. It lists paired devices,
 * starts a discovery scan, tries a device that does not answer and then the paired EcuStandIn, and
 * closes the socket on exit. The static helpers start, ticks, openBluetoothPage and status are
 * imported by the other suites, so their timing and setup hold for all of them. Each connect test
 * pairs EcuStandIn before building the activity, and the @After hook unpairs it. A last test
 * checks which location permissions the first-run prompt asks for.
 */
package com.example.myapplication5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import ecu.EcuStandIn;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BluetoothTest {
    /**
     * JUnit runs this after every test, failing ones too, so the next test never starts with
     * EcuStandIn still paired.
     */
    @After
    public void unpair() {
        EcuStandIn.unpair();
    }

    /**
     * Robolectric's setup takes the activity through create, start and resume to a visible state,
     * so views can be found and clicked at once; every suite in this package builds its activity
     * here.
     */
    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Advances the paused main looper by n steps of 100 ms, running every posted or delayed task
     * that falls due; ticks(4) lets 400 ms of timers and polling run, which is how the tests wait
     * for connect attempts and data frames.
     */
    static void ticks(int n) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100L * n));
    }

    /**
     * Clicks the bt2 menu entry and returns the device list it shows; calling it again reopens the
     * page, as the connect test does after its first failed attempt.
     */
    static ListView openBluetoothPage(MainActivity activity) {
        activity.findViewById(R.id.bt2).performClick();
        return activity.findViewById(R.id.list_bt);
    }

    static String status(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.menu_statu)).getText().toString();
    }

    @Test
    public void listsScansAndConnects() {
        // Pairing first makes EcuStandIn the first row, shown as its index and name, "1: ECU".
        EcuStandIn.pair();
        MainActivity activity = start();
        ListView list = openBluetoothPage(activity);
        assertEquals("1: ECU", list.getAdapter().getItem(0));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        Button scan = activity.findViewById(R.id.bt_button2);
        scan.performClick();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        assertTrue(adapter.isDiscovering());
        // A found device is simulated by naming a remote device and broadcasting ACTION_FOUND with
        // it; idling delivers the broadcast, after which row 0 is the new device and the scan
        // button text ends with the count found, 1.
        shadowOf(adapter.getRemoteDevice("00:11:22:33:44:66")).setName("OTHER");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice("00:11:22:33:44:66")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1: OTHER", list.getAdapter().getItem(0));
        assertTrue(scan.getText().toString().endsWith(" 1"));

        // the other device does not answer: the app keeps running and says so
        shadowOf(list).performItemClick(0);
        ticks(4);
        // Four ticks (400 ms) give the unanswered attempt time to put bt10 on the status line; the
        // status text doubles as the assertion message, so a failure shows what was displayed.
        assertTrue(status(activity), status(activity).contains(activity.getString(R.string.bt10)));

        list = openBluetoothPage(activity);
        shadowOf(list).performItemClick(0);
        ticks(1);
        assertTrue(status(activity), status(activity).contains(activity.getString(R.string.bt01)));

        // leaving closes the socket
        android.bluetooth.BluetoothSocket socket = org.robolectric.util.ReflectionHelpers.getField(activity, "bluetoothSocket");
        // The socket is taken from the private bluetoothSocket field before leaving so it can
        // still be checked afterwards; back raises the exit dialog and its positive button
        // confirms.
        activity.onKeyUp(android.view.KeyEvent.KEYCODE_BACK, null);
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the confirmation posted before the socket and the finishing state
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(socket.isConnected());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scanWithBluetoothOffDoesNothing() {
        EcuStandIn.pair();
        MainActivity activity = start();
        // Bluetooth is turned off after setup, so pressing scan must leave discovery off.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        openBluetoothPage(activity);
        ((Button) activity.findViewById(R.id.bt_button2)).performClick();
        assertFalse(BluetoothAdapter.getDefaultAdapter().isDiscovering());

        // choosing the paired ECU: no socket can be made, so the connect fails and says so
        shadowOf((ListView) activity.findViewById(R.id.list_bt)).performItemClick(0);
        // Even with Bluetooth off, choosing the row reports bt10 within 400 ms instead of crashing
        // the test.
        ticks(4);
        assertTrue(status(activity), status(activity).contains(activity.getString(R.string.bt10)));
    }

    @Test
    public void agreedLocationPromptAsksForForegroundLocationOnly() {
        // No pairing is needed here; the location prompt appears within one tick of start.
        MainActivity activity = start();
        ticks(1);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.bt_list_scan16), shadowOf(prompt).getTitle().toString());
        // Agreeing leads to a runtime permission request whose list must hold fine location but
        // not background location.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ticks(1);
        List<String> asked = Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertTrue(asked.toString(), asked.contains(Manifest.permission.ACCESS_FINE_LOCATION));
        assertFalse(asked.toString(), asked.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION));
    }
}
