/*
 * Keeps key 1 of filterMap in step with the hotels box, and drops the "all" state when hotels is
 * unticked.
 */
package com.ixvevel.happytrips.fragments;

import android.widget.CheckBox;
import android.widget.CompoundButton;

class HotelsCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final GlobalMapFragment fragment;
    private final CheckBox all;
    private final String[] itemsSelected;

    HotelsCheckedChangeListener(GlobalMapFragment fragment, CheckBox all, String[] itemsSelected) {
        this.fragment = fragment;
        this.all = all;
        this.itemsSelected = itemsSelected;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (!isChecked) {
            // Unticking all here does not reach AllClickListener, which listens for taps, so the
            // other category boxes and their keys stay as they are.
            if (this.all.isChecked()) {
                this.all.setChecked(false);
                if (fragment.filterMap.containsKey(0)) {
                    fragment.filterMap.remove(0);
                }
            }
        }
        // Ticking hotels again does not re-tick all, even when all four category boxes end up
        // ticked.
        if (isChecked) {
            fragment.filterMap.put(1, itemsSelected[1]);
        } else if (fragment.filterMap.containsKey(1)) {
            fragment.filterMap.remove(1);
        }
    }
}
