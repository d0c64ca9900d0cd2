/*
 * Shows the correct and wrong counts passed in by a quiz, with a feedback phrase chosen at random
 * from one of three tiers by score. The OK button opens Training when type is 1. Otherwise it
 * opens SelectLevel and passes along the counts, test_count and id.
 */
package com.welvano.multiplicationtable.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welvano.multiplicationtable.R;

public class ResultsActivity extends AppCompatActivity{

    /**
     * Each array holds three phrases, so any index from getRandom(0,2) fits all three tiers.
     */
    String[] best = {"Brilliant!", "Excellent!", "Perfect Answers!"};
    String[] average = {"Nice work!", "You are doing great!", "Good Job!"};
    String[] below = {"Its ok! Try again.", "Mistakes are an experience!", "Don't give up! Try again."};

    int correctCount;
    int wrongCount;
    int type;
    /**
     * Starts at 0 in each new instance and is raised once in onCreate, so the value sent to
     * SelectLevel is 1.
     */
    int test_count;
    int id;
    TextView good, bad, feedback, ok;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_results);
        good = findViewById(R.id.tv_true_count);
        bad = findViewById(R.id.tv_false_count);
        feedback = findViewById(R.id.tv_feedback);
        ok = findViewById(R.id.btn_ok);
        correctCount = getIntent().getIntExtra("correct",0);
        wrongCount = getIntent().getIntExtra("wrong",0);
        type = getIntent().getIntExtra("type", 0);
        id = getIntent().getIntExtra("id", 0);
        good.setText(String.valueOf(correctCount));
        bad.setText(String.valueOf(wrongCount));
        setFeedback();
        test_count++;
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    Intent intent = new Intent(ResultsActivity.this, Training.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ResultsActivity.this, SelectLevel.class);
                    intent.putExtra("correct", correctCount);
                    intent.putExtra("wrong", wrongCount);
                    intent.putExtra("test_count", test_count);
                    intent.putExtra("id", id);
                    startActivity(intent);
                }

            }
        });

    }

    /**
     * Math.random lies in [0, 1), so for min 0 and max 2 the product lies in [0, 3), and the cast
     * truncates it to 0, 1 or 2.
     */
    public static int getRandom(int min, int max){
        return (int) ((Math.random() * ((max+1) - min)) + min);
    }

    /**
     * Eight or more correct picks from best, 5 to 7 from average, and fewer than 5 from below; for
     * 6 correct and index 2 the text is "Good Job!".
     */
    private void setFeedback() {
        int i = getRandom(0,2);
        if (correctCount >= 8){
            feedback.setText(String.valueOf(best[i]));
        } else if (correctCount >= 5) {
            feedback.setText(String.valueOf(average[i]));
        } else {
            feedback.setText(String.valueOf(below[i]));
        }

    }
}
