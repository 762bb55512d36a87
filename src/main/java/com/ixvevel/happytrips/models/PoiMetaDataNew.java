/*
 * Holds the same place metadata as PoiMetaData, with the same getters, but declares different JSON
 * key spellings: most keys start with a capital letter, such as "Latitude", "City" and
 * "Averagepriceofbeer", while some stay lower case or camel case. JSON keys are case-sensitive, so
 * the casing a payload uses decides which of the two classes fits it. All values are strings,
 * there are no setters, and most fields are declared after the getters.
 */
package com.ixvevel.happytrips.models;

import com.library.basemodels.BusinessObject;

import unnamed.JsonFieldName;

public class PoiMetaDataNew extends BusinessObject {

    private static final long serialVersionUID = 1L;

    /**
     * The first keys mix casing: "alttitle", "latestnewsflag" and "travelSecondarytags" stay lower
     * case, while "TravelActivitytag" and "TravelLocationtag" are capitalised.
     */
    @JsonFieldName(value = "alttitle")
    private String alttitle;

    @JsonFieldName(value = "latestnewsflag")
    private String latestnewsflag;

    @JsonFieldName(value = "TravelActivitytag")
    private String TravelActivityTag;

    @JsonFieldName(value = "travelSecondarytags")
    private String travelSecondaryTags;

    @JsonFieldName(value = "TravelLocationtag")
    private String TravelLocationTag;

    /**
     * Unlike PoiMetaData's "latitude" and "longitude", these keys are capitalised; the values are
     * still text that callers must parse and null-check.
     */
    @JsonFieldName(value = "Latitude")
    private String Latitude;

    @JsonFieldName(value = "Longitude")
    private String Longitude;

    /**
     * cuisine, templatelayout, hoteltype and movieMetaflag keep the same lower-case spellings that
     * PoiMetaData uses.
     */
    @JsonFieldName(value = "cuisine")
    private String cuisine;

    @JsonFieldName(value = "templatelayout")
    private String templateLayout;

    @JsonFieldName(value = "hoteltype")
    private String hotelType;

    @JsonFieldName(value = "movieMetaflag")
    private String MovieMetaFlag;

    /**
     * From "Address" on, most keys are capitalised, so a payload with a lower-case "address" does
     * not line up with this field.
     */
    @JsonFieldName(value = "Address")
    private String Address;

    /**
     * Getters return the stored reference as-is; a field that was never set stays null.
     */
    public String getAlttitle() {
        return alttitle;
    }

    public String getLatestnewsflag() {
        return latestnewsflag;
    }

    public String getTravelActivityTag() {
        return TravelActivityTag;
    }

    public String getTravelSecondaryTags() {
        return travelSecondaryTags;
    }

    public String getTravelLocationTag() {
        return TravelLocationTag;
    }

    public String getLatitude() {
        return Latitude;
    }

    public String getLongitude() {
        return Longitude;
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

    /**
     * Reads CanonicalURL, whose key is spelled "Canonicalurl", with only the first letter
     * capitalised.
     */
    public String getCanonicalURL() {
        return CanonicalURL;
    }

    public String getGuideVisitorType() {
        return GuideVisitorType;
    }

    public String getRestaurant() {
        return restaurant;
    }

    public String getShopping() {
        return Shopping;
    }

    public String getShoppingtype() {
        return Shoppingtype;
    }

    public String getParking() {
        return Parking;
    }

    public String getPricerange() {
        return Pricerange;
    }

    public String getCurrency() {
        return Currency;
    }

    public String getOpeninghours() {
        return Openinghours;
    }

    public String getWeeklyclosing() {
        return Weeklyclosing;
    }

    public String getSightseeingtype() {
        return Sightseeingtype;
    }

    public String getAirconditioned() {
        return Airconditioned;
    }

    public String getOpeninghour1() {
        return Openinghour1;
    }

    public String getClosinghour1() {
        return Closinghour1;
    }

    public String getAveragePriceOfBeer() {
        return AveragePriceOfBeer;
    }

    public String getDancefloor() {
        return Dancefloor;
    }

    public String getLivemusic() {
        return Livemusic;
    }

    public String getTerrace() {
        return Terrace;
    }

    public String getDineoutid() {
        return Dineoutid;
    }

    public String getSmokingsection() {
        return Smokingsection;
    }

    public String getCovercharge() {
        return Covercharge;
    }

    public String getKaraoke() {
        return Karaoke;
    }

    public String getTvbigscreen() {
        return Tvbigscreen;
    }

    public String getDj() {
        return Dj;
    }

    /**
     * Static accessor for the serialization constant, which is 1L here.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getSightseeing() {
        return Sightseeing;
    }

    public String getTicketprice() {
        return Ticketprice;
    }

    public String getImagecreditimagename() {
        return Imagecreditimagename;
    }

    public String getImagecreditimageurl() {
        return Imagecreditimageurl;
    }

    public String getImagecreditauthor() {
        return Imagecreditauthor;
    }

    /**
     * Contact keys "City", "Email", "Phone" and "Website" are capitalised and match the field
     * names exactly.
     */
    @JsonFieldName(value = "City")
    private String City;

    @JsonFieldName(value = "Email")
    private String Email;

    @JsonFieldName(value = "Phone")
    private String Phone;

    @JsonFieldName(value = "Website")
    private String Website;

    @JsonFieldName(value = "Checkin")
    private String Checkin;

    @JsonFieldName(value = "Checkout")
    private String Checkout;

    @JsonFieldName(value = "RoomType")
    private String RoomType;

    /**
     * Amenity values are strings rather than booleans, so the caller decides how each text value
     * maps to available or not.
     */
    @JsonFieldName(value = "Wifi")
    private String Wifi;

    /**
     * "hasRestaurant" keeps a lower-case start, unlike the capitalised amenity keys around it.
     */
    @JsonFieldName(value = "hasRestaurant")
    private String hasRestaurant;

    @JsonFieldName(value = "SwimmingPool")
    private String SwimmingPool;

    @JsonFieldName(value = "Sauna")
    private String Sauna;

    @JsonFieldName(value = "Spa")
    private String Spa;

    @JsonFieldName(value = "Gym")
    private String Gym;

    @JsonFieldName(value = "Sports")
    private String Sports;

    @JsonFieldName(value = "RoomService")
    private String RoomService;

    @JsonFieldName(value = "Laundry")
    private String Laundry;

    @JsonFieldName(value = "SightseeingTours")
    private String SightseeingTours;

    @JsonFieldName(value = "Hotel")
    private String Hotel;

    /**
     * "GuideLocalFavoritefood" and "GuideVisitortype" capitalise only the first letter, so their
     * later letters differ in case from the field names.
     */
    @JsonFieldName(value = "GuideLocalFavoritefood")
    private String GuideLocalFavoriteFood;

    @JsonFieldName(value = "Canonicalurl")
    private String CanonicalURL;

    @JsonFieldName(value = "GuideVisitortype")
    private String GuideVisitorType;

    /**
     * "restaurant" is lower case here, while neighbouring keys such as "Hotel" and "Shopping" are
     * capitalised.
     */
    @JsonFieldName(value = "restaurant")
    private String restaurant;

    @JsonFieldName(value = "Shopping")
    private String Shopping;

    @JsonFieldName(value = "Shoppingtype")
    private String Shoppingtype;

    @JsonFieldName(value = "Parking")
    private String Parking;

    /**
     * Price range and currency are separate strings; nothing here ties a price to its currency.
     */
    @JsonFieldName(value = "Pricerange")
    private String Pricerange;

    @JsonFieldName(value = "Currency")
    private String Currency;

    @JsonFieldName(value = "Openinghours")
    private String Openinghours;

    @JsonFieldName(value = "Weeklyclosing")
    private String Weeklyclosing;

    @JsonFieldName(value = "Sightseeingtype")
    private String Sightseeingtype;

    @JsonFieldName(value = "Airconditioned")
    private String Airconditioned;

    /**
     * Openinghour1 and Closinghour1 are separate from "Openinghours" and are not derived from it.
     */
    @JsonFieldName(value = "Openinghour1")
    private String Openinghour1;

    @JsonFieldName(value = "Closinghour1")
    private String Closinghour1;

    @JsonFieldName(value = "Averagepriceofbeer")
    private String AveragePriceOfBeer;

    @JsonFieldName(value = "Dancefloor")
    private String Dancefloor;

    @JsonFieldName(value = "Livemusic")
    private String Livemusic;

    @JsonFieldName(value = "Terrace")
    private String Terrace;

    /**
     * Kept as text even though it is an id, so leading zeros or letters pass through unchanged.
     */
    @JsonFieldName(value = "Dineoutid")
    private String Dineoutid;

    @JsonFieldName(value = "Smokingsection")
    private String Smokingsection;

    @JsonFieldName(value = "Covercharge")
    private String Covercharge;

    @JsonFieldName(value = "Karaoke")
    private String Karaoke;

    @JsonFieldName(value = "Tvbigscreen")
    private String Tvbigscreen;

    @JsonFieldName(value = "Dj")
    private String Dj;

    @JsonFieldName(value = "Sightseeing")
    private String Sightseeing;

    /**
     * "ticketprice" is lower case, although the field and most neighbouring keys are capitalised.
     */
    @JsonFieldName(value = "ticketprice")
    private String Ticketprice;

    /**
     * The three image-credit fields are independent strings; any of them may be set without the
     * others.
     */
    @JsonFieldName(value = "Imagecreditimagename")
    private String Imagecreditimagename;

    @JsonFieldName(value = "Imagecreditimageurl")
    private String Imagecreditimageurl;

    @JsonFieldName(value = "Imagecreditauthor")
    private String Imagecreditauthor;

}
