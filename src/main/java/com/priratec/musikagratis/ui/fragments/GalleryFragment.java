/*
 * Lists audio tracks returned by Common.getAllTracks and lets the user play, share or delete each
 * one. onActivityCreated fills the adapter and wires up the list. A tap opens a bottom sheet whose
 * choice leads to play, to Common.shareFileIntent, or to the adapter removal plus deleteSong.
 * Deletion removes the file on disk and its MediaStore row, then asks the adapter to refresh; the
 * menu's refresh item triggers the same refresh.
 */
package com.priratec.musikagratis.ui.fragments;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;

import com.cocosw.bottomsheet.BottomSheet;
import com.priratec.musikagratis.R;
import com.priratec.musikagratis.model.PassingItem;
import com.priratec.musikagratis.model.Song;
import com.priratec.musikagratis.model.Track;
import com.priratec.musikagratis.ui.activities.AudioPlayerActivity;
import com.priratec.musikagratis.ui.adapters.GalleryAdapter;
import com.priratec.musikagratis.util.Common;
import com.priratec.musikagratis.view.FragmentItemClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class GalleryFragment extends BaseFragment implements FragmentItemClickListener {

    @Bind(R.id.galleryList)
    RecyclerView galleryList;

    /**
     * Static, so one adapter is shared by every instance of this fragment. Each onActivityCreated
     * replaces it with a new adapter built on that instance's track list.
     */
    private static GalleryAdapter mAdapter;

    private List<Track> trackList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu below is called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // When getAllTracks returns null, trackList keeps its empty list, so the adapter never
        // gets null; the method is called a second time to take the value.
        if (Common.getAllTracks(getActivity()) != null) {
            trackList = Common.getAllTracks(getActivity());
        }

        mAdapter = new GalleryAdapter(getActivity(), trackList);
        mAdapter.setOnItemClickListener(this);
        // setHasFixedSize tells RecyclerView that changes to the content do not alter the list's
        // own size.
        galleryList.setHasFixedSize(true);
        galleryList.setLayoutManager(new LinearLayoutManager(getActivity()));
        galleryList.setItemAnimator(new DefaultItemAnimator());
        galleryList.setAdapter(mAdapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_gallery, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true only for the refresh item; any other id reports the item as not handled.
        boolean check = false;
        switch (item.getItemId()) {
            case R.id.refresh:
                mAdapter.refresh();
                check = true;
                break;
        }
        return check;
    }

    @Override
    public void onClick(View view, final Object track) {
        new BottomSheet.Builder(getActivity())
                .sheet(R.menu.menu_gallery_options)
                .title(((Track) track).getTitle())
                .listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case R.id.play:
                                play((Track) track);
                                break;
                            case R.id.delete:
                                // The row is removed from the adapter first; deleteSong then
                                // removes the file and the MediaStore entry and refreshes the
                                // adapter again.
                                mAdapter.remove((Track) track);
                                deleteSong((Track) track);
                                break;
                            case R.id.share:
                                Common.shareFileIntent(getActivity(), (Track) track);
                                break;
                        }
                    }
                })
                .show();
    }

    private PassingItem fromSongtoPassingItem(Song song) {
        PassingItem passingItem = new PassingItem();
        passingItem.setTitle(song.getTitle());
        passingItem.setUrl(song.getPath());
        passingItem.setThumbnail(song.getThumbnail());

        return passingItem;
    }

    private void play(Track track) {
        Timber.d("file -> %s", track.getUrl());
        Intent intent = new Intent(getActivity(), AudioPlayerActivity.class);
        // track.getUrl() is treated as a local file path and wrapped in a file Uri for the player.
        intent.setData(Uri.fromFile(new File(track.getUrl())));
        startActivity(intent);
    }

    public void deleteSong(Track track) {
        String[] cols = new String[]{
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.ALBUM_ID
        };

        // The selection is "_id==<id>". SQLite reads == as equality, so it matches the row with
        // the track's id, and the same string drives both the query and the delete below.
        StringBuilder where = new StringBuilder();
        where.append(MediaStore.Audio.Media._ID + "==" + track.getId());

        ContentResolver cr = getActivity().getContentResolver();
        Cursor c = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cols, where.toString(), null, null);

        if (c != null) {
            // Each matching row's DATA column holds the file path. The file is deleted before the
            // MediaStore row, so the path is still readable at this point.
            while (c.moveToNext()) {
                String data = c.getString(c.getColumnIndex(MediaStore.Audio.Media.DATA));

                //delete song
                File f = new File(data);
                Timber.d("delete file: %s", data);
                // A failed delete is logged. A SecurityException is swallowed and the loop goes on
                // to the next row.
                try {
                    if (!f.delete()) {
                        Timber.e("File delete error!");
                    }
                } catch (SecurityException ignored) {
                }
            }
            c.close();
        }

        // Removes the MediaStore row even when the file delete failed.
        cr.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, where.toString(), null);

        mAdapter.refresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_gallery;
    }

}
