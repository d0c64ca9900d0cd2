/*
 * Runs a timed ten-question multiplication quiz. generateTest builds a question from the level
 * passed in the launching intent and spreads the product and three distinct decoys over four
 * answer views. Each answer click in onClick counts the question, restarts the five-second
 * progress animation and the on-screen countdown, scores the tapped value, and asks for the next
 * question. A wrong answer, or the progress bar reaching 100, opens a non-cancelable dialog whose
 * buttons store the best score in default SharedPreferences under "score". After the tenth answer,
 * checkCounter hands the tallies to ResultsActivity and closes this screen.
 */
package com.welvano.multiplicationtable.activities;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.welvano.multiplicationtable.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

public class TestWithTime extends AppCompatActivity implements View.OnClickListener {

    /**
     * Progress-bar animation for the current question; null until the first answer, since only
     * onClick starts it.
     */
    ObjectAnimator animator;

    private TextView ans1, ans2, ans3, ans4;
    private TextView ques,ques_count;
    private TextView good;
    private TextView bad;
    private TextView counter;

    /**
     * Product of the current question as text, compared with the tapped view's tag.
     */
    private String correctAnswer;
    private int correctCount, wrongCount;
    private ImageView thumbsUp, thumbsDown;

    private Animation animation;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    private ProgressBar progressBar;
    private CountDownTimer countDownTimer;
    /**
     * Answers given in this round, from 0 to 10; replay sets it back to 0.
     */
    int ques_counter;
    int minOperand, maxOperand;

    /**
     * Best score read from preferences in init and raised only by setSaveBest.
     */
    int saveBest = 0;
    /**
     * 1, 2 or 3 picks an operand range in checkLevel; any other value, including the default 0,
     * leaves both operands at 0.
     */
    int level;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_with_time);
        init();
    }

    private void init() {

        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        level = getIntent().getIntExtra("start",0);
        progressBar = findViewById(R.id.view_progress_bar);
        progressBar.setProgress(0);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = sharedPreferences.edit();
        saveBest = sharedPreferences.getInt("score", 0);
        ans1 = findViewById(R.id.tv_ans1);
        ans2 = findViewById(R.id.tv_ans2);
        ans3 = findViewById(R.id.tv_ans3);
        ans4 = findViewById(R.id.tv_ans4);
        counter = findViewById(R.id.counter);
        ques_count = findViewById(R.id.text);

        if (ans1 != null)
            ans1.setOnClickListener(this);

        if (ans2 != null)
            ans2.setOnClickListener(this);

        if (ans3 != null)
            ans3.setOnClickListener(this);

        if (ans4 != null)
            ans4.setOnClickListener(this);

        ques = findViewById(R.id.tv_question);
        good = findViewById(R.id.tv_true_count);
        bad = findViewById(R.id.tv_false_count);

        thumbsUp = findViewById(R.id.iv_thumbup);
        thumbsDown = findViewById(R.id.iv_thumbdown);
        // The first question shows with no running clock, because startAnim first runs on the
        // first answer.
        generateTest();

    }

    public void startAnim() {
        // Moves the bar linearly from 0 to 100 over 5000 ms, so progress shows the elapsed share
        // of the five seconds.
        animator = ObjectAnimator.ofInt(progressBar, "progress", 0, 100);
        animator.setDuration(5000); //in milliseconds
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // cancel() on an ObjectAnimator also calls onAnimationEnd, so this progress check
                // tells a real timeout (progress at 100) apart from a cancel made by an answer,
                // the dialog or the back key.
                if (progressBar.getProgress() == 100) {
                    showAlertDialog("TIME OUT");

                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    private int random(int min, int max) {
        // The result lies in [0, |max - min - 1| + min), so min is not a lower bound. Example: random(6,
        // 12) gives 0..10 and random(0, 5) gives 0..3. Random.nextInt throws when the bound is 0,
        // e.g. random(0, 1).
        return new Random().nextInt(Math.abs(max - (min + 1)) + min);
    }

    private void checkCounter() {
        // The count reaches 10 only through onClick and is reset only by replay. The clock that
        // the tenth answer restarted is stopped before this screen closes.
        if (ques_counter == 10) {
            Intent intent = new Intent(TestWithTime.this, ResultsActivity.class);
            intent.putExtra("correct", correctCount);
            intent.putExtra("wrong", wrongCount);
            intent.putExtra("id", 0);
            startActivity(intent);
            if (animator != null)
                animator.cancel();
            cancelTimer();
            finish();
        }
    }

    private void checkLevel() {
        if (level == 1) {
            minOperand = 0;
            maxOperand = 6;
        } else if (level == 2) {
            minOperand = 6;
            maxOperand = 10;
        } else if (level == 3) {
            minOperand = 10;
            maxOperand = 15;
        }
        Log.e("N ==>",String.valueOf(minOperand));
        Log.e("O ==>",String.valueOf(maxOperand));
    }

    private void generateTest() {
        // finish() inside checkCounter does not return early, so a question is still built after
        // the tenth answer.
        checkCounter();
        checkLevel();
        // Passing maxOperand + 2 sets random's bound: level 1 gives random(0, 8) = nextInt(7), so
        // 0..6; level 2 gives nextInt(11), so 0..10; level 3 gives random(10, 17) = nextInt(16),
        // so 0..15. With no level set, both operands are 0.
        int n1 = random(minOperand, maxOperand+2);
        int n2 = random(minOperand, maxOperand+2);
        String set_ques = String.valueOf(n1) + " x " + String.valueOf(n2) + " = ? ";
        ques.setText(set_ques);
        int result = n1 * n2;
        correctAnswer = String.valueOf(result);
        fillAnswerButtons(result);
        //setthebg color to its initial color
        ans1.setBackgroundResource(R.drawable.bgkeys);
        ans2.setBackgroundResource(R.drawable.bgkeys);
        ans3.setBackgroundResource(R.drawable.bgkeys);
        ans4.setBackgroundResource(R.drawable.bgkeys);
    }

    /**
     * Puts result in slot index and fills the other slots with values not yet in list, so the four
     * texts are distinct. index comes from random(0, 5) = nextInt(4), which is always 0..3. Decoys
     * come from random(minOperand, result + 10); at level 2 with result 12 that is nextInt(21), so
     * 0..20.
     */
    private void fillAnswerButtons(int result) {
        List list = new ArrayList();
        list.add(result);
        int index = random(0, 5);

        for (int i = 0; i <= 3; i++) {

            int option = random(minOperand, result + 10);
            String btnText = String.valueOf(option);

            // retry this slot when the value is already used
            if (list.contains(option)) {
                // Decrementing i repeats this slot, so the loop ends only after four unused values
                // are found.
                --i;
            } else {
                // The slot chosen by index gets the product instead of its drawn value. list
                // already holds result, so later decoys still skip it.
                if (index == i) {
                    btnText = String.valueOf(result);
                    option = result;
                }
                list.add(option);
                if (i == 0) {
                    ans1.setText(btnText);
                    // onClick scores the tag, not the shown text; both hold the same string.
                    ans1.setTag(btnText);
                } else if (i == 1) {
                    ans2.setText(btnText);
                    ans2.setTag(btnText);
                } else if (i == 2) {
                    ans3.setText(btnText);
                    ans3.setTag(btnText);
                } else if (i == 3) {
                    ans4.setText(btnText);
                    ans4.setTag(btnText);
                }

            }
        }

    }

    /**
     * Returns true when both are null; otherwise the result is a.equals(b).
     */
    public static boolean equalsNullSafe(Object a, Object b) {
        return (a == null) ? (b == null) : a.equals(b);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ans1:
            case R.id.tv_ans2:
            case R.id.tv_ans3:
            case R.id.tv_ans4:

                //set the tv text
                ques_counter++;
                // The count rises before scoring, so the label shows this answer's number, and
                // checkCounter in the later generateTest sees it.
                ques_count.setText(String.valueOf(ques_counter) + " / 10");

                // Stops the last question's animation and countdown before starting new ones. The
                // cancel fires onAnimationEnd with progress under 100, so no timeout dialog opens.
                if (animator != null)
                    animator.cancel();
                cancelTimer();
                startAnim();

                startTimer();


                // trim the tag text, then compare it with the correct answer
                String val = v.getTag().toString();
                int i = 0;
                int j = val.length() - 1;
                boolean startFound = false;

                while (i <= j) {
                    // Characters at or below code 32 count as blank, as in String.trim. i skips
                    // leading blanks first; once a non-blank start is found, j skips trailing
                    // ones.
                    boolean isBlank = (!startFound) ? (val.charAt(i) <= 32) : (val.charAt(j) <= 32);
                    if (!startFound) {
                        if (!isBlank) {
                            startFound = true;
                        } else
                            i++;
                    } else {
                        if (!isBlank) {
                            // The answer text runs from i to j inclusive. A tag made only of
                            // blanks never reaches this point and changes no count.
                            String str = val.subSequence(i, j + 1).toString();
                            if (equalsNullSafe(str, correctAnswer)) {
                                correctCount++;
                                startViewAnimation(thumbsUp);
                            } else {
                                wrongCount++;
                                startViewAnimation(thumbsDown);

                                // A wrong answer ends the round in a dialog; generateTest at the
                                // end of onClick still puts a new question behind it.
                                showAlertDialog("GAME OVER");
                                cancelTimer();
                            }

                            tvResult();
                            break;
                        } else {
                            j--;
                        }
                    }
                }
                break;

        }
        generateTest();
    }

    private void tvResult() {

        // The wrong count is written only when the correct-count view exists.
        if (good != null) {
            good.setText(String.valueOf(correctCount));
            if (bad != null) {
                bad.setText(String.valueOf(wrongCount));
            }

        }
    }


    private void startViewAnimation(ImageView v) {
        // Throws NullPointerException for a null view or a bounce animation that init has not
        // loaded yet.
        Objects.requireNonNull(v);
        Objects.requireNonNull(animation);
        try {
            v.startAnimation(animation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startTimer() {
        // Counts down six seconds with a tick each second and writes whole seconds left; the first
        // tick at about 5999 ms shows 5. onFinish does nothing, so only the progress animation
        // triggers the timeout.
        countDownTimer = new CountDownTimer(6000, 1000) {

            public void onTick(long millisUntilFinished) {
                counter.setText(String.valueOf(millisUntilFinished / 1000) + " sec ");

            }

            public void onFinish() {

            }
        }.start();
    }

    private void cancelTimer() {

        if (countDownTimer != null) {
            countDownTimer.cancel();

        }
    }

    /**
     * Keeps the larger of the stored best and the given score, with a tie replacing it, then saves
     * the best on every call. For example, stored 7 and score 5 keep 7 and write 7 again.
     */
    public void setSaveBest(int saveBest) {
        Log.e("New score ==>",String.valueOf(saveBest));
        if(saveBest>=this.saveBest) {
            this.saveBest = saveBest;
            Log.e("Best score ==>",String.valueOf(saveBest));
        }
        saveScore(this.saveBest);
    }


    public void saveScore(int score) {
        editor.putInt("score", score);
        // apply() commits the in-memory change at once and writes to disk in the background.
        editor.apply();

    }

    private void showAlertDialog(String str) {
        if (animator != null)
            animator.cancel();
        AlertDialog.Builder alert = new AlertDialog.Builder(TestWithTime.this);

        LayoutInflater inflateDialog = getLayoutInflater();
        View customDialog = inflateDialog.inflate(R.layout.customdialog, null);

        Button home = customDialog.findViewById(R.id.home);
        Button replay = customDialog.findViewById(R.id.replay);
        TextView game = customDialog.findViewById(R.id.game);
        game.setText(str);
        TextView bestScore = customDialog.findViewById(R.id.bestScore);
        // Shows the best as it stood before this round, because setSaveBest runs only when a
        // button is tapped.
        bestScore.setText("High Score = " + saveBest);
        TextView newScore = customDialog.findViewById(R.id.newScore);
        newScore.setText("Points = " + String.valueOf(correctCount));

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TestWithTime.this.finish();
                setSaveBest(correctCount);
                cancelTimer();

            }
        });

        alert.setView(customDialog);
        // Not cancelable, so the dialog closes only through home or replay.
        alert.setCancelable(false);
        final AlertDialog alertDialog = alert.create();
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the finished round's points before the counters are zeroed. No animation
                // restarts here; the next answer click starts one.
                setSaveBest(correctCount);

                counter.setText("5 sec");
                ques_counter = 0;
                correctCount = 0;
                wrongCount = 0;
                ques_count.setText(String.valueOf(ques_counter) + " / 10");
                good.setText(String.valueOf(0));
                bad.setText(String.valueOf(0));
                progressBar.setProgress(0);
                alertDialog.dismiss();

            }
        });

        alertDialog.show();

    }

    @Override
    public void onBackPressed() {

        if(animator != null){
            // end() runs the progress to 100, so the listener goes first and no dialog opens on a
            // finishing activity.
            animator.removeAllListeners();
            animator.cancel();
            animator.end();
        }
        finish();
    }
}
