/*
 * Gathers one weather report: one Units, Wind, Astronomy, Atmosphere and Condition object, made
 * with the report and filled in place through their public fields, plus a list of Forecast
 * entries. createForecast only makes a Forecast tied to this report; it joins the list once passed
 * to addForecast. getIconIds is a static table from condition code to drawable id, built once and
 * shared. toString joins the sections' own strings and then the forecast list.
 */
package com.mm.mmlocker.weather;

import com.mm.mmlocker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects all weather informations.
 */
public class WeatherInfo {

    /**
     * The sections are built at construction, so the getters below return these same objects on
     * every call and callers' edits stay with this report.
     */
    private Units units = new Units(this);
    private Wind wind = new Wind(this);
    private Astronomy astronomy = new Astronomy(this);
    private Atmosphere atmosphere = new Atmosphere(this);
    private Forecast forecast = new Forecast(this);
    private Condition condition = new Condition(this);
    private List forecasts = new ArrayList();
    /**
     * Filled by getIconIds on first use and reused for the life of the process.
     */
    private static int[] iconIds;

    // Maps weather condition codes to icon resources.
    public static int[] getIconIds() {
        // Built on the first call; later calls return the same array, so a caller writing into it
        // changes it for every user.
        if (iconIds == null) {
            // 49 slots, indexes 0 to 48, each assigned below; a negative code or one of 49 or more
            // throws ArrayIndexOutOfBoundsException.
            int[] iconSet = new int[49];
            // Assignments are not in index order, and several codes share one drawable: 0, 1, 3, 4
            // and 45 all map to weather_icon_thunderstorms.
            iconSet[0] = R.drawable.weather_icon_thunderstorms;
            iconSet[1] = R.drawable.weather_icon_thunderstorms;
            iconSet[2] = R.drawable.weather_icon_windy;
            iconSet[3] = R.drawable.weather_icon_thunderstorms;
            iconSet[4] = R.drawable.weather_icon_thunderstorms;
            iconSet[5] = R.drawable.weather_icon_mixed_rain_and_snow;
            iconSet[6] = R.drawable.weather_icon_mixed_rain_and_snow;
            iconSet[7] = R.drawable.weather_icon_mixed_rain_and_snow;
            iconSet[8] = R.drawable.weather_icon_mixed_rain_and_snow;
            iconSet[9] = R.drawable.weather_icon_drizzle;
            iconSet[10] = R.drawable.weather_icon_mixed_rain_and_snow;
            iconSet[11] = R.drawable.weather_icon_showers;
            iconSet[21] = R.drawable.weather_icon_smoky;
            iconSet[20] = R.drawable.weather_icon_foggy;
            iconSet[19] = R.drawable.weather_icon_foggy;
            iconSet[22] = R.drawable.weather_icon_smoky;
            iconSet[23] = R.drawable.weather_icon_windy;
            iconSet[24] = R.drawable.weather_icon_windy;
            iconSet[25] = R.drawable.weather_icon_cold;
            iconSet[26] = R.drawable.weather_icon_cloudy;
            iconSet[27] = R.drawable.weather_icon_mostly_cloudy_night;
            iconSet[29] = R.drawable.weather_icon_mostly_cloudy_night;
            iconSet[28] = R.drawable.weather_icon_partly_cloudy;
            iconSet[30] = R.drawable.weather_icon_partly_cloudy;
            iconSet[31] = R.drawable.weather_icon_clear;
            iconSet[33] = R.drawable.weather_icon_partly_cloudy_night;
            iconSet[32] = R.drawable.weather_icon_sunny;
            iconSet[34] = R.drawable.weather_icon_clear;
            iconSet[35] = R.drawable.weather_icon_mixed_rain_and_snow;
            iconSet[37] = R.drawable.weather_icon_scattered_thunderstorms;
            iconSet[38] = R.drawable.weather_icon_scattered_thunderstorms;
            iconSet[39] = R.drawable.weather_icon_scattered_thunderstorms;
            iconSet[40] = R.drawable.weather_icon_scattered_showers;
            iconSet[16] = R.drawable.weather_icon_light_snow_showers;
            iconSet[13] = R.drawable.weather_icon_light_snow_showers;
            iconSet[41] = R.drawable.weather_icon_heavy_snow;
            iconSet[42] = R.drawable.weather_icon_light_snow_showers;
            iconSet[43] = R.drawable.weather_icon_heavy_snow;
            iconSet[17] = R.drawable.weather_icon_hail;
            iconSet[15] = R.drawable.weather_icon_blowing_snow;
            iconSet[46] = R.drawable.weather_icon_light_snow_showers;
            iconSet[44] = R.drawable.weather_icon_partly_cloudy;
            iconSet[36] = R.drawable.weather_icon_sunny;
            iconSet[14] = R.drawable.weather_icon_light_snow_showers;
            iconSet[18] = R.drawable.weather_icon_mixed_rain_and_snow;
            iconSet[12] = R.drawable.weather_icon_showers;
            iconSet[45] = R.drawable.weather_icon_thunderstorms;
            iconSet[47] = R.drawable.weather_icon_scattered_thunderstorms;
            // Index 48 holds the not-available icon.
            iconSet[48] = R.drawable.weather_icon_not_available;
            iconIds = iconSet;
            return iconIds;
        }
        return iconIds;
    }

    public WeatherInfo() {
    }

    public Units getUnits() {
        // The field starts set and no code here clears it, so this returns the same Units each
        // time; the other getters work the same way.
        if (units == null) {
            units = new Units(this);
        }
        return units;
    }

    public Wind getWind() {
        if (wind == null) {
            wind = new Wind(this);
        }
        return wind;
    }

    public Astronomy getAstronomy() {
        if (astronomy == null) {
            astronomy = new Astronomy(this);
        }
        return astronomy;
    }

    public Atmosphere getAtmosphere() {
        if (atmosphere == null) {
            atmosphere = new Atmosphere(this);
        }
        return atmosphere;
    }

    public Forecast createForecast() {
        // Returns a new Forecast that is not yet in getForecasts(); pass it to addForecast to keep
        // it.
        return new Forecast(this);
    }

    public Condition getCondition() {
        if (condition == null) {
            condition = new Condition(this);
        }
        return condition;
    }

    public List getForecasts() {
        if (forecasts == null) {
            forecasts = new ArrayList();
        }
        return forecasts;
    }

    public void addForecast(Forecast forecast) {
        // Appends in call order and keeps duplicates, so the list holds forecasts in the order
        // they were added.
        getForecasts().add(forecast);
    }

    @Override
    public String toString() {
        // Reads the fields directly; the forecast list prints in brackets with entries separated
        // by ", ", as in "[|date:.., |date:..]".
        return units.toString() + wind.toString() + astronomy.toString() + atmosphere.toString() + condition.toString() + forecasts.toString();
    }
}
