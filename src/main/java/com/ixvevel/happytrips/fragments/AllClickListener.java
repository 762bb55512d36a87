/*
 * Handles taps on the filter dialog's "all" box. It copies the box's new state to the four
 * category boxes, then settles key 0 of the fragment's filterMap. Setting each category box fires
 * that box's own checked-change listener, which adds or removes its key. This class therefore adds
 * only key 0 when ticking, and sweeps keys 0 to 4 when unticking.
 */
package com.ixvevel.happytrips.fragments;

import android.view.View;
import android.widget.CheckBox;

class AllClickListener implements View.OnClickListener {
    private final GlobalMapFragment fragment;
    private final CheckBox hotels;
    private final CheckBox restaurants;
    private final CheckBox shopping;
    private final CheckBox thingsToDo;
    private final String[] itemsSelected;

    AllClickListener(GlobalMapFragment fragment, CheckBox hotels, CheckBox restaurants,
                     CheckBox shopping, CheckBox thingsToDo, String[] itemsSelected) {
        this.fragment = fragment;
        this.hotels = hotels;
        this.restaurants = restaurants;
        this.shopping = shopping;
        this.thingsToDo = thingsToDo;
        this.itemsSelected = itemsSelected;
    }

    @Override
    public void onClick(View v) {
        // By the time onClick runs the box has already toggled, so isChecked gives the state the
        // user just chose.
        CheckBox cb = (CheckBox) v;
        if (cb.isChecked()) {
            hotels.setChecked(true);
            restaurants.setChecked(true);
            hotels.setChecked(true);
            shopping.setChecked(true);
            thingsToDo.setChecked(true);
        } else {
            hotels.setChecked(false);
            restaurants.setChecked(false);
            hotels.setChecked(false);
            shopping.setChecked(false);
            thingsToDo.setChecked(false);
        }


        if (cb.isChecked()) {
            // Key 0 marks "all"; the category keys come from the listeners fired by the setChecked
            // calls above, which leaves keys 0 to 4 set.
            fragment.filterMap.put(0, itemsSelected[0]);
        } else {
            // Unticking also removes keys 0 to 4 directly, so none remain even for a box whose
            // state did not change and so fired no listener.
            if (fragment.filterMap.containsKey(0)) {
                fragment.filterMap.remove(0);
            }
            if (fragment.filterMap.containsKey(1)) {
                fragment.filterMap.remove(1);
            }
            if (fragment.filterMap.containsKey(2)) {
                fragment.filterMap.remove(2);
            }
            if (fragment.filterMap.containsKey(3)) {
                fragment.filterMap.remove(3);
            }
            if (fragment.filterMap.containsKey(4)) {
                fragment.filterMap.remove(4);
            }
        }
    }
}
