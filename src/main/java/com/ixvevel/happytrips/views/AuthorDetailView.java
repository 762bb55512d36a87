/*
 * Builds a list row that shows an author's name, HTML body and round photo, with a body that
 * collapses to a fixed number of lines. onGetViewCalled inflates or recycles the row, using a
 * tagged ViewHolder, and registers this object as the collapse listener. isCollapsed then shows or
 * hides a shader over the text. The viewHolder field is shared between the two methods, so
 * collapse events always act on the most recently bound row.
 */
package com.ixvevel.happytrips.views;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melmenix.library.interfaces.MultiListInterfaces.OnMultiListGetViewCalledListner;
import com.library.controls.CircularImageView;
import com.ixvevel.happytrips.utils.Utils;
import com.ixvevel.pattaya_guide.R;

public class AuthorDetailView extends BaseView implements View.OnClickListener, OnMultiListGetViewCalledListner, ExpandableAuthorView.ExpandableAuthorStatus {

    /**
     * Number of body lines shown while the text is collapsed.
     */
    private static final int MAX_COLLAPSED_LINES = 3;
    private String authorName;
    private String imageUrl;
    private String bodyHtml;

    static class ViewHolder {
        ExpandableAuthorView expandableTextView;
        CircularImageView expandableCircularView;
        View shader;
    }

    /**
     * Holds the holder of the row bound last. It stays null until the first bind, and isCollapsed
     * does nothing before then.
     */
    private ViewHolder viewHolder;

    public AuthorDetailView(Context context, String authorName, String bodyHtml, String imageUrl) {
        super(context);
        this.authorName = authorName;
        this.imageUrl = imageUrl;
        this.bodyHtml = bodyHtml;
    }


    @Override
    public View onGetViewCalled(View convertView, ViewGroup parent, Object obj, Boolean isScrolling) {
        // A new row is inflated and its holder stored as the tag. A recycled row reuses the holder
        // from its tag instead of searching again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.author_detail_view, parent, false);

            viewHolder = new ViewHolder();

            viewHolder.expandableCircularView = (CircularImageView) convertView.findViewById(R.id.author_image);
            viewHolder.expandableTextView = (ExpandableAuthorView) convertView.findViewById(R.id.expand_text_view);
            viewHolder.shader = convertView.findViewById(R.id.shader);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // These settings are applied on every bind, because a recycled row may come from an
        // earlier bind.
        viewHolder.expandableTextView.setmMaxCollapsedLines(MAX_COLLAPSED_LINES);
        viewHolder.expandableTextView.setmDividerVisibility(View.INVISIBLE);
        viewHolder.expandableTextView.setExpandableAuthorStatus(this);

        // Empty fields are skipped rather than cleared, so a recycled row keeps whatever it showed
        // before for that field.
        if (!TextUtils.isEmpty(authorName)) {
            viewHolder.expandableTextView.setTitle(authorName);
        }

        if (!TextUtils.isEmpty(bodyHtml)) {
            viewHolder.expandableTextView.setText(Html.fromHtml(bodyHtml));
        }

        if (!TextUtils.isEmpty(imageUrl)) {
            // The holder field already carries the author_image id, so this lookup returns that
            // same view.
            CircularImageView circularImageView = (CircularImageView) viewHolder.expandableCircularView.findViewById(R.id.author_image);
            Utils.bindImage(mContext, circularImageView, imageUrl, null, ImageView.ScaleType.CENTER_CROP);
        }

        // Clears any click listener a recycled row may carry.
        convertView.setOnClickListener(null);
        return convertView;
    }

    @Override
    public void isCollapsed(boolean isCollapsed) {
        if(viewHolder != null && viewHolder.shader != null) {
            if (isCollapsed) {
                viewHolder.shader.setVisibility(View.VISIBLE);
            } else {
                viewHolder.shader.setVisibility(View.INVISIBLE);
            }
        }
    }
}
