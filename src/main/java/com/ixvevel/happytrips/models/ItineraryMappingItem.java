/*
 * One itinerary inside a guide mapping: its name and the GuideMappingItem entries under the key
 * ps, read through getPoiList.
 */
package com.ixvevel.happytrips.models;

import com.library.basemodels.BusinessObject;

import java.util.ArrayList;

import unnamed.JsonFieldName;

public class ItineraryMappingItem extends BusinessObject {

	private static final long serialVersionUID = 1L;
	
	
	
	@JsonFieldName(name="name")
	private String name;
	
	@JsonFieldName(name="ps")
	private ArrayList<GuideMappingItem> poiList;

	public String getName() {
		return name;
	}

	public ArrayList<GuideMappingItem> getPoiList() {
		return poiList;
	}
	
	
	
}
