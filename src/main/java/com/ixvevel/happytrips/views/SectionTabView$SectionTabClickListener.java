package com.ixvevel.happytrips.views;

public interface SectionTabView$SectionTabClickListener {

	/**
	 * Receives 0 for the guides tab and 1 for the POI tab.
	 */
	public void tabclick(int position);

}
