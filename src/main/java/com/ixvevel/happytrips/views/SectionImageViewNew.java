/*
 * Draws the same single story row as SectionImageView, but uses the section_image_view_new layout
 * and CollapseableTextViewNew. The HTML story text is parsed and shown collapsed to three lines.
 * The views are cached in a ViewHolder on the row's tag so reused rows skip the lookups. The
 * collapse state array is created once per instance and passed on every bind, so the state is kept
 * when the row is redrawn.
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
 * The same single story row as SectionImageView, built from section_image_view_new and
 * CollapseableTextViewNew. The object passed in is not read.
 */
public class SectionImageViewNew extends BaseView implements View.OnClickListener,OnMultiListGetViewCalledListner{

    private String thumb = "";
    private String storyText = "";
    private final SparseBooleanArray mCollapsedStatus;

    public SectionImageViewNew(Context context, String thumb, String storyText) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.section_image_view_new, parent, false);
            // The top padding is set only when the row is first inflated, so reused rows keep the
            // padding they already have.
            convertView.setPadding(0, ConstantFunction.getTopMargin(mContext), 0, 0);

            holder = new ViewHolder();
            holder.expandableTextView = (CollapseableTextViewNew) convertView.findViewById(R.id.expand_text_view);
            holder.section_image_container = (LinearLayout) convertView.findViewById(R.id.section_image_container);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }


        holder.expandableTextView.setmMaxCollapsedLines(3);
        // Without story text the container keeps whatever visibility the layout or an earlier bind
        // gave it.
        if(!TextUtils.isEmpty(storyText))
        {
            holder.section_image_container.setVisibility(View.VISIBLE);
            // Html.fromHtml turns the markup into styled text; the shared array with key 0 keeps
            // the expanded or collapsed state across rebinds.
            holder.expandableTextView.setText(Html.fromHtml(storyText),mCollapsedStatus,0);
        }


        // Removes any click listener left on a reused view, so the row does nothing when tapped.
        convertView.setOnClickListener(null);

        return convertView;
    }


    static class ViewHolder {
        CollapseableTextViewNew expandableTextView;
        LinearLayout section_image_container;
    }
}
