/*
 * Holds a track's title, URL and artwork as plain mutable fields that whoever builds it fills
 * through the setters. AudioPlayerActivity builds one from the URI it is started with, and
 * Common.shareToFriends reads its title and URL.
 */
package com.priratec.musikagratis.model;

/**
 * A track handed from a list to sharing or to the player: its title, its URL (stream or file) and
 * its artwork, which may be null.
 */
public class PassingItem {
    private String title;
    private String url;
    private String thumbnail;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
