/*
 * Builds the same two-tab header as SectionTabView from a separate layout, but sets it up after
 * creation. onGetViewCalled only inflates, looks up views and wires taps, and setSectionName,
 * setGUI and setTabCount then update the label, the dimmed tab and whether the second tab shows.
 * The setters rely on the view fields that onGetViewCalled fills, so it must run first. Taps on
 * the guides text or container report index 0, and taps on the section text or container report 1.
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

public class SectionTabViewLollipop extends BaseView implements
		View.OnClickListener, MultiListInterfaces.OnMultiListGetViewCalledListner {

	private TextView guides_text;
	private TextView pois_text;
	private ImageView guide_image;
	private ImageView poi_image;
	private View divider;
	private RelativeLayout guides_container;
	private RelativeLayout pois_container;
	private int tabCount;
	SectionTabClickListener sectionTabClickListener;

	public SectionTabViewLollipop(Context context,
			SectionTabClickListener sectionTabClickListener) {
		super(context);
		this.sectionTabClickListener = sectionTabClickListener;
	}

	@Override
	public View onGetViewCalled(View convertView, ViewGroup parent, Object object,
			Boolean isScrolling) {
		if (convertView == null) {
			LayoutInflater vi =
					LayoutInflater.from(mContext);
			convertView =
					vi.inflate(R.layout.section_tab_view_lollipop, parent, false);

		}
		// These fields are kept so the setters below can update the row after it has been
		// returned.
		guides_text = (TextView) convertView.findViewById(R.id.guides_text);
		pois_text = (TextView) convertView.findViewById(R.id.pois_text);
		guide_image = (ImageView) convertView.findViewById(R.id.guide_image);
		poi_image = (ImageView) convertView.findViewById(R.id.poi_image);

		divider = convertView.findViewById(R.id.divider);

		guides_container = (RelativeLayout) convertView.findViewById(R.id.guide_container);
		pois_container = (RelativeLayout) convertView.findViewById(R.id.pois_container);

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

		convertView.setOnClickListener(null);

		return convertView;
	}

	/**
	 * Removes the city name and then any ' in ' or ' In ' from the label. For example, 'Things to
	 * do in Pattaya' becomes 'Things to do in ' and then 'Things to do'. Names without the city
	 * keep their ' in ', the icon is looked up from the shortened name, and null or empty names
	 * change nothing.
	 */
	public void setSectionName(String mName) {
		if (!TextUtils.isEmpty(mName)) {
			if (mName.contains("Pattaya")) {
				mName = mName.replace("Pattaya", "");
				if (mName.contains(" in ")) {
					mName = mName.replace(" in ", "");
				}
				if (mName.contains(" In ")) {
					mName = mName.replace(" In ", "");
				}

			}
			pois_text.setText(mName);
			poi_image.setImageResource(ConstantFunction
					.getSectionItem(mName));
		}

	}

	/**
	 * Sets the opacity of both tabs, so switching the selection restores the other tab. Index 0
	 * marks guides as selected and 1 marks the section tab, and any other value leaves opacity
	 * unchanged.
	 */
	public void setGUI(int index) {
		if (index == 0) {
			pois_text.setAlpha(0.5f);
			poi_image.setAlpha(0.5f);

			guides_text.setAlpha(1f);
			guide_image.setAlpha(1f);
		}
		else if (index == 1) {
			guides_text.setAlpha(0.5f);
			guide_image.setAlpha(0.5f);
			pois_text.setAlpha(1f);
			poi_image.setAlpha(1f);
		}
	}

	/**
	 * Only a count of 1 changes anything: it removes the section tab and the divider. A later
	 * larger count does not show them again.
	 */
	public void setTabCount(int count) {
		this.tabCount = count;
		if (tabCount == 1) {
			if (pois_container != null) {
				pois_container.setVisibility(View.GONE);
			}
			if (divider != null) {
				divider.setVisibility(View.GONE);
			}
		}

	}

	public interface SectionTabClickListener {
		public void tabclick(int position);
	}

}
