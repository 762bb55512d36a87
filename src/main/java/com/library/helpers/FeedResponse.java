/*
 * Result of a feed request. It holds a status code from the constants below, success and emptiness
 * flags, the raw body string, the okhttp response, a parsed BusinessObject and whether the data
 * came from cache. Positive codes mark successes and negative ones failures, and ErrorHelper turns
 * the failure codes into messages.
 */
package com.library.helpers;

import com.library.basemodels.BusinessObject;
import com.library.basemodels.Response;

public class FeedResponse extends Response {
	
	public static final int POST_REQ_SUCCESS = 4;
	public static final int PUT_REQ_SUCCESS = 3;
	public static final int RESULT_CREATED = 2;
	public static final int RESULT_OK = 1;
	public static final int PARSING_FALIED = -1201;
	public static final int USER_CANCELLED = -1101;
	public static final int CALL_BACK_HANDLER = -1102;
	public static final int NEWORK_UNAVAILABLE = -1002;
	public static final int SERVER_TIME_OUT = -1003;
	public static final int UNKNOWN_ERROR = -1004;
	public static final int UNKNOWN_NETWORK_ERROR = -1005;
	public static final int FEED_URL_NULL_EMPTY = -1001;
	
	private static final long serialVersionUID = 1L;
	/**
	 * A new response starts as failed, empty and with status -1 until a caller sets them; no
	 * constant uses -1.
	 */
	private Boolean hasSucceed = false;
	private Boolean isNullEmpty = true;
	private int feedStatusCode=-1;
	private String responseString;
	private okhttp3.Response httpResponse;
	private BusinessObject businessObj;
	
	private Boolean isDataFromCache = false;
	

	
	
	/**
	 * Boxed Boolean: if null was set, unboxing the result into a boolean throws
	 * NullPointerException.
	 */
	public Boolean hasSucceeded() {
		return hasSucceed;
	}
	public void setSucessStatus(Boolean hasSucceed) {
		this.hasSucceed = hasSucceed;
	}

	public Boolean issNullEmpty() {
		return isNullEmpty;
	}
	public void setNullEmptyStatus(Boolean isNullEmpty) {
		this.isNullEmpty = isNullEmpty;
	}
	public int getStatusCode() {
		return feedStatusCode;
	}
	public void setStatusCode(int feedStatusCode) {
		this.feedStatusCode = feedStatusCode;
	}
	public String getResonseString() {
		return responseString;
	}
	public void setResonseString(String responseString) {
		this.responseString = responseString;
	}
	public okhttp3.Response getHttpResponse() {
		return httpResponse;
	}
	public void setHttpResponse(okhttp3.Response httpResponse) {
		this.httpResponse = httpResponse;
	}
	public BusinessObject getBusinessObj() {
		return businessObj;
	}
	public void setBusinessObj(BusinessObject businessObj) {
		this.businessObj = businessObj;
	}
	
	public Boolean isDataFromCache() {
		return isDataFromCache;
	}
	public void setDataFromCache(Boolean isDataFromCache) {
		this.isDataFromCache = isDataFromCache;
	}

}
