/*
 * Holds one comment: its text, a time as a long, and string ids for host, parent and language,
 * with a username kept alongside. Three of the ids start with fixed defaults, so a new object
 * already carries values before any setter runs.
 */
package com.ixvevel.happytrips.models;

import com.library.basemodels.BusinessObject;

import unnamed.JsonFieldName;

public class UserCommentModel extends BusinessObject {

	@JsonFieldName(value = "commentText")
	private String commentText;
	/**
	 * Starts as a fixed default rather than null; setHostId replaces it.
	 */
	@JsonFieldName(value = "hostId")
	private String hostId = "62";
	@JsonFieldName(value = "parentmsid")
	private String parentmsid = "0";
	/**
	 * A primitive long, so it reads 0 until set and is never null.
	 */
	@JsonFieldName(value = "commentTime")
	private long commentTime;
	@JsonFieldName(value = "langId")
	private String langId = "1";
	/**
	 * The only field with no JsonFieldName annotation.
	 */
	private String username;


	public String getCommentText() {
		return commentText;
	}

	public void setCommentText(String commentText) {
		this.commentText = commentText;
	}

	public String getHostId() {
		return hostId;
	}

	public void setHostId(String hostId) {
		this.hostId = hostId;
	}

	public String getParentmsid() {
		return parentmsid;
	}

	public void setParentmsid(String parentmsid) {
		this.parentmsid = parentmsid;
	}

	public long getCommentTime() {
		return commentTime;
	}

	public void setCommentTime(long commentTime) {
		this.commentTime = commentTime;
	}

	public String getLangId() {
		return langId;
	}

	public void setLangId(String langId) {
		this.langId = langId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
