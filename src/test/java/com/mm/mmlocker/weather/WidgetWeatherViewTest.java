package com.mm.mmlocker.weather;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.mmlocker.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.Callable;

import weather.WeatherServer;

/** The widget in a plain window, answered by the weather stand-in; the locale is en-US. */
@RunWith(RobolectricTestRunner.class)
public class WidgetWeatherViewTest {

    private WeatherServer server;
    private SharedPreferences prefs;
    private WidgetWeatherView widget;

    @Before
    public void start() throws Exception {
        server = WeatherServer.start(0, new File(WeatherServer.DATA));
        System.setProperty("weather.server", server.address());
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty("weather.server");
        WeatherParser.unitCode = "c";
    }

    private void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(true, done.call());
    }

    private String shown() {
        return ((TextView) widget.findViewById(R.id.weather_label_temperature)).getText() + " "
                + ((TextView) widget.findViewById(R.id.weather_label_condition)).getText();
    }

    @Test
    public void searchesLocatesAndLoadsTheWeather() throws Exception {
        widget = Robolectric.buildActivity(WeatherWidgetHost.class).setup().get().widget;
        // No place stored: the locale's capital, which the stand-in has no weather for.
        waitFor(() -> widget.findViewById(R.id.weather_layout_no_data).isShown());
        assertEquals("Washington D.C.", prefs.getString("weather_location", null));

        widget.findViewById(R.id.weather_action_setting).performClick();
        widget.findViewById(R.id.setting_layout_action_search).performClick();
        ((EditText) widget.findViewById(R.id.setting_search_location)).setText("Par");
        ListView results = widget.findViewById(R.id.setting_search_layout_data);
        waitFor(() -> results.getAdapter().getCount() == 2);
        View parma = results.getAdapter().getView(1, null, results);
        assertEquals("Parma,Italy", ((TextView) parma.findViewById(R.id.setting_search_label_location)).getText());
        parma.findViewById(R.id.setting_search_label_location).performClick();
        waitFor(() -> "24°C Sunny".equals(shown()));
        assertEquals("Parma", prefs.getString("weather_location", null));
        assertEquals(false, WidgetWeatherView.getSettingsPanel().isSearchVisible());

        widget.findViewById(R.id.setting_layout_action_auto_search).performClick();
        ShadowLooper.idleMainLooper();
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.80);
        fix.setLongitude(2.13);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
        waitFor(() -> "18°C Partly Cloudy".equals(shown()));
        assertEquals("Paris", prefs.getString("weather_location", null));
        assertEquals(R.drawable.weather_icon_partly_cloudy, widget.iconId);

        // Leaving the panel with the unit switched reloads in Fahrenheit.
        widget.findViewById(R.id.settting_action_swtich_unit).performClick();
        widget.findViewById(R.id.setting_action_back).performClick();
        waitFor(() -> "64°F Partly Cloudy".equals(shown()));
        assertEquals(false, WidgetWeatherView.getSettingsPanel().isVisible());
    }
}
