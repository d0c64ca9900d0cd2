/*
 * Robolectric tests for the untimed level test, plus the helpers other test classes import. text
 * reads a TextView, product parses a question, answer taps a right or wrong choice, open builds an
 * activity and sets it up, selectLevel opens SelectLevel with an id, and assertScreen checks an
 * intent's target. The main test plays a full round from SelectLevel through Test and
 * ResultsActivity back to SelectLevel. It checks that the stored totals grow by the round's
 * counts.
 */
package com.welvano.multiplicationtable;

import static com.welvano.multiplicationtable.MainActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.welvano.multiplicationtable.activities.MainActivity;
import com.welvano.multiplicationtable.activities.ResultsActivity;
import com.welvano.multiplicationtable.activities.SelectLevel;
import com.welvano.multiplicationtable.activities.Test;
import com.welvano.multiplicationtable.activities.TestWithTime;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LevelTestTest {

    static String text(Activity activity, int view) {
        return ((TextView) activity.findViewById(view)).getText().toString();
    }

    /** The product that the question "a x b = ..." in the given view asks for. */
    static int product(Activity activity, int question) {
        // Splitting on either 'x' or '=' leaves the two factors as the first two parts. For "3 x 4
        // = ..." they trim to 3 and 4, giving 12, and anything after '=' is ignored.
        String[] factors = text(activity, question).split("[x=]");
        return Integer.parseInt(factors[0].trim()) * Integer.parseInt(factors[1].trim());
    }

    /** Checks the four choices (distinct, one of them right), then taps a right or a wrong one. */
    static void answer(Activity activity, boolean right) {
        String product = String.valueOf(product(activity, R.id.tv_question));
        int[] keys = {R.id.tv_ans1, R.id.tv_ans2, R.id.tv_ans3, R.id.tv_ans4};
        List<String> choices = Arrays.asList(text(activity, keys[0]), text(activity, keys[1]),
                text(activity, keys[2]), text(activity, keys[3]));
        assertEquals(4, new HashSet<>(choices).size());
        // indexOf and lastIndexOf agree when the product appears once, but they also agree (both
        // -1) when it is absent. So this only rules out duplicates, and presence is proven when
        // the loop below finds a right choice to tap.
        assertEquals(choices.indexOf(product), choices.lastIndexOf(product));
        for (int key : keys) {
            // Taps the first right choice when right is true, otherwise the first wrong one. With
            // four distinct choices and at most one right, a wrong one always exists.
            if (text(activity, key).equals(product) == right) {
                activity.findViewById(key).performClick();
                return;
            }
        }
        // Reached only when right is true and the product is not among the choices.
        fail("no choice to tap in " + choices);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() runs create, start, resume and visible, so the returned activity is on screen
        // with its views bound.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static SelectLevel selectLevel(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectLevel.class);
        return open(SelectLevel.class, intent.putExtra("id", id));
    }

    static void assertScreen(Class<?> screen, Intent intent) {
        // Comparing class names works because every intent checked here names an explicit
        // component.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @org.junit.Test
    public void roundAddsItsCountsToTheStoredTotals() {
        // Seeds 12 right, 7 wrong and 2 tests. commit writes synchronously, so the values are in
        // place before any activity reads them.
        SharedPreferences totals = RuntimeEnvironment.getApplication()
                .getSharedPreferences("your_prefs", Context.MODE_PRIVATE);
        totals.edit().putInt("correct_ans", 12).putInt("wrong_ans", 7).putInt("tests", 2).commit();

        // Robolectric records started activities instead of launching them, so the intent from the
        // start tap is opened by hand.
        Test test = open(Test.class, tap(selectLevel(1), R.id.start));
        for (int i = 0; i < 10; i++) {
            // Wrong at i = 0, 3, 6, 9 and right otherwise, giving 6 right and 4 wrong.
            answer(test, i % 3 != 0);
            assertEquals((i + 1) + " / 10", text(test, R.id.text));
        }
        assertNotNull(test.findViewById(R.id.iv_thumbup).getAnimation());
        assertNotNull(test.findViewById(R.id.iv_thumbdown).getAnimation());
        assertEquals("6", text(test, R.id.tv_true_count));
        assertEquals("4", text(test, R.id.tv_false_count));

        // After the tenth answer, the round must already have started ResultsActivity with type 0
        // and the id it came from.
        Intent results = shadowOf(test).getNextStartedActivity();
        assertScreen(ResultsActivity.class, results);
        assertEquals(6, results.getIntExtra("correct", -1));
        assertEquals(4, results.getIntExtra("wrong", -1));
        assertEquals(0, results.getIntExtra("type", -1));
        assertEquals(1, results.getIntExtra("id", -1));

        ResultsActivity shown = open(ResultsActivity.class, results);
        assertEquals("6", text(shown, R.id.tv_true_count));
        assertEquals("4", text(shown, R.id.tv_false_count));
        Intent ok = tap(shown, R.id.btn_ok);
        assertScreen(SelectLevel.class, ok);
        // The intent back to SelectLevel carries a test_count of 1 and keeps id 1.
        assertEquals(1, ok.getIntExtra("test_count", -1));
        assertEquals(1, ok.getIntExtra("id", -1));

        // recreate() destroys and rebuilds SelectLevel from the same intent. Afterwards the sums
        // must still read 12 + 6 = 18, 7 + 4 = 11 and 2 + 1 = 3, both on screen and in the
        // preferences.
        SelectLevel select = Robolectric.buildActivity(SelectLevel.class, ok).setup().recreate().get();
        assertEquals("Correct Answers = 18", text(select, R.id.correct));
        assertEquals("Wrong Answers = 11", text(select, R.id.wrong));
        assertEquals("Completed Tests = 3", text(select, R.id.test_count));
        assertEquals(18, totals.getInt("correct_ans", 0));
        assertEquals(11, totals.getInt("wrong_ans", 0));
        assertEquals(3, totals.getInt("tests", 0));
    }

    @org.junit.Test
    public void startOpensTheChosenLevelAndBackTheMainMenu() {
        SelectLevel select = selectLevel(1);
        Intent intent = tap(select, R.id.start);
        assertScreen(Test.class, intent);
        // start is 1 when no level was picked, and training is 0. Picking medium or hard changes
        // start to 2 or 3.
        assertEquals(1, intent.getIntExtra("start", 0));
        assertEquals(0, intent.getIntExtra("training", -1));
        select.findViewById(R.id.medium).performClick();
        assertEquals(2, tap(select, R.id.start).getIntExtra("start", 0));
        select.findViewById(R.id.hard).performClick();
        assertEquals(3, tap(select, R.id.start).getIntExtra("start", 0));
        // Back is expected to start MainActivity, not just finish.
        select.onBackPressed();
        assertScreen(MainActivity.class, shadowOf(select).getNextStartedActivity());

        // With id 0, the same start button opens TestWithTime instead of Test.
        SelectLevel timed = selectLevel(0);
        timed.findViewById(R.id.medium).performClick();
        intent = tap(timed, R.id.start);
        assertScreen(TestWithTime.class, intent);
        assertEquals(2, intent.getIntExtra("start", 0));
    }

    @org.junit.Test
    public void feedbackComesFromTheSetThatTheNumberRightPicks() {
        List<String> best = Arrays.asList("Brilliant!", "Excellent!", "Perfect Answers!");
        List<String> average = Arrays.asList("Nice work!", "You are doing great!", "Good Job!");
        List<String> below = Arrays.asList("Its ok! Try again.", "Mistakes are an experience!",
                "Don't give up! Try again.");
        // Only these counts are sampled: 8 must get the best set, 7 and 5 the average set, and 4
        // the below set.
        int[] right = {8, 7, 5, 4};
        List<?>[] sets = {best, average, average, below};
        for (int i = 0; i < right.length; i++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultsActivity.class)
                    .putExtra("correct", right[i]).putExtra("wrong", 10 - right[i]);
            String feedback = text(open(ResultsActivity.class, intent), R.id.tv_feedback);
            // Only membership is asserted, so any phrase from the right set passes.
            assertTrue(right[i] + " right: " + feedback, sets[i].contains(feedback));
        }
    }
}
