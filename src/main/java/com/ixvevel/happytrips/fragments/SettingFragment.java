/*
 * Builds the settings screen: initUIFirstTime binds the views, checks the signed-in user, fills in
 * version and cache text, and ties each preference switch to a flag stored through
 * ConstantFunction. Login state is checked again in onResume, so the logout row and greeting
 * follow the current session each time the screen returns. The link rows open web pages whose
 * addresses come from city data read once at setup. The logout row signs the user out, shows a
 * confirmation, and refreshes the host activity's user data and side menu.
 */
package com.ixvevel.happytrips.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrodor.library.manager.SSOManager;
import com.melrodor.library.models.SSOResponse;
import com.melrodor.library.models.User;
import com.ixvevel.happytrips.activity.BaseActivity;
import com.ixvevel.happytrips.manager.AppDataManager;
import com.ixvevel.happytrips.models.CityMenuModel;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.happytrips.utils.Utils;
import com.ixvevel.pattaya_guide.R;

public class SettingFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout clear_cache, clear_guide, switch_layout;
    LinearLayout logout;
    private TextView send_feedback, terms_of_use, privacy_policy, faq, cache_data, guide_data, version_value, about_us;
    TextView user_name;
    private SwitchCompat push_switch;
    SwitchCompat guide_place_switch;
    private SwitchCompat maps_switch, images_switch;
    /**
     * Passed to setActionBarBackground on every resume; starts at 0 and is not changed in this
     * class.
     */
    private int prevAlpha = 0;
    /**
     * City data read once in initUIFirstTime; it may be null, so each link click checks it before
     * reading a URL.
     */
    private CityMenuModel menuModel;
    private View dummyView;
    private RelativeLayout search;
    /**
     * Assigned only when checkLogin's callback receives a non-null user, and not cleared on
     * failure or cancel.
     */
    User mUser;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated with no parent, so the layout root's layout_ attributes are not applied;
        // initUIFirstTime looks up every child view through mView.
        mView = inflater.inflate(R.layout.setting_fragment, null);
        return mView;

    }

    @Override
    protected void initUIFirstTime() {

        logout = (LinearLayout) mView.findViewById(R.id.logout);
        user_name = (TextView) mView.findViewById(R.id.user_name);
        logout.setOnClickListener(this);

        // Stays hidden until checkLogin's callback reports a non-null user.
        logout.setVisibility(View.GONE);

        menuModel = ConstantFunction.getCityData(getContext());
        clear_cache = (LinearLayout) mView.findViewById(R.id.clear_cache);
        clear_guide = (LinearLayout) mView.findViewById(R.id.clear_guide);
        switch_layout = (LinearLayout) mView.findViewById(R.id.switch_layout);
        send_feedback = (TextView) mView.findViewById(R.id.send_feedback);
        terms_of_use = (TextView) mView.findViewById(R.id.terms_of_use);
        privacy_policy = (TextView) mView.findViewById(R.id.privacy_policy);
        faq = (TextView) mView.findViewById(R.id.faq);
        send_feedback.setOnClickListener(this);
        terms_of_use.setOnClickListener(this);
        privacy_policy.setOnClickListener(this);
        faq.setOnClickListener(this);
        search = (RelativeLayout) mView.findViewById(R.id.search);

        push_switch = (SwitchCompat) mView.findViewById(R.id.push_switch);
        guide_place_switch = (SwitchCompat) mView.findViewById(R.id.guide_place_switch);

        images_switch = (SwitchCompat) mView.findViewById(R.id.images_switch);
        maps_switch = (SwitchCompat) mView.findViewById(R.id.maps_switch);

        cache_data = (TextView) mView.findViewById(R.id.cache_data);
        guide_data = (TextView) mView.findViewById(R.id.guide_data);
        cache_data.setVisibility(View.INVISIBLE);
        guide_data.setVisibility(View.INVISIBLE);


        // The spacer is sized to ConstantFunction.getTopMargin so the content below it starts at
        // that offset; the cast requires the spacer to sit inside a LinearLayout.
        dummyView = mView.findViewById(R.id.dummyView);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dummyView.getLayoutParams();
        params.height = ConstantFunction.getTopMargin(getContext());
        dummyView.setLayoutParams(params);
        version_value = (TextView) mView.findViewById(R.id.version_value);

        // Must run after logout and user_name are bound, because its callback writes to both.
        checkLogin();


        // setUIWithValue attaches the clear_cache listener first and then hides clear_cache,
        // clear_guide and switch_layout, so that order must hold inside it.
        setUIWithValue();
        handleSwitches();

    }

    /**
     * Each switch is set from its stored flag before its listener is attached, so restoring the
     * saved state does not write it back. Later toggles save the new value under the same key the
     * switch was read from.
     */
    private void handleSwitches() {
        push_switch.setChecked((ConstantFunction.getSwitchStatus(mContext, "key_push_subscribe")));
        push_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                ConstantFunction.setSwitchStatus(mContext, "key_push_subscribe", b);

            }
        });
        guide_place_switch.setChecked(true);
        // This switch always stays on
        guide_place_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // If the user unchecks the switch, b is false and this call sets it back to true.
                // That change fires the listener again with true, and the repeat setChecked(true)
                // causes no change, so the chain stops after one extra call.
                guide_place_switch.setChecked(true);
            }
        });

        images_switch.setChecked((ConstantFunction.getSwitchStatus(mContext, "key_image_download")));
        images_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                ConstantFunction.setSwitchStatus(mContext, "key_image_download", b);

            }
        });

        maps_switch.setChecked((ConstantFunction.getSwitchStatus(mContext, "key_map_download")));
        maps_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                ConstantFunction.setSwitchStatus(mContext, "key_map_download", b);

            }
        });
        search.setVisibility(View.GONE);


    }

    /**
     * Asks SSOManager for the current user and updates the logout row and greeting in the
     * callback. It runs at setup, on every resume and after a logout attempt. A cancel leaves the
     * views as they were.
     */
    final void checkLogin() {
        SSOManager.getInstance().checkCurrentUser(mContext, new SSOManager.OnSSOProcessed() {
            @Override
            public void onSSOSuccess(User user) {

                if (user != null) {

                    logout.setVisibility(View.VISIBLE);
                    mUser = user;

                    // The last name is appended only when both parts are non-empty: first X and
                    // last Y give "X Y", and an empty last name leaves just X. An empty first name
                    // gives an empty name even when a last name exists, so the greeting is hidden.
                    String name = mUser.getFirstName();

                    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(mUser.getLastName())) {
                        name = name + " " + mUser.getLastName();
                    }

                    // The greeting is the loggedInAs string, a space, then the name. INVISIBLE
                    // rather than GONE keeps the view's space in the layout.
                    if (!TextUtils.isEmpty(name)) {
                        user_name.setText(mContext.getResources().getString(R.string.loggedInAs) + " " + name);
                        user_name.setVisibility(View.VISIBLE);

                    } else {
                        user_name.setVisibility(View.INVISIBLE);
                    }


                } else {
                    logout.setVisibility(View.GONE);


                }


            }

            @Override
            public void onSSOFailure(SSOResponse ssoResponse) {

                logout.setVisibility(View.GONE);


            }

            @Override
            public void onSSOCancel() {

            }
        });
    }

    private void setUIWithValue() {
        setAppVersion();
        setCacheSize();
        setGuideDataAppSize();
        hideForOnlineMode();
    }

    private void hideForOnlineMode() {
        clear_cache.setVisibility(View.GONE);
        clear_guide.setVisibility(View.GONE);
        switch_layout.setVisibility(View.GONE);

    }

    /**
     * Reads versionName from the package manager. Any exception is printed, and the label keeps
     * its layout text.
     */
    private void setAppVersion() {
        try {
            String versionName;
            PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            versionName = pInfo.versionName.toString();
            version_value.setText(getResources().getString(R.string.app_name_setting) + " app Version " + versionName);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Adds the sizes of the external and internal cache directories and shows whole kilobytes,
     * truncated. For example, 1536 bytes shows 1 kb, while anything under 1024 bytes gives 0 and
     * the label stays invisible.
     */
    private void setCacheSize() {
        long cacheBytes = AppDataManager.getDirSize(mContext.getExternalCacheDir());
        cacheBytes = cacheBytes + AppDataManager.getDirSize(mContext.getApplicationContext().getCacheDir());
        int size = (int) (cacheBytes / (1024));

        if (size > 0) {
            String cachevalue = mContext.getResources().getString(R.string.cache_value) + " " + String.valueOf(size) + " kb";
            cache_data.setVisibility(View.VISIBLE);
            cache_data.setText(cachevalue);
        }

    }

    private void setGuideDataAppSize() {
        AppDataManager.getDirSize(Environment.getExternalStorageDirectory());

        // Tapping the clear-cache row opens the app's system settings page through
        // ConstantFunction.
        clear_cache.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ConstantFunction.openApppSetting(mContext);
            }
        });
    }

    @Override
    public void optionMenuCreated(Menu menu) {

    }

    @Override
    protected void setActionBar() {
        ((BaseActivity) mContext).getmDrawerToggle().setDrawerIndicatorEnabled(false);
        ((BaseActivity) mContext).getSupportActionBar().setTitle(
                Utils.getSpannableString(mContext.getResources().getString(
                        R.string.action_settings)));

    }


    @Override
    public void onResume() {
        super.onResume();
        setActionBarBackground(prevAlpha);
        // Rechecks the session on every return, so a sign-in or sign-out made on another screen
        // shows up here.
        checkLogin();
    }


    @SuppressWarnings("deprecation")
    @Override
    protected void setActionBarBackground(int alpha) {
        Drawable d;
        // Solid green at full opacity, whatever alpha is passed in.
        d = new ColorDrawable(mContext.getResources().getColor(R.color.green));
        d.setAlpha(255);

        ((BaseActivity) mContext).getSupportActionBar().setBackgroundDrawable(d);
    }

    @Override
    public void actionBarItemClickEvent(MenuItem item) {


    }

    protected void resetUserData() {

    }

    @Override
    public void onClick(View v) {

        // Every click first hides the keyboard and closes the host's drawer; the cast requires the
        // host to be a BaseActivity.
        ConstantFunction.hideSoftKeyboard(mContext, v);

        ((BaseActivity) mContext).closeDrawer();
        switch (v.getId()) {
            case R.id.send_feedback:
                Utils.sendFeedback(mContext);
                break;
            case R.id.terms_of_use:

                String termsTitle = mContext.getResources().getString(R.string.terms_of_use);

                // Terms and privacy open only when the city data has a non-empty URL; otherwise
                // the tap does nothing after closing the drawer.
                if (menuModel != null

                        && !TextUtils.isEmpty(menuModel.getTermsofuse())) {

                    ConstantFunction
                            .openWebViewFragment(mContext, termsTitle, menuModel.getTermsofuse());
                }
                break;
            case R.id.privacy_policy:

                String privacyTitle = mContext.getResources().getString(R.string.privacy_policy);

                if (menuModel != null

                        && !TextUtils.isEmpty(menuModel.getPrivacypolicy())) {

                    ConstantFunction
                            .openWebViewFragment(mContext, privacyTitle,

                                                 menuModel.getPrivacypolicy());
                }

                break;

            case R.id.faq:
                String faqTitle = mContext.getResources().getString(R.string.faq);

                if (menuModel != null

                        && !TextUtils.isEmpty(menuModel.getFaq())) {

                    ConstantFunction
                            .openWebViewFragment(mContext, faqTitle,

                                                 menuModel.getFaq());
                } else {
                    // Unlike terms and privacy, FAQ falls back to a fixed address when the city
                    // data has none.
                    ConstantFunction.openWebViewFragment(mContext, faqTitle,

                                                 "http://www.guide-site.example/info.cms?msid=51741309&platform=android&appver=10");
                }
                break;

            case R.id.logout:

                // On failure, only the login state is rechecked. On success, the stored user
                // status is cleared, a confirmation dialog is shown, and the host's user data and
                // left menu are refreshed.
                ConstantFunction.logOut(mContext, new SSOManager.OnLogutProcessed() {
                    @Override
                    public void onLogout(Boolean success) {
                        if (success == false) {
                            checkLogin();
                        } else {
                            Utils.setUserStatus(mContext, false);
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setMessage("You have successfully logged out. ");
                            builder.setCancelable(true);
                            builder.setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }


                                    });
                            AlertDialog alert = builder.create();
                            // The dialog is cancelable, so OK, back or an outside tap all dismiss
                            // it. Each of these opens the home screen unless a HomeBaseFragment is
                            // already current.
                            alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {

                                    if (!(((BaseActivity) mContext).getCurrentFragment() instanceof HomeBaseFragment)) {

                                        ConstantFunction.openHomeFragment(mContext);
                                    }
                                }
                            });
                            alert.show();
                            // Refreshes the logout row from the session state SSOManager reports
                            // after sign-out.
                            checkLogin();
                            ((BaseActivity) mContext).resetUserData();
                            ((BaseActivity) mContext).modifyLeftFragment();
                        }

                    }
                });
                break;
        }
    }
}
