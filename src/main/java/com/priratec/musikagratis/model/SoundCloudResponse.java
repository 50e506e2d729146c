/*
 * Response shape for SoundCloud tracks, with SoundCloudItem adapting the public fields to Item.
 * Unlike the Jamendo item, it stores no URL: getStreamingURL builds one from the track id through
 * API, which picks a client ID on every call, so repeated calls can return different URLs.
 */
package com.priratec.musikagratis.model;

import com.priratec.musikagratis.api.API;

import java.util.List;

public class SoundCloudResponse {
    public List<SoundCloudItem> items;

    public class SoundCloudItem implements Item {
        public String id;
        public String artwork_url;
        public int duration;
        public boolean downloadable;
        public long original_content_size;

        @Override
        public String getTitle() {
            return title;
        }

        public String title;

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getThumbnail() {
            return artwork_url;
        }

        @Override
        public int getDuration() {
            return duration;
        }

        @Override
        public long getSize() {
            return original_content_size;
        }

        @Override
        public String getStreamingURL() {
            return API.getStreamingURL(id);
        }

    }
}
