/*
 * Builds the request URLs for a place lookup by coordinates, a place search by name and a forecast
 * query, and turns the replies into objects. parsePlaces reads the JSON place list into Place
 * items, and parseWeather walks the forecast XML into one WeatherInfo. Every URL's scheme and host
 * goes through base, so a single system property redirects all three requests. The forecast query
 * reads the weather_location preference and the shared static unitCode, so their values at the
 * moment buildForecastUrl runs decide the place and the units.
 */
package com.mm.mmlocker.weather;

import android.location.Location;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Xml;

import com.mm.mmlocker.keyguard.KeyguardApplication;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class WeatherParser {

    /**
     * Public and static, so the last value assigned here sets the unit letter of every later
     * forecast query; it starts as c.
     */
    public static String unitCode = "c";

    /**
     * The scheme and host a request goes to: the system property weather.server when it is set
     * (runs and tests set it to the weather stand-in, stubs/weather), else the service's own.
     */
    static String base(String address) {
        return System.getProperty("weather.server", address);
    }

    public static String buildPlacesUrl(Location location) {

        String APP_ID = "YOUR_YAHOO_APP_ID";
        // The coordinates go into the path as lat,long inside quotes. For 51.5 and -0.12 the path
        // ends places.q('51.5,-0.12'), followed by the appid and the JSON format parameter.
        return base("http://where.yahooapis.com") + "/v1/places.q('"
                + location.getLatitude()
                + "," + location.getLongitude()
                + "')?appid=" + APP_ID
                + "&format=json";

    }

    public static String buildForecastUrl(String woeid) {
        // The place in the query comes from the weather_location preference, not from the woeid
        // argument. With no preference saved, %s formats null as the text null.
        String area = PreferenceManager.getDefaultSharedPreferences(
                KeyguardApplication.getInstance()).getString("weather_location", null);

        // The unit letter is joined directly into the query text, while format puts the area
        // inside escaped double quotes.
        String query = String.format(
                "select * from weather.forecast where woeid in (select woeid from geo.places(1)"
                        + " where text=\"%s\") and u='" + unitCode + "'", area);
        // Uri.encode percent-encodes the whole query, including spaces, quotes and parentheses, so
        // it can sit in the q parameter; the outer format only inserts it.
        query = Uri.encode(query);
        return String.format(
                base("https://query.yahooapis.com") + "/v1/public/yql?q=%s&format=xml", query);
    }

    public static String buildPlaceSearchUrl(String place) {

        // Characters other than letters, digits, underscore and space are removed, then spaces
        // become %20. New York! becomes New%20York, and the trailing %2A appends an encoded
        // asterisk to the search term.
        place = place.replaceAll("[^\\w ]+", "");
        place = place.replaceAll(" ", "%20");
        String APP_ID = "YOUR_YAHOO_APP_ID";
        return base("http://where.yahooapis.com") + "/v1/places.q('" + place + "%2A');"
                + "count=10?appid="
                + APP_ID
                + "&format=json";
    }

    /**
     * Expects an object whose places.place is an array. A missing key throws JSONException before
     * any place is read, and an empty array gives an empty list.
     */
    public static List parsePlaces(String json) throws JSONException {

        JSONObject jObj = new JSONObject(json);
        JSONObject places = jObj.getJSONObject("places");
        JSONArray place = places.getJSONArray("place");
        List placeList = new ArrayList();
        for (int p = 0; p < place.length(); p ++) {
            Place plc = new Place();
            JSONObject tmp = place.getJSONObject(p);
            // Country is set before the try, so it is kept whichever branch fills locality and
            // woeid. A missing country throws and ends the whole parse.
            plc.setCountry(tmp.getString("country"));
            try {
                String locality = tmp.getString("locality1");
                String woeid = tmp.getString("woeid");
                plc.setWoeid(woeid);
                plc.setLocality(locality);
            } catch (Exception e) {
                String admin = tmp.getString("admin1");
                String woeid = tmp.getJSONObject("admin1 attrs").getString("woeid");
                plc.setLocality(admin);
                plc.setWoeid(woeid);
            }
            placeList.add(plc);
        }
        return placeList;
    }

    public static WeatherInfo parseWeather(String xml) throws IOException, XmlPullParserException {

        // Null or empty input returns null rather than an empty WeatherInfo, so callers must check
        // for null.
        if (xml == null || xml.equals(""))
            return null;

        WeatherInfo weatherInfo = new WeatherInfo();
        XmlPullParser parser = Xml.newPullParser();
        // getBytes uses the platform default charset, which is UTF-8 on Android and matches the
        // encoding declared to the parser.
        parser.setInput(new ByteArrayInputStream(xml.getBytes()), "UTF-8");

        // Only start tags are handled; text content and end tags pass through, since every value
        // read here is an attribute.
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser
                .next()) {
            switch (event) {
                case XmlPullParser.START_TAG:
                    // Tags are matched on getName alone. A repeated units, wind, atmosphere,
                    // astronomy or condition tag overwrites earlier values attribute by attribute,
                    // and an attribute that is absent leaves the earlier value in place.
                    if ("units".equals(parser.getName())) {
                        int count = parser.getAttributeCount();
                        for (int i = 0; i < count; i++) {
                            if ("speed".equals(parser.getAttributeName(i))) {
                                weatherInfo.getUnits().speed = parser.getAttributeValue(i);
                            } else if ("pressure".equals(parser.getAttributeName(i))) {
                                weatherInfo.getUnits().pressure = parser.getAttributeValue(i);
                            } else if ("distance".equals(parser.getAttributeName(i))) {
                                weatherInfo.getUnits().distance = parser.getAttributeValue(i);
                            } else if ("temperature".equals(parser.getAttributeName(i))) {
                                weatherInfo.getUnits().temperature = parser.getAttributeValue(i);
                            }
                        }
                        Log.e("units", weatherInfo.getUnits().toString());
                    } else if ("wind".equals(parser.getName())) {
                        int counts = parser.getAttributeCount();
                        for (int i = 0; i < counts; i++) {
                            if ("speed".equals(parser.getAttributeName(i))) {
                                weatherInfo.getWind().speed = parser.getAttributeValue(i);
                            } else if ("direction".equals(parser.getAttributeName(i))) {
                                weatherInfo.getWind().direction = parser.getAttributeValue(i);
                            } else if ("chill".equals(parser.getAttributeName(i))) {
                                weatherInfo.getWind().chill = parser.getAttributeValue(i);
                            }
                        }
                        Log.e("wind", weatherInfo.getWind().toString());
                    } else if ("atmosphere".equals(parser.getName())) {
                        int counts = parser.getAttributeCount();
                        for (int i = 0; i < counts; i++) {
                            if ("pressure".equals(parser.getAttributeName(i))) {
                                weatherInfo.getAtmosphere().pressure = parser.getAttributeValue(i);
                            } else if ("rising".equals(parser.getAttributeName(i))) {
                                weatherInfo.getAtmosphere().rising = parser.getAttributeValue(i);
                            } else if ("visibility".equals(parser.getAttributeName(i))) {
                                weatherInfo.getAtmosphere().visibility = parser.getAttributeValue(i);
                            } else if ("humidity".equals(parser.getAttributeName(i))) {
                                weatherInfo.getAtmosphere().humidity = parser.getAttributeValue(i);
                            }
                        }
                        Log.e("atmosphere", weatherInfo.getAtmosphere().toString());
                    } else if ("astronomy".equals(parser.getName())) {
                        int counts = parser.getAttributeCount();
                        for (int i = 0; i < counts; i++) {
                            if ("sunset".equals(parser.getAttributeName(i))) {
                                weatherInfo.getAstronomy().sunset = parser.getAttributeValue(i);
                            } else if ("sunrise".equals(parser.getAttributeName(i))) {
                                weatherInfo.getAstronomy().sunrise = parser.getAttributeValue(i);
                            }
                        }
                        Log.e("astronomy", weatherInfo.getAstronomy().toString());
                    } else if ("condition".equals(parser.getName())) {
                        int counts = parser.getAttributeCount();
                        for (int i = 0; i < counts; i++) {
                            if ("date".equals(parser.getAttributeName(i))) {
                                weatherInfo.getCondition().date = parser.getAttributeValue(i);
                            } else if ("temp".equals(parser.getAttributeName(i))) {
                                weatherInfo.getCondition().temp = parser.getAttributeValue(i);
                            } else if ("code".equals(parser.getAttributeName(i))) {
                                String code = parser.getAttributeValue(i);

                                // fall back to code 48 when none is given
                                if (code == null || code.equals("")) {
                                    code = "48";
                                }

                                weatherInfo.getCondition().code = code;
                            } else if ("text".equals(parser.getAttributeName(i))) {
                                weatherInfo.getCondition().text = parser.getAttributeValue(i);
                            }
                        }
                        Log.e("condition", weatherInfo.getCondition().toString());
                    } else if ("forecast".equals(parser.getName())) {
                        // Unlike the other sections, each forecast tag creates a fresh Forecast
                        // and passes it to addForecast once its attributes are read, so each day
                        // gets its own entry.
                        Forecast forecast = weatherInfo.createForecast();
                        int counts = parser.getAttributeCount();
                        for (int i = 0; i < counts; i++) {
                            if ("date".equals(parser.getAttributeName(i))) {
                                forecast.date = parser.getAttributeValue(i);
                            } else if ("code".equals(parser.getAttributeName(i))) {
                                // Forecast codes are stored exactly as given, without the fallback
                                // applied to the current condition's code.
                                forecast.code = parser.getAttributeValue(i);
                            } else if ("text".equals(parser.getAttributeName(i))) {
                                forecast.text = parser.getAttributeValue(i);
                            } else if ("high".equals(parser.getAttributeName(i))) {
                                forecast.high = parser.getAttributeValue(i);
                            } else if ("low".equals(parser.getAttributeName(i))) {
                                forecast.low = parser.getAttributeValue(i);
                            } else if ("day".equals(parser.getAttributeName(i))) {
                                forecast.day = parser.getAttributeValue(i);
                            }

                        }
                        Log.e("forecast", forecast.toString());
                        weatherInfo.addForecast(forecast);
                    }

                    break;
            }

        }

        // Sections whose tags are absent from the reply keep whatever values WeatherInfo starts
        // with.
        return weatherInfo;
    }

}
