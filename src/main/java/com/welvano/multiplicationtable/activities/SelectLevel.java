/*
 * Shows running totals of correct answers, wrong answers and completed tests, and lets the user
 * pick a level before starting a quiz. init reads the stored totals from the "your_prefs"
 * preferences, adds the session counts passed in the launching intent, shows the sums and wires
 * the views. save_value then writes those sums back, so onCreate must call init first. Tapping
 * easy, medium or hard sets selectedLevel to 1, 2 or 3 and highlights that view. start opens Test
 * when the intent's id is 1 and TestWithTime otherwise, passing the level as "start"; pressing
 * back stores the totals again and opens MainActivity.
 */
package com.welvano.multiplicationtable.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welvano.multiplicationtable.R;

public class SelectLevel extends AppCompatActivity {
    LinearLayout easy, medium, hard;
    TextView start;
    TextView correct, wrong, tests;
    int totalCorrect, totalWrong, totalTests;
    int savedCorrect, savedWrong, savedTests;
    int sessionCorrect, sessionWrong, sessionTests;
    /**
     * Defaults to 1, so pressing start without tapping a level view launches level 1, the same
     * value the easy view sets.
     */
    int selectedLevel= 1;
    /**
     * Chooses the quiz screen: 1 opens Test, and any other value opens TestWithTime, including the
     * default 0 when the extra is missing.
     */
    int id;
    /**
     * True when Android rebuilt the activity from saved state; onCreate sets it before init reads
     * it.
     */
    boolean recreated;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_level);
        recreated = savedInstanceState != null;
        init();
        // Runs after init so the summed totals computed there are what gets stored. The intent's
        // session counts are added to the stored values when the activity is first created.
        save_value();
    }


    private void init(){
        // Stored totals live under correct_ans, wrong_ans and tests, and each missing key reads as
        // 0, so a first run starts from zero.
        SharedPreferences preferences = getSharedPreferences("your_prefs", MODE_PRIVATE);

        savedCorrect = preferences.getInt("correct_ans", 0);
        savedWrong = preferences.getInt("wrong_ans", 0);
        savedTests = preferences.getInt("tests", 0);

        id = getIntent().getIntExtra("id", 0);
        Log.d("id", String.valueOf(id));

        // Counts of the quiz just finished, passed by the caller. A missing extra reads as 0, so
        // opening this screen without a quiz adds nothing.
        sessionCorrect = getIntent().getIntExtra("correct", 0);
        sessionWrong = getIntent().getIntExtra("wrong", 0);
        sessionTests = getIntent().getIntExtra("test_count", 0);
        // A recreated screen, e.g. after a rotation, already has this session in the stored totals.
        if (recreated) {
            sessionCorrect = sessionWrong = sessionTests = 0;
        }

        // For example, 12 stored correct answers plus 7 from this session are shown as 19, and
        // save_value stores 19.
        totalCorrect = sessionCorrect + savedCorrect;
        totalWrong = sessionWrong + savedWrong;
        totalTests = sessionTests + savedTests;

        correct = findViewById(R.id.correct);
        wrong = findViewById(R.id.wrong);
        tests = findViewById(R.id.test_count);

        start = findViewById(R.id.start);
        correct.setText("Correct Answers = " + totalCorrect);
        wrong.setText("Wrong Answers = " + totalWrong);
        tests.setText("Completed Tests = " + totalTests);

        easy = findViewById(R.id.easy);
        medium = findViewById(R.id.medium);
        hard = findViewById(R.id.hard);

        // Each branch passes selectedLevel unchanged as "start" with training 0; only the target
        // class differs, chosen by id.
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedLevel ==1){
                    if(id == 1){
                        Intent intent = new Intent(SelectLevel.this, Test.class);
                        intent.putExtra("start", 1);
                        intent.putExtra("training", 0);
                        startActivity(intent);
                    }else {
                        Intent intent =  new Intent(SelectLevel.this, TestWithTime.class);
                        intent.putExtra("start", 1);
                        intent.putExtra("training", 0);
                        startActivity(intent);
                    }
                }
                if (selectedLevel==2){
                    if(id == 1){
                        Intent intent = new Intent(SelectLevel.this, Test.class);
                        intent.putExtra("start", 2);
                        intent.putExtra("training", 0);
                        startActivity(intent);
                    }else {
                        Intent intent =  new Intent(SelectLevel.this, TestWithTime.class);
                        intent.putExtra("start", 2);
                        intent.putExtra("training", 0);
                        startActivity(intent);
                    }
                }
                if (selectedLevel==3){
                    if(id == 1){
                        Intent intent = new Intent(SelectLevel.this, Test.class);
                        intent.putExtra("start", 3);
                        intent.putExtra("training", 0);
                        startActivity(intent);
                    }else {
                        Intent intent =  new Intent(SelectLevel.this, TestWithTime.class);
                        intent.putExtra("start", 3);
                        intent.putExtra("training", 0);
                        startActivity(intent);
                    }
                }
            }
        });
        // The three level handlers share one pattern: the tapped view gets full opacity, the other
        // two get 0.5, and selectedLevel is updated for the start button to read later.
        easy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!easy.isEnabled()){
                    easy.setEnabled(true);
                }
                easy.setAlpha(1f);
                medium.setAlpha(0.5f);
                hard.setAlpha(0.5f);
                selectedLevel = 1;
            }
        });

        medium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                medium.setAlpha(1f);
                hard.setAlpha(0.5f);
                easy.setAlpha(0.5f);
                if (!medium.isEnabled()){
                    medium.setEnabled(true);
                }
                selectedLevel = 2;
            }
        });

        hard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                medium.setAlpha(0.5f);
                easy.setAlpha(0.5f);
                hard.setAlpha(1f);
                if (!hard.isEnabled()){
                    hard.setEnabled(true);
                }
                selectedLevel = 3;
            }
        });
    }

    /**
     * Overwrites the three stored totals with the current sums. commit writes synchronously before
     * returning, so a screen started afterwards reads the new values.
     */
    private void save_value(){
        SharedPreferences preferences = getSharedPreferences("your_prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putInt("correct_ans", totalCorrect);
        editor.putInt("wrong_ans", totalWrong);
        editor.putInt("tests", totalTests);

        editor.commit();
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes this activity; the totals are then saved again and
        // MainActivity is opened as a new screen.
        super.onBackPressed();
        save_value();
        startActivity(new Intent(SelectLevel.this, MainActivity.class));
    }
}
