/*
 * Fills the forecast page once the fragment first builds its UI. It takes the forecast URL from
 * the stored city data, requests it as a CurrentWeatherModel, and on success showWeather writes
 * the header and one inflated row per forecast day into forecast_days. Every temperature passes
 * through getTemperatureText, which reads the unit preference at the time of drawing. Both the
 * city name and the forecast URL come from ConstantFunction.getCityData, so this page shows
 * nothing until the splash screen has stored a city feed.
 */
package com.ixvevel.happytrips.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.library.basemodels.Response;
import com.library.helpers.FeedParams;
import com.library.helpers.FeedResponse;
import com.library.managers.FeedManager;
import com.ixvevel.happytrips.activity.BaseActivity;
import com.ixvevel.happytrips.models.CityMenuModel;
import com.ixvevel.happytrips.models.CurrentWeatherModel;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.happytrips.utils.Utils;
import com.ixvevel.happytrips.views.WeatherView;
import com.ixvevel.pattaya_guide.R;

/**
 * The forecast page of the weather screen: the city, today's date, the current temperature and
 * one row per forecast day with its icon and max/min temperatures. Temperatures are in Celsius
 * unless the "key_temp_unit" preference selects Fahrenheit, as in WeatherView.
 */
public class CurrentWeatherFragment extends BaseFragment {

	/**
	 * Shown while the request runs and hidden in its callback whatever the outcome; the weather
	 * container appears only after a successful response.
	 */
	private ProgressBar mProgressBar;
	private LinearLayout mWeatherContainer;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mView = inflater.inflate(R.layout.current_weather_fragment, container, false);
		return mView;
	}

	@Override
	protected void initUIFirstTime() {
		mProgressBar = (ProgressBar) mView.findViewById(R.id.progress);
		mWeatherContainer = (LinearLayout) mView.findViewById(R.id.current_weather_container);
		Utils.customizeProgressBar(mProgressBar);
		CityMenuModel menuModel = ConstantFunction.getCityData(mContext);
		// With no stored city data or an empty forecast URL no request is made, so only the
		// progress bar is hidden and the weather container keeps its layout visibility.
		if (menuModel != null && !TextUtils.isEmpty(menuModel.getForecast())) {
			makeForecastRequest(menuModel.getForecast());
		} else {
			mProgressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * The forecast is always fetched fresh and not cached, as the drawer's WeatherView does.
	 */
	private void makeForecastRequest(String forecastUrl) {
		mProgressBar.setVisibility(View.VISIBLE);
		FeedParams.FeedParamBuilder builder = new FeedParams.GetParamBuilder(forecastUrl, new FeedManager.OnDataProcessed() {
			@Override
			public void onDataProcessed(Response response) {
				mProgressBar.setVisibility(View.GONE);
				FeedResponse feedResponse = (FeedResponse) response;
				// A success without a parsed model takes the error path, which keeps showWeather
				// free of a null model.
				if (feedResponse.hasSucceeded() && feedResponse.getBusinessObj() != null) {
					showWeather((CurrentWeatherModel) feedResponse.getBusinessObj());
				} else {
					ConstantFunction.showFeedErrorMsg(mContext, feedResponse);
				}
			}
		}).setActivityTaskId(hashCode())
				.setModelClassForJson(CurrentWeatherModel.class)
				.isToBeCached(false);
		FeedManager.getInstance().executeRequest(builder.build());
	}

	final void showWeather(CurrentWeatherModel model) {
		TextView cityName = (TextView) mView.findViewById(R.id.current_city);
		TextView date = (TextView) mView.findViewById(R.id.current_date);
		TextView currentTemperature = (TextView) mView.findViewById(R.id.current_temperature);
		ImageView currentIcon = (ImageView) mView.findViewById(R.id.current_weather_icon);
		LinearLayout forecastDays = (LinearLayout) mView.findViewById(R.id.forecast_days);

		CityMenuModel menuModel = ConstantFunction.getCityData(mContext);
		if (menuModel != null) {
			cityName.setText(menuModel.getCity());
		}
		// The cast requires this fragment to be hosted by BaseActivity; the date text comes from
		// that activity, not from the forecast.
		date.setText(((BaseActivity) mContext).getDate());

		// If the feed has no current reading, the temperature text keeps whatever the layout set.
		if (model.getmActualWeather() != null && !TextUtils.isEmpty(model.getmActualWeather().getTemp())) {
			currentTemperature.setText(getTemperatureText(model.getmActualWeather().getTemp()));
		}
		// Clearing first keeps a second showWeather call from adding a second set of day rows.
		forecastDays.removeAllViews();
		if (model.getList() != null && model.getList().size() > 0) {
			// Today's icon is the first forecast day's.
			if (!TextUtils.isEmpty(model.getList().get(0).getIcon())) {
				currentIcon.setImageResource(Utils.getWeatherIconSmall(model.getList().get(0).getIcon()));
				currentIcon.setVisibility(View.VISIBLE);
			}
			LayoutInflater inflater = LayoutInflater.from(mContext);
			for (int i = 0; i < model.getList().size(); i++) {
				// Null days are skipped without a row, so the rows can number fewer than the list
				// entries.
				if (model.getList().get(i) == null) {
					continue;
				}
				View dayView = inflater.inflate(R.layout.current_weather_day_item, forecastDays, false);
				TextView weekday = (TextView) dayView.findViewById(R.id.forecast_weekday);
				ImageView icon = (ImageView) dayView.findViewById(R.id.forecast_icon);
				TextView temperature = (TextView) dayView.findViewById(R.id.forecast_temperature);
				weekday.setText(model.getList().get(i).getWeekday());
				String iconName = model.getList().get(i).getIcon();
				if (!TextUtils.isEmpty(iconName)) {
					icon.setImageResource(Utils.getWeatherIconSmall(iconName));
				} else {
					// INVISIBLE rather than GONE keeps the icon's space, so the weekday and
					// temperature columns stay aligned with rows that have icons.
					icon.setVisibility(View.INVISIBLE);
				}
				String max = model.getList().get(i).getTemp_max();
				String min = model.getList().get(i).getTemp_min();
				// Each side falls back to "-" alone; for example max "33" and min "" give "33°C /
				// -" when Celsius is chosen.
				temperature.setText((TextUtils.isEmpty(max) ? "-" : getTemperatureText(max)) + " / "
						+ (TextUtils.isEmpty(min) ? "-" : getTemperatureText(min)));
				forecastDays.addView(dayView);
			}
		}
		mWeatherContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * "31.6" gives "32°C", or "89°F" when Fahrenheit is chosen; text that is not a number is shown
	 * as it is.
	 */
	private String getTemperatureText(String celsius) {
		try {
			// Trimming lets values such as " 31.6" parse; callers pass only non-empty text, so
			// celsius is never null here.
			double value = Double.parseDouble(celsius.trim());
			// Any stored unit other than the Celsius constant, including an unset one, gives
			// Fahrenheit; Celsius values are rounded to the nearest whole degree.
			if (ConstantFunction.getTypeDownloadStatus(mContext, "key_temp_unit") == WeatherView.TEMPERATURE_DEGREE_CELSIUS) {
				return Math.round(value) + "\u00B0" + "C";
			}
			return Utils.getFahrenheit(value) + "\u00B0" + "F";
		} catch (NumberFormatException e) {
			// For example "n/a" is returned unchanged, with no unit appended.
			return celsius;
		}
	}

	/**
	 * These four overrides are empty, so this page adds no menu items and sets up no action bar of
	 * its own.
	 */
	@Override
	public void optionMenuCreated(Menu menu) {
	}

	@Override
	protected void setActionBar() {
	}

	@Override
	protected void setActionBarBackground(int alpha) {
	}

	@Override
	public void actionBarItemClickEvent(MenuItem menuItem) {
	}
}
