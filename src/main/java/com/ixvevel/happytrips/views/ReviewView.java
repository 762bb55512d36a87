/*
 * Fills one review row from a CommentModel and reuses a recycled row when one is given. All five
 * text fields start hidden, and each of the name, date and expanded comment is shown only when its
 * value is non-empty, so stale content from a recycled row does not leak. The rating and the short
 * comment field stay hidden in every case.
 */
package com.ixvevel.happytrips.views;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melmenix.library.interfaces.MultiListInterfaces;
import com.ixvevel.happytrips.models.ReviewCommentModel;
import com.ixvevel.happytrips.utils.Utils;
import com.ixvevel.pattaya_guide.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ReviewView extends BaseView  implements MultiListInterfaces.OnMultiListGetViewCalledListner{

	public ReviewView(Context context) {
		super(context);
	}

	@Override
	public View onGetViewCalled(View convertView, ViewGroup parent,
			Object eachItem, Boolean isScrolling) {

		if (convertView == null) {
			LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = li.inflate(R.layout.review_list, parent, false);

		}
		ReviewCommentModel.CommentModel data = (ReviewCommentModel.CommentModel) eachItem;
		TextView rating = (TextView) convertView.findViewById(R.id.rating);
		TextView userName = (TextView) convertView.findViewById(R.id.user_name);
		TextView date = (TextView) convertView.findViewById(R.id.date);
		TextView comment = (TextView) convertView.findViewById(R.id.comment);
		TextView commentExpanded = (TextView) convertView
				.findViewById(R.id.expanded_comment);
		date.setVisibility(TextView.GONE);
		comment.setVisibility(TextView.GONE);
		commentExpanded.setVisibility(TextView.GONE);
		userName.setVisibility(TextView.GONE);
		rating.setVisibility(TextView.GONE);
		if(data!=null){
			if (!TextUtils.isEmpty(data.getFromname())) {
				userName.setText(data.getFromname());
				userName.setVisibility(TextView.VISIBLE);
			}
			if (!TextUtils.isEmpty(data.getDateLine())) {

				// In download mode the dateline is read as epoch milliseconds and formatted;
				// otherwise the server string is shown as is.
				if(Utils.getDownloadStatus(mContext)){
					try {
						// A non-numeric value throws here; the exception is printed and no new
						// text is set.
						Date currentDate = new Date(Long.parseLong(data
								.getDateLine()));
						SimpleDateFormat df = new SimpleDateFormat(
								"dd MMM , y hh:mm aa");
						String dateText = df.format(currentDate);
						date.setText(dateText);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
				else
					date.setText(data.getDateLine());
				date.setVisibility(TextView.VISIBLE);
			}
			if (!TextUtils.isEmpty(data.getComment())) {
				// The comment is parsed as HTML and goes only to the expanded view.
				commentExpanded.setText(Html.fromHtml(data.getComment()));
				commentExpanded.setVisibility(TextView.VISIBLE);
			}

		}
		// Clears any click listener left on a recycled row.
		convertView.setOnClickListener(null);
		return convertView;
	}

}
