/*
 * Holds one point of interest or guide entry inside a list response: text, links, location,
 * agency, cuisine, hotel type and rating, each under its own JSON key. Every field is a String
 * apart from poimetadata, so latitude, longitude and rating stay as text that callers must parse.
 * sectionName has no key and is set only through setSectionName. equals and hashCode use msid
 * alone, so any two entries with the same msid count as one in sets and maps.
 */
package com.ixvevel.happytrips.models;

import com.library.basemodels.BusinessObject;

import unnamed.JsonFieldName;

public class GuidePoiData extends BusinessObject {

	private static final long serialVersionUID = 1L;

	
	@JsonFieldName(name="title")
	private String title;
	
	@JsonFieldName(name="type")
	private String type;
	
	@JsonFieldName(name="msid")
	private String msid;
	
	@JsonFieldName(name="name")
	private String name;
	
	@JsonFieldName(name="description")
	private String description;
	
	@JsonFieldName(name="thumb")
	private String thumb;
	
	@JsonFieldName(name="caption")
	private String caption;
	
	@JsonFieldName(name = "weburl")
    private String weburl;
	
	@JsonFieldName(name = "detailurl")
    private String detailurl;
	
	@JsonFieldName(name="author")
	private String author;

	@JsonFieldName(name="agency")
	private String agency;

	@JsonFieldName(name="hoteltype")
	private String hoteltype;

	@JsonFieldName(name="latitude")
	private String latitude;

	@JsonFieldName(name="longitude")
	private String longitude;

	/**
	 * The camel-case key "agencyName" fills a separate field from the lowercase "agency" key, and
	 * each has its own getter.
	 */
	@JsonFieldName(name="agencyName")
	private String agencyName;

	/**
	 * Both getPrimaryTag and getPrimarytag return this same field.
	 */
	@JsonFieldName(name="primarytag")
	private String primarytag;

	@JsonFieldName(name="cuisine")
	private String cuisine;

	@JsonFieldName(name = "poitype")
    private String poitype;

	@JsonFieldName(name = "poimetadata")
	private PoiMetaData poimetadata;
	
	@JsonFieldName(name="rating")
	private String rating;
	
	/**
	 * No key annotation; it changes only through setSectionName.
	 */
	private String sectionName;
	
	public String getSectionName() {
		return sectionName;
	}

	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}

	public String getPoitype() {
		return poitype;
	}

	public void setPoitype(String poitype) {
		this.poitype = poitype;
	}

	public String getMsid() {
		return msid;
	}
	
	 public String getName() {
		return name;
	}
	 
	 public void setName(String name) {
		this.name = name;
	}
	
	public String getDescription() {
		return description;
	}
	
	public String getThumb() {
		return thumb;
	}
	
	public String getCaption() {
		return caption;
	}
	
	public String getAgency() {
		return agency;
	}
	
	public String getAuthor() {
		return author;
	}
	
	public String getType() {
		return type;
	}
	
	public String getDetailurl() {
		return detailurl;
	}

	public String getWeburl() {
		return weburl;
	}

	public PoiMetaData getPoimetadata() {
		return poimetadata;
	}

	public String getTitle() {
		return title;
	}

	public String getAgencyName() {
		return agencyName;
	}

	public String getPrimaryTag() {
		return primarytag;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getCuisine() {
		return cuisine;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getHoteltype() {
		return hoteltype;
	}

	public String getRating() {
		return rating;
	}

	public String getPrimarytag() {
		return primarytag;
	}

	@Override
	public boolean equals(Object obj) {
		// Check if reference is same
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;

		// Check if fields are same
		GuidePoiData u = (GuidePoiData) obj;
		// A null msid on either side makes the pair unequal, while hashCode still gives such
		// entries 0.
		if(msid!=null && u.msid!=null){
			return this.msid.equals(u.msid);
		}else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		return msid != null ? msid.hashCode() : 0;
	}
}
