/*
 * Walks the settled main screen depth-first, printing each non-empty text in tree order. It then
 * lists the menu entries from the list's adapter rather than from its child views.
 */
package com.example.myapplication5;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): builds MainActivity as the system would, with the ECU stand-in
 * paired, and prints the texts of the main screen. Its name matches no test pattern, so only
 * `mvn -q -Dtest=StartApp test` runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        ecu.EcuStandIn.pair();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the main looper runs the work posted during setup, so the printed texts are the
        // settled ones.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.findViewById(android.R.id.content);
        print(root);
        // The entries come from the adapter, which holds all of them, not only the rows the list
        // has laid out as children.
        ListView menu = activity.findViewById(R.id.list);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            System.out.println("menu " + i + ": " + menu.getAdapter().getItem(i));
        }
    }

    private static void print(View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        // ListView children are skipped so that its rows are not printed twice.
        if (view instanceof ViewGroup && !(view instanceof ListView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
