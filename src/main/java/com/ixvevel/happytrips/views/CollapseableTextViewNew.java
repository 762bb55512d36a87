/*
 * Supplies the collapseable_text_view_new layout to CollapseableTextView's protected constructor,
 * so that layout must hold the collapseable_text and collapseable_toggle views the parent looks
 * up.
 */
package com.ixvevel.happytrips.views;

import android.content.Context;
import android.util.AttributeSet;

import com.ixvevel.pattaya_guide.R;

/**
 * CollapseableTextView with its more/less toggle at its right edge.
 */
public class CollapseableTextViewNew extends CollapseableTextView {

	public CollapseableTextViewNew(Context context) {
		this(context, null);
	}

	public CollapseableTextViewNew(Context context, AttributeSet attrs) {
		super(context, attrs, R.layout.collapseable_text_view_new);
	}
}
