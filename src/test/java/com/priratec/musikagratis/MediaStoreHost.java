/*
 * Passes query, getType, insert and update unchanged to a FakeMediaProvider built in onCreate, and
 * changes only delete. A URI ending in a numeric id is deleted directly. For any other URI the
 * matching ids are queried first, each one is deleted through its own item URI, and the counts are
 * added up.
 */
package com.priratec.musikagratis;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.robolectric.Robolectric;
import org.robolectric.fakes.FakeMediaProvider;

/**
 * The device's media store under Robolectric: its fake media provider, which deletes only single
 * items, with a collection's delete that removes every row its selection matches, as a device does.
 */
public class MediaStoreHost extends ContentProvider {

    private ContentProvider media;

    @Override
    public boolean onCreate() {
        media = Robolectric.buildContentProvider(FakeMediaProvider.class).create().get();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return media.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return media.getType(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return media.insert(uri, values);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (uri.getLastPathSegment().matches("\\d+")) {
            return media.delete(uri, selection, selectionArgs);
        }
        int deleted = 0;
        // Only _id is needed to build each item URI; the cursor is closed when the loop ends.
        try (Cursor rows = media.query(uri, new String[]{"_id"}, selection, selectionArgs, null)) {
            while (rows.moveToNext()) {
                // The selection was already applied in the query, so each item delete passes none.
                deleted += media.delete(ContentUris.withAppendedId(uri, rows.getLong(0)), null, null);
            }
        }
        return deleted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return media.update(uri, values, selection, selectionArgs);
    }
}
