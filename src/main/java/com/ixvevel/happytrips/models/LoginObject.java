/*
 * Holds user account and session data: a code and error, then identity and profile fields such as
 * ids, email addresses, name, address, city and date of birth, then ticket, expiry and
 * check-interval fields. Every field except online is kept as a String, dates and times included,
 * so callers must parse them. Only fullName and online have setters; the rest are read-only to
 * callers.
 */
package com.ixvevel.happytrips.models;

import com.library.basemodels.BusinessObject;

import unnamed.JsonFieldName;

public class LoginObject  extends BusinessObject {

    private static final long serialVersionUID = 1L;

    public String getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    public String getUserId() {
        return userId;
    }

    public String getGassoid() {
        return gassoid;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getLastLoginType() {
        return lastLoginType;
    }

    public String getPrimaryEmailId() {
        return primaryEmailId;
    }

    public String getCreatedDt() {
        return createdDt;
    }

    public String getDateRegistered() {
        return dateRegistered;
    }

    public String getSiteReg() {
        return siteReg;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getDob() {
        return dob;
    }

    public String getUserType() {
        return userType;
    }

    public String getPassword_changed() {
        return password_changed;
    }

    public String getTicketId() {
        return ticketId;
    }

    public String getExpiryTime() {
        return expiryTime;
    }

    public String getCheckInterval() {
        return checkInterval;
    }

    public String getTransTicket() {
        return transTicket;
    }

    /**
     * The status code stays a raw string, with error next to it in the same object.
     */
    @JsonFieldName(name = "code")
    private String code;

    @JsonFieldName(name = "error")
    private String error;

    @JsonFieldName(name = "userId")
    private String userId;

    @JsonFieldName(name = "gassoid")
    private String gassoid;

    @JsonFieldName(name = "emailId")
    private String emailId;

    @JsonFieldName(name = "lastLoginType")
    private String lastLoginType;

    @JsonFieldName(name = "primaryEmailId")
    private String primaryEmailId;

    @JsonFieldName(name = "createdDt")
    private String createdDt;

    @JsonFieldName(name = "dateRegistered")
    private String dateRegistered;

    @JsonFieldName(name = "siteReg")
    private String siteReg;

    @JsonFieldName(name = "firstName")
    private String firstName;

    @JsonFieldName(name = "lastName")
    private String lastName;

    @JsonFieldName(name = "address")
    private String address;

    @JsonFieldName(name = "city")
    private String city;

    @JsonFieldName(name = "dob")
    private String dob;

    @JsonFieldName(name = "userType")
    private String userType;

    /**
     * The key keeps its underscore, which gives the getter name getPassword_changed.
     */
    @JsonFieldName(name = "password_changed")
    private String password_changed;

    @JsonFieldName(name = "ticketId")
    private String ticketId;

    /**
     * expiryTime and checkInterval stay as text, so any arithmetic on them needs parsing first,
     * with care for null or empty values.
     */
    @JsonFieldName(name = "expiryTime")
    private String expiryTime;

    @JsonFieldName(name = "checkInterval")
    private String checkInterval;

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    /**
     * Unlike most fields here it has a setter, so callers can replace the value read from the
     * fullName key.
     */
    @JsonFieldName(name = "fullName")
    private String fullName;

    @JsonFieldName(name = "transTicket")
    private String transTicket;

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    /**
     * The only primitive field, so it is false unless it is set.
     */
    @JsonFieldName(name = "online")
    private boolean online;

}
