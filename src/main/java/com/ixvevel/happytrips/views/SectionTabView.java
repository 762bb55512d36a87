/*
 * Renders a two-tab header row, guides and a section tab, for the multi-list adapter, with the
 * selected index, section name and tab count fixed at construction. Each bind looks up the child
 * views, labels the second tab with the section name and its icon, and dims the tab that is not
 * selected. Taps on either tab's text or container are routed to the SectionTabClickListener as
 * index 0 or 1. With a tab count of 1, the second tab and its divider are removed from the layout.
 */
package com.ixvevel.happytrips.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmenix.library.interfaces.MultiListInterfaces;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.pattaya_guide.R;

public class SectionTabView extends BaseView implements View.OnClickListener,
		MultiListInterfaces.OnMultiListGetViewCalledListner {

	private TextView guides_text;
	private TextView pois_text;
	private ImageView guide_image;
	private ImageView poi_image;
	private int position;
	private String sectionName;
	private View divider;
	private RelativeLayout guides_container;
	private RelativeLayout pois_container;
	/**
	 * When this is 1, the section tab and the divider are hidden on every bind.
	 */
	private int tabCount;
	SectionTabClickListener sectionTabClickListener;

	public SectionTabView(Context context, int mIndex, String mName,
			SectionTabClickListener sectionTabClickListener, int tabCount) {
		super(context);
		this.position = mIndex;
		this.sectionTabClickListener = sectionTabClickListener;
		this.sectionName = mName;
		this.tabCount = tabCount;
	}

	@Override
	public View onGetViewCalled(View convertView, ViewGroup parent, Object object,
			Boolean isScrolling) {
		if (convertView == null) {
			LayoutInflater vi =
					LayoutInflater.from(mContext);
			convertView =
					vi.inflate(R.layout.section_tab_view, parent, false);

		}
		guides_text = (TextView) convertView.findViewById(R.id.guides_text);
		pois_text = (TextView) convertView.findViewById(R.id.pois_text);
		guide_image = (ImageView) convertView.findViewById(R.id.guide_image);
		poi_image = (ImageView) convertView.findViewById(R.id.poi_image);
		guides_container = (RelativeLayout) convertView.findViewById(R.id.guide_container);
		pois_container = (RelativeLayout) convertView.findViewById(R.id.pois_container);
		divider = convertView.findViewById(R.id.divider);
		pois_text.setText(sectionName);
		// The icon lookup is skipped for a null or empty name, while the label text is still set.
		if (!TextUtils.isEmpty(sectionName))
			poi_image.setImageResource(ConstantFunction
					.getSectionItem(sectionName));
		// Dims the unselected tab to half opacity: 0 dims the section tab and 1 dims guides, while
		// any other value dims neither.
		if (position == 0) {
			pois_text.setAlpha(0.5f);
			poi_image.setAlpha(0.5f);
		}
		else if (position == 1) {
			guides_text.setAlpha(0.5f);
			guide_image.setAlpha(0.5f);
		}
		// Both the guides text and its container report index 0, so the whole tab area responds to
		// taps.
		guides_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (sectionTabClickListener != null) {
					sectionTabClickListener
							.tabclick(0);
				}

			}
		});
		guides_container.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (sectionTabClickListener != null) {
					sectionTabClickListener
							.tabclick(0);
				}

			}
		});
		pois_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (sectionTabClickListener != null) {
					sectionTabClickListener.tabclick(1);
				}

			}
		});
		pois_container.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (sectionTabClickListener != null) {
					sectionTabClickListener.tabclick(1);
				}

			}
		});

		if (tabCount == 1) {
			if (pois_container != null) {
				pois_container.setVisibility(View.GONE);
			}

			if (divider != null) {
				divider.setVisibility(View.GONE);
			}
		}

		// Clears any click listener on the row root, so only the tab views act on taps.
		convertView.setOnClickListener(null);
		return convertView;
	}

	/**
	 * Implemented by the owner to switch tabs, and receives 0 for guides and 1 for the section
	 * tab.
	 */
	public interface SectionTabClickListener {
		public void tabclick(int position);
	}

}
