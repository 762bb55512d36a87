/*
 * Callback for the climate feed request started by ClimateFragment. It strips the wrapper from the
 * response text, parses it into a ClimateModel and hands that to the fragment to build the screen.
 * Otherwise it dismisses the progress dialog and reports the error.
 */
package com.ixvevel.happytrips.fragments;

import android.view.View;
import android.widget.Toast;

import com.library.basemodels.Response;
import com.library.helpers.FeedResponse;
import com.library.managers.FeedManager;
import com.ixvevel.happytrips.activity.BaseActivity;
import com.ixvevel.happytrips.models.ClimateModel;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.pattaya_guide.R;

import unnamed.JsonParser;

class ClimateDataListener implements FeedManager.OnDataProcessed {
    final ClimateFragment climateFragment;

    ClimateDataListener(ClimateFragment handler) {
        climateFragment = handler;
    }

    @Override
    public void onDataProcessed(Response response) {
        // Any exception here ends in the catch, which dismisses the dialog, shows the toast and
        // hides the progress bar; this includes substring on a response shorter than four
        // characters and a parse failure.
        try {
            FeedResponse resp = (FeedResponse) response;
            if(resp.hasSucceeded()) {
                String responseString = resp.getResonseString();
                // Strip the two wrapper characters on each side of the JSON payload
                String json = responseString.substring(2, responseString.length() - 2);
                ClimateModel model = new JsonParser().fromJson(json, ClimateModel.class);
                if (model != null) {
                    climateFragment.intializeComponents(model);
                } else {
                    ((BaseActivity)climateFragment.mContext).dismissProgressDialog();
                    Toast.makeText(climateFragment.mContext, "No result found.", Toast.LENGTH_SHORT).show();
                    hideProgress();
                }
            } else {
                ((BaseActivity)climateFragment.mContext).dismissProgressDialog();
                ConstantFunction.showFeedErrorMsg(climateFragment.mContext, resp);
            }
        } catch (Exception e) {
            ((BaseActivity)climateFragment.mContext).dismissProgressDialog();
            e.printStackTrace();
            Toast.makeText(climateFragment.mContext, "No result found.", Toast.LENGTH_SHORT).show();
            hideProgress();
        }
    }

    /**
     * Looks the view up at call time because the fragment's view can be gone by the time the
     * callback arrives; a null view means there is nothing to hide.
     */
    private void hideProgress() {
        if (climateFragment.getView() != null) {
            climateFragment.getView().findViewById(R.id.progress).setVisibility(View.GONE);
        }
    }
}
