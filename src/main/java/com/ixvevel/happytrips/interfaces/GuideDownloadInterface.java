/*
 * Single callback through which a clicked city guide item model is handed to whatever implements
 * it.
 */
package com.ixvevel.happytrips.interfaces;

import com.ixvevel.happytrips.models.CityGuideItemModel;

public interface GuideDownloadInterface {
    void cityGuideClick(CityGuideItemModel cityguidemodel);
}
