/*
 * Event carrying one of three play sources: a streaming URL, a PassingItem or a Track. Each
 * constructor sets only its own field, so the other two getters return null, and subscribers must
 * check which one is set.
 */
package com.priratec.musikagratis.events;

import com.priratec.musikagratis.model.PassingItem;
import com.priratec.musikagratis.model.Track;

public class PlayEvent {

    private PassingItem passingItem;
    private Track track;
    private String streamingURL;

    public PlayEvent(String streamingURL) {
        this.streamingURL = streamingURL;
    }

    public PlayEvent(PassingItem passingItem) {
        this.passingItem = passingItem;
    }

    public PlayEvent(Track track) {
        this.track = track;
    }

    public Track getTrack() {
        return track;
    }

    public PassingItem getPassingItem() {
        return passingItem;
    }

    public String getStreamingURL() {
        return streamingURL;
    }

}
