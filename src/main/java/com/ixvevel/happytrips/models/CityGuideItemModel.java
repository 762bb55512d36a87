/*
 * Describes one city guide entry with location, package, store-link, version and media fields, and
 * bases its identity on city alone: compareTo, equals and hashCode look only at city. This keeps
 * the three consistent, so sorted and hashed collections agree that two items with the same city,
 * or two with a null city, are the same item and keep just one. Most fields are read-only; only
 * city and packagename have setters.
 */
package com.ixvevel.happytrips.models;

import com.library.basemodels.BusinessObject;

import unnamed.JsonFieldName;

public class CityGuideItemModel extends BusinessObject implements Comparable<CityGuideItemModel> {
    private static final long serialVersionUID = 1L;

    @JsonFieldName(value = "city")
    private String city;

    @JsonFieldName(value = "packagename")
    private String packagename;

    @JsonFieldName(value = "bundleid")
    private String bundleid;

    @JsonFieldName(value = "lastmodified")
    private String lastmodified;

    @JsonFieldName(value = "thumb")
    private String thumb;

    /**
     * Coordinates are strings; callers must parse them before any numeric use.
     */
    @JsonFieldName(value = "latitude")
    private String latitude;

    @JsonFieldName(value = "longitude")
    private String longitude;


    @JsonFieldName(value = "citymsid")
    private String citymsid;

    @JsonFieldName(value = "filesize")
    private String filesize;

    @JsonFieldName(value = "appstoreurl")
    private String appstoreurl;

    @JsonFieldName(value = "playstoreurl")
    private String playstoreurl;

    @JsonFieldName(value = "slideshow")
    private String slideshow;

    @JsonFieldName(value = "guidemenufeed")
    private String guidemenufeed;
    /**
     * The only field that is not a String: a nested ImageUrlModel under key "splashimage".
     */
    @JsonFieldName(value = "splashimage")
    private ImageUrlModel splashimage;
    @JsonFieldName(value = "latestversionandroid")
    private String latestversionandroid;
    @JsonFieldName(value = "latestversioniphone")
    private String latestversioniphone;
    @JsonFieldName(value = "latestversionwindows")
    private String latestversionwindows;


    public String getCity() {
        return city;
    }

    public String getCitymsid() {
        return citymsid;
    }

    public String getFilesize() {
        return filesize;
    }

    public String getThumb() {
        return thumb;
    }

    public String getLastmodified() {
        return lastmodified;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public ImageUrlModel getSplashimage() {
        return splashimage;
    }

    public String getPackagename() {
        return packagename;
    }

    public String getBundleid() {
        return bundleid;
    }

    public String getPlaystoreurl() {
        return playstoreurl;
    }

    public String getAppstoreurl() {
        return appstoreurl;
    }

    public String getLatestversionandroid() {
        return latestversionandroid;
    }

    public String getLatestversioniphone() {
        return latestversioniphone;
    }

    public String getLatestversionwindows() {
        return latestversionwindows;
    }


    public String getSlideshow() {
        return slideshow;
    }

    public String getGuidemenufeed() {
        return guidemenufeed;
    }

    /**
     * Changing city on an item already held in a HashSet or TreeSet breaks lookups of it there,
     * since hashing and ordering both use city.
     */
    public void setCity(String city) {
        this.city = city;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }



    /**
     * Uses case-sensitive lexical order. For example, "Goa" vs "Delhi" gives 'G' - 'D' = 3, so
     * Delhi sorts first. A null city sorts before every non-null city, and two null cities
     * tie.
     */
    @Override
    public int compareTo(CityGuideItemModel o) {
        // Dereferences o without a check, so comparing against null throws NullPointerException.
        if (city != null  && o.city != null) {
            return city.compareTo(o.city);
        } else {
            return city == null ? (o.city == null ? 0 : -1) : 1;
        }
    }

    @Override
    public int hashCode() {
        // Uses only city, matching equals; for example, two "Goa" items with different thumbs hash
        // alike and are equal.
        int result;
        result = (city != null ? city.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof means an instance of a subclass never equals a
        // CityGuideItemModel, even when the city is the same.
        if (o == null || getClass() != o.getClass()) return false;

        CityGuideItemModel that = (CityGuideItemModel) o;

        // Two null cities count as equal, which matches compareTo returning 0, so equals and
        // compareTo agree in every case.
        return city != null ? city.equals(that.city) : that.city == null;
    }
}
