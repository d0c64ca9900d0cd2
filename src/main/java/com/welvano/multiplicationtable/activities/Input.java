/*
 * Presents multiplication questions that are answered on an on-screen digit keypad, grades each
 * one, and hands the tallies to ResultsActivity. onCreate reads the intent extras and wires the
 * keys in init, then shows the first question with generateTest(0). Each key press goes through
 * onClick to input_answer, which writes the digit into the question text. compare_ans then reads
 * the answer back out of that same text and, once enough digits are typed, scores it and schedules
 * the next question 800 ms later. The question TextView is both the display and the input buffer,
 * while answer, answerDigits and answered carry the current question's state between calls.
 */
package com.welvano.multiplicationtable.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welvano.multiplicationtable.R;

import java.util.Random;

public class Input extends AppCompatActivity implements View.OnClickListener {

    private TextView good, bad;
    private TextView button0, button1, button2, button3, button4,
            button5, button6, button7, button8, button9, btnDel, ques_count;
    private TextView question;
    private EditText et1;
    /**
     * level and type come from the "start" and "training" extras; only level 4 changes the operand
     * range, and type is only passed on to ResultsActivity.
     */
    int level;
    int correctCount;
    int wrongCount;
    int answer;
    int index;
    /**
     * Digits of answer; their count decides whether grading happens on the first typed digit or
     * waits for a full-length entry.
     */
    char[] answerDigits;
    /**
     * Inclusive operand bounds; they stay 0 unless level is 4 and checkLevel parses them from the
     * text extras.
     */
    int rangeMin;
    int rangeMax;
    /**
     * Questions answered so far; the first question is shown with it at 0, and each later
     * generateTest(1) raises it before updating the label.
     */
    int ques_counter = 0;
    int type;
    String rangeMinText;
    String rangeMaxText;
    // Set once the shown question is graded, so keys typed during the 800 ms wait are ignored.
    boolean answered;
    private ImageView thumbsUp, thumbsDown;

    public Input() {
        this.correctCount = 0;
        this.wrongCount = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input);
        init();
        generateTest(0);

    }

    /**
     * Extras are read here before generateTest uses them; every digit key and the delete key share
     * this activity as listener, so onClick tells them apart by reference.
     */
    private void init() {
        level = getIntent().getIntExtra("start", 0);
        type = getIntent().getIntExtra("training", 0);
        rangeMinText = getIntent().getStringExtra("diff_1");
        rangeMaxText = getIntent().getStringExtra("diff_2");
        Log.e("d1 ==>", String.valueOf(rangeMinText));
        Log.e("d2 ==>", String.valueOf(rangeMaxText));
        ques_count = findViewById(R.id.text);
        question = findViewById(R.id.tv_question);
        good = findViewById(R.id.tv_true_count);
        bad = findViewById(R.id.tv_false_count);
        thumbsUp = findViewById(R.id.iv_thumbup);
        thumbsDown = findViewById(R.id.iv_thumbdown);
        button0 = findViewById(R.id.tv_0);
        button1 = findViewById(R.id.tv_1);
        button2 = findViewById(R.id.tv_2);
        button3 = findViewById(R.id.tv_3);
        button4 = findViewById(R.id.tv_4);
        button5 = findViewById(R.id.tv_5);
        button6 = findViewById(R.id.tv_6);
        button7 = findViewById(R.id.tv_7);
        button8 = findViewById(R.id.tv_8);
        button9 = findViewById(R.id.tv_9);
        btnDel = findViewById(R.id.tv_del);
        button0.setOnClickListener(this);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);
        button5.setOnClickListener(this);
        button6.setOnClickListener(this);
        button7.setOnClickListener(this);
        button8.setOnClickListener(this);
        button9.setOnClickListener(this);
        btnDel.setOnClickListener(this);

    }

    /**
     * Inclusive on both ends: for min 2 and max 9, nextInt(8) yields 0 to 7, shifted to 2 to 9;
     * Random throws if max is below min because the bound would not be positive.
     */
    public static int getRandomNumber(int min, int max) {
        return (new Random()).nextInt((max - min) + 1) + min;
    }

    /**
     * generateTest checks the counter before incrementing it, so this fires on the call after the
     * tenth answer and closes this screen. The rest of generateTest still runs afterwards.
     */
    private void checkCounter() {
        if (ques_counter == 9) {
            Intent intent = new Intent(this, ResultsActivity.class);
            intent.putExtra("correct", correctCount);
            intent.putExtra("wrong", wrongCount);
            intent.putExtra("type", type);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Integer.parseInt throws NumberFormatException for a null or non-numeric extra, so level 4
     * needs "diff_1" and "diff_2" to hold integers.
     */
    private void checkLevel() {
        if (level == 4) {
            rangeMin = Integer.parseInt(rangeMinText);
            rangeMax = Integer.parseInt(rangeMaxText);
        }
        Log.e("N ==>", String.valueOf(rangeMin));
        Log.e("O ==>", String.valueOf(rangeMax));
    }

    /**
     * ques is 1 only when moving on after an answer, which counts that answer; the first call
     * passes 0 so the label does not advance before anything is answered.
     */
    private void generateTest(int ques) {
        checkCounter();
        checkLevel();
        // Clearing the flag re-enables the keypad that compare_ans locked while grading the
        // previous question.
        answered = false;
        btnDel.setVisibility(View.INVISIBLE);
        int number1 = getRandomNumber(rangeMin, rangeMax);
        int number2 = getRandomNumber(rangeMin, rangeMax);
        Log.e("L2 ==>", String.valueOf(number1));
        Log.e("L3 ==>", String.valueOf(number2));
        answer = number1 * number2;
        // The trailing '?' is a placeholder that input_answer overwrites with the first typed
        // digit.
        question.setText(number1 + " x " + number2 + " = ?");
        if (ques == 1) {
            ques_counter++;
            ques_count.setText(String.valueOf(ques_counter) + " / 10");
        }
        // For 7 x 8 the answer is 56, giving the digits '5' and '6'.
        answerDigits = (String.valueOf(answer)).toCharArray();
        Log.e("ch is ==>", String.valueOf(answerDigits.length));
    }

    /**
     * The first digit replaces '?', and later digits are appended. For "7 x 8 = ?", pressing 5
     * gives "7 x 8 = 5", and pressing 6 then gives "7 x 8 = 56", which compare_ans grades.
     */
    private void input_answer(char inputChar) {
        if (answered) {
            return;
        }
        String inputText;
        inputText = question.getText().toString(); // Get question text
        Log.e("Question is ==>", inputText);
        // Delete is offered only for answers of two or more digits, since a one-digit answer is
        // graded on the first key press.
        if (answerDigits.length >= 2) {
            btnDel.setVisibility(View.VISIBLE);
        } else {
            btnDel.setVisibility(View.INVISIBLE);
        }
        index = inputText.indexOf('?'); // Get index of ? character.
        Log.e("Index of ? is ==>", String.valueOf(index));
        if (index == -1) {
            inputText = inputText + (inputChar);
            System.out.println(inputText);
            question.setText(inputText);
            compare_ans();
        } else {

            inputText = replace(inputText, index, inputChar);
            Log.e("New String is ==>", String.valueOf(inputText));
            question.setText(inputText);
            compare_ans();
        }
    }

    /**
     * Grades the text after the '='. A one-digit answer is graded at once from the last character.
     * A longer one waits until the trimmed text after '=' has as many characters as the answer,
     * and shorter partial input is left ungraded. Setting answered blocks key presses until the
     * delayed callback shows the next question.
     */
    private void compare_ans() {
        String ques = question.getText().toString();
        if (answerDigits.length == 1) {
            answered = true;
            // For "2 x 3 = 6" the last character is "6", which equals answer 6 and counts as
            // correct.
            if (answer == Integer.valueOf(ques.substring(ques.length() - 1))) {
                System.out.println("true");
                correctCount++;
                // The Handler posts to the main looper, so the count rises now but its label and
                // the next question appear 800 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        good.setText(String.valueOf(correctCount));
                        generateTest(1);
                    }
                }, 800);

            } else {
                wrongCount++;
                System.out.println("false");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bad.setText(String.valueOf(wrongCount));
                        generateTest(1);
                    }
                }, 800);

            }
        } else if (answerDigits.length >= 2) {
            String[] s1 = ques.split("=");
            Log.e("Input is =", String.valueOf(s1[1]).trim());
            // For answer 56, the input "5" has length 1 and is not graded yet; "56" has length 2
            // and is compared as a string.
            if (s1[1].trim().length() == answerDigits.length) {
                answered = true;
                Log.e("Length of s1 =", String.valueOf(s1[1].trim().length()));
                if (s1[1].trim().equals(String.valueOf(answer))) {
                    Log.e("Input is matched", String.valueOf(s1[1]).trim() + "," + String.valueOf(answer));

                    correctCount++;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            good.setText(String.valueOf(correctCount));
                            generateTest(1);
                        }
                    }, 800);
                } else {
                    System.out.println("Input dose not match");
                    wrongCount++;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bad.setText(String.valueOf(wrongCount));
                            generateTest(1);
                        }
                    }, 800);

                }
            }

        }
    }

    /**
     * Returns str unchanged when it is null or index falls outside it; otherwise it swaps the one
     * character at index.
     */
    public String replace(String str, int index, char replace) {
        if (str == null) {
            return str;
        } else if (index < 0 || index >= str.length()) {
            return str;
        }
        char[] chars = str.toCharArray();
        chars[index] = replace;
        return String.valueOf(chars);
    }

    @Override
    public void onClick(View v) {
        if (v == button0) {
            input_answer('0');
        } else if (v == button1) {
            input_answer('1');
        } else if (v == button2) {
            input_answer('2');
        } else if (v == button3) {
            input_answer('3');
        } else if (v == button4) {
            input_answer('4');
        } else if (v == button5) {
            input_answer('5');
        } else if (v == button6) {
            input_answer('6');
        } else if (v == button7) {
            input_answer('7');
        } else if (v == button8) {
            input_answer('8');
        } else if (v == button9) {
            input_answer('9');
        } else if (v == btnDel) {

            // Any exception from removeLastChar is caught and printed, leaving the question text
            // as it was.
            try {
                question.setText(removeLastChar(question.getText().toString()));

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Keeps everything before the '=', then the typed part minus its last character, trimmed. "7 x
     * 8 = 56" splits into "7 x 8 " and " 56", giving "7 x 8 = 5". Deleting again leaves "7 x 8 =
     * ", and the next digit is then appended because no '?' remains.
     */
    private static String removeLastChar(String str) {
        String[] s1 = str.split("=");
        str = s1[0] + "= " + s1[1].substring(0, s1[1].length() - 1).trim();
        return str;

    }
}
