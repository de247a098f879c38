/*
 * Holds the artist and the track as two static fields, each read and written under the class lock.
 * This way the thread that stores them and the screen that reads them share the same values.
 */
package com.mm.mmlocker.util;

/**
 * The music now playing, as the players' broadcasts last gave it (the lock service stores it);
 * the lock screen shows it in its music card. Null when unknown.
 */
public final class MediaInfo {
    private static String artist;
    private static String track;

    private MediaInfo() {
    }

    public static synchronized void setArtist(String value) {
        artist = value;
    }

    public static synchronized void setTrack(String value) {
        track = value;
    }

    public static synchronized String getArtist() {
        return artist;
    }

    public static synchronized String getTrack() {
        return track;
    }

    /** True when there is a track or an artist to show. */
    public static synchronized boolean hasInfo() {
        // Empty strings count as missing, so a track of "" with no artist shows nothing.
        return (track != null && track.length() > 0) || (artist != null && artist.length() > 0);
    }

    /** The music was cleaned away: nothing is known until the player's next broadcast. */
    public static synchronized void clear() {
        artist = null;
        track = null;
    }
}
