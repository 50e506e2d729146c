/*
 * Response shape for a Jamendo result list, with JamendoItem mapping its public fields onto the
 * Item interface. Each getter returns a field as is, so the streaming URL is the audiodownload
 * value itself.
 */
package com.priratec.musikagratis.model;

import java.util.List;

public class JamendoResponse {
    public List<JamendoItem> results;

    public class Headers {
    }

    public class JamendoItem implements Item {
        public String audiodownload;
        public String id;
        public String album_image;
        public String name;
        public int duration;

        @Override
        public String getTitle() {
            return name;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getThumbnail() {
            return album_image;
        }

        @Override
        public int getDuration() {
            return duration;
        }

        /**
         * This item has no size field, so its size is always reported as 0.
         */
        @Override
        public long getSize() {
            return 0L;
        }

        @Override
        public String getStreamingURL() {
            return audiodownload;
        }
    }
}
