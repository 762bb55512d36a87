/*
 * Holds one purchase record. The constructor sets all ten fields once, and the class has only
 * getters, so an instance never changes after it is built and can be passed around without
 * copying.
 */
package com.ixvevel.happytrips.util;

/**
 * Plain data of one in-app purchase as the store reported it: the order, the product and the
 * purchase's state, time, token and signature.
 */
public class Purchase {

    private String mItemType;
    private String mOrderId;
    private String mPackageName;
    private String mSku;
    private long mPurchaseTime;
    private int mPurchaseState;
    private String mDeveloperPayload;
    private String mToken;
    private String mSignature;
    private boolean mIsAutoRenewing;

    /**
     * Each argument is stored as given, with no checks. A null string or an out-of-range state
     * passes through unchanged and comes back from its getter, so callers must validate the
     * store's data before or after building this object.
     */
    public Purchase(String itemType, String orderId, String packageName, String sku, long purchaseTime,
                    int purchaseState, String developerPayload, String token, String signature,
                    boolean isAutoRenewing) {
        mItemType = itemType;
        mOrderId = orderId;
        mPackageName = packageName;
        mSku = sku;
        mPurchaseTime = purchaseTime;
        mPurchaseState = purchaseState;
        mDeveloperPayload = developerPayload;
        mToken = token;
        mSignature = signature;
        mIsAutoRenewing = isAutoRenewing;
    }

    public String getItemType() {
        return mItemType;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getSku() {
        return mSku;
    }

    public long getPurchaseTime() {
        return mPurchaseTime;
    }

    public int getPurchaseState() {
        return mPurchaseState;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    public String getToken() {
        return mToken;
    }

    public String getSignature() {
        return mSignature;
    }

    public boolean isAutoRenewing() {
        return mIsAutoRenewing;
    }
}
