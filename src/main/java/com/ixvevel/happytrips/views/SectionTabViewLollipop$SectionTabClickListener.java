package com.ixvevel.happytrips.views;

/**
 * Receives 0 for the guides tab and 1 for the POI tab.
 */
public interface SectionTabViewLollipop$SectionTabClickListener {

	public void tabclick(int position);

}
