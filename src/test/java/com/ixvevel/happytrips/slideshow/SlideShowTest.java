/*
 * A Robolectric test of the home slide button, the slideshow and the zoom screen. It clicks the
 * button only once it has a click listener and slideshow data is stored, then reads the started
 * intent. Robolectric records started activities rather than launching them. The test therefore
 * builds SlideShowActivity from that intent with the index forced to 2, and later builds the zoom
 * activity from its own intent. Both intents are checked against slide 2's title and thumb.
 * findPage locates a pager child by the place name it shows.
 */
package com.ixvevel.happytrips.slideshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvevel.happytrips.AppTestBase;
import com.ixvevel.happytrips.activity.SlideShowActivity;
import com.ixvevel.happytrips.activity.SlideShowImageZoomActivity;
import com.ixvevel.happytrips.models.GuidePoiData;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.pattaya_guide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import replacement.StartApp;

/** The home screen's slide button opens the slideshow; a picture opens zoomable. */
@RunWith(RobolectricTestRunner.class)
public class SlideShowTest extends AppTestBase {

    @Test
    public void slideButtonOpensTheSlideshowAtItsIndexAndAPictureOpensZoomed() {
        openHome();
        // The button is clicked only once it has a listener and slideshow data exists, since
        // clicking earlier would start nothing.
        StartApp.idleUntil(() -> home.findViewById(R.id.iv_slide_show).hasOnClickListeners()
                && ConstantFunction.getSlideShowData(home) != null);
        home.findViewById(R.id.iv_slide_show).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(SlideShowActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.hasExtra("index"));

        List<GuidePoiData> slides = ConstantFunction.getSlideShowData(home).getItems();
        // Forcing index 2 needs at least three slides in the test data.
        SlideShowActivity show = Robolectric.buildActivity(SlideShowActivity.class, opened.putExtra("index", 2)).setup().get();
        ViewPager pager = (ViewPager) show.findViewById(R.id.slide_show_pager);
        // The pager holds one page per stored slide.
        assertEquals(slides.size(), pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        // Page text fills in after setup, so the test waits for slide 2's title.
        StartApp.idleUntil(() -> StartApp.visibleText(pager).contains(slides.get(2).getTitle()));

        findPage(pager, slides.get(2).getTitle()).performClick();
        Intent zoom = shadowOf(show).getNextStartedActivity();
        assertEquals(SlideShowImageZoomActivity.class.getName(), zoom.getComponent().getClassName());
        assertEquals(slides.get(2).getTitle(), zoom.getStringExtra("title"));
        assertEquals(slides.get(2).getThumb(), zoom.getStringExtra("url"));

        SlideShowImageZoomActivity zoomed = Robolectric.buildActivity(SlideShowImageZoomActivity.class, zoom).setup().get();
        assertEquals(slides.get(2).getTitle(), zoomed.getSupportActionBar().getTitle().toString());
        ImageView picture = (ImageView) zoomed.findViewById(R.id.slide_show_zoom_image);
        // The picture loads asynchronously, so the test waits until the image view has a drawable.
        StartApp.idleUntil(() -> picture.getDrawable() != null);
    }

    /** The page of the pager that shows the title. */
    private static View findPage(ViewPager pager, String title) {
        // Only pages the ViewPager currently keeps as children are searched, which are those near
        // the current item; null is returned if none matches.
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView name = (TextView) pager.getChildAt(i).findViewById(R.id.tv_place_name);
            // contentEquals compares against any CharSequence the TextView holds, styled or not.
            if (title.contentEquals(name.getText())) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }
}
