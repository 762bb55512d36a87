package com.ixvevel.happytrips.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.ixvevel.happytrips.models.GuidePoiData;
import com.ixvevel.happytrips.models.GuidePoiListModel;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.happytrips.utils.DepthPageTransformer;
import com.ixvevel.happytrips.views.SlideShowPagerItemView;
import com.ixvevel.pattaya_guide.R;

import java.util.ArrayList;

/**
 * The city's slideshow, from the slideshow feed the home screen stored. Opens at the "index"
 * extra, or with -1 at the picture the home screen shows. Tapping a picture opens it zoomable.
 */
public class SlideShowActivity extends AppCompatActivity {

    private ArrayList<GuidePoiData> mItems = new ArrayList<GuidePoiData>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slide_show_activity_layout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        GuidePoiListModel slideShow = ConstantFunction.getSlideShowData(this);
        if (slideShow != null && slideShow.getItems() != null) {
            mItems = slideShow.getItems();
        }
        ViewPager pager = (ViewPager) findViewById(R.id.slide_show_pager);
        pager.setPageTransformer(true, new DepthPageTransformer());
        pager.setAdapter(new SlideShowAdapter());

        int index = getIntent().getIntExtra("index", -1);
        if (index < 0 && mItems.size() > 0) {
            index = ConstantFunction.getRandomIndex(mItems.size());
        }
        if (index >= 0 && index < mItems.size()) {
            pager.setCurrentItem(index);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class SlideShowAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final GuidePoiData item = mItems.get(position);
            View view = new SlideShowPagerItemView(SlideShowActivity.this, position, item).getPopulatedView(null, container);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConstantFunction.openSlideShowZoomActivity(SlideShowActivity.this, item.getThumb(), item.getTitle());
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
