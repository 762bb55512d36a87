/*
 * Holds one page of review comments: a PaginationModel under "pagination" and a flat list of
 * CommentModel entries under the capitalised key "Comments". Each comment keeps the sender name,
 * root and message ids, location, date line, text, user image and level, all as strings. Replies
 * are not nested, so any grouping by RootId or level is left to callers.
 */
package com.ixvevel.happytrips.models;

import com.library.basemodels.BusinessObject;

import java.util.ArrayList;

import unnamed.JsonFieldName;

/**
 * @Description : POJO class for comments data which contains pagination
 */
public class ReviewCommentModel extends BusinessObject {

	private static final long serialVersionUID = 1L;

	@JsonFieldName(value = "pagination")
	private PaginationModel pagination;

	@JsonFieldName(value = "Comments")
	private ArrayList<CommentModel> Comments;

	public PaginationModel getPagination() {
		return pagination;
	}

	public ArrayList<CommentModel> getComments() {
		return Comments;
	}

	/**
	 * @Description : POJO class for a single comment
	 */
	public class CommentModel extends BusinessObject {

		/**
		 * CommentModel is a non-static inner class, so each instance needs and keeps a reference
		 * to an enclosing ReviewCommentModel.
		 */
		private static final long serialVersionUID = 1L;

		@JsonFieldName(value = "Fromname")
		private String Fromname;

		@JsonFieldName(value = "RootId")
		private String RootId;

		@JsonFieldName(value = "MessageId")
		private String MessageId;

		@JsonFieldName(value = "Location")
		private String Location;

		/**
		 * DateLine is kept as the raw string; no date parsing happens here.
		 */
		@JsonFieldName(value = "DateLine")
		private String DateLine;

		@JsonFieldName(value = "Comment")
		private String Comment;
		
		@JsonFieldName(value = "UserImage")
		private String UserImage;
		
		@JsonFieldName(value = "level")
		private String level;

		public String getRootId() {
			return RootId;
		}

		public String getMessageId() {
			return MessageId;
		}

		public String getFromname() {
			return Fromname;
		}

		public String getLocation() {
			return Location;
		}

		public String getDateLine() {
			return DateLine;
		}

		public String getComment() {
			return Comment;
		}

		public String getUserImage() {
			return UserImage;
		}

		public String getLevel() {
			return level;
		}
	}
}
