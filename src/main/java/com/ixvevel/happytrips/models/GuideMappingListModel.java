/*
 * Wraps the top-level "items" array as a list of GuideMappingItem, read through getMappingList,
 * with no setter.
 */
package com.ixvevel.happytrips.models;

import com.library.basemodels.BusinessObject;

import java.util.ArrayList;

import unnamed.JsonFieldName;

public class GuideMappingListModel extends BusinessObject {

	private static final long serialVersionUID = 1L;

	
	@JsonFieldName(name="items")
	private ArrayList<GuideMappingItem> mappingList;

	public ArrayList<GuideMappingItem> getMappingList() {
		return mappingList;
	}
	
}
