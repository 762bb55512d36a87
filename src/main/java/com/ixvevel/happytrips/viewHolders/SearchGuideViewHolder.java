/*
 * Caches the child views of a search result card once, when the holder is built, so binding code
 * can reach them as public fields. It looks up the same ids as GuideViewHolder and also the
 * available text view, casting each to the widget type expected for that id.
 */
package com.ixvevel.happytrips.viewHolders;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.controls.CrossFadeImageView;
import com.ixvevel.pattaya_guide.R;

public class SearchGuideViewHolder extends BaseViewHolder {

    public CrossFadeImageView city_image;

    public ImageView city_check;

    public ImageView delete;

    public TextView city_name;

    public CardView container;

    public TextView available;

    public SearchGuideViewHolder(View itemView) {
        super(itemView);
        city_image = (CrossFadeImageView) itemView.findViewById(R.id.city_image);
        city_check = (ImageView) itemView.findViewById(R.id.city_check);
        delete= (ImageView) itemView.findViewById(R.id.delete);
        city_name = (TextView) itemView.findViewById(R.id.city_name);
        container= (CardView) itemView.findViewById(R.id.card_view);
        // A layout without this id leaves available null, so binding code has to check it before
        // use.
        available= (TextView) itemView.findViewById(R.id.available);
    }
}
