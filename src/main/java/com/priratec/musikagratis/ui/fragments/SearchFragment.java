/*
 * Runs a track search and shows the results, with actions for each one. Submitting text in the
 * toolbar SearchView calls search, which clears the adapter, shows the spinner and subscribes
 * responseObserver to getApi().search. Results are appended as they arrive, and the spinner hides
 * on completion or error. Tapping a result opens a bottom sheet to download, play or share it,
 * each driven by the item's streaming URL.
 */
package com.priratec.musikagratis.ui.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.BindString;

import com.cocosw.bottomsheet.BottomSheet;
import com.priratec.musikagratis.R;
import com.priratec.musikagratis.model.Item;
import com.priratec.musikagratis.model.PassingItem;
import com.priratec.musikagratis.model.SoundCloudResponse;
import com.priratec.musikagratis.ui.activities.AudioPlayerActivity;
import com.priratec.musikagratis.ui.adapters.SearchAdapter;
import com.priratec.musikagratis.util.Common;
import com.priratec.musikagratis.view.FragmentItemClickListener;
import com.tjeannin.apprate.AppRate;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class SearchFragment extends BaseFragment implements FragmentItemClickListener {

    private SearchAdapter mAdapter;

    @Bind(R.id.resultList)
    RecyclerView resultList;

    @Bind(R.id.loading)
    ProgressBar mLoading;

    /**
     * Handed to SearchAdapter, which keeps this same list, so adapter edits show up here too.
     */
    private List<Item> items = new ArrayList<>();
    private SearchView searchView;

    private boolean searchCheck;

    @BindString(R.string.protected_content)
    String mProctectedContentText;

    private SearchView.OnQueryTextListener OnQuerySearchView = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String s) {
            // Spaces become '+' before the query is sent, e.g. "blue moon" becomes "blue+moon".
            search(s.replace(" ", "+"));

            searchView.clearFocus();

            // Returning false lets SearchView run its default submit handling as well.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String s) {
            return false;
        }
    };

    /**
     * One observer instance is reused by every search, since it holds no per-query state.
     */
    private Observer<List<SoundCloudResponse.SoundCloudItem>> responseObserver = new Observer<List<SoundCloudResponse.SoundCloudItem>>() {
        @Override
        public void onCompleted() {
            // The spinner is hidden when the search completes or fails.
            mLoading.setVisibility(View.GONE);
        }

        @Override
        public void onError(Throwable e) {
            mLoading.setVisibility(View.GONE);
            Timber.e(e.getMessage());
        }

        @Override
        public void onNext(List<SoundCloudResponse.SoundCloudItem> soundCloudResponses) {
            // Items are added one at a time, each with its own insertion notice, so rows animate
            // in individually.
            for (Item item : soundCloudResponses) {
                mAdapter.add(item);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // AppRate is set up on each fragment creation, with the prompt suppressed after the app
        // has crashed.
        new AppRate(getActivity())
                .setShowIfAppHasCrashed(false)
                .init();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        resultList.setHasFixedSize(true);
        resultList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is built here, after the view exists; search and the click handling rely on
        // mAdapter being set by then.
        mAdapter = new SearchAdapter(getActivity(), items);
        resultList.setAdapter(mAdapter);
        resultList.setItemAnimator(new DefaultItemAnimator());
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_main, menu);

        MenuItem item = menu.findItem(R.id.search_pages);
        searchView = (SearchView) MenuItemCompat.getActionView(item);
        if (searchView != null) {
            // setIconified(false) shows the search field expanded rather than as an icon.
            searchView.setIconified(false);
            searchView.setQueryHint("Search");
        }
        searchView.setOnQueryTextListener(OnQuerySearchView);
        searchCheck = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.search_pages:
                // searchCheck is set here and reset to false each time the menu is built.
                searchCheck = true;
                break;
            case R.id.rate:
                Common.rate(getActivity());
                break;
        }
        // The parent's result is returned, including for the two ids handled here.
        return super.onOptionsItemSelected(item);
    }

    private void search(String query) {
        mLoading.setVisibility(View.VISIBLE);
        mAdapter.clear();
        // The request runs on a new thread, and results come back on the main thread, where the
        // observer can update views.
        getApi().search(query)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseObserver);
    }

    @Override
    public void onClick(View view, Object item) {
        showOptions(view, (Item) item);
    }

    public void showOptions(View view, final Item mItem) {
        int menu = R.menu.menu_search_options;
        // When the language contains "en", the English options menu is shown instead of the
        // default one.
        if (Common.getLanguage().contains("en")) {
            menu = R.menu.menu_search_options_en;
        }

        new BottomSheet.Builder(getActivity())
                .title(mItem.getTitle())
                .sheet(menu)
                .listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case R.id.download:
                                save(mItem);
                                break;
                            case R.id.play:
                                play(mItem);
                                break;
                            case R.id.share:
                                // Sharing uses a PassingItem built from the item's title,
                                // streaming URL and thumbnail.
                                Common.share(getActivity(), fromItemtoPassingItem(mItem));
                                break;
                        }
                    }
                })
                .show();
    }

    private PassingItem fromItemtoPassingItem(Item item) {
        PassingItem passingItem = new PassingItem();
        passingItem.setTitle(item.getTitle());
        passingItem.setUrl(item.getStreamingURL());
        passingItem.setThumbnail(item.getThumbnail());

        return passingItem;
    }

    private void play(Item item) {
        Intent intent = new Intent(getActivity(), AudioPlayerActivity.class);
        // The streaming URL is parsed as given and sent to the player as the intent data.
        intent.setData(Uri.parse(item.getStreamingURL()));
        startActivity(intent);
    }

    private void save(Item item) {
        // Downloads are handed to Common.downloadFile along with the streaming URL and the title.
        Common.downloadFile(getActivity(), item.getStreamingURL(), item.getTitle());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search;
    }

}
