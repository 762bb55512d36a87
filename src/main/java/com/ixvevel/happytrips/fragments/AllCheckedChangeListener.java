/*
 * Checked-state listener for the filter dialog's "all" box; its handler changes neither filterMap
 * nor the other boxes, since AllClickListener reacts to taps on that box instead.
 */
package com.ixvevel.happytrips.fragments;

import android.widget.CompoundButton;

class AllCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final GlobalMapFragment fragment;

    AllCheckedChangeListener(GlobalMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

    }
}
