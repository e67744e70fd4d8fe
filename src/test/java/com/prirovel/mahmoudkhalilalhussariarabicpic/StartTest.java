/*
 * Follows the launch path in Robolectric, which records the intent an activity starts without
 * opening it. The intent from FirstActivity's button is handed to a MainActivity built by hand,
 * and that activity's track list and up arrow are then checked.
 */
package com.prirovel.mahmoudkhalilalhussariarabicpic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensThePlayerListWhoseUpArrowReturns() {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        first.findViewById(R.id.btnOpenPlayer).performClick();
        Intent intent = shadowOf(first).getNextStartedActivity();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity main = controller.get();
        ListView list = main.findViewById(R.id.carsListView);
        // One list row per raw resource.
        assertEquals(R.raw.class.getFields().length, list.getAdapter().getCount());
        // Row 2 holds the third track, so its index and both names read 3.
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("3", ((TextView) row.findViewById(R.id.indexTextView)).getText().toString());
        assertEquals("Track 3", ((TextView) row.findViewById(R.id.englishTextView)).getText().toString());
        assertEquals("المقطع ٣", ((TextView) row.findViewById(R.id.arabicTextView)).getText().toString());

        // The up arrow starts FirstActivity by its class, which is recorded as the next started
        // activity.
        shadowOf(main).clickMenuItem(android.R.id.home);
        assertEquals(FirstActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Destroying releases MainActivity's static player so that it does not carry into other
        // tests.
        controller.destroy();
    }
}
