/*
 * Gives each menu button a prepared Intent: two open the table grid with range 10 or 20, two open
 * level selection with id 1 or 0, and one opens training.
 */
package com.welvano.multiplicationtable.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.welvano.multiplicationtable.R;

/**
 * Main menu: one entry per job, each opening its screen with the extras that screen reads.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        open(R.id.tables_10, new Intent(this, TableMultiples.class).putExtra("range", 10));
        open(R.id.tables_20, new Intent(this, TableMultiples.class).putExtra("range", 20));
        open(R.id.level_test, new Intent(this, SelectLevel.class).putExtra("id", 1));
        open(R.id.timed_test, new Intent(this, SelectLevel.class).putExtra("id", 0));
        open(R.id.training, new Intent(this, Training.class));
    }

    private void open(int entry, Intent intent) {
        // The same Intent is reused on every tap, so its extras stay as onCreate set them.
        findViewById(entry).setOnClickListener(view -> startActivity(intent));
    }
}
