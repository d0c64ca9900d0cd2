/*
 * Shows a three-column grid built by GridAdaptor from the titles string array, with a range of
 * either 10 or 20 chosen by the launching intent's "range" extra.
 */
package com.welvano.multiplicationtable.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvano.multiplicationtable.GridAdaptor;
import com.welvano.multiplicationtable.R;

public class TableMultiples extends AppCompatActivity {
    private RecyclerView recyclerView;
    private String[] titles;
    int requestedRange;
    int range;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table_multiples);
        init();

    }

    private void init(){
        // Only an exact 10 gives 10; any other value gives 20, including the default 0 when the
        // extra is missing.
        requestedRange = getIntent().getIntExtra("range", 0);
        if (requestedRange==10){
            range=10;
        }
        else {
            range = 20;
        }
        titles = getResources().getStringArray(R.array.titles);
        recyclerView = findViewById(R.id.rvMenu);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        GridAdaptor gridAdaptor = new GridAdaptor(titles, range, this);
        recyclerView.setAdapter(gridAdaptor);
    }
}
