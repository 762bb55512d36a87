/*
 * Groups nearby places into four JSON-keyed lists (sightseeing, hotel, shopping and restaurant),
 * each holding GuideDetailModel entries. There are no setters, and each getter returns the stored
 * list itself, so changes a caller makes to a returned list show up in this object.
 */
package com.ixvevel.happytrips.models;

import com.library.basemodels.BusinessObject;

import java.util.ArrayList;

import unnamed.JsonFieldName;

public class NearByPlace extends BusinessObject {
	private static final long serialVersionUID = 1L;

	@JsonFieldName(value = "sightseeing")
	private ArrayList<GuideDetailModel> sightseeing;

	@JsonFieldName(value = "hotel")
	private ArrayList<GuideDetailModel> hotel;
	
	@JsonFieldName(value = "shopping")
	private ArrayList<GuideDetailModel> shopping;
	
	@JsonFieldName(value = "restaurant")
	private ArrayList<GuideDetailModel> restaurant;

	public ArrayList<GuideDetailModel> getSightseeing() {
		return sightseeing;
	}

	public ArrayList<GuideDetailModel> getHotel() {
		return hotel;
	}

	public ArrayList<GuideDetailModel> getRestaurant() {
		return restaurant;
	}

	public ArrayList<GuideDetailModel> getShopping() {
		return shopping;
	}
}
