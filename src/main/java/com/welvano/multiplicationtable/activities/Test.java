/*
 * Runs a ten-question multiple-choice multiplication quiz. init reads the level from the "start"
 * extra, the training flag and the custom bounds from the intent, registers this activity as the
 * click listener of the four answer views and calls generateTest. generateTest first lets
 * checkCounter hand off to ResultsActivity after ten answers. It then sets the number range with
 * checkLevel, draws two factors, stores their product as expectedAnswer and fills the answer views
 * through showOptions. onClick counts the answer, compares the tapped view's tag with
 * expectedAnswer, updates the correct and wrong counts and their views, and generates the next
 * question.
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

import java.util.ArrayList;
import java.util.Objects;
import java.util.Random;

public class Test extends AppCompatActivity implements View.OnClickListener {
    private TextView ans1;
    private TextView ans2;
    private TextView ans3;
    private TextView ans4;
    private TextView ques;
    private Animation animation;
    private String expectedAnswer;
    /**
     * Value of the "training" extra, passed on unchanged to the results screen as "type".
     */
    int type;
    private TextView good;
    private TextView bad;
    private ImageView thumbsUp;
    private ImageView thumbsDown;
    private TextView ques_count;
    /**
     * Number of answers given so far; checkCounter ends the quiz when it reaches 10.
     */
    int ques_counter;
    /**
     * Text bounds from the diff_1 and diff_2 extras, used only for level 4.
     */
    String customMin, customMax;
    int rangeMin, rangeMax;
    int level;

    private int correctCount;
    private int wrongCount;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        init();
    }
    private void init(){
        animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.bounce);
        level = getIntent().getIntExtra("start", 0);
        type = getIntent().getIntExtra("training",0);
        customMin = getIntent().getStringExtra("diff_1");
        customMax = getIntent().getStringExtra("diff_2");
        Log.e("d1 ==>", String.valueOf(customMin));
        Log.e("d2 ==>", String.valueOf(customMax));

        this.ans1 = findViewById(R.id.tv_ans1);
        this.ans2 = findViewById(R.id.tv_ans2);
        this.ans3 = findViewById(R.id.tv_ans3);
        this.ans4 = findViewById(R.id.tv_ans4);
        if (this.ans1 != null) {
            this.ans1.setOnClickListener(this);
        }

        if (this.ans2 != null) {
            this.ans2.setOnClickListener(this);
        }

        if (this.ans3 != null) {
            this.ans3.setOnClickListener(this);
        }

        if (this.ans4 != null) {
            this.ans4.setOnClickListener(this);
        }
        this.ques = findViewById(R.id.tv_question);
        this.good = findViewById(R.id.tv_true_count);
        this.bad = findViewById(R.id.tv_false_count);
        this.ques_count = findViewById(R.id.text);
        this.thumbsUp = findViewById(R.id.iv_thumbup);
        this.thumbsDown = findViewById(R.id.iv_thumbdown);
        this.generateTest();
    }

    /**
     * Draws from 0 up to bound minus one, where bound is |max - (min + 1)| + min, so the result
     * starts at 0. For example, random(0, 8) has bound 7 and gives 0 to 6. The bound must be
     * positive, or nextInt throws IllegalArgumentException; random(0, 1) has bound 0.
     */
    private final int random(int min, int max) {
        Random random = new Random();
        return random.nextInt(Math.abs(max - (min + 1)) + min);
    }

    /**
     * Runs before each new question. When exactly ten answers have been counted, it opens the
     * results with both counts and id 1, and closes this screen.
     */
    private void checkCounter(){
        if (ques_counter == 10){
            Intent intent = new Intent(Test.this, ResultsActivity.class);
            intent.putExtra("correct", correctCount);
            intent.putExtra("wrong", wrongCount);
            intent.putExtra("type", type);
            intent.putExtra("id", 1);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Maps levels 1, 2 and 3 to fixed bounds and level 4 to the custom extras. Any other level
     * keeps the previous bounds, which are 0 and 0 on first use. Level 4 needs both extras to hold
     * integer text, because Integer.parseInt throws NumberFormatException otherwise.
     */
    private void checkLevel(){
        if (level == 1){
            rangeMin = 0;
            rangeMax = 6;
        }
        else if (level == 2){
            rangeMin= 6;
            rangeMax = 10;
        }
        else if (level == 3){
            rangeMin = 10;
            rangeMax = 15;
        }
        else if (level == 4){
            rangeMin = Integer.parseInt(customMin);
            rangeMax = Integer.parseInt(customMax);
        }
        Log.e("N ==>", String.valueOf(rangeMin));
        Log.e("O ==>", String.valueOf(rangeMax));
    }

    private void generateTest() {
        checkCounter();
        checkLevel();
        // With the +2, level 1 calls random(0, 8) and gets factors 0 to 6. Level 2 calls random(6,
        // 12) and gets 0 to 10. Level 3 calls random(10, 17) and gets 0 to 15.
        int number1 = random(rangeMin, rangeMax + 2);
        int number2 = random(rangeMin, rangeMax + 2);
        Log.e("L2 ==>", String.valueOf(number1));
        Log.e("L3 ==>", String.valueOf(number2));
        String question = number1 + " x " + number2 + " = ? ";
        this.ques.setText(question);
        int answer = number1*number2;
        // Kept as text because onClick compares it with the tapped view's tag string.
        this.expectedAnswer =  String.valueOf(answer);

        // Backgrounds are reset after the options are filled, so each question starts with the
        // same key drawable on all four views.
        this.showOptions(answer);
        ans1.setBackgroundResource(R.drawable.bgkeys);
        ans2.setBackgroundResource(R.drawable.bgkeys);
        ans3.setBackgroundResource(R.drawable.bgkeys);
        ans4.setBackgroundResource(R.drawable.bgkeys);
    }

    /**
     * Fills the four answer views in order, setting text and tag to the same string. options holds
     * every value used so far, starting with the answer. A drawn value already present, including
     * the answer itself, makes the slot be drawn again, because --i cancels the ++i. correctpos
     * comes from random(0, 5), whose bound is 4, so it is 0 to 3 and the answer lands in exactly
     * one slot.
     */
    private final void showOptions(int answer) {
        ArrayList options = new ArrayList();
        options.add(answer);
        int i = 0;
        int correctpos = random(0, 5);

        while(i <= 3) {
            // For an answer of 12 at level 1, the bound is |22 - 1| + 0 = 21, so distractors range
            // from 0 to 20.
            int number1 = random(rangeMin, answer + 10);
            String number1str = String.valueOf(number1);
            if (options.contains(number1)) {
                --i;
            } else  if (correctpos == i){
                options.add(answer);
                number1str= String.valueOf(answer);
                if (i == 0) {
                    this.ans1.setText(number1str);
                    this.ans1.setTag(number1str);
                }else if (i == 1) {
                    this.ans2.setText(number1str);
                    this.ans2.setTag(number1str);
                }else if (i == 2) {
                    this.ans3.setText(number1str);
                    this.ans3.setTag(number1str);
                }else if (i == 3) {
                    this.ans4.setText(number1str);
                    this.ans4.setTag(number1str);
                }
            } else {
                options.add(number1);
                if (i == 0) {
                    this.ans1.setText(number1str);
                    this.ans1.setTag(number1str);
                }else if (i == 1) {
                    this.ans2.setText(number1str);
                    this.ans2.setTag(number1str);
                }else if (i == 2) {
                    this.ans3.setText(number1str);
                    this.ans3.setTag(number1str);
                }else if (i == 3) {
                    this.ans4.setText(number1str);
                    this.ans4.setTag(number1str);
                }
            }
            ++i;
        }
    }

    /**
     * Two nulls count as equal, and a null first argument never has equals called on it.
     */
    public static boolean objectsEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ans1:
            case R.id.tv_ans2:
            case R.id.tv_ans3:
            case R.id.tv_ans4:
                String answer;
                // Counted before the answer is checked, so a blank tag still uses up one of the
                // ten questions.
                ++this.ques_counter;
                this.ques_count.setText(String.valueOf(this.ques_counter) + " / " + 10);
                answer = v.getTag().toString();
                // compare the answer with surrounding whitespace trimmed; a blank answer is not counted
                int start = 0;
                int len = answer.length() - 1;
                boolean startFound = false;

                while(start <= len) {
                    boolean isBlank = (startFound ? answer.charAt(len) : answer.charAt(start)) <= ' ';
                    if (!startFound) {
                        if (isBlank) {
                            start++;
                        } else {
                            startFound = true;
                        }
                    } else if (!isBlank) {
                        // The trimmed tag is compared as text with expectedAnswer, so "12" matches
                        // only a product of 12. The break ends the trimming loop once a result is
                        // recorded.
                        if (objectsEqual(answer.subSequence(start, (len+1)).toString(), expectedAnswer)) {
                            correctCount++;
                            animateThumb(thumbsUp);
                        }
                        else {
                            wrongCount++;
                            animateThumb(thumbsDown);
                        }
                        this.tvResult();
                        break;
                    } else {
                        len--;
                    }
                }
                break;
            default:
                break;
        }
        // Runs after every click, so checkCounter sees the new count and opens the results on the
        // tenth answer.
        this.generateTest();
    }

    /**
     * The wrong-count view is updated only when the correct-count view exists.
     */
    private void tvResult() {
        if (this.good != null) {
            this.good.setText(String.valueOf(this.correctCount));
            if (this.bad != null) {
                this.bad.setText(String.valueOf(this.wrongCount));
            }
        }
    }

    /**
     * Both thumbs share one Animation instance. A null view or animation throws
     * NullPointerException here, while an exception from startAnimation is only printed.
     */
    private final void animateThumb(ImageView v) {
        Objects.requireNonNull(v);
        Objects.requireNonNull(this.animation);
        try {
            v.startAnimation(this.animation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
