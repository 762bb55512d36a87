/*
 * Data holder for an SSO account: profile details, ticket and session values, and login metadata,
 * nearly all kept as plain strings. It has only getters and setters, with no validation or
 * parsing, so any value including null is stored as given. SSOResponse reads its error field when
 * choosing a message. clientType and loginTime are typed values; everything else is text.
 */
package com.melrodor.library.models;

import com.library.basemodels.BusinessObject;
import com.melrodor.library.manager.SSOManager;

public class User extends BusinessObject {

    /**
     * A fixed version id keeps earlier serialized User objects readable while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    private String emailId;
    /**
     * Protected, so subclasses can set the image URL directly.
     */
    protected String imgUrl;
    private String password;
    private String fbKey;
    private String gender;
    private String address;
    private String dob;
    /**
     * Read by SSOResponse.getErrorMsg for status -4004 when no explicit message is set.
     */
    private String error;
    /**
     * Expiry, registration and check-interval values are kept as strings, never parsed here.
     */
    private String expiryTime;
    private String dateRegistered;
    private String checkInterval;
    private String createdDt;
    private String code;
    private String primaryEmailId;
    private String lastName;
    private String siteReg;
    private String city;
    private String lastLoginType;
    private String passwordChanged;
    private String ticketId;
    /**
     * Three separate identifiers declared on one line.
     */
    private String userId, gassoid, enct;
    private String userType;
    /**
     * Transient, so Java serialization skips it and a deserialized User has it null.
     */
    protected transient String indiaTimesPassword;
    /**
     * Uses the ClientType from SSOManager; protected for subclass access.
     */
    protected  SSOManager.ClientType clientType;
    private String fbOAuthId;
    private String firstName;
    /**
     * Boxed Long, so null means no login time was recorded.
     */
    protected Long loginTime;

    public String getIndiaTimesPassword() {
        return indiaTimesPassword;
    }

    public void setIndiaTimesPassword(String indiaTimesPassword) {
        this.indiaTimesPassword = indiaTimesPassword;
    }

    public SSOManager.ClientType getClientType(){
        return clientType;
    }

    public void setClientType(SSOManager.ClientType clientType) {
        this.clientType = clientType;
    }

    public String getFbOAuthId() {
        return fbOAuthId;
    }

    public void setFbOAuthId(String fbOAuthId) {
        this.fbOAuthId = fbOAuthId;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getSiteReg() {
        return siteReg;
    }

    public void setSiteReg(String siteReg) {
        this.siteReg = siteReg;
    }

    public String getPasswordChanged() {
        return passwordChanged;
    }

    public void setPasswordChanged(String passwordChanged) {
        this.passwordChanged = passwordChanged;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getExpiryTime() {
        return expiryTime;
    }

    public void setExpiryTime(String expiryTime) {
        this.expiryTime = expiryTime;
    }

    public String getLastLoginType() {
        return lastLoginType;
    }

    public void setLastLoginType(String lastLoginType) {
        this.lastLoginType = lastLoginType;
    }

    public String getDateRegistered() {
        return dateRegistered;
    }

    public void setDateRegistered(String dateRegistered) {
        this.dateRegistered = dateRegistered;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFbKey() {
        return fbKey;
    }

    public void setFbKey(String fbKey) {
        this.fbKey = fbKey;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getCheckInterval() {
        return checkInterval;
    }

    public void setCheckInterval(String checkInterval) {
        this.checkInterval = checkInterval;
    }

    public String getPrimaryEmailId() {
        return primaryEmailId;
    }

    public void setPrimaryEmailId(String primaryEmailId) {
        this.primaryEmailId = primaryEmailId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getCreatedDt() {
        return createdDt;
    }

    public void setCreatedDt(String createdDt) {
        this.createdDt = createdDt;
    }

    /**
     * Returns the error exactly as stored, or null if none was set.
     */
    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }


    public String getPassword() {
        return password;
    }

    /**
     * Stores the value as given; the field is not transient, unlike indiaTimesPassword.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public String getGassoid() {
        return gassoid;
    }

    public void setGassoid(String gassoid) {
        this.gassoid = gassoid;
    }

    public String getEnct() {
        return enct;
    }

    public void setEnct(String enct) {
        this.enct = enct;
    }

    /**
     * May return null; unboxing the result into a long without a check throws
     * NullPointerException.
     */
    public Long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(Long loginTime) {
        this.loginTime = loginTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * The URL is stored as given, with no format check.
     */
    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }


}
