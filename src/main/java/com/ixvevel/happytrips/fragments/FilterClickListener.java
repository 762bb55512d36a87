/*
 * Positive button of the filter dialog: asks the host to put POIs on the map. By then the checkbox
 * listeners have already recorded the selection in filterMap, and with no host set nothing
 * happens.
 */
package com.ixvevel.happytrips.fragments;

import android.content.DialogInterface;

class FilterClickListener implements DialogInterface.OnClickListener {
    private final GlobalMapFragment fragment;

    FilterClickListener(GlobalMapFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        if (fragment.globalMapInterface != null) {
            fragment.globalMapInterface.addPoisOnMap();
        }
    }
}
