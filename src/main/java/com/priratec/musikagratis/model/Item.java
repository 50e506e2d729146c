/*
 * A shared view over track results from different sources, so callers can treat them alike.
 */
package com.priratec.musikagratis.model;

public interface Item {
    public String getTitle();
    public String getId();
    public String getThumbnail();
    public int getDuration();
    public long getSize();
    public String getStreamingURL();
}
