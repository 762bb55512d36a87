/*
 * Holds one search entry as three strings, an id, a title and a type, each tagged with a
 * JsonFieldName key of the same name and read or written through plain accessors.
 */
package com.ixvevel.happytrips.models;

import com.library.basemodels.BusinessObject;

import unnamed.JsonFieldName;

public class SearchModel extends BusinessObject {
	private static final long	serialVersionUID	= 1L;
	@JsonFieldName(value = "primaryId")
	private String				primaryId;
	@JsonFieldName(value = "searchTitle")
	private String				searchTitle;
	/**
	 * Free-form text; nothing here limits which type values are accepted.
	 */
	@JsonFieldName(value = "type")
	private String				type;

	public String getPrimaryId() {
		return primaryId;
	}

	public String getSearchTitle() {
		return searchTitle;
	}

	public String getType() {
		return type;
	}


	public void setSearchTitle(String searchTitle) {
		this.searchTitle = searchTitle;
	}


	public void setPrimaryId(String primaryId) {
		this.primaryId = primaryId;
	}


	public void setType(String type) {
		this.type = type;
	}


}
