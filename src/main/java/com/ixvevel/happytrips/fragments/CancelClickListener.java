/*
 * Negative button of the filter dialog: closes it without a redraw, while filterMap keeps whatever
 * the checkbox listeners wrote while it was open.
 */
package com.ixvevel.happytrips.fragments;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    private final GlobalMapFragment fragment;

    CancelClickListener(GlobalMapFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
}
