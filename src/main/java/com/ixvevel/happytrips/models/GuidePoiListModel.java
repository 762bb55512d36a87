/*
 * Holds one list response: a count, name, description, web URL, last-modified text and pagination,
 * plus four GuidePoiData lists from the keys items, cards, cardlist and guides. Only getters are
 * provided. count and lastmodified stay as raw strings.
 */
package com.ixvevel.happytrips.models;

import com.library.basemodels.BusinessObject;

import java.util.ArrayList;

import unnamed.JsonFieldName;

public class GuidePoiListModel extends BusinessObject {

	private static final long serialVersionUID = 1L;
	
	@JsonFieldName(name="count")
	private String count;
	
	@JsonFieldName(name="items")
	private ArrayList<GuidePoiData> items;

	@JsonFieldName(name="cards")
	private ArrayList<GuidePoiData> cards;

	@JsonFieldName(name="name")
	private String name;
	
	@JsonFieldName(name="lastmodified")
	private String lastmodified;
	
	@JsonFieldName(name="description")
	private String description;
	
	@JsonFieldName(name="pagination")
	private PaginationModel pagination;
	
	@JsonFieldName(name="weburl")
	private String weburl;
	
	/**
	 * Key "cardlist", separate from "cards"; getCardlist and getCards return different lists.
	 */
	@JsonFieldName(name="cardlist")
	private ArrayList<GuidePoiData> cardlist;
	
	/**
	 * Key "guides", exposed through getGuidesList.
	 */
	@JsonFieldName(name="guides")
	private ArrayList<GuidePoiData> guidesList;
	
	
	public String getName() {
		return name;
	}
	
	public String getCount() {
		return count;
	}
	
	public String getLastmodified() {
		return lastmodified;
	}
	
	public String getDescription() {
		return description;
	}

	public ArrayList<GuidePoiData> getCardlist() {
		return cardlist;
	}

	public ArrayList<GuidePoiData> getCards() {
		return cards;
	}

	public ArrayList<GuidePoiData> getItems() {
		return items;
	}
	
	public PaginationModel getPagination() {
		return pagination;
	}

	public ArrayList<GuidePoiData> getGuidesList() {
		return guidesList;
	}
	
	public String getWeburl() {
		return weburl;
	}
	
	
	
}
