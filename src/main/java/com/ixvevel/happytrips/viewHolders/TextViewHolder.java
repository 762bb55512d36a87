/*
 * Wraps a row whose only bound child is the title text view, which is looked up once at
 * construction.
 */
package com.ixvevel.happytrips.viewHolders;

import android.view.View;
import android.widget.TextView;

import com.ixvevel.pattaya_guide.R;

public class TextViewHolder extends BaseViewHolder {

    public TextView title;

    public TextViewHolder(View itemView) {
        super(itemView);
        title= (TextView) itemView.findViewById(R.id.title);
    }
}
