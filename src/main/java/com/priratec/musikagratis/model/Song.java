/*
 * Exposes a title, a file path and an artwork string through getters only; no code here assigns
 * them, so a plain new Song returns null for all three.
 */
package com.priratec.musikagratis.model;

/**
 * A song file with its artwork.
 */
public class Song {
    private String title;
    private String path;
    private String thumbnail;

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
