/*
 * Carries the five values given to the constructor, which never change afterwards; only the
 * playing flag is mutable, so list code can mark and unmark the entry whose preview runs.
 */
package com.video.music;

/**
 * One audio item of the music and effect lists: its path (or file name for online items), title,
 * album (the size text for online items), artist and duration in milliseconds, and whether its
 * preview is playing.
 */
public class Audios {

    private String data;
    private String title;
    private String album;
    private String artist;
    private long duration;
    private boolean playing;

    /**
     * Values are stored as given, without checks; nulls and any duration pass through.
     */
    public Audios(String data, String title, String album, String artist, long duration) {
        this.data = data;
        this.title = title;
        this.album = album;
        this.artist = artist;
        this.duration = duration;
    }

    public String getData() {
        return data;
    }

    public String getTitle() {
        return title;
    }

    public String getAlbum() {
        return album;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
