/*
 * Feeds a RecyclerView one row per Track in the list, showing the title. Each ViewHolder keeps the
 * Track it shows and, when its row is clicked, hands the view and that Track to the listener set
 * through setOnItemClickListener. remove takes out one track and animates only its row away.
 * refresh replaces the whole list with what Common.getAllTracks returns and redraws every row.
 */
package com.priratec.musikagratis.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priratec.musikagratis.R;
import com.priratec.musikagratis.model.Track;
import com.priratec.musikagratis.util.Common;
import com.priratec.musikagratis.view.FragmentItemClickListener;

import java.util.List;

/**
 * Lists the device's songs by title. The list passed in is kept, not copied.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

    private List<Track> mDataset;

    private Context mContext;

    private FragmentItemClickListener fragmentItemClickListener;

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mTextView;

        /**
         * Replaced on every bind, so a click on a recycled row reports the track it currently
         * shows.
         */
        private Track mTrack;

        public ViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            mTextView = (TextView) view.findViewById(R.id.name);
        }

        public void setTrack(Track track) {
            mTrack = track;
            mTextView.setText(track.getTitle());
        }

        @Override
        public void onClick(View view) {
            // Clicks that come before a listener is set are dropped.
            if (fragmentItemClickListener != null) {
                fragmentItemClickListener.onClick(view, mTrack);
            }
        }
    }

    public GalleryAdapter(Context c, List<Track> dataset) {
        mDataset = dataset;
        mContext = c;
    }

    public void remove(Track track) {
        // Track defines no equals, so the position is found by identity: the caller must pass the
        // same object that the list holds.
        int position = mDataset.indexOf(track);
        mDataset.remove(position);
        // Notifying only the removed position lets the list animate that row instead of rebinding
        // all of them.
        notifyItemRemoved(position);
    }

    /**
     * Reloads the songs from the media store; the list is left empty when it gives none.
     */
    public void refresh() {
        List<Track> tracks = Common.getAllTracks(mContext);
        // The list is cleared and refilled in place, so the list object the caller passed in
        // changes too.
        mDataset.clear();
        if (tracks != null) {
            mDataset.addAll(tracks);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setTrack(mDataset.get(position));
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public void setOnItemClickListener(FragmentItemClickListener fragmentItemClickListener) {
        this.fragmentItemClickListener = fragmentItemClickListener;
    }
}
