/*
 * Callbacks for tracking which city guide items are selected by string id: they read and step a
 * selected count, query and set per-id state, animate a view for an item and ask for a refresh.
 */
package com.ixvevel.happytrips.interfaces;

import android.view.View;

import com.ixvevel.happytrips.models.CityGuideItemModel;

public interface SelectionListener {
    int getItemSelectedCount();

    public boolean isSelected(String id);

    public void setSelected(String id, boolean selected);

    public void performSelectionAnimation(View v, CityGuideItemModel cityGuideItemModel);

    public void setItemSelectedCount(boolean incrementOrDecrement);

    public void notifyAdapter();
}
