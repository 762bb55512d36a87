/*
 * Four fixed sets of place tags. A tag belongs to a kind only when it equals one of that set's
 * strings exactly, so callers must pass it lower-cased and with no extra spaces. No string appears
 * in two sets, so a tag maps to at most one kind.
 */
package com.ixvevel.happytrips.constants;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Groups a place's lower-case primary tag into the app's four place kinds.
 */
public class PoiMappings {

    public static final Set<String> RESTAURANTS = new HashSet<String>(Arrays.asList(
            "restaurants", "restaurant", "cafe", "cafes", "bakery", "bistro", "street food", "seafood"));

    public static final Set<String> HOTELS_SET = new HashSet<String>(Arrays.asList(
            "hotels", "hotel", "resort", "resorts", "guest house", "guesthouse", "hostel", "villa"));

    public static final Set<String> SHOPPING = new HashSet<String>(Arrays.asList(
            "shopping", "shop", "mall", "malls", "market", "markets", "boutique", "night market"));

    /**
     * Both "sightseeing tours" and "sightseeingtours" are listed because matching is by exact
     * string, not by normalised words.
     */
    public static final Set<String> THINGS_TO_DO = new HashSet<String>(Arrays.asList(
            "things to do", "sightseeing", "sightseeing tours", "sightseeingtours", "spa", "beach",
            "beaches", "temple", "temples", "museum", "park", "island", "adventure", "water sports",
            "nightlife", "night club", "bars", "bar"));
}
