package com.ixvevel.happytrips.useractions;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvevel.happytrips.activity.BaseActivity;
import com.ixvevel.happytrips.db.helper.HTDetailHelper;
import com.ixvevel.happytrips.fragments.BaseFragment;
import com.ixvevel.happytrips.fragments.PoiDetailFragment;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.pattaya_guide.R;
import com.library.managers.FeedManager;
import com.melrodor.library.manager.SSOManager;
import com.melrodor.library.models.SSOResponse;
import com.melrodor.library.models.User;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import replacement.StartApp;

/** What the tests of a user's actions on a place share: opening places, the action strip, login. */
final class PlaceScreens {

    private PlaceScreens() {
    }

    /** Opens the place as a shared link to it does, and returns its screen once its actions are bound. */
    static View openPlace(BaseActivity home, String msid) {
        BaseFragment before = home.getCurrentFragment();
        ConstantFunction.parseSharedURL(home, "ps" + msid);
        StartApp.idleUntil(() -> home.getCurrentFragment() != before && home.getCurrentFragment() instanceof PoiDetailFragment
                && stripIcon(home, "Bookmark") != null);
        return home.getCurrentFragment().getView();
    }

    /** The icon of the place's action strip (WWW, Facilities, Been There, Wishlist, Bookmark, Share) with this label. */
    static View stripIcon(BaseActivity home, String label) {
        View strip = home.getCurrentFragment().getView().findViewById(R.id.poi_info_scroll);
        return strip == null ? null : iconIn(strip, label);
    }

    private static View iconIn(View view, String label) {
        TextView text = view.findViewById(R.id.extra_text);
        if (text != null && text.getParent() == view && label.contentEquals(text.getText())) {
            return view.findViewById(R.id.extra_icon);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View icon = iconIn(((ViewGroup) view).getChildAt(i), label);
            if (icon != null) {
                return icon;
            }
        }
        return null;
    }

    /** Taps a view on the current screen and lets the app answer. */
    static void tap(BaseActivity home, int id) {
        home.getCurrentFragment().getView().findViewById(id).performClick();
        StartApp.idle();
    }

    static void openDrawerRow(BaseActivity home, int row) {
        ((DrawerLayout) home.findViewById(R.id.base_drawer_layout)).openDrawer(GravityCompat.START, false);
        StartApp.idle();
        home.findViewById(R.id.base_left_drawer).findViewById(row).performClick();
        StartApp.idle();
    }

    /** Turns the device's network on or off; the app hears of it as of a real change. */
    static void setNetwork(boolean on) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(on
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED) : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        StartApp.idle();
    }

    /** Registers and signs in through the SSO server as the registration screen does; returns the user id. */
    static String logIn(BaseActivity home, String name) {
        SSOManager.getInstance().signUpWithIndiaTimes(home, name.toLowerCase() + "@mail.test", "secret1", name,
                new SSOManager.OnSSOProcessed() {
                    @Override
                    public void onSSOSuccess(User user) {
                    }

                    @Override
                    public void onSSOFailure(SSOResponse response) {
                    }

                    @Override
                    public void onSSOCancel() {
                    }
                });
        StartApp.idleUntil(() -> SSOManager.getInstance().getCurrentUser() != null);
        return SSOManager.getInstance().getCurrentUser().getUserId();
    }

    /**
     * Forgets what the app's singletons keep between tests: the signed-in user and the
     * stored-items helper, which holds the database and the screen of the test that made it.
     */
    static void reset() {
        SSOManager.getInstance().logout(RuntimeEnvironment.getApplication(), isLoggedOut -> { });
        ReflectionHelpers.setStaticField(HTDetailHelper.class, "mHtDetailHelper", null);
        ReflectionHelpers.setStaticField(HTDetailHelper.class, "mDB", null);
    }

    /** After a test: also turns the network back on and drops the cached feeds (upvote counts, ratings). */
    static void finish() {
        setNetwork(true);
        FeedManager.getInstance().clearFeedManager();
        reset();
    }
}
