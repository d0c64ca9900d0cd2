/*
 * Robolectric tests that open TableMultiples with a range, check the grid's cell count and labels,
 * then follow a tap on one cell into LearnTable and check the heading and rows it shows. The
 * helpers come from LevelTestTest.
 */
package com.welvano.multiplicationtable;

import static com.welvano.multiplicationtable.LevelTestTest.assertScreen;
import static com.welvano.multiplicationtable.LevelTestTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvano.multiplicationtable.activities.LearnTable;
import com.welvano.multiplicationtable.activities.TableMultiples;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LearnTableTest {

    static TableMultiples tables(int range) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TableMultiples.class)
                .putExtra("range", range);
        TableMultiples activity = open(TableMultiples.class, intent);
        // Running pending main-thread work lets the grid lay out and bind its cells. Without it,
        // findViewHolderForAdapterPosition can return null.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void tappingTheThirdCellShowsTableThreeToTen() {
        TableMultiples activity = tables(10);
        RecyclerView grid = activity.findViewById(R.id.rvMenu);
        assertEquals(10, grid.getAdapter().getItemCount());
        // Position 2 is the third cell, so the table extra must be 2 + 1 = 3.
        RecyclerView.ViewHolder third = grid.findViewHolderForAdapterPosition(2);
        assertEquals("Table 3", ((TextView) third.itemView.findViewById(R.id.title)).getText().toString());

        third.itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertScreen(LearnTable.class, intent);
        assertEquals(3, intent.getIntExtra("table", 0));
        // The range travels on unchanged from the grid to the table screen.
        assertEquals(10, intent.getIntExtra("range", 0));

        LearnTable table = open(LearnTable.class, intent);
        assertEquals("Table x 3", ((TextView) table.findViewById(R.id.table_number)).getText().toString());
        String rows = ((TextView) table.findViewById(R.id.table)).getText().toString();
        assertTrue(rows.startsWith("3 x 1 = 3\n"));
        // With range 10 the rows run from 3 x 1 to 3 x 10, and each row, the last included, ends
        // with a newline.
        assertTrue(rows.endsWith("3 x 10 = 30\n"));
    }

    @Test
    public void rangeTwentyGivesTwentyCells() {
        RecyclerView grid = tables(20).findViewById(R.id.rvMenu);
        // Only the count is checked here: range 20 must give 20 cells.
        assertEquals(20, grid.getAdapter().getItemCount());
    }
}
