/*
 * Walks MainActivity's 14-entry menu, opening each page, looking for a view that page holds and
 * pressing back to return to the same main view. It then confirms the exit dialog and checks that
 * the activity finishes. content returns the first child of the activity's content frame, which
 * this and other suites use to find the view currently shown.
 */
package com.example.myapplication5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    @Test
    public void menuOpensEachPageAndBackReturns() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView menu = activity.findViewById(R.id.list);
        assertEquals(14, menu.getAdapter().getCount());
        assertEquals("Run data", menu.getAdapter().getItem(0));
        View main = content(activity);
        // pageIds[i] is a view expected on page i, and 0 means no view is checked; entry 11 is
        // skipped because it opens the language dialog exercised in RunDataTest.
        int[] pageIds = {R.id.run_button, R.id.tab_01c, R.id.tab_temp, R.id.tab_volt, R.id.tab_01d, R.id.idel_v1,
                R.id.btd1, R.id.lim_v1, R.id.btaf1, R.id.list_dtc, R.id.save_f, 0, R.id.info_ver, 0};
        for (int i = 0; i < 14; i++) {
            if (i == 11) continue;
            shadowOf(menu).performItemClick(i);
            View page = content(activity);
            if (pageIds[i] != 0) assertTrue("page " + i, page.findViewById(pageIds[i]) != null);
            if (i == 12) assertTrue(((TextView) page.findViewById(R.id.info_ver)).getText().toString().endsWith("v3.2"));
            activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            // assertSame requires the very same main view object, so back must restore the
            // original view instead of building a new one.
            assertSame("back from page " + i, main, content(activity));
        }
        // Back on the main view raises the exit dialog instead of leaving; idling after the
        // positive click lets the finish take effect.
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to exit?", shadowOf(exit).getMessage().toString());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    static View content(MainActivity activity) {
        return ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }
}
