/*
 * Checks the run data page (menu entry 0), GPS speed, the GPS failure paths and the language
 * choice. Readings set in EcuStandIn's words are compared against text gathered from the run table
 * by texts. fix builds GPS fixes that are fed in through the location shadow.
 * PermissionCheckedLocations makes getLastKnownLocation throw unless fine location is granted.
 * chooseLanguage picks a dialog item and builds a fresh activity, which is how the restart is
 * observed.
 */
package com.example.myapplication5;

import static com.example.myapplication5.BluetoothTest.start;
import static com.example.myapplication5.BluetoothTest.ticks;
import static com.example.myapplication5.SettingsTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import ecu.EcuStandIn;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RunDataTest {
    @After
    public void unpair() {
        EcuStandIn.unpair();
    }

    /**
     * Depth-first: a TextView gives its text plus "|", a ViewGroup gives its children's texts in
     * order, and any other view gives an empty string.
     */
    static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /**
     * Speed is in metres per second and the time is now, so the fix reads as current; fix(25) is
     * 25 m/s, or 90 km/h.
     */
    static Location fix(double metresPerSecond) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setSpeed((float) metresPerSecond);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void runPageShowsReadingsMaximaAndGpsSpeed() {
        EcuStandIn ecu = EcuStandIn.pair();
        ecu.words[5] = 3456;
        ecu.words[7] = 456;
        ecu.words[9] = 101;
        ecu.words[11] = 190;
        ecu.words[15] = 147;
        ecu.words[19] = 2500;
        ecu.words[21] = 1150;
        MainActivity activity = LiveDataTest.connected(ecu);
        View run = page(activity, 0);
        ticks(2);
        String table = texts(run.findViewById(R.id.tab_01_run));
        // Each fragment must match exactly, spacing and units included; words[5] = 3456 shows as
        // RPM 3450.
        for (String shown : new String[]{"RPM 3450|", "TPS   45 %", "101 kpa", "14.7", "2.50 ms", "15.0 '", "90 'c"}) {
            assertTrue(shown + " in " + table, table.contains(shown));
        }
        // The Max label keeps 3450 after the reading drops to 2000, until run_button resets it and
        // it becomes 2000.
        ecu.words[5] = 2000;
        ticks(3);
        assertEquals("Max: 3450", ((TextView) run.findViewById(R.id.menu_rpm_lab)).getText().toString());
        run.findViewById(R.id.run_button).performClick();
        ticks(2);
        assertEquals("Max: 2000", ((TextView) run.findViewById(R.id.menu_rpm_lab)).getText().toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Fixes of 10 m/s (36 km/h) and then 25 m/s (90 km/h) leave both speed and max at 90 km/h.
        run.findViewById(R.id.btgps).performClick();
        shadowOf(locations).simulateLocation(fix(10));
        ticks(1);
        shadowOf(locations).simulateLocation(fix(25));
        ticks(1);
        table = texts(run.findViewById(R.id.tab_01_run));
        assertTrue(table, table.contains("SP: 90 km/h|Max: 90 km/h"));
    }

    /** As on a device: a location call without the location permission throws. */
    @Implements(LocationManager.class)
    public static class PermissionCheckedLocations extends ShadowLocationManager {
        @Override
        @Implementation
        protected Location getLastKnownLocation(String provider) {
            // The permission is checked at call time, so a test can grant or withhold it just
            // before the call.
            if (RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                throw new SecurityException("no location permission");
            }
            return super.getLastKnownLocation(provider);
        }
    }

    @Test
    @Config(shadows = PermissionCheckedLocations.class)
    public void gpsThatCannotStartStaysOff() {
        MainActivity activity = start();
        LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // With the provider off the press gives the check_gps toast; with it on but no permission,
        // check_gps3 follows; both times the page still shows GPS_OFF a tick later.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        View run = page(activity, 0);
        run.findViewById(R.id.btgps).performClick();
        assertEquals(activity.getString(R.string.check_gps), ShadowToast.getTextOfLatestToast());
        ticks(1);
        assertTrue(texts(run).contains("GPS_OFF"));

        // provider on, location permission not granted: the error toast, no crash
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        run.findViewById(R.id.btgps).performClick();
        assertEquals(activity.getString(R.string.check_gps3), ShadowToast.getTextOfLatestToast());
        ticks(1);
        assertTrue(texts(run).contains("GPS_OFF"));
    }

    /**
     * Entry 11 shows the language dialog, and picking an item must request a new MainActivity;
     * Robolectric does not launch it, so start() builds one, and its menu shows the chosen
     * language.
     */
    static MainActivity chooseLanguage(MainActivity activity, int which) {
        page(activity, 11);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(which);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        return start();
    }

    @Test
    public void languageChoiceRestartsInThatLanguage() {
        // Item 1 gives the Chinese menu and item 0 gives English back, so the choice carries
        // across restarts in both directions.
        MainActivity chinese = chooseLanguage(start(), 1);
        ListView menu = chinese.findViewById(R.id.list);
        assertEquals("运行数据", menu.getAdapter().getItem(0));
        MainActivity english = chooseLanguage(chinese, 0);
        assertEquals("Run data", ((ListView) english.findViewById(R.id.list)).getAdapter().getItem(0));
    }
}
