/*
 * Holds paging figures from a response, each kept as a string, so callers must parse them to
 * numbers and handle null or non-numeric text themselves. The pairs total/totalrecords and
 * current/currentpage come from separate keys, and nothing here keeps them consistent with each
 * other.
 */
package com.ixvevel.happytrips.models;

import com.library.basemodels.BusinessObject;

import unnamed.JsonFieldName;

/**
 * @Description : POJO class for Pagination data
 */
public class PaginationModel extends BusinessObject {

	private static final long serialVersionUID = 1L;

	@JsonFieldName(value = "total")
	private String total;
	
	@JsonFieldName(value = "current")
	private String current;
	
	@JsonFieldName(value = "totalrecords")
	private String totalrecords;
	
	@JsonFieldName(value = "totalpages")
	private String totalpages;
	
	@JsonFieldName(value = "currentpage")
	private String currentpage;

	@JsonFieldName(value = "perpage")
	private String perpage;

	public String getTotal() {
		return total;
	}

	public String getCurrent() {
		return current;
	}

	public String getTotalrecords() {
		return totalrecords;
	}

	public String getTotalpages() {
		return totalpages;
	}

	public String getCurrentpage() {
		return currentpage;
	}

	public String getPerpage() {
		return perpage;
	}

}
