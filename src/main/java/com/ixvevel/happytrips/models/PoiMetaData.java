/*
 * Holds descriptive metadata for a place, mapped from JSON keys that are mostly all lower case:
 * tags, coordinates, address and contact details, hotel amenities, opening times, prices,
 * nightlife features and image credits. Every value is stored as a string with no parsing or
 * defaults, and the class has getters only, no setters. Most fields are declared below the
 * getters, which Java allows, since methods can use fields declared later in the class.
 */
package com.ixvevel.happytrips.models;

import com.library.basemodels.BusinessObject;

import unnamed.JsonFieldName;

public class PoiMetaData extends BusinessObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Each annotation gives the JSON key; where it differs from the field name, as with
	 * "travelActivitytag" for travelActivityTag below, the annotation's spelling is the one the
	 * payload uses.
	 */
	@JsonFieldName(value = "alttitle")
	private String alttitle;
	
	@JsonFieldName(value = "latestnewsflag")
	private String latestnewsflag;
	
	@JsonFieldName(value = "travelActivitytag")
	private String travelActivityTag;
	
	/**
	 * Secondary tags arrive as one string; splitting them into separate tags, if needed, is left
	 * to callers.
	 */
	@JsonFieldName(value = "travelSecondarytags")
	private String travelSecondaryTags;
	
	@JsonFieldName(value = "travelLocationtag")
	private String travelLocationTag;
	
	/**
	 * Coordinates arrive as text, so a caller needing numbers must parse them, for example "12.97"
	 * with Double.parseDouble, and must handle null when the field was never set.
	 */
	@JsonFieldName(value = "latitude")
	private String latitude;
	
	@JsonFieldName(value = "longitude")
	private String longitude;
	
	@JsonFieldName(value = "cuisine")
	private String cuisine;
	
	@JsonFieldName(value = "templatelayout")
	private String templateLayout;
		
	@JsonFieldName(value = "hoteltype")
	private String hotelType;
	
	@JsonFieldName(value = "movieMetaflag")
	private String MovieMetaFlag;
	
	@JsonFieldName(value = "address")
	private String Address;
	
	/**
	 * Getters return the stored reference as-is; a field that was never set stays null rather than
	 * becoming an empty string.
	 */
	public String getAlttitle() {
		return alttitle;
	}

	public String getLatestnewsflag() {
		return latestnewsflag;
	}

	public String getTravelActivityTag() {
		return travelActivityTag;
	}

	public String getTravelSecondaryTags() {
		return travelSecondaryTags;
	}

	public String getTravelLocationTag() {
		return travelLocationTag;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getCuisine() {
		return cuisine;
	}

	public String getTemplateLayout() {
		return templateLayout;
	}

	public String getHotelType() {
		return hotelType;
	}

	public String getMovieMetaFlag() {
		return MovieMetaFlag;
	}

	public String getAddress() {
		return Address;
	}

	public String getCity() {
		return City;
	}

	public String getEmail() {
		return Email;
	}

	public String getPhone() {
		return Phone;
	}

	public String getWebsite() {
		return Website;
	}

	public String getCheckin() {
		return Checkin;
	}

	public String getCheckout() {
		return Checkout;
	}

	public String getRoomType() {
		return RoomType;
	}

	public String getWifi() {
		return Wifi;
	}

	public String getHasRestaurant() {
		return hasRestaurant;
	}

	public String getSwimmingPool() {
		return SwimmingPool;
	}

	public String getSauna() {
		return Sauna;
	}

	public String getSpa() {
		return Spa;
	}

	public String getGym() {
		return Gym;
	}

	public String getSports() {
		return Sports;
	}

	public String getRoomService() {
		return RoomService;
	}

	public String getLaundry() {
		return Laundry;
	}

	public String getSightseeingTours() {
		return SightseeingTours;
	}

	public String getHotel() {
		return Hotel;
	}

	public String getGuideLocalFavoriteFood() {
		return GuideLocalFavoriteFood;
	}

	public String getCanonicalURL() {
		return canonicalURL;
	}

	public String getGuideVisitorType() {
		return GuideVisitorType;
	}

	public String getRestaurant() {
		return restaurant;
	}

	public String getShopping() {
		return shopping;
	}

	public String getShoppingtype() {
		return shoppingtype;
	}

	public String getParking() {
		return parking;
	}

	public String getPricerange() {
		return pricerange;
	}

	public String getCurrency() {
		return currency;
	}

	public String getOpeninghours() {
		return openinghours;
	}

	public String getWeeklyclosing() {
		return weeklyclosing;
	}

	public String getSightseeingtype() {
		return sightseeingtype;
	}

	public String getAirconditioned() {
		return airconditioned;
	}

	public String getOpeninghour1() {
		return openinghour1;
	}

	public String getClosinghour1() {
		return closinghour1;
	}

	public String getAveragePriceOfBeer() {
		return averagePriceOfBeer;
	}

	public String getDancefloor() {
		return dancefloor;
	}

	public String getLivemusic() {
		return livemusic;
	}

	public String getTerrace() {
		return terrace;
	}

	public String getDineoutid() {
		return dineoutid;
	}

	public String getSmokingsection() {
		return smokingsection;
	}

	public String getCovercharge() {
		return covercharge;
	}

	public String getKaraoke() {
		return karaoke;
	}

	public String getTvbigscreen() {
		return tvbigscreen;
	}

	public String getDj() {
		return dj;
	}

	/**
	 * Static accessor for the serialization constant, which is 1L here.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getSightseeing() {
		return sightseeing;
	}

	public String getTicketprice() {
		return ticketprice;
	}

	public String getImagecreditimagename() {
		return imagecreditimagename;
	}

	public String getImagecreditimageurl() {
		return imagecreditimageurl;
	}

	public String getImagecreditauthor() {
		return imagecreditauthor;
	}

	/**
	 * Contact details; like every field in this class, they keep whatever text the response held,
	 * with no format checks.
	 */
	@JsonFieldName(value = "city")
	private String City;
	
	@JsonFieldName(value = "email")
	private String Email;
	
	@JsonFieldName(value = "phone")
	private String Phone;
	
	@JsonFieldName(value = "website")
	private String Website;
	
	@JsonFieldName(value = "checkin")
	private String Checkin;
	
	@JsonFieldName(value = "checkout")
	private String Checkout;
	
	@JsonFieldName(value = "roomtype")
	private String RoomType;
	
	/**
	 * Amenity fields from here through sightseeingtours are strings rather than booleans, so the
	 * caller decides how each text value maps to available or not.
	 */
	@JsonFieldName(value = "wifi")
	private String Wifi;
	
	@JsonFieldName(value = "hasrestaurant")
	private String hasRestaurant;
	
	@JsonFieldName(value = "swimmingpool")
	private String SwimmingPool;
	
	@JsonFieldName(value = "sauna")
	private String Sauna;
	
	@JsonFieldName(value = "spa")
	private String Spa;
	
	@JsonFieldName(value = "gym")
	private String Gym;
	
	@JsonFieldName(value = "sports")
	private String Sports;
	
	@JsonFieldName(value = "roomservice")
	private String RoomService;
	
	@JsonFieldName(value = "laundry")
	private String Laundry;
	
	@JsonFieldName(value = "sightseeingtours")
	private String SightseeingTours;
	
	/**
	 * The hotel, restaurant, shopping and sightseeing keys here are single strings, unlike the
	 * lists of the same names in NearByPlace.
	 */
	@JsonFieldName(value = "hotel")
	private String Hotel;
	
	@JsonFieldName(value = "guideLocalFavoritefood")
	private String GuideLocalFavoriteFood;
	
	/**
	 * The key "canonicalurl" is all lower case while the field spells URL in capitals.
	 */
	@JsonFieldName(value = "canonicalurl")
	private String canonicalURL;
	
	@JsonFieldName(value = "guideVisitortype")
	private String GuideVisitorType;
	
	@JsonFieldName(value = "restaurant")
	private String restaurant;
	
	@JsonFieldName(value = "shopping")
	private String shopping;
	
	@JsonFieldName(value = "shoppingtype")
	private String shoppingtype;
	
	@JsonFieldName(value = "parking")
	private String parking;
	
	/**
	 * Price range and currency are separate strings; nothing here links a price to its currency.
	 */
	@JsonFieldName(value = "pricerange")
	private String pricerange;
	
	@JsonFieldName(value = "currency")
	private String currency;
	
	@JsonFieldName(value = "openinghours")
	private String openinghours;
	
	@JsonFieldName(value = "weeklyclosing")
	private String weeklyclosing;
	
	@JsonFieldName(value = "sightseeingtype")
	private String sightseeingtype;
	
	@JsonFieldName(value = "airconditioned")
	private String airconditioned;
	
	/**
	 * openinghour1 and closinghour1 sit alongside the free-form openinghours value and are neither
	 * derived from it nor checked against it.
	 */
	@JsonFieldName(value = "openinghour1")
	private String openinghour1;
	
	@JsonFieldName(value = "closinghour1")
	private String closinghour1;
	
	/**
	 * Nightlife details from here to dj follow the same string-only pattern as the amenity fields.
	 */
	@JsonFieldName(value = "averagepriceofbeer")
	private String averagePriceOfBeer;
	
	@JsonFieldName(value = "dancefloor")
	private String dancefloor;
	
	@JsonFieldName(value = "livemusic")
	private String livemusic;
	
	@JsonFieldName(value = "terrace")
	private String terrace;
	
	/**
	 * Kept as text even though it is an id, so leading zeros or letters pass through unchanged.
	 */
	@JsonFieldName(value = "dineoutid")
	private String dineoutid;
	
	@JsonFieldName(value = "smokingsection")
	private String smokingsection;
	
	@JsonFieldName(value = "covercharge")
	private String covercharge;
	
	@JsonFieldName(value = "karaoke")
	private String karaoke;
	
	@JsonFieldName(value = "tvbigscreen")
	private String tvbigscreen;
	
	@JsonFieldName(value = "dj")
	private String dj;
	
	@JsonFieldName(value = "sightseeing")
	private String sightseeing;
	
	@JsonFieldName(value = "ticketprice")
	private String ticketprice;
	
	/**
	 * The three image-credit fields are independent strings; an author may be present without an
	 * image name or URL.
	 */
	@JsonFieldName(value = "imagecreditimagename")
	private String imagecreditimagename;
	
	@JsonFieldName(value = "imagecreditimageurl")
	private String imagecreditimageurl;
	
	@JsonFieldName(value = "imagecreditauthor")
	private String imagecreditauthor;

}
