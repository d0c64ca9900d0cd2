/*
 * Runs a ten-question true-or-false quiz in which each question shows a product that is either
 * correct or too large by one or two. The player taps the right or wrong image to judge it.
 * onCreate wires the two images in init and shows the first question. Each tap goes to checkAnsR
 * or checkAnsW, which count the answer, animate a thumb, update the tallies and call generateTest
 * for the next question. rightAns and wrongAns hold, from generateTest until the next tap, which
 * of the two taps scores as correct.
 */
package com.welvano.multiplicationtable.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welvano.multiplicationtable.R;

import java.util.Objects;
import java.util.Random;

public class PlayActivity extends AppCompatActivity{

    private TextView question;
    int rangeMin;
    int rangeMax;
    int ques_counter;
    int level;
    int correctCount;
    int wrongCount = 0;
    int type;
    /**
     * After each generateTest exactly one of rightAns and wrongAns is true.
     */
    boolean rightAns;
    boolean wrongAns = false;
    private String lastAnswer;
    private TextView good, bad, ques_count;
    private ImageView right , wrong, thumbsUp, thumbsDown;
    Animation animation;
    String rangeMinText;
    String rangeMaxText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_play);
        init();
        generateTest();
    }

    private void init() {
        // Only level 4 reads operand bounds, from the "diff_1" and "diff_2" text extras; otherwise
        // rangeMin and rangeMax stay 0.
        level = getIntent().getIntExtra("start",0);
        type = getIntent().getIntExtra("training",0);
        rangeMinText = getIntent().getStringExtra("diff_1");
        rangeMaxText = getIntent().getStringExtra("diff_2");
        Log.e("d1 ==>", String.valueOf(rangeMinText));
        Log.e("d2 ==>", String.valueOf(rangeMaxText));
        // One Animation instance is loaded here and reused for both thumbs.
        animation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.bounce);
        question = findViewById(R.id.question);
        good = findViewById(R.id.tv_true_count);
        bad = findViewById(R.id.tv_false_count);
        ques_count = findViewById(R.id.text);
        thumbsUp = findViewById(R.id.iv_thumbup);
        thumbsDown = findViewById(R.id.iv_thumbdown);
        right = findViewById(R.id.right);
        right.setOnClickListener(view -> checkAnsR());
        wrong = findViewById(R.id.wrong);
        wrong.setOnClickListener(view -> checkAnsW());
    }

    /**
     * Inclusive range: for min 0 and max 2, nextInt(3) returns 0, 1 or 2.
     */
    public static int getRandomNumber(int min, int max) {
        return (new Random()).nextInt((max - min) + 1) + min;
    }

    /**
     * The answer handlers increment ques_counter before calling generateTest, so this fires after
     * the tenth answer and closes this screen. A new question is still generated afterwards.
     */
    private void checkCounter() {
        if (ques_counter == 10) {
            Intent intent = new Intent(this,ResultsActivity.class);
            intent.putExtra("correct", correctCount);
            intent.putExtra("wrong", wrongCount);
            intent.putExtra("type", type);
            startActivity(intent);
            finish();
        }
    }

    /**
     * parseInt throws NumberFormatException when either extra is null or not an integer.
     */
    private void checkLevel() {
        if (level == 4) {
            rangeMin = Integer.parseInt(rangeMinText);
            rangeMax = Integer.parseInt(rangeMaxText);
        }
        Log.e("N ==>", String.valueOf(rangeMin));
        Log.e("O ==>", String.valueOf(rangeMax));
    }
    private void generateTest() {
        checkCounter();
        checkLevel();
        // Operands run from rangeMin to rangeMax inclusive, the range passed in.
        int number1 = getRandomNumber(rangeMin,rangeMax);
        int number2 = getRandomNumber(rangeMin,rangeMax);
        Log.e("L2 ==>", String.valueOf(number1));
        Log.e("L3 ==>", String.valueOf(number2));
        // Offset 0 shows the true product, so the statement is right in one case out of three;
        // offsets 1 and 2 make it wrong.
        int ans = getRandomNumber(0,2);
        if (ans == 0) {
            rightAns = true;
            wrongAns = false;
        } else {
            wrongAns = true;
            rightAns = false;
        }
        // For 3 x 4 with offset 2 the screen shows "3 x 4 = 14", wrongAns is true, and tapping the
        // wrong image scores as correct.
        ans = (number1*number2)+ans;
        question.setText(number1 + " x " + number2 + " = " + ans);

    }

    /**
     * The counter is raised before generateTest, so checkCounter sees 10 right after the tenth
     * tap.
     */
    public void checkAnsR(){
       ques_counter++;
       ques_count.setText(String.valueOf(ques_counter)+" / 10");
       if(rightAns){
           correctCount++;
           startViewAnimation(thumbsUp);
           good.setText(String.valueOf(correctCount));
           rightAns = false;
           generateTest();
       } else {
           wrongCount++;
           startViewAnimation(thumbsDown);
           bad.setText(String.valueOf(wrongCount));
           rightAns = false;
           generateTest();
       }
    }

    public void checkAnsW(){
        ques_counter++;
        ques_count.setText(String.valueOf(ques_counter)+" / 10");
        if(wrongAns){
            correctCount++;
            startViewAnimation(thumbsUp);
            good.setText(String.valueOf(correctCount));
            wrongAns = false;
            generateTest();
        } else {
            wrongCount++;
            startViewAnimation(thumbsDown);
            bad.setText(String.valueOf(wrongCount));
            wrongAns = false;
            generateTest();

        }
    }
    /**
     * requireNonNull throws NullPointerException before any animation starts if view or animation
     * is null; exceptions from startAnimation itself are caught and printed.
     */
    private final void startViewAnimation(ImageView view) {
        Objects.requireNonNull(view);
        Objects.requireNonNull(animation);

        try {
            view.startAnimation(animation);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Closes the quiz directly, without going to ResultsActivity.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
