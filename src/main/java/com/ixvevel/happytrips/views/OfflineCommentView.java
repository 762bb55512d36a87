/*
 * Binds one stored user comment into a review_list row for a multi-list adapter, showing the
 * username, the comment text and, when enabled, a formatted time. The row shows the model given to
 * the constructor, and the item argument passed to onGetViewCalled is never read.
 */
package com.ixvevel.happytrips.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melmenix.library.interfaces.MultiListInterfaces.OnMultiListGetViewCalledListner;
import com.ixvevel.happytrips.models.UserCommentModel;
import com.ixvevel.happytrips.utils.Utils;
import com.ixvevel.pattaya_guide.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Showing user comments offline.
 */


public class OfflineCommentView extends BaseView implements OnMultiListGetViewCalledListner  {

    private UserCommentModel commentModel;
    /**
     * Offset of 5 × 3,600,000 + 30 × 60,000 = 19,800,000 ms, five and a half hours, which is
     * subtracted from each comment time before formatting.
     */
    private long IST = 5 * 60 * 60 * 1000 + 30 * 60 * 1000;


    public OfflineCommentView(Context context, UserCommentModel commentModel) {
        super(context);
        this.commentModel = commentModel;
    }

    @Override
    public View onGetViewCalled(View view, ViewGroup viewGroup, Object item, Boolean isScrolling) {
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.review_list, viewGroup, false);
        }

        TextView ratingTextView = (TextView) view.findViewById(R.id.rating);
        TextView userNameTxtView = (TextView) view.findViewById(R.id.user_name);
        TextView dtTxtView = (TextView) view.findViewById(R.id.date);
        TextView commentTxtView = (TextView) view.findViewById(R.id.comment);
        TextView expComTxtView = (TextView) view.findViewById(R.id.expanded_comment);

        // Rows are recycled, so every optional field is hidden first and shown again only when the
        // model supplies it; rating is never shown again here.
        view.setVisibility(View.VISIBLE);
        dtTxtView.setVisibility(View.GONE);
        commentTxtView.setVisibility(View.GONE);
        expComTxtView.setVisibility(View.GONE);
        ratingTextView.setVisibility(View.GONE);

        if (commentModel != null) {
            if (!TextUtils.isEmpty(commentModel.getUsername())) {
                userNameTxtView.setText(commentModel.getUsername());
            } else {
                userNameTxtView.setText("Anonymous User");
            }
            userNameTxtView.setVisibility(View.VISIBLE);
            // A time of -1 skips the date. Otherwise the date appears only when
            // Utils.getDownloadStatus returns true. For example, 100,019,800,000 minus 19,800,000
            // gives 100,000,000,000 ms, formatted in the device's default time zone.
            if (commentModel.getCommentTime() != -1) {
                if (Utils.getDownloadStatus(mContext)) {
                    try {

                        Date d = new Date(commentModel.getCommentTime() - IST);
                        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM  y hh:mm aa");
                        String dateString = formatter.format(d);
                        dtTxtView.setText(dateString);
                        dtTxtView.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (!TextUtils.isEmpty(commentModel.getCommentText())) {
                expComTxtView.setText(commentModel.getCommentText());
                expComTxtView.setVisibility(View.VISIBLE);
            } else {
                // An empty comment hides the whole row, even when a username is present.
                view.setVisibility(View.GONE);
            }

        }
        // Clears any click listener left over from a reused row.
        view.setOnClickListener(null);
        return view;
    }
}
