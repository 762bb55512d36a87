/*
 * Common base for the RecyclerView holders in this package; it passes the row view to
 * RecyclerView.ViewHolder unchanged.
 */
package com.ixvevel.happytrips.viewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
