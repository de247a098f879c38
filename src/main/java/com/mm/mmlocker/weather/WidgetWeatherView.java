/*
 * Builds the weather widget and drives its load cycle. The constructor wires the views and
 * listeners, then either loads the stored place or calls refresh. loadWeather checks the place and
 * the network and starts a WeatherFetchTask, whose answer returns to onResult. onResult then shows
 * the weather, shows the no-data view, or, for a country answer, builds a place and loads again.
 * Failures reach onError, which keeps any weather already shown. The settings panel is held
 * statically, so each new widget replaces the panel the previous widget made.
 */
package com.mm.mmlocker.weather;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.mmlocker.R;
import com.mm.mmlocker.service.KeyguardService;
import com.mm.mmlocker.util.DeviceUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The weather widget the lock service shows as a window: the place, its temperature, condition
 * and forecast, a refresh button, the settings panel (SettingsPanel) and a no-data view. Callback
 * ids: 102 is the weather of a place, 103 the country of the device locale, whose capital is the
 * default place when none is stored under weather_location.
 */
public class WidgetWeatherView extends FrameLayout implements WeatherCallback, View.OnClickListener {

    /** The settings panel of the widget made last. */
    static SettingsPanel settingsPanel;
    /** Told the place when the widget is closed with its place kept. */
    public static WeatherListener weatherListener;

    final Context context;
    /** The place shown, or null before one is known. */
    Place place;
    /** The temperature shown with its unit, for example 18°C; null before a weather loads. */
    String temperature;
    /** The drawable of the condition shown. */
    int iconId = R.drawable.weather_icon_not_available;
    View updateButton;
    /**
     * Loaded once in the constructor; onResult and onError clear the animation from updateButton
     * when a request ends.
     */
    Animation rotateAnimation;
    View saveButton;
    /**
     * The fetch in flight, if any; loadWeather cancels it before starting another.
     */
    private WeatherFetchTask weatherTask;
    private RefreshClickListener refreshListener;
    private TextView locationLabel;
    private TextView temperatureLabel;
    private TextView conditionLabel;
    private ImageView iconImage;
    private LinearLayout forecastLayout;
    private View dataLayout;
    private View noDataLayout;

    public WidgetWeatherView(Context context) {
        super(context);
        this.context = context;
        inflate(context, R.layout.widget_weather, this);
        // Focusable, so the back key reaches the widget's key listener.
        setFocusableInTouchMode(true);
        WallpaperBlur.applyWallpaperBackground(context, this, false);
        locationLabel = (TextView) findViewById(R.id.weather_label_location);
        temperatureLabel = (TextView) findViewById(R.id.weather_label_temperature);
        conditionLabel = (TextView) findViewById(R.id.weather_label_condition);
        iconImage = (ImageView) findViewById(R.id.weather_image_icon);
        forecastLayout = (LinearLayout) findViewById(R.id.weather_layout_forecast);
        dataLayout = findViewById(R.id.layout_weather_data);
        noDataLayout = findViewById(R.id.weather_layout_no_data);
        noDataLayout.setOnClickListener(new NoDataClickListener(this));
        saveButton = findViewById(R.id.weather_action_save);
        saveButton.setOnClickListener(new SaveClickListener(this));
        setOnKeyListener(new BackKeyListener(this));
        findViewById(R.id.weather_action_setting).setOnClickListener(this);
        updateButton = findViewById(R.id.weather_action_refresh);
        updateButton.setOnClickListener(this);
        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.widget_weather_rotate);
        // The refresh listener and the settings panel must exist before the load below, because
        // refresh calls the listener and loadWeather writes the place into the panel.
        refreshListener = new RefreshClickListener(this);
        settingsPanel = new SettingsPanel(this, context);
        // The panel's unit box is checked only when WeatherParser.unitCode is exactly "c".
        settingsPanel.setUnitChecked("c".equals(WeatherParser.unitCode));

        // The stored place is loaded; without one the device locale's capital is looked up.
        String location = PreferenceManager.getDefaultSharedPreferences(context).getString("weather_location", null);
        if (location != null) {
            place = new Place();
            place.setLocality(location);
            loadWeather(place, 102);
        } else {
            refresh();
        }
    }

    public static SettingsPanel getSettingsPanel() {
        return settingsPanel;
    }

    /** Immersive hides the system bars; the settings panel turns it off for its keyboard. */
    public void setImmersive(boolean immersive) {
        if (immersive) {
            setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /** What the refresh button does: spins it and reloads the place, or finds the default one. */
    public void refresh() {
        // post runs the icon task from the message queue after the current call returns, while the
        // click below runs at once.
        post(new IconAnimationTask(this));
        refreshListener.onClick(updateButton);
    }

    /**
     * Stores the place's name under weather_location, which the forecast request names, and
     * loads its weather; the answer comes to onResult with the callback id.
     */
    public void loadWeather(Place place, int callbackId) {
        // A missing place or name, or no network, shows the no-data view only while nothing has
        // loaded yet. Once a temperature exists, the last weather stays on screen.
        if (place == null || place.getLocality() == null) {
            showNoData(temperature == null);
            return;
        }
        settingsPanel.showLocation(place.getLocality());
        locationLabel.setText(place.getLocality());
        // The name is shown before the network check, so it appears even when no fetch can start.
        if (!DeviceUtils.isNetworkAvailable(context)) {
            showNoData(temperature == null);
            return;
        }
        post(new IconAnimationTask(this));
        // An older task still held here is cancelled before weatherTask is replaced, so only the
        // newest request keeps running.
        if (weatherTask != null) {
            weatherTask.cancel(!weatherTask.isCancelled());
        }
        weatherTask = new WeatherFetchTask();
        weatherTask.setListener(this);
        weatherTask.setCallbackId(callbackId);
        weatherTask.execute(new String[] {
                WeatherParser.buildForecastUrl(place.getWoeid())
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.weather_action_refresh:
                refresh();
                break;

            case R.id.weather_action_setting:
                settingsPanel.show();
                break;
        }
    }

    @Override
    public void onResult(String result, int callbackId) {
        // Any exception while parsing, such as malformed JSON or an empty country list, is handed
        // to onError.
        try {
            switch (callbackId) {
                case 102:
                    // The button's animation is cleared as soon as a weather answer arrives,
                    // whether or not the answer parses.
                    updateButton.clearAnimation();
                    WeatherInfo info = WeatherParser.parseWeather(result);
                    // A weather with no current temperature counts as no data, and the no-data
                    // view replaces whatever was shown.
                    if (info == null || info.getCondition().temp == null) {
                        showNoData(true);
                    } else {
                        showWeather(info);
                    }
                    break;

                case 103:
                    // The first country answered; its capital becomes the place.
                    JSONObject country = new JSONArray(result).getJSONObject(0);
                    // For an answer such as [{"name":"France","capital":"Paris"}], the place
                    // becomes Paris, France, and its weather is requested under id 102.
                    Place place = new Place();
                    place.setLocality(country.getString("capital"));
                    place.setCountry(country.getString("name"));
                    this.place = place;
                    loadWeather(place, 102);
                    break;
            }
        } catch (Exception e) {
            onError(e);
        }
    }

    @Override
    public void onError(Exception e) {
        updateButton.clearAnimation();
        // When weather is already shown it stays visible; only a widget that never loaded switches
        // to the no-data view.
        if (temperature == null) {
            showNoData(true);
        }
        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        // Shown by the lock service over its widget window.
        KeyguardService service = KeyguardService.getInstance();
        if (service != null) {
            service.showWarnView();
        }
    }

    private void showWeather(WeatherInfo info) {
        Condition condition = info.getCondition();
        // A missing unit leaves the number bare, so a temp of 18 with unit C gives 18°C, and with
        // no unit it gives 18°.
        String unit = info.getUnits().temperature == null ? "" : info.getUnits().temperature;
        temperature = condition.temp + "°" + unit;
        // Only codes 0 to 48 index the icon table, and a code that is missing, not a number or out
        // of range falls back to 48. So "30" uses entry 30, while "abc" and "60" both use entry
        // 48.
        int code = 48;
        try {
            code = Integer.parseInt(condition.code);
        } catch (NumberFormatException e) {
        }
        iconId = WeatherInfo.getIconIds()[code >= 0 && code <= 48 ? code : 48];
        temperatureLabel.setText(temperature);
        conditionLabel.setText(condition.text);
        iconImage.setImageResource(iconId);
        // Old forecast rows are cleared first, so a refresh replaces them rather than adding to
        // them.
        forecastLayout.removeAllViews();
        for (Object item : info.getForecasts()) {
            Forecast forecast = (Forecast) item;
            TextView row = new TextView(context);
            row.setTextColor(getResources().getColor(R.color.widget_weather_text));
            row.setTextSize(16);
            row.setPadding(0, 4, 0, 4);
            // Each row reads like "Mon   20° / 12°   Sunny", with three spaces between the parts.
            row.setText(forecast.day + "   " + forecast.high + "° / " + forecast.low + "°   " + forecast.text);
            forecastLayout.addView(row);
        }
        showNoData(false);
    }

    /** The no-data view replaces the weather; no_data_show tells the save button there is none. */
    private void showNoData(boolean show) {
        noDataLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        dataLayout.setVisibility(show ? View.GONE : View.VISIBLE);
        // commit writes synchronously, so the flag is stored before this method returns, and the
        // data and no-data layouts always end up with opposite visibility.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("no_data_show", show).commit();
    }
}
