/*
 * Shows search results as a RecyclerView list, one row per Item with title, artwork and duration.
 * The constructor keeps the caller's list itself. The add, clear and remove methods change that
 * list and then send the matching change notice so the view redraws. Each ViewHolder binds one
 * Item in setItem and forwards taps, with that Item, to the click listener set on the adapter.
 */
package com.priratec.musikagratis.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priratec.musikagratis.R;
import com.priratec.musikagratis.model.Item;
import com.priratec.musikagratis.model.JamendoResponse;
import com.priratec.musikagratis.model.SoundCloudResponse;
import com.priratec.musikagratis.view.FragmentItemClickListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {

    /**
     * The constructor assigns the caller's list, so this initial empty list is replaced before any
     * row is bound.
     */
    private List<Item> mDataset = new ArrayList<>();

    private Context mContext;

    private FragmentItemClickListener fragmentItemClickListener;

    /**
     * Inner, not static, so each holder reads the adapter's mContext and its current click
     * listener; a listener set after rows exist still receives their taps.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mTextView;
        private ImageView mArtwork;
        private TextView mDuration;

        private Item mItem;

        public ViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);

            mTextView = (TextView) view.findViewById(R.id.name);
            mArtwork = (ImageView) view.findViewById(R.id.artwork);
            mDuration = (TextView) view.findViewById(R.id.duration);
        }

        public void setItem(Item item) {
            mItem = item;
            mTextView.setText(item.getTitle());

            // The Roboto font is loaded from the app assets again on every bind.
            Typeface type = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Regular.ttf");
            mTextView.setTypeface(type);

            if (item.getThumbnail() != null) {
                Picasso.with(mContext)
                        .load(item.getThumbnail())
                        .error(R.mipmap.ic_launcher)
                        .into(mArtwork);
            }

            // SoundCloud durations are in milliseconds, Jamendo durations in seconds
            if (mItem instanceof SoundCloudResponse.SoundCloudItem) {
                // SoundCloud example: 215000 ms is 215 s, giving 215/60 = 3 and 215%60 = 35, shown
                // as "3:35".
                mDuration.setText(String.format("%d:%02d", TimeUnit.MILLISECONDS.toSeconds(mItem.getDuration()) / 60L, TimeUnit.MILLISECONDS.toSeconds(mItem.getDuration()) % 60L));
            } else if (mItem instanceof JamendoResponse.JamendoItem) {
                // SECONDS.toSeconds leaves the value unchanged, so a 215 s Jamendo track also
                // shows "3:35". An Item of any other type keeps whatever duration text the
                // recycled row last had.
                mDuration.setText(String.format("%d:%02d", TimeUnit.SECONDS.toSeconds(mItem.getDuration()) / 60L, TimeUnit.SECONDS.toSeconds(mItem.getDuration()) % 60L));
            }
        }

        @Override
        public void onClick(View view) {
            // Taps before setOnItemClickListener is called are dropped.
            if (fragmentItemClickListener != null) {
                fragmentItemClickListener.onClick(view, mItem);
            }
        }
    }

    public SearchAdapter(Context c, List<Item> dataset) {
        mDataset = dataset;
        mContext = c;
    }

    public void add(Item item) {
        mDataset.add(item);
        // Notifies only the last slot, which is where List.add appends.
        notifyItemInserted(mDataset.size() - 1);
    }

    public void addAll(List<Item> items) {
        mDataset.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        mDataset.clear();
        notifyDataSetChanged();
    }

    public void add(Item item, int position) {
        // position must lie in 0..size, or List.add throws before any notification is sent.
        mDataset.add(position, item);
        notifyItemInserted(position);
    }

    public void remove(Item item) {
        // The item must be in the list; indexOf gives -1 otherwise, and remove(-1) throws.
        int position = mDataset.indexOf(item);
        mDataset.remove(position);
        notifyItemRemoved(position);
    }

    public void remove(int position) {
        mDataset.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public SearchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                       int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_list_item, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setItem(mDataset.get(position));
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public void setOnItemClickListener(FragmentItemClickListener fragmentItemClickListener) {
        this.fragmentItemClickListener = fragmentItemClickListener;
    }

}
