/*
 * Event posted on the bus to tell subscribers that a download has finished; the flag is fixed at
 * construction.
 */
package com.priratec.musikagratis.events;

public class DownloadCompleteEvent {

    private boolean downloadComplete;

    public DownloadCompleteEvent(boolean downloadComplete) {
        this.downloadComplete = downloadComplete;
    }

    public boolean isDownloadComplete() {
        return downloadComplete;
    }

}
