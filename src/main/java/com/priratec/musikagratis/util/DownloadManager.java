/*
 * Wraps the android.app.DownloadManager that the context returns for DOWNLOAD_SERVICE and passes
 * enqueue and query straight to it. Request and Query subclass the framework types, so callers
 * need only this class. enqueue returns the id the system gives the queued download.
 */
package com.priratec.musikagratis.util;

import android.content.Context;
import android.database.Cursor;

/**
 * The system download service, with just the calls the app makes on it.
 */
public class DownloadManager {

    private android.app.DownloadManager manager;

    public DownloadManager(Context context) {
        manager = (android.app.DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public long enqueue(Request request) {
        return manager.enqueue(request);
    }

    public Cursor query(Query query) {
        return manager.query(query);
    }

    /**
     * orderBy takes a column of the system download table and 1 (ascending) or 2 (descending).
     */
    public static class Query extends android.app.DownloadManager.Query {
    }

    public static class Request extends android.app.DownloadManager.Request {
        public Request(android.net.Uri uri) {
            super(uri);
        }
    }
}
