/*
 * Groups small enums; here only ConnectionType, with three constants.
 */
package com.library.helpers;

public class Enums {

	public enum ConnectionType {
		WIFI, H_SPEED, L_SPEED
	}

}
