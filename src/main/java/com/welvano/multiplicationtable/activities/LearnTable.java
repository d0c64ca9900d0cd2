/*
 * Shows one multiplication table as text: the "table" extra is the multiplier and the "range"
 * extra is the number of rows, all built once in init.
 */
package com.welvano.multiplicationtable.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welvano.multiplicationtable.R;

public class LearnTable extends AppCompatActivity{

    int number;
    int range;
    String label;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_table);
        init();
    }

    private void init() {
        TextView textView_num=findViewById(R.id.table_number);
        number = getIntent().getIntExtra("table",0);
        textView_num.setText("Table x " + number);
        range = getIntent().getIntExtra("range",0);
        TextView textView=findViewById(R.id.table);

        // One line per row from 1 to range: number 7 with range 3 gives "7 x 1 = 7", "7 x 2 = 14"
        // and "7 x 3 = 21", while range 0 leaves the text empty.
        StringBuilder sb = new StringBuilder();
        for (int i=1;i<=range;i++){
            int r_num = number * i;
            sb.append(number+" x "+i+" = "+r_num+"\n");
        }
        textView.setText(sb.toString());

    }

}
