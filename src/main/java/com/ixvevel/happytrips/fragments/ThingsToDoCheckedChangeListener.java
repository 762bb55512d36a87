/*
 * Mirrors the things-to-do box into key 4 of filterMap; an untick also clears the "all" box and
 * key 0 if all was ticked.
 */
package com.ixvevel.happytrips.fragments;

import android.widget.CheckBox;
import android.widget.CompoundButton;

class ThingsToDoCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final GlobalMapFragment fragment;
    private final CheckBox all;
    private final String[] itemsSelected;

    ThingsToDoCheckedChangeListener(GlobalMapFragment fragment, CheckBox all,
                                    String[] itemsSelected) {
        this.fragment = fragment;
        this.all = all;
        this.itemsSelected = itemsSelected;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (!isChecked) {
            // Only the all box's own state and key 0 change here; the hotels, restaurants and
            // shopping boxes keep their ticks.
            if (this.all.isChecked()) {
                this.all.setChecked(false);
                if (fragment.filterMap.containsKey(0)) {
                    fragment.filterMap.remove(0);
                }
            }
        }
        // Example: starting from keys 1, 2 and 3, ticking this box adds key 4 but leaves key 0 and
        // the all box unset.
        if (isChecked) {
            fragment.filterMap.put(4, itemsSelected[4]);
        } else if (fragment.filterMap.containsKey(4)) {
            fragment.filterMap.remove(4);
        }


    }
}
