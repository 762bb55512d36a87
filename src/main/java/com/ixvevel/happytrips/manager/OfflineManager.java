/*
 * Declares an empty public class with no members of its own.
 */
package com.ixvevel.happytrips.manager;

public class OfflineManager {
}
