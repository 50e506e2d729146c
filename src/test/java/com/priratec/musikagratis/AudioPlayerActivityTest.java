/*
 * Drives MusicService and AudioPlayerActivity together under Robolectric. setUp makes every fake
 * media player report a three-minute length and records each player made. open builds the service,
 * registers its binder for bind requests, then starts the activity on a URI. notification and tap
 * inflate and click the foreground notification, then feed the service intent the click sends back
 * into onStartCommand. The tests check playback, pause, seeking, sharing, exit, the HTTP action
 * and player release, reading state from the fake players and from the icons on both screen and
 * notification.
 */
package com.priratec.musikagratis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.priratec.musikagratis.model.Track;
import com.priratec.musikagratis.service.MusicService;
import com.priratec.musikagratis.ui.activities.AudioPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import soundcloud.SoundCloudServer;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    // The music service also makes a player on its own thread.
    private final List<MediaPlayer> players = new CopyOnWriteArrayList<>();
    /**
     * Set by each test; notification, tap and the assertions read it.
     */
    private MusicService service;
    private AudioPlayerActivity player;

    /**
     * Robolectric's media player is told that every source lasts three minutes.
     */
    @Before
    public void setUp() {
        // The second argument, 0, lets preparation finish with no delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
        // Records every player created, including the one the service makes on its own thread.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> players.add(mediaPlayer));
    }

    /**
     * Opens the player screen on uri, with the music service that it binds.
     */
    private void open(Uri uri) {
        service = Robolectric.buildService(MusicService.class).create().get();
        // Bind requests for MusicService then get this service's binder, so the activity's
        // connection reaches the same instance the test inspects.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), service.onBind(null));
        player = Robolectric.buildActivity(AudioPlayerActivity.class, new Intent().setData(uri)).setup().get();
        // Idling runs the posted connection callback and the work it queues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View notification() {
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // Inflates the notification's RemoteViews so its texts and buttons can be inspected; null
        // when the service has no foreground notification.
        return notification == null ? null : notification.contentView.apply(app, null);
    }

    /**
     * Taps a button of the notification and hands the intent that it sends to the service.
     */
    private void tap(int button) {
        notification().findViewById(button).performClick();
        Intent sent = null;
        // Drains the queue of started services and keeps only the last intent, the one the click
        // sent.
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            sent = next;
        }
        // Robolectric records started services without running them, so the intent is delivered
        // here by hand.
        service.onStartCommand(sent, 0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int icon(ImageView view) {
        // The resource id the drawable was created from tells which icon is shown.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * The first recorded player that is started or paused; null when there is none, as after exit.
     */
    private MediaPlayer playing() {
        for (MediaPlayer mediaPlayer : players) {
            if (shadowOf(mediaPlayer).getState() == ShadowMediaPlayer.State.STARTED || shadowOf(mediaPlayer).getState() == ShadowMediaPlayer.State.PAUSED) {
                return mediaPlayer;
            }
        }
        return null;
    }

    @Test
    public void playsAStreamPausesResumesAndSeeks() throws Exception {
        // The last path segment of this URL, stream, becomes the title; the query part is not part
        // of that segment.
        open(Uri.parse(SoundCloudServer.start() + "/tracks/101/stream?client_id=a&.mp3"));
        List<Intent> started = shadowOf(app).getAllStartedServices();
        // Both start requests must target MusicService.
        assertEquals(2, started.size());
        for (Intent intent : started) {
            assertEquals(MusicService.class.getName(), intent.getComponent().getClassName());
        }
        assertTrue(Screens.texts(player.getWindow().getDecorView()).contains("stream"));
        assertTrue(Screens.texts(notification()).contains("stream"));
        assertTrue(playing().isPlaying());
        ImageView playPause = (ImageView) player.findViewById(R.id.playPause);
        // The pause icon shows that the service reported Playing.
        assertEquals(R.drawable.ic_pause_white_24dp, icon(playPause));

        // A pause from the notification must update both the screen's icon and the notification's
        // icon.
        tap(R.id.push_small_imageview_playpause);
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(playing()).getState());
        assertEquals(R.drawable.ic_play_arrow_white_24dp, icon(playPause));
        assertEquals(R.drawable.ic_play_arrow_white_24dp, icon((ImageView) notification().findViewById(R.id.push_small_imageview_playpause)));
        int position = playing().getCurrentPosition();
        for (int button : new int[]{R.id.forward, R.id.forward, R.id.rewind}) {
            player.findViewById(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Two forwards and one rewind must move the paused position by 15000 ms in all.
        assertEquals(position + 15000, playing().getCurrentPosition());

        tap(R.id.push_small_imageview_playpause);
        assertTrue(playing().isPlaying());
        assertEquals(R.drawable.ic_pause_white_24dp, icon(playPause));
        assertEquals(R.drawable.ic_pause_white_24dp, icon((ImageView) notification().findViewById(R.id.push_small_imageview_playpause)));
    }

    @Test
    public void notificationSharesThenStopsAFile() throws Exception {
        // The last segment, Cancion.mp3, is the title the notification must show.
        open(Uri.parse("file:///sdcard/Music/Cancion.mp3"));
        assertTrue(Screens.texts(notification()).contains("Cancion.mp3"));

        tap(R.id.push_small_imageview_share);
        Intent chooser = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser is started from the service, which has no task of its own, so it needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // No component is set, so any app may receive the share.
        assertNull(share.getComponent());
        assertEquals("Cancion.mp3 file:///sdcard/Music/Cancion.mp3", share.getStringExtra(Intent.EXTRA_TEXT));

        // Exit must remove the notification, leave no player started or paused, finish the screen
        // through the exit event and stop the service.
        tap(R.id.push_small_imageview_exit);
        assertNull(notification());
        assertNull(playing());
        assertTrue(player.isFinishing());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void httpActionPlaysWithoutAScreenAndDeleteReleasesThePlayers() throws Exception {
        // Started with ACTION_HTTP and a URI and no activity at all, the service must still play
        // and show its notification.
        ServiceController<MusicService> controller = Robolectric.buildService(MusicService.class,
                new Intent(MusicService.ACTION_HTTP, Uri.parse("file:///sdcard/Music/Cancion.mp3"))).create().startCommand(0, 1);
        service = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Screens.texts(notification()).contains("Cancion.mp3"));
        assertTrue(playing().isPlaying());
        // Waits for the player the service makes on its thread before sending delete.
        Screens.waitFor(() -> service.getPlayer() != null);

        service.onStartCommand(new Intent(MusicService.ACTION_DELETE), 0, 2);
        controller.destroy();
        // Exactly two players were made, and after ACTION_DELETE and destroy both must be in END,
        // that is released.
        assertEquals(2, players.size());
        for (MediaPlayer mediaPlayer : players) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(mediaPlayer).getState());
        }
    }

    @Test
    public void seeksATrackWhilePaused() throws Exception {
        service = Robolectric.buildService(MusicService.class).create().get();
        service.onBind(null);
        Screens.waitFor(() -> service.getPlayer() != null);
        service.playTrack(new Track(1, "Cancion", "/sdcard/Music/Cancion.mp3"));
        service.start();
        service.pause();
        // Progress runs from 0 to 1000 of the length: 500 on the 180000 ms source gives 90000 ms,
        // and reading progress back gives 500.
        service.seekTo(500);
        // The player seeks on the service's thread, where it was made.
        Screens.waitFor(() -> service.getCurrentPosition() == 90000);
        assertEquals(90000, service.getCurrentPosition());
        assertEquals(500, service.getCurrentProgress());
    }
}
