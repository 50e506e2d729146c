/*
 * Static helpers shared by the screens: the locale's language, rating in the market, sharing a
 * PassingItem as text or a Track's file as audio, queueing a download through the DownloadManager
 * wrapper, and reading the device's music from the media store into Track objects. Both share
 * helpers start a system chooser titled with R.string.share.
 */
package com.priratec.musikagratis.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.priratec.musikagratis.R;
import com.priratec.musikagratis.model.PassingItem;
import com.priratec.musikagratis.model.Track;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Common {

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static void rate(Activity activity) {
        // Opens the market listing for this app's own package name.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }

    /**
     * A text/plain send of the item's title and URL.
     */
    public static Intent shareToFriends(Context context, PassingItem item) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, item.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, item.getTitle() + " " + item.getUrl());
        return intent;
    }

    public static void share(Activity activity, PassingItem item) {
        activity.startActivity(Intent.createChooser(shareToFriends(activity, item), activity.getString(R.string.share)));
    }

    public static void shareFileIntent(Activity activity, Track track) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("audio/*");
        // The Track's url is a file path; it is turned into a file URI so the receiving app gets
        // the file as EXTRA_STREAM.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(track.getUrl())));
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
    }

    public static DownloadManager getDownloadManager(Context context) {
        // Each call makes a new wrapper, and each wrapper looks up the system download service
        // again.
        return new DownloadManager(context);
    }

    /**
     * Saves url under its title in the public Music folder; the system announces the download in
     * its notification.
     */
    public static void downloadFile(Activity activity, String url, String title) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file name is the title plus .mp3, whatever the URL itself points to.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_MUSIC, title + ".mp3");
        getDownloadManager(activity).enqueue(request);
    }

    public static int getNotificationIcon() {
        return R.mipmap.ic_launcher;
    }

    /**
     * The device's music, or null when the media store gives no cursor.
     */
    public static List<Track> getAllTracks(Context context) {
        // The order of these columns sets the indexes 0, 1 and 2 that the loop below reads.
        String[] cols = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA};
        // Only rows with IS_MUSIC not 0, sorted by title; songs inserted as Dos, Uno and then Tres
        // therefore come out as Dos, Tres, Uno.
        Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cols,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE);
        if (c == null) {
            return null;
        }
        List<Track> tracks = new ArrayList<>();
        while (c.moveToNext()) {
            tracks.add(new Track(c.getLong(0), c.getString(1), c.getString(2)));
        }
        // The cursor is closed once every row has been copied into a Track.
        c.close();
        return tracks;
    }
}
