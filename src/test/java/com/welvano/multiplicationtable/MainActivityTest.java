/*
 * Robolectric test of the main menu, plus the tap helper that other test classes use. Each entry
 * is tapped in turn on one MainActivity, and the intent it started is checked for its screen and
 * extras. Each intent is read before the next tap, because the menu stays open throughout.
 */
package com.welvano.multiplicationtable;

import static com.welvano.multiplicationtable.LevelTestTest.assertScreen;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.welvano.multiplicationtable.activities.MainActivity;
import com.welvano.multiplicationtable.activities.SelectLevel;
import com.welvano.multiplicationtable.activities.TableMultiples;
import com.welvano.multiplicationtable.activities.Training;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Taps the view and returns the screen that the tap started. */
    static Intent tap(Activity activity, int view) {
        activity.findViewById(view).performClick();
        // Robolectric records started activities rather than launching them. This call removes and
        // returns the oldest one, or null if the tap started nothing, which the training tests
        // rely on.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachEntryStartsItsScreenWithItsExtras() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);

        Intent intent = tap(main, R.id.tables_10);
        assertScreen(TableMultiples.class, intent);
        assertEquals(10, intent.getIntExtra("range", 0));
        intent = tap(main, R.id.tables_20);
        assertScreen(TableMultiples.class, intent);
        assertEquals(20, intent.getIntExtra("range", 0));
        intent = tap(main, R.id.level_test);
        assertScreen(SelectLevel.class, intent);
        // -1 as the default makes a missing id fail, since 0 is a real value here.
        assertEquals(1, intent.getIntExtra("id", -1));
        intent = tap(main, R.id.timed_test);
        assertScreen(SelectLevel.class, intent);
        assertEquals(0, intent.getIntExtra("id", -1));
        intent = tap(main, R.id.training);
        // Training gets no extras, so only its target screen is checked.
        assertScreen(Training.class, intent);
    }
}
