/*
 * Keeps key 2 of filterMap in step with the restaurants box, and clears the "all" box and key 0
 * whenever restaurants is unticked while all is ticked.
 */
package com.ixvevel.happytrips.fragments;

import android.widget.CheckBox;
import android.widget.CompoundButton;

class RestaurantsCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final GlobalMapFragment fragment;
    private final CheckBox all;
    private final String[] itemsSelected;

    RestaurantsCheckedChangeListener(GlobalMapFragment fragment, CheckBox all,
                                     String[] itemsSelected) {
        this.fragment = fragment;
        this.all = all;
        this.itemsSelected = itemsSelected;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (!isChecked) {
            // When AllClickListener unticks this box, all is already unticked, so only key 2 is
            // dropped below.
            if (this.all.isChecked()) {
                this.all.setChecked(false);
                if (fragment.filterMap.containsKey(0)) {
                    fragment.filterMap.remove(0);
                }
            }
        }
        // Example: starting from keys 0 to 4, unticking restaurants leaves keys 1, 3 and 4.
        if (isChecked) {
            fragment.filterMap.put(2, itemsSelected[2]);
        } else if (fragment.filterMap.containsKey(2)) {
            fragment.filterMap.remove(2);
        }

    }
}
