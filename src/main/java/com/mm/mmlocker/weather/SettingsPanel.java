/*
 * Drives the weather settings and place-search views inside WidgetWeatherView: the unit switch,
 * searching for a place by name, and locating the device to pick one. Searches run as
 * WeatherFetchTask with callback 104 and fill the results list LocationAdapter shows; picking a
 * row sets the widget's place and loads its weather. Auto-locate starts LocationHelper under a
 * ten-second Timer whose TimeoutTask posts to the main-looper TimeoutHandler. A found location
 * becomes a place lookup with callback 101, whose first result becomes the widget's place.
 * cancelPending stops the timer, the location icon animation and location updates together.
 */
package com.mm.mmlocker.weather;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.mmlocker.R;
import com.mm.mmlocker.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONException;

public class SettingsPanel
        implements TextWatcher, android.view.View.OnClickListener, android.widget.CompoundButton.OnCheckedChangeListener, android.widget.TextView.OnEditorActionListener, LocationCallback, WeatherCallback {

    private Context context;
    /**
     * Shared with LocationAdapter: its constructor creates the list, and a finished search
     * replaces it with a new one.
     */
    List results;
    private LinearLayout settingLayout;
    private CheckBox unitSwitch;
    /**
     * Switch state recorded by show(); hide() compares against it to decide whether the weather
     * must reload.
     */
    private boolean unitAtOpen;
    private ProgressBar progressBar;
    private WeatherFetchTask searchTask;
    private LocationHelper locationFinder;
    /**
     * Auto-locate timeout; cancelled through cancelPending when a place lookup replies or the
     * search view opens.
     */
    private Timer timer;
    private View locationIcon;
    /**
     * Built on the main looper so TimeoutTask, which runs on the Timer's own thread, reaches the
     * views only through it.
     */
    Handler handler;
    final WidgetWeatherView widget;
    private View backButton;
    private TextView currentLocation;
    private LinearLayout autoSearchLayout;
    private LinearLayout searchLayout;
    private View searchBackButton;
    private ListView searchList;
    private LinearLayout searchTrigger;
    private EditText searchInput;
    private View searchClearButton;
    private LocationAdapter adapter;

    public SettingsPanel(WidgetWeatherView view, Context context) {
        widget = view;
        unitAtOpen = true;
        view.setImmersive(false);
        this.context = context;
        settingLayout = (LinearLayout)view.findViewById(R.id.layout_setting);
        backButton = settingLayout.findViewById(R.id.setting_action_back);
        backButton.setOnClickListener(this);
        unitSwitch = (CheckBox)settingLayout.findViewById(R.id.settting_action_swtich_unit);
        unitSwitch.setOnCheckedChangeListener(this);
        currentLocation = (TextView)settingLayout.findViewById(R.id.setting_label_currentL);
        searchLayout = (LinearLayout)view.findViewById(R.id.layout_setting_search);
        searchBackButton = searchLayout.findViewById(R.id.setting_search_action_back);
        searchBackButton.setOnClickListener(this);
        searchInput = (EditText)searchLayout.findViewById(R.id.setting_search_location);
        searchInput.setOnEditorActionListener(this);
        searchInput.addTextChangedListener(this);
        searchClearButton = searchLayout.findViewById(R.id.setting_search_action_clear);
        searchClearButton.setOnClickListener(this);
        searchList = (ListView)searchLayout.findViewById(R.id.setting_search_layout_data);
        // Creating the adapter here also creates results, which clearSearch needs to be non-null.
        adapter = new LocationAdapter(this);
        searchList.setAdapter(adapter);
        autoSearchLayout = (LinearLayout)view.findViewById(R.id.setting_layout_action_auto_search);
        autoSearchLayout.setOnClickListener(this);
        searchTrigger = (LinearLayout)settingLayout.findViewById(R.id.setting_layout_action_search);
        searchTrigger.setOnClickListener(this);
        locationIcon = view.findViewById(R.id.setting_image_location);
        handler = new TimeoutHandler(this, Looper.getMainLooper());
    }

    public void setUnitChecked(boolean checked) {
        // setChecked calls the listener set in the constructor when the state changes, so
        // WeatherParser.unitCode follows.
        unitSwitch.setChecked(checked);
    }

    /**
     * Stops every part of a running auto-locate; each of the three is skipped while still null.
     */
    final void cancelPending(){
        if(timer != null) {
            // A cancelled Timer drops its pending TimeoutTask; the field stays set, and autoLocate
            // makes a new Timer on each run.
            timer.cancel();
        }
        if(locationIcon != null) {
            locationIcon.clearAnimation();
        }
        if(locationFinder != null) {
            locationFinder.stopUpdates();
        }
    }

    // Starts location updates and gives up after ten seconds.
    final void autoLocate(){
        // Offline, neither location updates nor the timeout start.
        if (DeviceUtils.isNetworkAvailable(context)) {
            locationFinder = LocationHelper.getInstance(widget.context);
            locationFinder.setListener(this);
            locationFinder.startUpdates();
            timer = new Timer();
            // If no place lookup replies within 10000 ms, TimeoutTask posts message 1 and
            // TimeoutHandler reports the failure; onResult case 101 cancels the timer first.
            timer.schedule(new TimeoutTask(this), 10000L);
        }
    }

    public Context getContext() {
        return context;
    }

    public void showLocation(String location) {
        currentLocation.setText(location);
        // The shown locality is also saved under weather_location in default shared preferences.
        PreferenceManager.getDefaultSharedPreferences(widget.context).edit().putString("weather_location", location).commit();
    }

    public void show(){
        settingLayout.setVisibility(View.VISIBLE);
        // Taken here so hide() can stop updates even when auto-locate never ran.
        locationFinder = LocationHelper.getInstance(widget.context);
        unitAtOpen = unitSwitch.isChecked();
    }

    public void hide() {
        settingLayout.setVisibility(View.GONE);
        locationIcon.clearAnimation();
        if(locationFinder != null) {
            locationFinder.stopUpdates();
        }
        // Example: opened checked, unchecked, then closed gives true against false, so the weather
        // reloads with the new unit; toggled twice, nothing reloads.
        if(unitAtOpen != unitSwitch.isChecked()) {
            widget.loadWeather(widget.place, 102);
        }
    }

    /** Reloads the widget's weather, as its refresh button does. */
    public void refresh() {
        widget.refresh();
    }

    public boolean isVisible() {
        return settingLayout.getVisibility() == View.VISIBLE;
    }

    public void showProgress() {
        // The progress bar is looked up once, on first use.
        if(progressBar == null) {
            progressBar = (ProgressBar)widget.findViewById(R.id.setting_search_finding);
        }
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        // Does nothing when showProgress has never run.
        if(progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public void showSearch() {
        searchLayout.setVisibility(View.VISIBLE);
        // Opening search stops any auto-locate still running.
        cancelPending();
    }

    public void hideSearch() {
        searchLayout.setVisibility(View.GONE);
        hideProgress();
        if(searchTask != null) {
            // The argument is true only while the task is not yet cancelled.
            searchTask.cancel(!searchTask.isCancelled());
        }
        // Clearing empties the input and the results LocationAdapter shows; the soft keyboard is
        // then dismissed with the search layout's window token.
        clearSearch();
        ((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchLayout.getWindowToken(), 0);
    }

    public boolean isSearchVisible() {
        return searchLayout.getVisibility() == View.VISIBLE;
    }

    public void clearSearch() {
        // Setting null text fires onTextChanged with length 0, under the two-character threshold,
        // so no search starts.
        searchInput.setText(null);
        results.clear();
        adapter.notifyDataSetChanged();
        if(searchTask != null) {
            searchTask.cancel(!searchTask.isCancelled());
        }
        hideProgress();
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.setting_action_back:
                hide();
                break;

            case R.id.setting_layout_action_auto_search:
                if (DeviceUtils.isNetworkAvailable(context)) {
                    // The bouncing icon starts only when online; autoLocate checks the network
                    // again itself.
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.widget_weather_tween_updown);
                    locationIcon.startAnimation(animation);
                }
                // The no-argument Handler uses the current thread's looper, so autoLocate runs
                // after this click returns.
                new Handler().post(new AutoLocateTask(this));
                break;

            case R.id.setting_layout_action_search:
                showSearch();
                break;

            case R.id.setting_search_action_back:
                hideSearch();
                break;

            case R.id.setting_search_action_clear:
                clearSearch();
                break;

            case R.id.setting_search_label_location:
                // The row's tag holds the Place that LocationAdapter.getView set.
                widget.place = (Place) view.getTag();
                showLocation(widget.place.getLocality());
                hideSearch();
                widget.loadWeather(widget.place, 102);
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView textview, int actionId, KeyEvent keyevent) {
         switch(actionId) {
             case EditorInfo.IME_ACTION_SEARCH:
                 // The keyboard's search action searches even a one-character query, which
                 // onTextChanged skips.
                 showProgress();
                 startSearch(WeatherParser.buildPlaceSearchUrl(textview.getText().toString()));
                 break;
             default:
                 break;
          }
          // Returning false lets the EditText's default editor action handling run as well.
          return false;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Searches on each change once the text has two or more characters: "Pa" starts a search,
        // "P" alone does not; startSearch cancels the previous one.
        if(text.length() > 1) {
            showProgress();
            startSearch(WeatherParser.buildPlaceSearchUrl(text.toString()));
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    /**
     * Replaces any running search with a new fetch that reports to onResult under callback 104; a
     * null url leaves the new task unexecuted.
     */
    public void startSearch(String url){
        if (DeviceUtils.isNetworkAvailable(context)) {
            if (searchTask != null) {
                searchTask.cancel(!searchTask.isCancelled());
            }
            searchTask = new WeatherFetchTask();
            searchTask.setListener(this);
            searchTask.setCallbackId(104);
            if (url != null) {
                searchTask.execute(new String[] {
                        url
                });
            }
        } else {
            // Offline nothing is searched, so the progress shown for it goes.
            hideProgress();
        }
    }

    // 101: place found from the device location, 104: results of a place search.
    @Override
    public void onResult(String result, int callbackId) {
        try{
            switch(callbackId) {
                case 101:
                    // The place is found: the timeout must not fire and report a failure.
                    cancelPending();
                    // The first parsed place stands for the device location and its weather loads
                    // straight away. With none, the user is told locating failed, as on the timeout.
                    List found = WeatherParser.parsePlaces(result);
                    if (found.isEmpty()) {
                        handler.sendEmptyMessage(1);
                        break;
                    }
                    widget.place = (Place) found.get(0);
                    widget.loadWeather(widget.place, 102);
                    break;

                case 104:
                    try {
                        // The new list replaces the one LocationAdapter reads;
                        // notifyDataSetChanged below makes the list redraw.
                        results = WeatherParser.parsePlaces(result);
                        Log.e("weather", results.toString());
                    } catch (JSONException e) {
                        // On a parse failure the list holds one placeholder Place whose locality
                        // is the error message, so the single row shows that text.
                        results = new ArrayList(1);
                        Place place = new Place();
                        place.setLocality(e.getMessage());
                        results.add(place);
                        Log.e("weather", e.getMessage()+">>>>>");
                    }
                    hideProgress();
                    adapter.notifyDataSetChanged();
                    break;

                default:
                    ;
            }
        }catch (JSONException e){
            // Parse failures in case 101 end here and are only printed; cancelPending has already
            // run, so no timeout message follows.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Exception exception) {
        hideProgress();
        Toast.makeText(getContext(), exception.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLocationFound(Location location) {
        // Offline nothing is done here: updates continue and the timeout stays armed.
        if (DeviceUtils.isNetworkAvailable(getContext())) {
            if(locationFinder != null) {
                // One location is enough, so updates stop before the place lookup starts.
                locationFinder.stopUpdates();
            }
            String url = WeatherParser.buildPlacesUrl(location);
            WeatherFetchTask placeTask = new WeatherFetchTask();
            placeTask.setListener(this);
            // onResult case 101 takes the reply; the timeout timer stays armed until then.
            placeTask.setCallbackId(101);
            if (url != null) {
                placeTask.execute(new String[] {
                        url
                });
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The value goes into a static field, so it applies beyond this panel; hide() reloads the
        // weather if the switch ends up changed.
        if(isChecked) {
            WeatherParser.unitCode = "c";
        } else {
            WeatherParser.unitCode = "f";
        }
    }
}
