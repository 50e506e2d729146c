/*
 * Stand-in for play-services-gcm, which no registry serves: what a run of a task is handed.
 */
package com.google.android.gms.gcm;

/**
 * Carries only the tag, while the library's TaskParams also carries extras.
 */
public class TaskParams {

    private final String tag;

    public TaskParams(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
