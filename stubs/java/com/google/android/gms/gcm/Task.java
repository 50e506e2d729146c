/*
 * Stand-in for play-services-gcm, which no registry serves: a task names the GcmTaskService that
 * runs it and the tag that it is handed.
 */
package com.google.android.gms.gcm;

/**
 * Unlike the library's Task, this one is not Parcelable.
 */
public abstract class Task {

    public static final int NETWORK_STATE_ANY = 2;

    private final String tag;
    private final Class<? extends GcmTaskService> service;

    Task(String tag, Class<? extends GcmTaskService> service) {
        this.tag = tag;
        this.service = service;
    }

    public String getTag() {
        return tag;
    }

    public Class<? extends GcmTaskService> getService() {
        return service;
    }
}
