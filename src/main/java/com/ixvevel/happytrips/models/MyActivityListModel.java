/*
 * Models a user's activity list read from JSON: the "items" key fills a list of MyActivityItem,
 * and a separate HashSet of the same item type can be set by callers. Each item carries ids, a
 * target title, the doer's name, comment text and a nested list of actors of the same type. Items
 * compare equal by msid alone, so the set holds at most one item per msid while the list may hold
 * repeats.
 */
package com.ixvevel.happytrips.models;

import com.library.basemodels.BusinessObject;

import java.util.ArrayList;
import java.util.HashSet;

import unnamed.JsonFieldName;

public class MyActivityListModel extends BusinessObject {

	private static final long serialVersionUID = 1L;

	@JsonFieldName(value = "items")
	private ArrayList<MyActivityItem> items;

	/**
	 * Has no JSON key and is filled through setActivityItems; adding an item whose msid matches
	 * one already in the set leaves the set unchanged.
	 */
	private HashSet<MyActivityItem> activityItems;

	public ArrayList<MyActivityItem> getItems() {
		return items;
	}
	
	public HashSet<MyActivityItem> getActivityItems(){
		return activityItems;
	}

    public void setActivityItems(HashSet<MyActivityItem> activityItems){
        this.activityItems = activityItems;
    }

	public void setItems(ArrayList<MyActivityItem> items) {
		this.items = items;
	}

	/**
	 * As a non-static inner class, every item keeps a reference to an enclosing
	 * MyActivityListModel and can only be constructed through one.
	 */
	public class MyActivityItem extends BusinessObject {

		private static final long serialVersionUID = 1L;
		
		@JsonFieldName(value = "C_M_RA")
		private String CMRA;
			
	    public String getCMRA() {
			return CMRA;
		}
	    public void setCMRA(String  CMRA){
	        this.CMRA = CMRA;
	    }

		@JsonFieldName(value = "_id")
		private String activityID;
		
		@JsonFieldName(value = "msid")
		private String msid;
		
		@JsonFieldName(value = "tet")//title of target entity
		private String titleOfTargetEntity;
		
		@JsonFieldName(value = "A_D_N")
		private String nameOfActivityDoer;

		@JsonFieldName(value = "C_T")//comment Text
		private String commentText;

		@JsonFieldName(value = "actors")
		private ArrayList<MyActivityItem> actors;

		public void setMsid(String msid) {
			this.msid = msid;
		}

		public void setTitleOfTargetEntity(String titleOfTargetEntity) {
			this.titleOfTargetEntity = titleOfTargetEntity;
		}

		public String getNameOfActivityDoer() {
			return nameOfActivityDoer;
		}

		public void setNameOfActivityDoer(String nameOfActivityDoer) {
			this.nameOfActivityDoer = nameOfActivityDoer;
		}

		public String getMsid() {
			return msid;
		}

		public String getTitleOfTargetEntity() {
			return titleOfTargetEntity;
		}

		public ArrayList<MyActivityItem> getActors() {
			return actors;

		}
		public void setCommentText(String commentText){
			this.commentText = commentText;
		}
		public String getCommentText(){
			return commentText;
		}

		public String getActivityID() {
			return activityID;
		}

		/**
		 * The activity's id (key "_id"), used as the paging cursor of the activity list.
		 */
		public String getId() {
			return activityID;
		}
		
		public void setActivityID(String str) {
			activityID = str;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o)
				return true;
			if (o == null || getClass() != o.getClass())
				return false;

			MyActivityItem that = (MyActivityItem) o;

			// Equal exactly when both msid values are null or are equal strings, with all other
			// fields ignored; for example, items with ids "a" and "b" but msid "42" are equal, and
			// so are two items whose msid is null.
			return !(msid != null ? !msid.equals(that.msid) : that.msid != null);

		}

		@Override
		public int hashCode() {
			// Hashes msid alone so it agrees with equals; a null msid gives 0.
			return msid != null ? msid.hashCode() : 0;
		}

	}

}
