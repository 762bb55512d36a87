package com.ixvevel.happytrips.models;

import android.text.TextUtils;

import com.library.basemodels.BusinessObject;

import java.util.ArrayList;

import unnamed.JsonFieldName;

public class SectionModel extends BusinessObject implements Comparable<SectionModel> {
	private static final long           serialVersionUID	= 1L;
	@JsonFieldName(value = "name")
	private String                      name;
	@JsonFieldName(value = "cards")
	private ArrayList<GuideDetailModel> cards;

	public String getName() {
		return name;
	}

	public ArrayList<GuideDetailModel> getCardList() {
		return cards;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCards(ArrayList<GuideDetailModel> cards) {
		this.cards = cards;
	}

	// Sections without a name sort last; other names compare trimmed and case-insensitively.
	@Override
	public int compareTo(SectionModel another) {
		// Two unnamed sections compare equal.
		if (another.getName() == null)
			return getName() == null ? 0 : -1;
		if (getName() == null)
			return 1;
		// An empty name sorts after any non-empty name, like a missing one, and compares equal to
		// another empty name.
		if (TextUtils.isEmpty(another.getName()) || TextUtils.isEmpty(getName()))
			return TextUtils.isEmpty(getName()) ? (TextUtils.isEmpty(another.getName()) ? 0 : 1) : -1;
		if (getName() != null && !TextUtils.isEmpty(getName())) {
			// Example: " Goa " and "goa" compare as 0.
			return getName().trim().toLowerCase().compareTo(another.getName().trim().toLowerCase());
		}

		return 0;
	}

}
