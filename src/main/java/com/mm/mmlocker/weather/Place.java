/*
 * Mutable holder for one place result: an identifier, country, locality, admin area and an int
 * type. WeatherParser.parsePlaces fills only the identifier, country and locality, so admin stays
 * null and type stays 0 unless set elsewhere.
 */
package com.mm.mmlocker.weather;

public class Place {
    private String woeid = null;
    private String country = null;
    private String locality = null;
    private int type = 0;
    private String admin = null;

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }

    public String getAdmin() {
        return admin;
    }
    public void setWoeid(String woeid) {
        this.woeid = woeid;
    }

    public String getWoeid() {
        return woeid;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountry() {
        return country;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public String getLocality() {
        return locality;
    }

    @Override
    public String toString() {
        // Joins the five fields with no separator, so a null field appears as the text null and
        // the pieces cannot be split apart again.
        return woeid + country + locality + type + admin;
    }
}
