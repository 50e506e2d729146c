/*
 * Exercises the search screen against the local SoundCloud server. Each test starts the server and
 * the main activity. search submits a query through the toolbar's SearchView, waits for the
 * loading view to hide, and returns the result list, whose rows are read back as text. The tests
 * check how search matches and replaces results, the download, play and share options of a
 * result's bottom sheet, the rate menu item, and the rate prompt on the fifth launch.
 */
package com.priratec.musikagratis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.priratec.musikagratis.ui.activities.AudioPlayerActivity;
import com.priratec.musikagratis.ui.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.util.Arrays;
import java.util.Collections;

import soundcloud.SoundCloudServer;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    private String server;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        // Started before the activity, so the soundcloud.url property is set before the app runs;
        // later calls reuse the same server.
        server = SoundCloudServer.start();
        activity = Screens.startMain();
    }

    private RecyclerView search(String query) throws Exception {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.search_pages));
        final View loading = activity.findViewById(R.id.loading);
        // Passing true submits the query at once, and the loading view must already be visible
        // right after.
        searchView.setQuery(query, true);
        assertEquals(View.VISIBLE, loading.getVisibility());
        Screens.waitFor(() -> loading.getVisibility() == View.GONE);
        return (RecyclerView) activity.findViewById(R.id.resultList);
    }

    @Test
    public void searchListsTheMatchingTracksAndReplacesThem() throws Exception {
        // Each row gives its title, then its duration; Punk Daft Remix matches because the server
        // needs every query word somewhere in the title, in any order.
        assertEquals(Arrays.asList("Daft Punk - Around the World", "7:09", "Daft Punk - One More Time", "5:20", "Punk Daft Remix", "3:05"),
                Screens.texts(search("daft punk")));
        // The uppercase query still matches, because the server lowercases both the query and the
        // titles.
        assertEquals(Arrays.asList("Los Fabulosos Cadillacs - Matador", "4:36"), Screens.texts(search("MATADOR")));
        // No title holds both daft and matador, so the list is empty and the earlier results are
        // gone.
        assertEquals(Collections.emptyList(), Screens.texts(search("daft matador")));
    }

    @Test
    public void resultOptionsDownloadPlayAndShareTheStream() throws Exception {
        RecyclerView results = search("one more time");
        results.getChildAt(0).performClick();
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Daft Punk - One More Time"));
        Screens.choose("Descargar");
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        DownloadManager.Request request = downloads.getRequest(0);
        String stream = shadowOf(request).getUri().toString();
        // Track 102's stream URL reaches DownloadManager with a client_id query added.
        assertTrue(stream, stream.startsWith(server + "/tracks/102/stream?client_id="));
        assertEquals("Daft Punk - One More Time", shadowOf(request).getTitle());

        results.getChildAt(0).performClick();
        Screens.choose("Reproducir");
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(AudioPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getDataString().startsWith(server + "/tracks/102/stream"));

        results.getChildAt(0).performClick();
        Screens.choose("Compartir");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text is the title, a space, then the stream URL.
        assertTrue(text, text.startsWith("Daft Punk - One More Time " + server + "/tracks/102/stream"));

        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.rate, 0);
        assertEquals("market://details?id=com.priratec.musikagratis", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void fifthLaunchAsksToRateTheApp() {
        // The @Before start counts as launch 1, so this loop makes launches 2 to 4, and no prompt
        // may appear yet.
        for (int launch = 2; launch < 5; launch++) {
            Screens.startMain();
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Screens.startMain();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The intent is read from the application's shadow because the dialog belongs to the fifth
        // activity, not to the one held in the field.
        assertEquals("market://details?id=com.priratec.musikagratis", shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
    }
}
