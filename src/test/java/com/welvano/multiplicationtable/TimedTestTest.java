/*
 * Robolectric tests for the timed round, with the clock driven by hand. The choreographer is
 * paused, and waitFor steps the main looper 10 ms at a time so that progress, counter and
 * time-outs advance in order. One test plays three right answers, then a wrong one that ends the
 * round in a dialog, then a replay, then a full round to results. The other lets time run out and
 * checks that choosing home from the dialog keeps the higher of the stored and new scores.
 */
package com.welvano.multiplicationtable;

import static com.welvano.multiplicationtable.LevelTestTest.answer;
import static com.welvano.multiplicationtable.LevelTestTest.assertScreen;
import static com.welvano.multiplicationtable.LevelTestTest.open;
import static com.welvano.multiplicationtable.LevelTestTest.selectLevel;
import static com.welvano.multiplicationtable.LevelTestTest.text;
import static com.welvano.multiplicationtable.MainActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvano.multiplicationtable.activities.ResultsActivity;
import com.welvano.multiplicationtable.activities.SelectLevel;
import com.welvano.multiplicationtable.activities.TestWithTime;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TimedTestTest {

    /** Animation frames come one at a time as the clock moves, not all at once. */
    @Before
    public void frameByFrame() {
        ShadowChoreographer.setPaused(true);
    }

    /** Moves the clock a frame (10 ms) at a time. */
    static void waitFor(long millis) {
        // Whole steps only, rounded up: waitFor(2500) takes 250 steps, and waitFor(5) takes one
        // step of 10 ms.
        for (long waited = 0; waited < millis; waited += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    static String dialogText(Dialog dialog, int view) {
        return ((TextView) dialog.findViewById(view)).getText().toString();
    }

    /** Checks that the round's dialog shows, with its title, high score and points. */
    static Dialog assertDialog(String title, int highScore, int points) {
        // Gives the most recent dialog shown in this test, or null if none was.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, dialogText(dialog, R.id.game));
        assertEquals("High Score = " + highScore, dialogText(dialog, R.id.bestScore));
        assertEquals("Points = " + points, dialogText(dialog, R.id.newScore));
        return dialog;
    }

    @Test
    public void wrongAnswerEndsTheRoundAndReplayStartsAnother() {
        SharedPreferences preferences =
                PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Id 0 is the timed mode, so start opens TestWithTime.
        TestWithTime timed = open(TestWithTime.class, tap(selectLevel(0), R.id.start));
        ProgressBar bar = timed.findViewById(R.id.view_progress_bar);
        for (int i = 1; i <= 3; i++) {
            answer(timed, true);
            assertNotNull(timed.findViewById(R.id.iv_thumbup).getAnimation());
            // Each right answer restarts the clock, so every question reads the same after 2.5 s:
            // progress between 40 and 60, and "3 sec " with its trailing space.
            waitFor(2500);
            assertTrue(bar.getProgress() > 40 && bar.getProgress() < 60);
            assertEquals("3 sec ", text(timed, R.id.counter));
            assertEquals(String.valueOf(i), text(timed, R.id.tv_true_count));
        }
        // Right answers alone bring up no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        answer(timed, false);
        assertNotNull(timed.findViewById(R.id.iv_thumbdown).getAnimation());
        // The high score is 0 because nothing was stored yet, and the points are the three right
        // answers.
        Dialog dialog = assertDialog("GAME OVER", 0, 3);
        dialog.findViewById(R.id.replay).performClick();
        assertFalse(dialog.isShowing());
        // Replay must store the 3 points as the score and reset the progress text and the right
        // count.
        assertEquals(3, preferences.getInt("score", 0));
        assertEquals("0 / 10", text(timed, R.id.text));
        assertEquals("0", text(timed, R.id.tv_true_count));

        for (int i = 0; i < 10; i++) {
            answer(timed, true);
        }
        // Ten right answers go to results with 10 right and 0 wrong, and the activity finishes
        // without a dialog.
        Intent results = shadowOf(timed).getNextStartedActivity();
        assertScreen(ResultsActivity.class, results);
        assertEquals(10, results.getIntExtra("correct", -1));
        assertEquals(0, results.getIntExtra("wrong", -1));
        assertTrue(timed.isFinishing());
        // Waiting past a full five seconds checks that the finished round shows no time-out. The
        // latest dialog must not be showing, and the counter must read "5 sec" with no trailing
        // space.
        waitFor(6000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("5 sec", text(timed, R.id.counter));
        Intent ok = tap(open(ResultsActivity.class, results), R.id.btn_ok);
        assertScreen(SelectLevel.class, ok);
        // Id 0 is carried through results, so OK returns to the timed SelectLevel, whose start
        // opens TestWithTime again.
        assertEquals(0, ok.getIntExtra("id", -1));
        assertScreen(TestWithTime.class, tap(open(SelectLevel.class, ok), R.id.start));
    }

    @Test
    public void barRunningFullShowsTimeOutAndHomeKeepsTheBetterScore() {
        SharedPreferences preferences =
                PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // A stored best of 7, which the 8 points scored next will beat.
        preferences.edit().putInt("score", 7).commit();
        TestWithTime timed = open(TestWithTime.class, tap(selectLevel(0), R.id.start));
        for (int i = 0; i < 8; i++) {
            answer(timed, true);
        }
        // No dialog at 4.9 s but one after 0.2 s more places the time-out between 4.9 and 5.1 s
        // after the last answer.
        waitFor(4900);
        assertNull(ShadowDialog.getLatestDialog());
        waitFor(200);

        assertDialog("TIME OUT", 7, 8).findViewById(R.id.home).performClick();
        assertTrue(timed.isFinishing());
        // Choosing home must save 8 over the stored 7 and finish the activity.
        assertEquals(8, preferences.getInt("score", 0));
    }
}
