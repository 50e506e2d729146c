/*
 * Plays audio in a service that is both started and bound, through two separate MediaPlayers.
 * Intents with ACTION_HTTP stream a URL through mPlayer, which prepares asynchronously, starts in
 * onPrepared and keeps a foreground notification whose buttons send pause, stop, delete and share
 * intents back to onStartCommand. Bound clients reach the service through ServiceBinder and
 * MusicServiceConnection, register one PlayerCallback, and drive the inner ServiceMediaPlayer with
 * playTrack, pause, start and seekTo. onBind and onStartCommand both call initialize, which starts
 * mThread and creates sPlayer there; that thread also runs the progress loop.
 */
package com.priratec.musikagratis.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.priratec.musikagratis.R;
import com.priratec.musikagratis.events.PlayerExitEvent;
import com.priratec.musikagratis.model.PassingItem;
import com.priratec.musikagratis.model.Track;
import com.priratec.musikagratis.ui.activities.MainActivity;
import com.priratec.musikagratis.ui.adapters.BusAdapter;
import com.priratec.musikagratis.util.Common;
import com.squareup.picasso.Picasso;

import java.io.IOException;

import timber.log.Timber;

/**
 * Listens to mPlayer's prepare, completion, error and buffering events itself; the inner
 * ServiceMediaPlayer registers its own listeners on its separate player.
 */
public class MusicService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {


    private static final String TAG = MusicService.class.getSimpleName();
    /**
     * Action strings that onStartCommand dispatches on: ACTION_HTTP plays the Intent's data URL,
     * while STOP, PAUSE and DELETE are sent by the notification's buttons and delete intent built
     * in updatePushPlayer.
     */
    public static final String ACTION_HTTP = "com.halk.muzik.ACTION_HTTP";
    public static final String ACTION_STOP = "com.halk.muzik.ACTION_STOP";
    public static final String ACTION_PAUSE = "com.halk.muzik.ACTION_PAUSE";
    public static final String ACTION_DELETE = "com.halk.muzik.ACTION_DELETE";
    /**
     * Streaming player for the intent path; null until the first createMediaPlayerIfNeeded, and
     * null again after relaxResources(true) releases it.
     */
    MediaPlayer mPlayer = null;
    /**
     * Handler on mThread; its being non-null is what marks initialize as done, so setup runs once
     * per service instance.
     */
    private Handler mHandler;
    private HandlerThread mThread;
    private ServiceBinder mBinder = new ServiceBinder();
    NotificationManager mNotificationManager;
    /**
     * The foreground notification and the Picasso targets that update it share this id.
     */
    final int NOTIFICATION_ID = 1;
    private PowerManager.WakeLock mWakeLock;
    private PlayerCallback mPlayerCallback;
    protected Notification mNotification;
    private PassingItem mCurrentPlayingItem;
    private Track mCurrentPlayingTrack = null;
    /**
     * Last state passed to onStateChanged; holds Retrieving until the first change, and decides
     * which play or pause icon the notification shows.
     */
    private State mState = State.Retrieving;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Created on mThread by the runnable that initialize posts, so it stays null for a short time
     * after the first bind or start command.
     */
    ServiceMediaPlayer sPlayer;

    public MusicService() {
    }


    /**
     * A new player gets a partial wake lock, which keeps the CPU on during playback, and this
     * service as its listener. A reused one is reset to the idle state so the caller can set a new
     * data source, and it keeps its listeners.
     */
    void createMediaPlayerIfNeeded() {
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            mPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
            mPlayer.setOnPreparedListener(this);
            mPlayer.setOnCompletionListener(this);
            mPlayer.setOnErrorListener(this);
            mPlayer.setOnBufferingUpdateListener(this);
        } else {
            mPlayer.reset();
        }
    }

    /**
     * BIND_AUTO_CREATE creates the service if needed; its onBind then runs initialize and hands
     * the ServiceBinder to the connection, such as a MusicServiceConnection.
     */
    public static void binService(Context context, ServiceConnection connection) {
        Intent serviceIntent = new Intent(context, MusicService.class);
        context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        initialize();
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning false asks the system not to call onRebind when clients bind again later.
        return false;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // initialize does nothing after its first run, so every start command can call it. With
        // START_STICKY a killed service is recreated and may get a null intent, which the checks
        // below ignore.
        initialize();
        if (intent != null && intent.getAction() != null) {
            switch (intent.getAction()) {
                case ACTION_HTTP:
                    platNextSong(intent);
                    break;
                case ACTION_STOP:
                    processStopRequest(true);
                    break;
                case ACTION_PAUSE:
                    processPauseRequest();
                    break;
                // stopSelf leads to onDestroy, which stops and releases both players, once no
                // client is still bound.
                case ACTION_DELETE:
                    stopSelf();
                    break;
                case Intent.ACTION_SEND:
                    shareAction(intent);
                    break;
            }
        }
        return START_STICKY;
    }

    private void shareAction(Intent shareIntent) {
        // The chooser offers the apps that share text, not this service, and needs a task of its own.
        startActivity(Intent.createChooser(shareIntent.setComponent(null), "Share with Friends").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Returns before the posted setup runs, so mNotificationManager, mWakeLock and sPlayer are
     * still null right after the first call; anything touching them must run later or check for
     * null.
     */
    private void initialize() {
        if (mHandler == null) {
            mThread = new HandlerThread(TAG);
            mThread.start();
            mHandler = new Handler(mThread.getLooper());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Timber.d("Starting MusicService...");
                    mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                    mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
                    sPlayer = new ServiceMediaPlayer();
                }
            });
        }
    }


    /**
     * Handles ACTION_HTTP from onStartCommand: the data URI gives both the stream URL and the
     * title, so a URI ending in /songs/intro.mp3 shows intro.mp3. Unlike the PassingItem overload
     * it does not call mPlayerCallback. Preparing is asynchronous and playback starts in
     * onPrepared; an IOException is only logged.
     */
    public void platNextSong(Intent intent) {
        String url = intent.getData().toString();
        // The notification shows the current item, titled as the player screen titles it.
        PassingItem item = new PassingItem();
        item.setTitle(intent.getData().getLastPathSegment());
        item.setUrl(url);
        setCurrentPlayingItem(item);
        try {
            createMediaPlayerIfNeeded();
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setDataSource(url);
            mPlayer.prepareAsync();
        } catch (IOException e) {
            Timber.e("Player error...!");
        }
    }


    /**
     * Bound-client path: mPlayerCallback must already be set through addCallback, since
     * playingItem is called on it without a null check before preparing begins.
     */
    public void platNextSong(PassingItem item) {
        setCurrentPlayingItem(item);
        mPlayerCallback.playingItem(getCurrentPlayingItem());
        try {
            createMediaPlayerIfNeeded();
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setDataSource(getCurrentPlayingItem().getUrl());
            mPlayer.prepareAsync();
        } catch (IOException e) {
            Timber.e("Player error...!");
        }
    }


    @Override
    public void onPrepared(MediaPlayer mp) {
        // The asynchronous prepare started by either platNextSong overload ends here, and playback
        // begins.
        configAndStartMediaPlayer();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        onStateChanged(State.Completed);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false makes MediaPlayer call onCompletion next, so a playback error ends in
        // State.Completed.
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    /**
     * Toggles mPlayer: a playing player is paused, and any other is started along with the
     * progress loop. The notification is rebuilt after each state change so its icon matches. From
     * onPrepared the freshly prepared player is not yet playing, so it starts.
     */
    void configAndStartMediaPlayer() {
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
            onStateChanged(State.Paused);
            updatePushPlayer();
        } else if (!mPlayer.isPlaying()) {
            mPlayer.start();
            onStateChanged(State.Playing);
            updatePushPlayer();
            updateProgress();
        }
    }

    /**
     * Rebuilds the whole notification on each call and moves the service to the foreground with
     * it. The service PendingIntents all use request code 0 but differ by action, so each button
     * keeps its own intent, and FLAG_UPDATE_CURRENT refreshes the extras of an existing one.
     */
    void updatePushPlayer() {
        PendingIntent pI = PendingIntent.getActivity(getApplicationContext(), 0,
                new Intent(getApplicationContext(), MainActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder = new NotificationCompat.Builder(this);
        //intent pending Stop
        Intent stopIntent = new Intent(ACTION_STOP, null, this, MusicService.class);
        PendingIntent stopPendingIntent = PendingIntent.getService(this, 0, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        //pending intent Pause
        Intent pauseIntent = new Intent(ACTION_PAUSE, null, this, MusicService.class);
        PendingIntent pausePendingIntent = PendingIntent.getService(this, 0, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        //pending intent Delete
        Intent deleteIntent = new Intent(ACTION_DELETE, null, this, MusicService.class);
        PendingIntent deletePendingIntent = PendingIntent.getService(this, 0, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // share action
        Intent shareIntent = Common.shareToFriends(this, mCurrentPlayingItem).setClass(this, MusicService.class);
        PendingIntent sharePendingIntent = PendingIntent.getService(this, 0, shareIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Bitmap art = BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_launcher);
        RemoteViews mSmallRemoteViews;
        // API 16 and later get their own collapsed layout; only those versions also get the
        // expanded view built below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mSmallRemoteViews = new RemoteViews(getPackageName(), R.layout.push_player_small_jelly);
        } else {
            mSmallRemoteViews = new RemoteViews(getPackageName(), R.layout.push_player_small);
        }
        // Playing shows a pause icon and Paused a play icon; in any other state the layout's
        // default image stays.
        if (getState() == State.Playing) {
            mSmallRemoteViews.setImageViewResource(R.id.push_small_imageview_playpause, R.drawable.ic_pause_white_24dp);
        } else if (getState() == State.Paused) {
            mSmallRemoteViews.setImageViewResource(R.id.push_small_imageview_playpause, R.drawable.ic_play_arrow_white_24dp);
        }
        // The single play/pause button sends ACTION_PAUSE, and processPauseRequest decides from
        // mState whether to pause or resume.
        mSmallRemoteViews.setOnClickPendingIntent(R.id.push_small_imageview_playpause, pausePendingIntent);
        mSmallRemoteViews.setOnClickPendingIntent(R.id.push_small_imageview_exit, stopPendingIntent);
        mSmallRemoteViews.setOnClickPendingIntent(R.id.push_small_imageview_share, sharePendingIntent);
        mSmallRemoteViews.setTextViewText(R.id.push_small_title, getString(R.string.app_name));
        // Expects mCurrentPlayingItem to be set, as both platNextSong methods do.
        mSmallRemoteViews.setTextViewText(R.id.push_small_subtitle, getCurrentPlayingItem().getTitle());
        // Swiping the notification away sends the same stop intent as the exit button.
        notificationBuilder.setSmallIcon(R.drawable.ic_play_arrow_white_24dp)
                .setPriority(Notification.PRIORITY_HIGH)
                .setContent(mSmallRemoteViews)
                .setDeleteIntent(stopPendingIntent)
                .setLargeIcon(art);
        // SINGLE_TOP makes a tap on the notification reuse a MainActivity already at the top of
        // its task instead of stacking a new one.
        Intent pushIntent = new Intent(this, MainActivity.class);
        pushIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pushContentPendingIntent = PendingIntent.getActivity(this, 0, pushIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(pushContentPendingIntent);
        mNotification = notificationBuilder.build();
        // OR-ing keeps any defaults already present and adds the lights default.
        mNotification.defaults |= Notification.DEFAULT_LIGHTS;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            RemoteViews mLargeRemoteViews = new RemoteViews(getPackageName(), R.layout.push_player_large);
            if (getState() == State.Playing) {
                mLargeRemoteViews.setImageViewResource(R.id.push_large_playpause, R.drawable.ic_pause_white_24dp);
            } else if (getState() == State.Paused) {
                mLargeRemoteViews.setImageViewResource(R.id.push_large_playpause, R.drawable.ic_play_arrow_white_24dp);
            }
            mLargeRemoteViews.setTextViewText(R.id.push_large_title, getString(R.string.app_name));
            mLargeRemoteViews.setTextViewText(R.id.push_large_subtitle, mCurrentPlayingItem.getTitle());
            mLargeRemoteViews.setOnClickPendingIntent(R.id.push_large_imageview_exit, stopPendingIntent);
            mLargeRemoteViews.setOnClickPendingIntent(R.id.push_large_playpause, pausePendingIntent);
            mLargeRemoteViews.setOnClickPendingIntent(R.id.push_large_share, sharePendingIntent);
            String placeHolder = mCurrentPlayingItem.getThumbnail();
            // Items without a thumbnail load a fixed remote image instead; if a load fails,
            // Picasso shows the launcher icon.
            if (placeHolder == null) {
                placeHolder = "https://lh3.googleusercontent.com/zlK5uGKFa0UZS0I-r3zf8FnV6yvdKBjlqDuUHCpi3m70pwVZ65JVd1oLTMLs3b_G=w300";
            }
            // Picasso updates the notification once each image arrives: 128px for the expanded
            // view, 64px for the collapsed one.
            Picasso.with(this)
                    .load(placeHolder)
                    .error(R.mipmap.ic_launcher)
                    .resize(128, 128)
                    .into(mLargeRemoteViews, R.id.push_large_imageview_albumart, NOTIFICATION_ID, mNotification);
            Picasso.with(this)
                    .load(placeHolder)
                    .error(R.mipmap.ic_launcher)
                    .resize(64, 64)
                    .into(mSmallRemoteViews, R.id.push_small_albumart, NOTIFICATION_ID, mNotification);
            mNotification.bigContentView = mLargeRemoteViews;
        }
        // Tells bus subscribers the player is active (false) before the notification goes up;
        // processStopRequest posts true.
        BusAdapter.post(new PlayerExitEvent(false));
        // Calling startForeground again with the same id replaces the shown notification rather
        // than adding another.
        startForeground(NOTIFICATION_ID, mNotification);
    }

    /**
     * Order matters here. Listeners hear Stopped first, then mPlayer is released and the
     * notification removed. Interrupting mThread then wakes the progress loop from its sleep so it
     * ends, and only after that does the exit event go out and the service stop.
     */
    void processStopRequest(boolean force) {
        onStateChanged(State.Stopped);
        relaxResources(true);
        mThread.interrupt();
        BusAdapter.post(new PlayerExitEvent(true));
        stopSelf();
    }

    /**
     * Toggle for the notification's play/pause button. Pausing calls relaxResources(false), which
     * drops the foreground notification but keeps mPlayer, and updatePushPlayer then puts a
     * notification back with the play icon. Resuming restarts the kept player. A resume with no
     * player is ignored, as is any state other than Playing or Paused.
     */
    public void processPauseRequest() {
        if (getState() == State.Playing) {
            onStateChanged(State.Paused);
            mPlayer.pause();
            relaxResources(false);
            updatePushPlayer();
        } else if (getState() == State.Paused) {
            if (mPlayer == null) {
                return;
            }
            onStateChanged(State.Playing);
            mPlayer.start();
            updatePushPlayer();
        }
    }

    /**
     * Runs on mThread and blocks it. Once a second, until the position reaches the duration, it
     * reports progress in thousandths: 30000 ms of 120000 ms gives 30000*1000/120000 = 250. It
     * keeps reporting while paused. Any exception, such as one raised once mPlayer is released or
     * set to null, ends the loop silently, and other tasks posted to mHandler wait until it ends.
     */
    private void updateProgress() {
        if (mPlayer != null && mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        while (mPlayer.getDuration() > mPlayer.getCurrentPosition()) {
                            Thread.sleep(1000);
                            int progress = mPlayer.getCurrentPosition();
                            int duration = mPlayer.getDuration();
                            // The 1000L makes the product a long; in int it would overflow past
                            // 2147483 ms, about 35.8 minutes.
                            long pos = progress * 1000L / duration;
                            // setProgress therefore arrives on mThread, not on the main thread.
                            mPlayerCallback.setProgress((int) pos);
                        }
                    } catch (InterruptedException e) {
                    } catch (Exception e) {
                    }
                }
            });
        } else {
            Timber.d("progress Error");
        }
    }

    /**
     * Jumps 15 seconds ahead of the current position, so 40000 ms becomes 55000 ms; rewind goes 15
     * seconds back the same way. Both do nothing before mPlayer exists.
     */
    public void forward() {
        if (mPlayer != null) {
            int pos = mPlayer.getCurrentPosition();
            pos = pos + 15000;
            mPlayer.seekTo(pos);
        }
    }

    public void rewind() {
        if (mPlayer != null) {
            int pos = mPlayer.getCurrentPosition();
            pos = pos - 15000;
            mPlayer.seekTo(pos);
        }
    }

    public State getState() {
        return mState;
    }

    /**
     * Every state change goes to mPlayerCallback, when a client has set one.
     */
    void onStateChanged(State state) {
        mState = state;
        if (mPlayerCallback != null) {
            mPlayerCallback.onStateChanged(mState);
        }
    }

    /**
     * stopForeground(true) also removes the notification. Passing false keeps mPlayer for a later
     * resume; true releases it and sets it to null, so the next createMediaPlayerIfNeeded builds a
     * fresh one.
     */
    void relaxResources(boolean releaseMediaPlayer) {
        // stop being a foreground service
        stopForeground(true);
        // stop and release the Media Player, if it's available
        if (releaseMediaPlayer && mPlayer != null) {
            mPlayer.reset();
            mPlayer.release();
            mPlayer = null;
        }
    }


    /**
     * Holds one callback, and a second call replaces the first. The same callback serves both
     * players.
     */
    public void addCallback(PlayerCallback callback) {
        mPlayerCallback = callback;
    }

    /**
     * Reports Stopped to the callback before releasing both players. mThread is quit last, which
     * ends its looper once any running task returns.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mState = State.Stopped;
        onStateChanged(mState);
        relaxResources(true);
        // sPlayer and mWakeLock exist only after initialize's runnable has run.
        if (sPlayer != null) sPlayer.release();
        if (mWakeLock != null && mWakeLock.isHeld()) mWakeLock.release();
        mThread.interrupt();
        mThread.quit();
        mWakeLock = null;
        mThread = null;
    }

    /**
     * Retrieving is the value mState holds until the first onStateChanged.
     */
    public enum State {
        Retrieving, Stopped, Preparing, Playing, Paused, Completed
    }

    private PassingItem getCurrentPlayingItem() {
        return mCurrentPlayingItem;
    }

    private void setCurrentPlayingItem(PassingItem item) {
        this.mCurrentPlayingItem = item;
    }

    /**
     * Lets a client in the same process call the service object directly once bound.
     */
    public class ServiceBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

    /**
     * Implemented by the bound client. onStateChanged, playingItem and setProgress follow the
     * streaming player, while onPlaying and onCompleted come from ServiceMediaPlayer.
     */
    public interface PlayerCallback {
        void playingItem(PassingItem item);

        void onStateChanged(State state);

        void setProgress(int progress);

        void onPlaying();

        void onCompleted();
    }

    /**
     * Null until initialize's posted setup has run; every method below goes through it.
     */
    public ServiceMediaPlayer getPlayer() {
        return sPlayer;
    }

    /**
     * Loads the URL synchronously on the calling thread, which blocks until preparing finishes or
     * fails; the track is recorded as current either way.
     */
    public void playTrack(Track track) {
        Timber.d("playing track: %s", track.getUrl());
        getPlayer().openFile(track.getUrl());
        mCurrentPlayingTrack = track;
    }


    public Track getCurrentPlayingTrack() {
        return mCurrentPlayingTrack;
    }

    public long getDuration() {
        // Returns -1 until sPlayer has a prepared source. A pause keeps the source.
        return getPlayer().prepared ? getPlayer().getDuration() : -1;
    }

    /**
     * Reads the playerInitialized flag, not MediaPlayer.isPlaying. The flag turns true after a
     * successful load or start and false after pause or stop, so a just-loaded track already
     * counts as playing.
     */
    public boolean isPlaying() {
        return getPlayer().isPlayerInitialized();
    }

    public void pause() {
        getPlayer().pause();
    }

    public void start() {
        getPlayer().start();
    }

    public long getCurrentPosition() {
        return getPlayer().getCurrentPosition();
    }

    /**
     * Position in thousandths of the duration: 45000 ms of 180000 ms gives 1000*45000/180000 =
     * 250, the same scale setProgress uses.
     */
    public int getCurrentProgress() {
        return (int) (1000 * getCurrentPosition() / getDuration());
    }

    /**
     * Inverse of getCurrentProgress: progress 250 of 180000 ms seeks to 250*180000/1000 = 45000
     * ms. Since duration is a long, the product cannot overflow int.
     */
    public void seekTo(int progress) {
        long duration = getDuration();
        long newPosition = progress * duration / 1000L;
        getPlayer().seekTo(newPosition);
    }

    /**
     * Second player, used by playTrack and the client controls above; it loads each source with a
     * blocking prepare. playerInitialized tracks playing-or-ready, and prepared tracks whether a
     * source is loaded.
     */
    public class ServiceMediaPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
        /**
         * Field initializers run before the constructor body, so mediaPlayer already exists here.
         */
        public ServiceMediaPlayer() {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setWakeMode(MusicService.this, PowerManager.PARTIAL_WAKE_LOCK);
        }

        private boolean playerInitialized = false;
        private boolean prepared = false;
        private MediaPlayer mediaPlayer = new MediaPlayer();

        public boolean isPlayerInitialized() {
            return playerInitialized;
        }

        public void setDataSource(String path) {
            // Both flags take the load result; a failed load clears them, so getDuration then
            // returns -1.
            playerInitialized = prepared = setDataSourceImpl(path);
        }

        /**
         * Resetting first lets the same MediaPlayer take a new source whatever state it was in.
         * Only IOException is caught, so other exceptions from setDataSource or prepare reach the
         * caller. The error and completion listeners are attached only after a successful prepare.
         */
        public boolean setDataSourceImpl(String path) {
            try {
                mediaPlayer.reset();
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepare();

            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnCompletionListener(this);
            return true;
        }

        public void openFile(final String path) {
            setDataSource(path);
        }

        public void stop() {
            mediaPlayer.reset();
            playerInitialized = prepared = false;
        }

        /**
         * Leaves prepared set, so isPlaying is the only reading that changes.
         */
        public void pause() {
            mediaPlayer.pause();
            playerInitialized = false;
        }

        /**
         * Notifies the callback with onPlaying on every start, including the one from onPrepared.
         */
        public void start() {
            playerInitialized = true;

            mediaPlayer.start();
            if (mPlayerCallback != null) {
                mPlayerCallback.onPlaying();
            }
        }

        public long getDuration() {
            return mediaPlayer.getDuration();
        }

        public long getCurrentPosition() {
            return mediaPlayer.getCurrentPosition();
        }

        /**
         * Truncates to int for MediaPlayer and returns the requested position unchanged.
         */
        public long seekTo(long position) {
            mediaPlayer.seekTo((int) position);
            return position;
        }

        public void release() {
            mediaPlayer.release();
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            start();
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            // Completion of this player reaches the client as onCompleted rather than as a state
            // change, and mState is left as it is.
            if (mPlayerCallback != null) {
                mPlayerCallback.onCompleted();
            }
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            return false;
        }
    }


    /**
     * ServiceConnection for binService: passes the bound service to the listener on connect, and
     * null when the connection drops.
     */
    public static class MusicServiceConnection implements ServiceConnection {
        private MusicServiceConnectionListener musicServiceConnectionListener;

        public MusicServiceConnection(MusicServiceConnectionListener musicServiceConnectionListener) {
            this.musicServiceConnectionListener = musicServiceConnectionListener;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast holds only for a binder from this service's onBind within the same process.
            ServiceBinder sBinder = (ServiceBinder) service;
            MusicService mService = sBinder.getService();
            if (musicServiceConnectionListener != null) {
                musicServiceConnectionListener.setService(mService);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (musicServiceConnectionListener != null) {
                musicServiceConnectionListener.setService(null);
            }
        }

        public interface MusicServiceConnectionListener {
            public void setService(MusicService service);
        }
    }
}
