package com.mm.mmlocker.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.util.List;

import weather.WeatherServer;

/** Places, location and forecast through the app's fetch task and parser, from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WeatherDataTest implements WeatherCallback, LocationCallback {

    private WeatherServer server;
    private Object answer;
    private Location fix;

    @Before
    public void startServer() throws IOException {
        server = WeatherServer.start(0, new File(WeatherServer.DATA));
        System.setProperty("weather.server", server.address());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("weather.server");
        WeatherParser.unitCode = "c";
    }

    @Override
    public void onResult(String result, int callbackId) {
        answer = result;
    }

    @Override
    public void onError(Exception e) {
        answer = e;
    }

    @Override
    public void onLocationFound(Location location) {
        fix = location;
    }

    /** Runs the app's task on the URL and waits for its callback on the main thread. */
    private Object fetch(String url) throws InterruptedException {
        answer = null;
        WeatherFetchTask task = new WeatherFetchTask();
        task.setListener(this);
        task.execute(new String[] {url});
        for (int i = 0; i < 300 && answer == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return answer;
    }

    @Test
    public void searchListsThePlacesStartingWithTheText() throws Exception {
        List places = WeatherParser.parsePlaces((String) fetch(WeatherParser.buildPlaceSearchUrl("Par")));
        assertEquals("[615702FranceParis0null, 719846ItalyParma0null]", places.toString());
        // A region has no locality: its admin1 and that woeid are taken.
        places = WeatherParser.parsePlaces((String) fetch(WeatherParser.buildPlaceSearchUrl("tus")));
        assertEquals("[7153030ItalyTuscany0null]", places.toString());
    }

    @Test
    public void aLocationFixGivesTheNearestPlace() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager manager = app.getSystemService(LocationManager.class);
        LocationHelper helper = LocationHelper.getInstance(app);
        helper.stopUpdates();
        helper.setListener(this);
        helper.startUpdates();
        shadowOf(manager).simulateLocation(location(48.80, 2.13));
        shadowOf(manager).simulateLocation(location(35.6, 139.7));
        ShadowLooper.idleMainLooper();
        assertEquals(48.80, fix.getLatitude(), 0.001);

        Place place = (Place) WeatherParser.parsePlaces((String) fetch(WeatherParser.buildPlacesUrl(fix))).get(0);
        assertEquals("Paris", place.getLocality());
        assertEquals("615702", place.getWoeid());
    }

    private static Location location(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void theForecastLoadsInCelsiusAndFahrenheit() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("weather_location", "Paris").commit();
        WeatherInfo celsius = WeatherParser.parseWeather((String) fetch(WeatherParser.buildForecastUrl("615702")));
        WeatherParser.unitCode = "f";
        WeatherInfo fahrenheit = WeatherParser.parseWeather((String) fetch(WeatherParser.buildForecastUrl("615702")));
        // The stored place is the search text as it is.
        assertTrue(Uri.decode(WeatherParser.buildForecastUrl("615702")).contains("where text=\"Paris\")"));

        assertEquals("|speed:km/h|pressure:mb|distance:km|temperature:C", celsius.getUnits().toString());
        assertEquals("18 Partly Cloudy 30 11 62 6:12 am", celsius.getCondition().temp + " " + celsius.getCondition().text
                + " " + celsius.getCondition().code + " " + celsius.getWind().speed + " "
                + celsius.getAtmosphere().humidity + " " + celsius.getAstronomy().sunrise);
        Forecast tomorrow = (Forecast) celsius.getForecasts().get(1);
        assertEquals(5, celsius.getForecasts().size());
        assertEquals("23 14 Sunny", tomorrow.high + " " + tomorrow.low + " " + tomorrow.text);

        assertEquals("|speed:mph|pressure:in|distance:mi|temperature:F", fahrenheit.getUnits().toString());
        tomorrow = (Forecast) fahrenheit.getForecasts().get(1);
        assertEquals("64 7 73 57", fahrenheit.getCondition().temp + " " + fahrenheit.getWind().speed + " "
                + tomorrow.high + " " + tomorrow.low);
    }

    @Test
    public void aNon200AnswerOrAServerDownCallsOnError() throws Exception {
        Object notFound = fetch(WeatherParser.base("https://restcountries.eu") + "/rest/v1/alpha?codes=XX");
        assertTrue(String.valueOf(notFound), notFound instanceof NullPointerException);

        server.stop();
        Object down = fetch(WeatherParser.buildPlaceSearchUrl("Par"));
        assertTrue(String.valueOf(down), down instanceof IOException);
    }
}
