package com.ixvevel.happytrips.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.library.controls.CrossFadeImageView;
import com.library.util.DeviceResourceManager;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.happytrips.utils.Utils;
import com.ixvevel.pattaya_guide.R;

/**
 * One picture full screen, titled with the "title" extra, from the "url" extra. Pinch zooms it
 * between its fitted size and four times that.
 */
public class SlideShowImageZoomActivity extends AppCompatActivity {

    private static final float MAX_SCALE = 4f;

    private CrossFadeImageView mImageView;
    private float mScale = 1f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slide_show_zoom_activity_layout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));

        mImageView = (CrossFadeImageView) findViewById(R.id.slide_show_zoom_image);
        int width = new DeviceResourceManager(this).getScreenWidth();
        String url = ConstantFunction.getResizedUrl(getIntent().getStringExtra("url"), width * 2 / 3, width, 5);
        Utils.bindImage(this, mImageView, url, null, ImageView.ScaleType.FIT_CENTER);

        final ScaleGestureDetector scaleDetector = new ScaleGestureDetector(this,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        mScale = Math.max(1f, Math.min(MAX_SCALE, mScale * detector.getScaleFactor()));
                        mImageView.setScaleX(mScale);
                        mImageView.setScaleY(mScale);
                        return true;
                    }
                });
        mImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return scaleDetector.onTouchEvent(event);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
