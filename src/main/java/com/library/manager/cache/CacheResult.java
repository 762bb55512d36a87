/*
 * Wraps an integer cache response code, where 0 means success, and maps codes 1 and 2 to
 * user-facing storage messages in getMessage.
 */
package com.library.manager.cache;

public class CacheResult {

	String mMessage;
	int mResponse;

	public CacheResult(int response) {
		this.mResponse = response;
	}

	public Boolean isSuccess() {
		return mResponse == 0;
	}

	public String getMessage() {
		switch (mResponse) {
		case 0:
			mMessage = "";
			break;
		case 1:
			mMessage = "Insufficient storage.";
			break;
		case 2:
			mMessage = "SD Card is not available. Please try later.";
			break;
		case 3:
			mMessage = "";
		default:
			break;

		}
		return mMessage;
	}
}
