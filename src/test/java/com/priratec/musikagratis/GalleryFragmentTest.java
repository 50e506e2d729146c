/*
 * Checks the gallery tab of MainActivity against a media store served by MediaStoreHost. song
 * inserts a music row, reads back the file path the provider assigned and creates an empty file
 * there. gallery switches the pager to its second page and returns the list. The tests check the
 * title order, the refresh from the toolbar, the play and share choices, and that delete removes
 * the row, the file and the media store entry.
 */
package com.priratec.musikagratis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.priratec.musikagratis.ui.activities.AudioPlayerActivity;
import com.priratec.musikagratis.ui.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GalleryFragmentTest {

    @Before
    public void mediaStore() {
        // Registered before each test, so the app's queries on the media store reach
        // MediaStoreHost.
        Robolectric.setupContentProvider(MediaStoreHost.class, MediaStore.AUTHORITY);
    }

    /**
     * Inserts a song into the media store and makes its file.
     */
    private File song(String title) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, title + ".mp3");
        // IS_MUSIC 1 passes the IS_MUSIC != 0 filter in Common.getAllTracks.
        values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri song = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        // The provider picks the DATA path; creating that file lets play, share and delete find a
        // real file.
        try (Cursor c = resolver.query(song, new String[]{MediaStore.Audio.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            File file = new File(c.getString(0));
            file.getParentFile().mkdirs();
            file.createNewFile();
            return file;
        }
    }

    private RecyclerView gallery(MainActivity activity) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        return (RecyclerView) activity.findViewById(R.id.galleryList);
    }

    @Test
    public void galleryListsTheSongsRefreshesAndPlaysOrSharesOne() throws Exception {
        File dos = song("Dos");
        song("Uno");
        MainActivity activity = Screens.startMain();
        RecyclerView list = gallery(activity);
        assertEquals(Arrays.asList("Dos", "Uno"), Screens.texts(list));

        song("Tres");
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.refresh, 0);
        // The refresh may finish after the menu action returns, so the test waits for the third
        // row.
        Screens.waitFor(() -> list.getChildCount() == 3);
        // Tres, inserted last, lands between Dos and Uno because the query sorts by title.
        assertEquals(Arrays.asList("Dos", "Tres", "Uno"), Screens.texts(list));

        list.getChildAt(0).performClick();
        Screens.choose("Reproducir");
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(AudioPlayerActivity.class.getName(), play.getComponent().getClassName());
        // Row 0 is Dos, so the player must be started on Dos's file URI.
        assertEquals(Uri.fromFile(dos), play.getData());

        list.getChildAt(0).performClick();
        Screens.choose("Compartir");
        // The chooser wraps the send intent, which carries the file as EXTRA_STREAM, built the way
        // Common.shareFileIntent builds it.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(dos), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteRemovesTheRowTheFileAndTheMediaRow() throws Exception {
        File uno = song("Uno");
        MainActivity activity = Screens.startMain();
        RecyclerView list = gallery(activity);
        list.getChildAt(0).performClick();
        Screens.choose("Borrar");
        Screens.waitFor(() -> list.getChildCount() == 0);
        assertEquals(Collections.emptyList(), Screens.texts(list));
        assertFalse(uno.exists());
        Cursor rows = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        // A null cursor also counts as no rows left.
        assertTrue(rows == null || rows.getCount() == 0);
    }
}
