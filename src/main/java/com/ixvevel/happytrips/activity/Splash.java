package com.ixvevel.happytrips.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.library.basemodels.Response;
import com.library.helpers.FeedParams;
import com.library.helpers.FeedResponse;
import com.library.managers.FeedManager;
import com.library.managers.GoogleAnalyticsManager;
import com.melrodor.library.configs.SSOConstants;
import com.ixvevel.happytrips.constants.Constants;
import com.ixvevel.happytrips.manager.OEMManager;
import com.ixvevel.happytrips.models.CityMenuModel;
import com.ixvevel.happytrips.utils.CokeManagerUtil;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.happytrips.utils.Utils;
import com.ixvevel.pattaya_guide.R;
import com.skobbler.ngx.SKMaps;

/**
 * The launcher. Initialises the feed cache, analytics, push, install attribution, the SSO settings, the image width and
 * (after a map download) the offline map engine, loads the city feed (the root of every other endpoint), stores it and opens the home screen.
 * Without a fresh feed it opens with the feed stored by an earlier start. A link it was started
 * with (extra "dl", e.g. from a push) is handed on to the home screen.
 */
public class Splash extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity_layout);

        FeedManager.getInstance().initDBHelper(this);
        FeedManager.getInstance().checkSetCache(this);
        GoogleAnalyticsManager.getInstance().initializeGa(getApplicationContext(), Constants.GOOGLE_ANALYTICS_ID);
        CokeManagerUtil.init(getApplicationContext());
        OEMManager.getInstance().init(this);
        OEMManager.getInstance().startApsalarTracking();
        SSOConstants.setSSOConfig(this);
        Utils.setPortraitWidth(this);
        // The offline map engine starts from the map folder of a finished map download.
        if (getSharedPreferences("key_map_download_status", MODE_PRIVATE).getBoolean("key_map_download_status", false)) {
            SKMaps.getInstance().initializeSKMaps(getApplicationContext(), ConstantFunction.getMapResourcePath(this));
        }

        loadCityFeed();
    }

    private void loadCityFeed() {
        FeedParams.FeedParam feedParam = new FeedParams.GetParamBuilder(Constants.CITY_FEED_URL, new FeedManager.OnDataProcessed() {
            @Override
            public void onDataProcessed(Response response) {
                FeedResponse feedResponse = (FeedResponse) response;
                if (feedResponse.hasSucceeded()) {
                    ConstantFunction.setCityData(Splash.this, (CityMenuModel) feedResponse.getBusinessObj());
                    openHome();
                } else if (ConstantFunction.getCityData(Splash.this) != null) {
                    openHome();
                } else {
                    Toast.makeText(Splash.this, "Unable to load the city guide. Please check your connection.",
                            Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        }).setActivityTaskId(hashCode()).setModelClassForJson(CityMenuModel.class).isToBeRefreshed(true).build();
        FeedManager.getInstance().executeRequest(feedParam);
    }

    private void openHome() {
        Intent intent = new Intent(this, BaseActivity.class);
        intent.putExtra("dl", getIntent().getStringExtra("dl"));
        startActivity(intent);
        finish();
    }
}
