/*
 * Fixed once built: the constructor takes id, title and file path, and the getters only read them.
 * Common.getAllTracks makes one per media store row, and the gallery and file sharing read them.
 */
package com.priratec.musikagratis.model;

/**
 * A song on the device: its media store id, its title and the path of its file.
 */
public class Track {
    private long id;
    private String title;
    private String url;

    public Track(long id, String title, String url) {
        this.id = id;
        this.title = title;
        this.url = url;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
