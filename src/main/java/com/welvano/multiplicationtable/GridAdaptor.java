/*
 * Feeds a RecyclerView one cell per table, labelled from titles, and turns a tap on a cell into a
 * LearnTable screen for that table with the same range. The cell count comes from range, not from
 * titles.length.
 */
package com.welvano.multiplicationtable;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welvano.multiplicationtable.activities.LearnTable;

/**
 * One cell per table 1..range; a tap opens LearnTable for that table.
 */
public class GridAdaptor extends RecyclerView.Adapter<ViewHolder> {

    private final String[] titles;
    private final int range;
    private final Context context;

    public GridAdaptor(String[] titles, int range, Context context) {
        this.titles = titles;
        this.range = range;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the cell itself, and parent only
        // supplies the layout parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // titles must hold at least range entries, or the last positions throw
        // ArrayIndexOutOfBoundsException.
        holder.tvTitle.setText(titles[position]);
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(context, LearnTable.class);
            // Positions start at 0, so the cell at position 2 opens table 3.
            intent.putExtra("table", position + 1);
            intent.putExtra("range", range);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // Range 20 gives 20 cells whatever titles holds.
        return range;
    }
}
