/*
 * Carries one purchase record as strings: a user id, ten fields whose keys start with m, and a
 * restore flag. Each field has a plain getter and setter and no logic runs on any value. Unlike
 * the other models, it does not extend BusinessObject.
 */
package com.ixvevel.happytrips.models;

import unnamed.JsonFieldName;

public class UserPurchaseData {
	@JsonFieldName(value = "userId")
	private String userId;
	@JsonFieldName(value = "mDeveloperPayload")
	private String mDeveloperPayload;
	/**
	 * Kept as a String, not a boolean, so any text passes through unchecked and callers must
	 * compare it as text.
	 */
	@JsonFieldName(value = "mIsAutoRenewing")
	private String mIsAutoRenewing;
	@JsonFieldName(value = "mItemType")
	private String mItemType;
	@JsonFieldName(value = "mOrderId")
	private String mOrderId;
	@JsonFieldName(value = "mPackageName")
	private String mPackageName;
	@JsonFieldName(value = "mPurchaseState")
	private String mPurchaseState;
	/**
	 * A String, not a number; no parsing or range check happens here.
	 */
	@JsonFieldName(value = "mPurchaseTime")
	private String mPurchaseTime;
	@JsonFieldName(value = "mSignature")
	private String mSignature;
	@JsonFieldName(value = "mSku")
	private String mSku;
	@JsonFieldName(value = "mToken")
	private String mToken;
	/**
	 * The field name isRestorePurchase differs from its key "restore", so renaming the field
	 * leaves the key untouched, while editing the annotation value changes the key.
	 */
	@JsonFieldName(value = "restore")
	private String isRestorePurchase;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Accessor names keep the m prefix right after get or set, as in getmSku, matching the field
	 * names exactly.
	 */
	public String getmDeveloperPayload() {
		return mDeveloperPayload;
	}

	public void setmDeveloperPayload(String mDeveloperPayload) {
		this.mDeveloperPayload = mDeveloperPayload;
	}

	public String getmIsAutoRenewing() {
		return mIsAutoRenewing;
	}

	public void setmIsAutoRenewing(String mIsAutoRenewing) {
		this.mIsAutoRenewing = mIsAutoRenewing;
	}

	public String getmItemType() {
		return mItemType;
	}

	public void setmItemType(String mItemType) {
		this.mItemType = mItemType;
	}

	public String getmOrderId() {
		return mOrderId;
	}

	public void setmOrderId(String mOrderId) {
		this.mOrderId = mOrderId;
	}

	public String getmPackageName() {
		return mPackageName;
	}

	public void setmPackageName(String mPackageName) {
		this.mPackageName = mPackageName;
	}

	public String getmPurchaseState() {
		return mPurchaseState;
	}

	public void setmPurchaseState(String mPurchaseState) {
		this.mPurchaseState = mPurchaseState;
	}

	public String getmPurchaseTime() {
		return mPurchaseTime;
	}

	public void setmPurchaseTime(String mPurchaseTime) {
		this.mPurchaseTime = mPurchaseTime;
	}

	public String getmSignature() {
		return mSignature;
	}

	public void setmSignature(String mSignature) {
		this.mSignature = mSignature;
	}

	public String getmSku() {
		return mSku;
	}

	public void setmSku(String mSku) {
		this.mSku = mSku;
	}

	public String getmToken() {
		return mToken;
	}

	public void setmToken(String mToken) {
		this.mToken = mToken;
	}

	public String getIsRestorePurchase() {
		return isRestorePurchase;
	}

	public void setIsRestorePurchase(String isRestorePurchase) {
		this.isRestorePurchase = isRestorePurchase;
	}

}
