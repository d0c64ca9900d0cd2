/*
 * Robolectric tests for the training screen and its three round types. start fills the two range
 * fields, optionally picks a mode tile and taps start, then returns whatever intent that started.
 * The tests open that intent, play ten questions and use assertResultsBackToTraining to follow the
 * results back to Training. Input rounds are typed on the on-screen digit keys, with waitFor after
 * each answer so the screen's scheduled work runs.
 */
package com.welvano.multiplicationtable;

import static com.welvano.multiplicationtable.LevelTestTest.answer;
import static com.welvano.multiplicationtable.LevelTestTest.assertScreen;
import static com.welvano.multiplicationtable.LevelTestTest.open;
import static com.welvano.multiplicationtable.LevelTestTest.text;
import static com.welvano.multiplicationtable.MainActivityTest.tap;
import static com.welvano.multiplicationtable.TimedTestTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.welvano.multiplicationtable.activities.Input;
import com.welvano.multiplicationtable.activities.MainActivity;
import com.welvano.multiplicationtable.activities.PlayActivity;
import com.welvano.multiplicationtable.activities.ResultsActivity;
import com.welvano.multiplicationtable.activities.Test;
import com.welvano.multiplicationtable.activities.Training;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TrainingTest {

    static Training training() {
        return open(Training.class, new Intent(RuntimeEnvironment.getApplication(), Training.class));
    }

    /** Types both values into Training, then taps the mode tile (none for 0) and start. */
    static Intent start(String from, String to, int mode) {
        Training training = training();
        ((EditText) training.findViewById(R.id.e1)).setText(from);
        ((EditText) training.findViewById(R.id.e2)).setText(to);
        // Resource ids are never 0, so 0 safely means no tile and leaves the screen's default
        // mode.
        if (mode != 0) {
            training.findViewById(mode).performClick();
        }
        // Null when the tap started nothing, as with invalid fields.
        return tap(training, R.id.start);
    }

    /** Checks that the round's results go back to Training with its counts and type 1. */
    static void assertResultsBackToTraining(Activity round, int right, int wrong) {
        Intent results = shadowOf(round).getNextStartedActivity();
        assertScreen(ResultsActivity.class, results);
        assertEquals(right, results.getIntExtra("correct", -1));
        assertEquals(wrong, results.getIntExtra("wrong", -1));
        assertEquals(1, results.getIntExtra("type", -1));
        assertTrue(round.isFinishing());
        // Results of type 1 send OK back to Training instead of SelectLevel.
        assertScreen(Training.class, tap(open(ResultsActivity.class, results), R.id.btn_ok));
    }

    @org.junit.Test
    public void startOpensTheChosenModeWithTheTypedRange() {
        Intent intent = start("2", "9", 0);
        assertScreen(Test.class, intent);
        // The default mode opens Test with start 4 and training 1. The typed values travel as
        // strings under diff_1 and diff_2.
        assertEquals(4, intent.getIntExtra("start", 0));
        assertEquals(1, intent.getIntExtra("training", 0));
        assertEquals("2", intent.getStringExtra("diff_1"));
        assertEquals("9", intent.getStringExtra("diff_2"));
        assertScreen(Test.class, start("2", "9", R.id.test));
        assertScreen(PlayActivity.class, start("2", "9", R.id.truefalse));
        intent = start("2", "9", R.id.input);
        assertScreen(Input.class, intent);
        assertEquals("9", intent.getStringExtra("diff_2"));

        Training training = training();
        training.onBackPressed();
        assertScreen(MainActivity.class, shadowOf(training).getNextStartedActivity());
    }

    @org.junit.Test
    public void emptyOrOutOfRangeValuesStartNothing() {
        // Empty fields, either both or only the second, must show a toast and start nothing.
        assertNull(start("", "", 0));
        assertEquals("Set Difficulty Level.", ShadowToast.getTextOfLatestToast());
        assertNull(start("2", "", 0));
        assertEquals("Set Difficulty Level.", ShadowToast.getTextOfLatestToast());

        for (String outOfRange : new String[] {"0", "150"}) {
            // Clearing earlier toasts makes sure the check reads the toast caused by this value.
            ShadowToast.reset();
            Training training = training();
            EditText to = training.findViewById(R.id.e2);
            // Checking happens while typing: 0 and 150 each raise a toast, and the field is
            // cleared.
            to.setText(outOfRange);
            assertEquals("Please enter value between 1-100", ShadowToast.getTextOfLatestToast());
            assertEquals("", to.getText().toString());
        }
    }

    @org.junit.Test
    public void testModeAsksWithinTheTypedRange() {
        // The range is 0 to 3, so no factor asked may exceed 3. Here 0 is accepted in the first
        // field.
        Test test = open(Test.class, start("0", "3", R.id.test));
        for (int i = 0; i < 10; i++) {
            String[] factors = text(test, R.id.tv_question).split("[x=]");
            assertTrue(Integer.parseInt(factors[0].trim()) <= 3);
            assertTrue(Integer.parseInt(factors[1].trim()) <= 3);
            // Only the first answer is wrong, giving 9 right and 1 wrong.
            answer(test, i != 0);
        }
        assertResultsBackToTraining(test, 9, 1);
    }

    @org.junit.Test
    public void trueFalseScoresEachEquationByTheImageTapped() {
        PlayActivity play = open(PlayActivity.class, start("2", "9", R.id.truefalse));
        for (int i = 0; i < 10; i++) {
            // The number after '=' is compared with the true product and must be 0 to 2 above it.
            int shown = Integer.parseInt(text(play, R.id.question).split("=")[1].trim());
            int off = shown - LevelTestTest.product(play, R.id.question);
            assertTrue(off >= 0 && off <= 2);
            boolean honest = i % 3 != 0;
            // Answering honestly means tapping right for a true equation and wrong for a false
            // one. At i = 0, 3, 6, 9 the opposite is tapped, giving 6 right and 4 wrong.
            play.findViewById((off == 0) == honest ? R.id.right : R.id.wrong).performClick();
            assertEquals((i + 1) + " / 10", text(play, R.id.text));
            assertNotNull(play.findViewById(honest ? R.id.iv_thumbup : R.id.iv_thumbdown).getAnimation());
        }
        assertEquals("6", text(play, R.id.tv_true_count));
        assertEquals("4", text(play, R.id.tv_false_count));
        assertResultsBackToTraining(play, 6, 4);
    }

    /** Taps the digit keys for the number. */
    static void type(Activity input, int number) {
        int[] keys = {R.id.tv_0, R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5,
                R.id.tv_6, R.id.tv_7, R.id.tv_8, R.id.tv_9};
        for (char digit : String.valueOf(number).toCharArray()) {
            // digit - '0' turns each character into a key index, so 24 taps tv_2 and then tv_4.
            // number must not be negative, since '-' would give a negative index.
            input.findViewById(keys[digit - '0']).performClick();
        }
    }

    @org.junit.Test
    public void typedOneDigitAnswersAreJudgedOnTheirKey() {
        Input input = open(Input.class, start("1", "3", R.id.input));
        for (int i = 0; i < 10; i++) {
            int product = LevelTestTest.product(input, R.id.tv_question);
            // Factors 1 to 3 give products 1 to 9. product % 9 + 1 always maps to a different
            // digit in 1..9, for example 9 to 1 and 4 to 5.
            type(input, i % 3 != 0 ? product : product % 9 + 1);
            // The trailing 5 must not count as another answer, since the count afterwards is still
            // i + 1.
            type(input, 5);
            // 800 ms of clock lets whatever the screen schedules after an answer run before the
            // count is read.
            waitFor(800);
            assertEquals((i + 1) + " / 10", text(input, R.id.text));
        }
        assertEquals("6", text(input, R.id.tv_true_count));
        assertEquals("4", text(input, R.id.tv_false_count));
        assertResultsBackToTraining(input, 6, 4);
    }

    @org.junit.Test
    public void typedLongerAnswerIsJudgedOnceAllItsDigitsAreTyped() {
        // Factors 4 to 9 give products 16 to 81, always two digits, so product / 10 is the tens
        // digit.
        Input input = open(Input.class, start("4", "9", R.id.input));
        String question = text(input, R.id.tv_question);
        int product = LevelTestTest.product(input, R.id.tv_question);
        type(input, product / 10);
        waitFor(800);
        // One digit shows in place of '?' and is not judged yet.
        assertEquals(question.replace('?', (char) ('0' + product / 10)), text(input, R.id.tv_question));
        input.findViewById(R.id.tv_del).performClick();
        // Delete removes the digit and leaves no '?' either.
        assertEquals(question.replace("?", ""), text(input, R.id.tv_question));
        type(input, product);
        waitFor(800);
        assertEquals("1", text(input, R.id.tv_true_count));

        // For the next question, product + 1 is wrong and still two digits, at most 82. It counts
        // as wrong and moves on to the second question.
        type(input, LevelTestTest.product(input, R.id.tv_question) + 1);
        waitFor(800);
        assertEquals("1", text(input, R.id.tv_false_count));
        assertEquals("2 / 10", text(input, R.id.text));
    }
}
