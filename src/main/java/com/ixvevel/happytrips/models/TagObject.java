/*
 * Holds one tag as three strings, SearchUrl, Text and Type, whose field names match their keys;
 * the class has getters only, so it cannot set them itself.
 */
package com.ixvevel.happytrips.models;

import com.library.basemodels.BusinessObject;

import unnamed.JsonFieldName;

public class TagObject extends BusinessObject {

	private static final long	serialVersionUID	= 1L;

	@JsonFieldName(value = "SearchUrl")
	private String				SearchUrl;

	@JsonFieldName(value = "Text")
	private String				Text;

	@JsonFieldName(value = "Type")
	private String				Type;

	public String getSearchUrl() {
		return SearchUrl;
	}

	public String getText() {
		return Text;
	}

	public String getType() {
		return Type;
	}
}
