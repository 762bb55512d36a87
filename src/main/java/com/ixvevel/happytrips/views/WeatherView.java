/*
 * Shows the selected city's weather inside an inflated RelativeLayout. Once inflation finishes,
 * the city's forecast URL is requested through FeedManager, and the resulting CurrentWeatherModel
 * is bound to the temp, day and weather_icon child views. The first list entry supplies the icon,
 * the weekday and the min/max range, while the model's actual-weather temperature replaces the
 * range only when the list holds more than one entry. The last numbers shown, and whether a range
 * was shown, stay in fields so changeTemperatureDegree can re-render in the other unit without a
 * new request. Unusable data hides the view and notifies the WeatherResponseListener.
 */
package com.ixvevel.happytrips.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.basemodels.Response;
import com.library.helpers.FeedParams;
import com.library.helpers.FeedResponse;
import com.library.managers.FeedManager;
import com.ixvevel.happytrips.models.CityMenuModel;
import com.ixvevel.happytrips.models.CurrentWeatherModel;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.happytrips.utils.Utils;
import com.ixvevel.pattaya_guide.R;

/**
 * This view displays the temperature and weather condition.
 */
public class WeatherView extends RelativeLayout {

    /**
     * Optional; it is only called when the view hides itself for lack of data, so it must be set
     * before the response arrives.
     */
    private WeatherResponseListener mWeatherResponseListener;

    public static final int TEMPERATURE_DEGREE_CELSIUS = 0;
    /**
     * These hold the last values bound by intializeViews, stored as parsed, with Fahrenheit
     * computed from them on display. min and max keep their defaults 0 and 10 when the response
     * leaves those strings empty.
     */
    private int currentTemperature = 0 ;
    private int min = 0;
    private int max = 10;
    /**
     * Records which text form was last shown, so changeTemperatureDegree renders the same form.
     */
    private boolean showRange = false;
    private Context mContext;

    public WeatherView(Context context) {
        this(context, null);
    }

    /**
     * Inflation from XML uses this constructor; it stores the context that onFinishInflate needs
     * to start the request.
     */
    public WeatherView(Context context, AttributeSet attrs) {

        super(context, attrs);
        mContext = context;
    }

    public void setResponseListener(WeatherResponseListener listener) {
        mWeatherResponseListener = listener;
    }

    /**
     * Builds an uncached GET with CurrentWeatherModel as the JSON model class, tagged with this
     * view's hash code as task id. Only a successful response with a non-null model reaches
     * intializeViews; otherwise the screen is left unchanged.
     */
    private void makeForecastRequest(String forecastUrl) {

        FeedParams.FeedParamBuilder feedParamBuilder = new FeedParams.GetParamBuilder(forecastUrl, new FeedManager.OnDataProcessed() {
            @Override
            public void onDataProcessed(Response response) {
                FeedResponse feedResponse = (FeedResponse) response;
                if (feedResponse.hasSucceeded()) {
                    CurrentWeatherModel weatherForecastModel = (CurrentWeatherModel) feedResponse.getBusinessObj();

                    if (weatherForecastModel != null)
                        intializeViews(weatherForecastModel);
                }
            }
        }).setActivityTaskId(this.hashCode())
                .setModelClassForJson(CurrentWeatherModel.class)
                .isToBeCached(false);
        FeedManager.getInstance().executeRequest(feedParamBuilder.build());
    }

    /**
     * Assigned on the first bind; until then changeTemperatureDegree does nothing.
     */
    private TextView temp;

    /**
     * A null model, an empty list or a null first entry hides the view and notifies the listener.
     * The temperature strings must be whole numbers, because Integer.parseInt throws on text such
     * as "31.5".
     */
    void intializeViews(CurrentWeatherModel weatherForecastModel) {

        if (weatherForecastModel != null
                && !weatherForecastModel.getList().isEmpty()
                && weatherForecastModel.getList().get(0) != null) {
            String weatherCondition = weatherForecastModel.getList().get(0)
                    .getIcon();

            String weatherDay = weatherForecastModel.getList().get(0)
                    .getWeekday();
            String currentTemp = weatherForecastModel.getmActualWeather()
                    .getTemp();

            String maxTemp = weatherForecastModel.getList().get(0)
                    .getTemp_max();
            String minTemp = weatherForecastModel.getList().get(0)
                    .getTemp_min();

            if (!TextUtils.isEmpty(minTemp)) {
                min = Integer.parseInt(minTemp);
            }
            if (!TextUtils.isEmpty(maxTemp)) {
                max = Integer.parseInt(maxTemp);
            }

            temp = (TextView) findViewById(R.id.temp);
            TextView weekday = (TextView) findViewById(R.id.day);
            ImageView weatherIcon = (ImageView) findViewById(R.id.weather_icon);
            if (!TextUtils.isEmpty(weatherCondition)) {
                weatherIcon.setImageDrawable(getResources().getDrawable(
                        Utils.getWeatherIconSmall(weatherCondition)));
                weatherIcon.setVisibility(View.VISIBLE);
            } else {
                weatherIcon.setVisibility(View.INVISIBLE);
            }

            // A current temperature of "31" with two or more list entries shows "31°C" in Celsius
            // mode. A single-entry list falls through to the range even when a current temperature
            // is present.
            if(!TextUtils.isEmpty(currentTemp) && weatherForecastModel.getList().size() > 1)
            {
                showRange = false;

                currentTemperature = Integer.parseInt(currentTemp);

                String weatherTemp ="";
                // The stored "key_temp_unit" value, read through
                // ConstantFunction.getTypeDownloadStatus, selects the unit: 0 means Celsius and
                // any other value means Fahrenheit via Utils.getFahrenheit.
                if (ConstantFunction.getTypeDownloadStatus(mContext, "key_temp_unit") == TEMPERATURE_DEGREE_CELSIUS){
                    weatherTemp = currentTemp + "" + "\u00B0" + "C";
                }else{
                    weatherTemp = Utils.getFahrenheit(currentTemperature) + "" + "\u00B0" + "F";
                }

                temp.setText(weatherTemp);
                temp.setVisibility(View.VISIBLE);
            }else {
                // With max "33" and min "25" this renders "33°C - 25°C", highest first.
                showRange = true;

                String weatherTemp ="";
                if (ConstantFunction.getTypeDownloadStatus(mContext, "key_temp_unit") == TEMPERATURE_DEGREE_CELSIUS){
                    weatherTemp = max + "" + "\u00B0" + "C - " + min + "" + "\u00B0" + "C";
                }else{
                    weatherTemp = Utils.getFahrenheit(max) + "" + "\u00B0" + "F - " + Utils.getFahrenheit(min) + "" + "\u00B0" + "F";
                }
                temp.setText(weatherTemp);
                temp.setVisibility(View.VISIBLE);

            }
            if (!TextUtils.isEmpty(weatherDay)) {

                weekday.setText(weatherDay);
                weekday.setVisibility(View.VISIBLE);
            } else {
                weekday.setVisibility(View.INVISIBLE);
            }
        } else {
            setVisibility(View.GONE);
            if (mWeatherResponseListener != null) {
                mWeatherResponseListener.performAction();
            }
        }
    }

    /**
     * A request is made only when a selected city with a non-empty forecast URL exists; otherwise
     * the children keep what the layout declares.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (mContext != null) {
            CityMenuModel selectedCity = ConstantFunction.getCityData(mContext);
            if (selectedCity != null && !TextUtils.isEmpty(selectedCity.getForecast())) {
                makeForecastRequest(selectedCity.getForecast());
            }
        }
    }

    /**
     * Re-renders from the stored fields and reads the unit setting again, so call it after the new
     * setting is saved.
     */
    public void changeTemperatureDegree(){

        if(ConstantFunction.getTypeDownloadStatus(mContext, "key_temp_unit") != TEMPERATURE_DEGREE_CELSIUS && temp != null){//show temperature in Fahrenheit
            if(showRange)
            {
                temp.setText((Utils.getFahrenheit(max) + "" + "\u00B0" + "F - " + Utils.getFahrenheit(min) + "" + "\u00B0" + "F"));
            }else {
                temp.setText(Utils.getFahrenheit(currentTemperature) + "" + "\u00B0" + "F");
            }
        }else if (temp != null){//show temperature in Celsius
            if(showRange)
            {
                temp.setText(max + "" + "\u00B0" + "C - " + min + "" + "\u00B0" + "C");
            }else {
                temp.setText(currentTemperature + "" + "\u00B0" + "C");
            }
        }
    }

    /**
     * Listener notified when no weather data could be shown.
     */
    public interface WeatherResponseListener {
        /**
         * Invoked when the weather data is missing and the view has been hidden.
         */
        void performAction();
    }
}
