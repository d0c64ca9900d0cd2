package com.welvano.multiplicationtable;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

// provides a reference to the views for each data item
class ViewHolder extends RecyclerView.ViewHolder {

    /**
     * Only tvTitle is assigned in the constructor, so tvTable stays null here.
     */
    public TextView tvTable, tvTitle;

    public ViewHolder(View itemView) {
        super(itemView);

        //initialize the TextView
        tvTitle = itemView.findViewById(R.id.title);
    }
}
