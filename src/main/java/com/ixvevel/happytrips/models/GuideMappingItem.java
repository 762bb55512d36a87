/*
 * One node of a guide mapping tree: a name and msid plus the child lists poiList, guideList and
 * itineraryList under the keys ps, gs and is. The poi and guide children are again
 * GuideMappingItem, so the tree can nest to any depth.
 */
package com.ixvevel.happytrips.models;

import com.library.basemodels.BusinessObject;

import java.util.ArrayList;

import unnamed.JsonFieldName;

public class GuideMappingItem extends BusinessObject {

	private static final long serialVersionUID = 1L;
	
	@JsonFieldName(name="name")
	private String name;
	
	@JsonFieldName(name="msid")
	private String msid;
	
	@JsonFieldName(name="ps")
	private ArrayList<GuideMappingItem> poiList;
	
	@JsonFieldName(name="gs")
	private ArrayList<GuideMappingItem> guideList;

	@JsonFieldName(name="is")
	private ArrayList<ItineraryMappingItem> itineraryList;
	
	public String getName() {
		return name;
	}

	public String getMsid() {
		return msid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<GuideMappingItem> getPoiList() {
		return poiList;
	}

	public ArrayList<GuideMappingItem> getGuideList() {
		return guideList;
	}

	public ArrayList<ItineraryMappingItem> getItineraryList() {
		return itineraryList;
	}
}
