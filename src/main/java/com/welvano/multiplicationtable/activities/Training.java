/*
 * Collects two difficulty values and a mode, then opens one of three quiz screens in training
 * mode. Tapping a tile sets selectedMode and dims the other two tiles. start sends the chosen
 * screen "start" 4, "training" 1, and both field texts as "diff_1" and "diff_2", but only when
 * neither field is empty. The second field is checked on each edit for a whole number from 1 to
 * 100.
 */
package com.welvano.multiplicationtable.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.welvano.multiplicationtable.R;

public class Training extends AppCompatActivity {

    /**
     * 1 opens Test, 2 opens PlayActivity and 3 opens Input; it stays 1 until a tile is tapped.
     */
    int selectedMode = 1;
    EditText e1, e2;
    TextView start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training);

        e1 = findViewById(R.id.e1);
        e2 = findViewById(R.id.e2);
        e2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The colour resets on each edit. Text that does not parse, such as an empty
                // field, a lone minus sign or a number past int range, turns red in the catch.
                e2.setTextColor(Color.WHITE);
                try {

                    int res = Integer.valueOf(e2.getText().toString());
                    // Out-of-range values are cleared. setText("") re-enters this listener, which
                    // then fails to parse the empty text and sets the colour red.
                    if (res > 100 || res < 1) {
                        Toast.makeText(getApplicationContext(),
                                "Please enter value between 1-100",Toast.LENGTH_SHORT).show();
                        e2.setText("");
                    }

                } catch (NumberFormatException ex) {
                    e2.setTextColor(Color.RED);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        start = findViewById(R.id.start);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // e1 is checked only for being empty, and both values go out as raw strings.
                if (!e1.getText().toString().isEmpty() && !e2.getText().toString().isEmpty()) {
                    if (selectedMode == 1) {
                        Intent intent = new Intent(Training.this, Test.class);
                        intent.putExtra("start", 4);
                        intent.putExtra("training", 1);
                        intent.putExtra("diff_1", e1.getText().toString());
                        intent.putExtra("diff_2", e2.getText().toString());
                        startActivity(intent);
                    }
                    else if (selectedMode == 2) {
                        Intent intent = new Intent(Training.this, PlayActivity.class);
                        intent.putExtra("start", 4);
                        intent.putExtra("training", 1);
                        intent.putExtra("diff_1", e1.getText().toString());
                        intent.putExtra("diff_2", e2.getText().toString());
                        startActivity(intent);
                    }
                    else if (selectedMode == 3) {
                        Intent intent = new Intent(Training.this, Input.class);
                        intent.putExtra("start", 4);
                        intent.putExtra("training", 1);
                        intent.putExtra("diff_1", e1.getText().toString());
                        intent.putExtra("diff_2", e2.getText().toString());
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Set Difficulty Level.", Toast.LENGTH_SHORT).show();
                }
            }
        });


        LinearLayout test, input, truefalse;
        test = findViewById(R.id.test);
        truefalse = findViewById(R.id.truefalse);
        input = findViewById(R.id.input);

        test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedMode = 1;
                if (!test.isEnabled()) {
                    test.setEnabled(true);
                }
                // The selected tile is fully opaque and the other two are set to half alpha; the
                // other two tile listeners follow the same pattern.
                test.setAlpha(1);// no transperent at all
                truefalse.setAlpha(0.5f);
                input.setAlpha(0.5f);
            }
        });

        truefalse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedMode = 2;
                truefalse.setAlpha(1);
                input.setAlpha(0.5f);
                test.setAlpha(0.5f);
                if (!truefalse.isEnabled()) {
                    truefalse.setEnabled(true);
                }
            }
        });

        input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedMode = 3;
                input.setAlpha(1);
                truefalse.setAlpha(0.5f);
                test.setAlpha(0.5f);
                if (!input.isEnabled()) {
                    input.setEnabled(true);
                }
            }
        });


    }

    @Override
    public void onBackPressed() {
        // super finishes this activity, and MainActivity is then started in its place.
        super.onBackPressed();
        Intent intent = new Intent(Training.this,MainActivity.class);
        startActivity(intent);
    }
}
