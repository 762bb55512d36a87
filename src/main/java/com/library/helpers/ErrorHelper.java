/*
 * Turns a FeedResponse status code into a user-facing message. Timeout and unknown network errors
 * share one text, and unknown error shares its text with every unlisted code, success codes
 * included.
 */
package com.library.helpers;

public class ErrorHelper {

	public static String getErrorMsg(FeedResponse feedResponse) {
		String errorMsg;
		switch (feedResponse.getStatusCode()) {
		case FeedResponse.SERVER_TIME_OUT:
			errorMsg = "Network error has occured. Please try later.";
			break;
		case FeedResponse.UNKNOWN_NETWORK_ERROR:
			errorMsg = "Network error has occured. Please try later.";
			break;
		case FeedResponse.UNKNOWN_ERROR:
			errorMsg = "Unable to process your request. Please try again later.";
			break;
		case FeedResponse.NEWORK_UNAVAILABLE:
			errorMsg = "No internet connection. Please try later.";
			break;
		default:
			errorMsg = "Unable to process your request. Please try again later.";
			break;
		}
		return errorMsg;
	}

}
