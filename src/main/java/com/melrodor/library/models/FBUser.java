package com.melrodor.library.models;

import java.util.Date;

/**
 * A Facebook profile with the access token it was read with, handed to the SSO server to sign
 * the user in.
 */
public class FBUser extends User {

    private static final long serialVersionUID = 1L;
    private String authToken;
    private Date expirationDate;
    private String name;
    private String birthday;

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBitrhday(String birthday) {
        this.birthday = birthday;
    }
}
