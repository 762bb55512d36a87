/*
 * Draws one list row holding the story text, parsed as HTML, inside a text view that can collapse
 * to three lines. The row is inflated once with a top padding and the views it needs are stored in
 * a ViewHolder on the row's tag, so reused rows skip the lookups. One SparseBooleanArray lives for
 * the whole life of this object and is passed on every bind, so whatever the text view records
 * there carries over between binds.
 */
package com.ixvevel.happytrips.views;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melmenix.library.interfaces.MultiListInterfaces.OnMultiListGetViewCalledListner;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.pattaya_guide.R;

/**
 * A single row that shows the constructor's HTML story text as a collapsible block. The object
 * passed in is not read.
 */
public class SectionImageView extends BaseView implements View.OnClickListener,OnMultiListGetViewCalledListner{

    private String thumb = "";
    private String storyText = "";
    private final SparseBooleanArray mCollapsedStatus;

    public SectionImageView(Context context,String thumb,String storyText) {
        super(context);
        this.thumb=thumb;
        this.storyText=storyText;
        mCollapsedStatus = new SparseBooleanArray();
    }
    @Override
    public View onGetViewCalled(View convertView, ViewGroup parent,
                                Object object, Boolean isScrolling) {
        final ViewHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.section_image_view, parent, false);
            // The top padding is applied only when the row is first inflated; a reused row keeps
            // it.
            convertView.setPadding(0, ConstantFunction.getTopMargin(mContext), 0, 0);

            holder = new ViewHolder();
            holder.expandableTextView = (CollapseableTextView) convertView.findViewById(R.id.expand_text_view);
            holder.section_image_container = (LinearLayout) convertView.findViewById(R.id.section_image_container);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }


        holder.expandableTextView.setmMaxCollapsedLines(3);
        // The container is made visible only when there is story text to show.
        if(!TextUtils.isEmpty(storyText))
        {
            holder.section_image_container.setVisibility(View.VISIBLE);
            // The same array and key 0 are passed on every bind, so the collapse state is kept for
            // this single row.
            holder.expandableTextView.setText(Html.fromHtml(storyText),mCollapsedStatus,0);
        }


        // Clears any click listener a reused view may carry, so tapping the row itself does
        // nothing.
        convertView.setOnClickListener(null);

        return convertView;
    }


    static class ViewHolder {
        CollapseableTextView expandableTextView;
        LinearLayout section_image_container;
    }
}
