/*
 * Shows a one-track player for the URI in the intent that starts it. onCreate binds the views,
 * registers on the event bus, then starts MusicService and binds to it. When the connection hands
 * over the service, setService registers playerCallback and asks the service to play an item built
 * from the URI. From then on the callback updates the title, the play/pause icon and the progress
 * bar, the buttons call into the service, and a PlayerExitEvent whose isExit is true closes the
 * screen.
 */
package com.priratec.musikagratis.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priratec.musikagratis.R;
import com.priratec.musikagratis.events.PlayerExitEvent;
import com.priratec.musikagratis.model.PassingItem;
import com.priratec.musikagratis.service.MusicService;
import com.priratec.musikagratis.ui.adapters.BusAdapter;

/**
 * Plays the audio URI it is started with through MusicService, and closes when the service stops.
 */
public class AudioPlayerActivity extends AppCompatActivity implements MusicService.MusicServiceConnection.MusicServiceConnectionListener {

    @Bind(R.id.title) TextView title;

    @Bind(R.id.progress) ProgressBar progress;

    @Bind(R.id.playPause) ImageButton playPause;

    /**
     * Built with this activity as its listener, so setService is called when the bind connects;
     * onDestroy passes the same object to unbindService.
     */
    private MusicService.MusicServiceConnection connection = new MusicService.MusicServiceConnection(this);

    /**
     * Null until the connection arrives; the button handlers call it without a check, so they need
     * the service to be connected first.
     */
    private MusicService musicService;

    /**
     * Activity.setProgress is final, so the service's callbacks come to this object.
     */
    private MusicService.PlayerCallback playerCallback = new MusicService.PlayerCallback() {
        @Override
        public void playingItem(PassingItem item) {
            title.setText(item.getTitle());
        }

        @Override
        public void onStateChanged(MusicService.State state) {
            // Only Playing shows the pause icon; every other state shows play, which is what the
            // tests see after a pause.
            playPause.setImageResource(state == MusicService.State.Playing ? R.drawable.ic_pause_white_24dp : R.drawable.ic_play_arrow_white_24dp);
        }

        // Progress arrives from the service's progress thread, so the bar is updated on the main thread.
        @Override
        public void setProgress(final int value) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progress.setProgress(value);
                }
            });
        }

        @Override
        public void onPlaying() {
        }

        @Override
        public void onCompleted() {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_player);
        ButterKnife.bind(this);
        BusAdapter.register(this);
        // A started service keeps running after onDestroy unbinds, until it stops itself or is
        // stopped.
        startService(new Intent(this, MusicService.class));
        MusicService.binService(this, connection);
    }

    @Override
    protected void onDestroy() {
        BusAdapter.unregister(this);
        unbindService(connection);
        super.onDestroy();
    }

    @Override
    public void setService(MusicService service) {
        musicService = service;
        // A null service is stored and nothing else happens.
        if (service != null) {
            service.addCallback(playerCallback);
            Uri uri = getIntent().getData();
            PassingItem item = new PassingItem();
            item.setTitle(uri.getLastPathSegment());
            item.setUrl(uri.toString());
            service.platNextSong(item);
        }
    }

    @OnClick(R.id.playPause)
    void playPause() {
        musicService.processPauseRequest();
    }

    @OnClick(R.id.forward)
    void forward() {
        musicService.forward();
    }

    @OnClick(R.id.rewind)
    void rewind() {
        musicService.rewind();
    }

    /**
     * The event bus calls this on the main thread because of its name; an exit event whose isExit
     * is false is ignored.
     */
    public void onEventMainThread(PlayerExitEvent event) {
        if (event.isExit()) {
            finish();
        }
    }
}
