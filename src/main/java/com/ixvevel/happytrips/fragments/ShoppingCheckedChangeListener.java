/*
 * Mirrors the shopping box into key 3 of filterMap; an untick also clears the "all" box and key 0
 * if all was ticked.
 */
package com.ixvevel.happytrips.fragments;

import android.widget.CheckBox;
import android.widget.CompoundButton;

class ShoppingCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final GlobalMapFragment fragment;
    private final CheckBox all;
    private final String[] itemsSelected;

    ShoppingCheckedChangeListener(GlobalMapFragment fragment, CheckBox all, String[] itemsSelected) {
        this.fragment = fragment;
        this.all = all;
        this.itemsSelected = itemsSelected;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (!isChecked) {
            if (this.all.isChecked()) {
                // This setChecked fires only the all box's checked-change listener, which leaves
                // filterMap alone, so key 0 is removed here.
                this.all.setChecked(false);
                if (fragment.filterMap.containsKey(0)) {
                    fragment.filterMap.remove(0);
                }
            }
        }
        // itemsSelected must hold an entry at index 3, which the filter string array supplies.
        if (isChecked) {
            fragment.filterMap.put(3, itemsSelected[3]);
        } else if (fragment.filterMap.containsKey(3)) {
            fragment.filterMap.remove(3);
        }
    }
}
