/*
 * Plays one file or URI with MediaPlayer while keeping bound views (time bar, time labels,
 * buffering spinner, first-frame cover) in step with it. The creator sets the source, views and
 * listener; VideoManager then calls start, which adds a TextureView and begins asynchronous
 * preparation. onPrepared applies the pending start position, fills in the duration and plays
 * unless pause came first. While playing, a ticker on the main handler polls the position into the
 * views and the listener. The surface callbacks hand the TextureView's Surface to the player and
 * refit the picture. stop tears all of this down once, and the released flag makes late player
 * callbacks return early.
 */
package com.selnevo.support.video;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selnevo.support.ui.ViewAnimations;

/**
 * One video playback on android.media.MediaPlayer, drawn into a TextureView that is added to the
 * holder's container. Configured by its creator, then started by VideoManager. Positions are in
 * ms, except getCurrentSecond() and the seconds passed to onSeek and onPlaybackStopped.
 */
public class VideoPlaybackControl implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnVideoSizeChangedListener, TextureView.SurfaceTextureListener {

    /**
     * What a listener sees: onPrepared comes before the first onPlayStart, and onProgress comes
     * only between a play and the next pause, completion, error or stop, since those remove the
     * ticker.
     */
    public interface PlaybackListener {
        void onPrepared();

        void onBufferUpdate(int percent);

        /**
         * Every 250 ms while playing.
         */
        void onProgress(int positionMs, int durationMs);

        /**
         * Whole seconds, truncated: a seek to 2999 ms reports 2. Only seeks on a prepared player
         * report here; a start position stored before preparation is applied without this call.
         */
        void onSeek(int second);

        /**
         * Playback started or resumed.
         */
        void onPlayStart();

        /**
         * The player stopped on an error, at the given second.
         */
        void onPlaybackStopped(int second);

        void onPlaybackCompleted();

        /**
         * The player was stopped and released; called once.
         */
        void onPlaybackFinished();

        void onPlaybackFailed();
    }

    /**
     * Poll interval for the position, and also the delay before the first tick after each play.
     */
    private static final int TICK_MS = 250;

    /**
     * Bound to the main looper, so the ticker and the posted start-up error run on the UI thread
     * where the bound views live; stop clears everything queued on it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String path;
    private SeekBar timeBar;
    private TextView shownTime;
    private TextView durationView;
    private View progressBar;
    private ImageView firstFrame;
    private PlaybackListener listener;

    private MediaPlayer mediaPlayer;
    private ViewGroup container;
    private TextureView textureView;
    private Surface surface;
    /**
     * Set once by start; stop does nothing until then.
     */
    private boolean started;
    /**
     * Set by stop; onPrepared and onError check it so callbacks that arrive after release do
     * nothing.
     */
    private boolean released;
    /**
     * True from onPrepared until an error or stop; methods that need a ready player check it
     * before touching mediaPlayer.
     */
    private boolean prepared;
    /**
     * Starts true, so onPrepared plays at once unless pause was called first.
     */
    private boolean playWhenReady = true;
    /**
     * While the user holds the time bar, showPosition leaves its progress alone so the thumb is
     * not pulled back under the finger.
     */
    private boolean dragging;
    /**
     * Start position applied in onPrepared; 0 means none.
     */
    private int pendingSeekMs;
    /**
     * Last known position; it survives stop, so getCurrentSecond still answers after release.
     */
    private int positionMs;
    private int durationMs;
    private int videoWidth;
    private int videoHeight;

    /**
     * Each run reads the position, updates the views and the listener, then reposts itself; it
     * stops rescheduling as soon as the player is no longer playing.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!isPlaying()) {
                return;
            }
            positionMs = mediaPlayer.getCurrentPosition();
            showPosition();
            if (listener != null) {
                listener.onProgress(positionMs, durationMs);
            }
            // The listener may have paused or stopped the player.
            if (isPlaying()) {
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    public void setDataSource(String path) {
        this.path = path;
    }

    /**
     * The bar runs in ms (max = duration); a drag seeks when released.
     */
    public void bindTimeBar(SeekBar timeBar) {
        this.timeBar = timeBar;
        // Progress is in ms because onPrepared sets the bar's max to the duration in ms;
        // onProgressChanged is left empty, so moving the thumb does not seek until the finger
        // lifts.
        timeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                dragging = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                dragging = false;
                // Before preparation this only becomes the pending start position.
                seekTo(seekBar.getProgress());
            }
        });
    }

    public void bindShownTime(TextView shownTime) {
        this.shownTime = shownTime;
    }

    public void bindDuration(TextView durationView) {
        this.durationView = durationView;
    }

    /**
     * Shown while the player buffers.
     */
    public void bindProgressBar(View progressBar) {
        this.progressBar = progressBar;
    }

    /**
     * Covers the video until playback starts and again after the player is stopped.
     */
    public void bindFirstFrame(ImageView firstFrame) {
        this.firstFrame = firstFrame;
    }

    public void setPlaybackListener(PlaybackListener listener) {
        this.listener = listener;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPlaying() {
        // prepared is tested first, so a player that is not yet created or is already released is
        // never asked.
        return prepared && mediaPlayer.isPlaying();
    }

    public int getCurrentSecond() {
        if (prepared) {
            // Unprepared, the stored value is returned: after seekTo(5000) on a preparing player
            // this gives 5.
            positionMs = mediaPlayer.getCurrentPosition();
        }
        return positionMs / 1000;
    }

    /**
     * Before the player is prepared this only sets the start position.
     */
    public void seekTo(int ms) {
        // Set even before preparation, so getCurrentSecond reports the requested position.
        positionMs = ms;
        if (!prepared) {
            // A later call replaces an earlier pending value; onPrepared only seeks when the value
            // is above 0.
            pendingSeekMs = ms;
            return;
        }
        mediaPlayer.seekTo(ms);
        showPosition();
        if (listener != null) {
            listener.onSeek(ms / 1000);
        }
    }

    public void pause() {
        // Cleared even before preparation, so onPrepared will not start playback.
        playWhenReady = false;
        handler.removeCallbacks(ticker);
        if (isPlaying()) {
            mediaPlayer.pause();
            positionMs = mediaPlayer.getCurrentPosition();
        }
    }

    public void resume() {
        playWhenReady = true;
        // If preparation is still running, setting the flag is enough: onPrepared will call play.
        if (prepared && !mediaPlayer.isPlaying()) {
            play();
        }
    }

    /**
     * Stops and releases the player and removes its view; the first frame is shown again. Later
     * calls do nothing.
     */
    public void stop() {
        // Before start there is no player; after the first stop there is nothing left to release.
        if (!started || released) {
            return;
        }
        // Reads the final position into positionMs while the player still exists.
        getCurrentSecond();
        released = true;
        prepared = false;
        // Drops the ticker and any posted error report, so neither runs after release.
        handler.removeCallbacksAndMessages(null);
        mediaPlayer.release();
        mediaPlayer = null;
        if (textureView != null) {
            // textureView is only created when a container was given, so container is set here.
            container.removeView(textureView);
            textureView = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (firstFrame != null) {
            firstFrame.clearAnimation();
            firstFrame.setVisibility(View.VISIBLE);
        }
        if (listener != null) {
            listener.onPlaybackFinished();
        }
    }

    /**
     * Called by VideoManager once: adds the view, opens the source and starts when prepared.
     */
    void start(PlayerHost host, ViewGroup container, int seekMSec) {
        if (started) {
            return;
        }
        started = true;
        // Zero or less keeps any position already set with seekTo.
        if (seekMSec > 0) {
            pendingSeekMs = seekMSec;
            positionMs = seekMSec;
        }
        this.container = container;
        if (container != null) {
            textureView = new TextureView(container.getContext());
            textureView.setSurfaceTextureListener(this);
            // Index 0 puts the video below the container's existing children, so views already in
            // it draw on top.
            container.addView(textureView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        try {
            // Plain file paths go in as they are, so '#' or '?' in a file name is not read as a
            // Uri part.
            if (path.startsWith("/")) {
                mediaPlayer.setDataSource(path);
            } else {
                // The host's context is null before VideoManager.init; the container's context is
                // used then.
                Context context = host.getContext() != null ? host.getContext() : container.getContext();
                mediaPlayer.setDataSource(context, Uri.parse(path));
            }
            // Preparation finishes later in onPrepared or onError.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // Reported after the caller's event handling has finished, like a player error.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                }
            });
        }
    }

    /**
     * Reached only with a prepared player: from onPrepared, and from resume after its prepared
     * check.
     */
    private void play() {
        mediaPlayer.start();
        handler.removeCallbacks(ticker);
        // Removing before posting keeps a single ticker when play runs twice in a row.
        handler.postDelayed(ticker, TICK_MS);
        if (listener != null) {
            listener.onPlayStart();
        }
        // Holders that hide the first frame themselves have started its animation by now.
        if (prepared && firstFrame != null && firstFrame.getVisibility() == View.VISIBLE && firstFrame.getAnimation() == null) {
            ViewAnimations.fadeOut(firstFrame);
        }
    }

    private void showPosition() {
        if (timeBar != null && !dragging) {
            timeBar.setProgress(positionMs);
        }
        if (shownTime != null) {
            // positionMs 125000 shows "02:05".
            shownTime.setText(TimeFormatter.format(positionMs / 1000));
        }
    }

    // Scales the picture inside the view to its own aspect ratio, centred.
    private void fitVideo() {
        // Zero sizes mean the view is not laid out yet or the video size is unknown; the next size
        // or surface callback tries again.
        if (textureView == null || videoWidth == 0 || videoHeight == 0
                || textureView.getWidth() == 0 || textureView.getHeight() == 0) {
            return;
        }
        float viewWidth = textureView.getWidth();
        float viewHeight = textureView.getHeight();
        // TextureView stretches the picture to the view, so the matrix shrinks that stretch back.
        // View 1080x1920 with video 1920x1080 gives scale = min(0.5625, 1.78) = 0.5625, then x =
        // 1920*0.5625/1080 = 1.0 and y = 1080*0.5625/1920 ≈ 0.316: full width and about a third of
        // the height, centred.
        float scale = Math.min(viewWidth / videoWidth, viewHeight / videoHeight);
        Matrix matrix = new Matrix();
        matrix.setScale(videoWidth * scale / viewWidth, videoHeight * scale / viewHeight, viewWidth / 2, viewHeight / 2);
        textureView.setTransform(matrix);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // A preparation that completes after stop is ignored.
        if (released) {
            return;
        }
        prepared = true;
        durationMs = mp.getDuration();
        if (timeBar != null) {
            timeBar.setMax(durationMs);
        }
        if (durationView != null) {
            durationView.setText(TimeFormatter.format(durationMs / 1000));
        }
        // Applied once here; seekTo before this point only stored the value.
        if (pendingSeekMs > 0) {
            mp.seekTo(pendingSeekMs);
            pendingSeekMs = 0;
        }
        showPosition();
        if (listener != null) {
            listener.onPrepared();
        }
        // prepared is tested again because listener.onPrepared may have called stop, which clears
        // it; a pause there clears playWhenReady.
        if (prepared && playWhenReady) {
            play();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        handler.removeCallbacks(ticker);
        // The position jumps to the duration, so the bar and label end full whatever the last tick
        // showed.
        positionMs = durationMs;
        showPosition();
        if (listener != null) {
            listener.onPlaybackCompleted();
        }
    }

    /**
     * Reports onPlaybackFailed, then onPlaybackStopped; the player stays until it is stopped.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true tells MediaPlayer the error is handled, so it does not go on to call
        // onCompletion.
        if (released) {
            return true;
        }
        // Read before prepared is cleared, since getCurrentSecond only asks the player while
        // prepared.
        int second = getCurrentSecond();
        // The player stays allocated, but with prepared false pause, resume and seekTo leave it
        // alone until stop releases it.
        prepared = false;
        handler.removeCallbacks(ticker);
        if (listener != null) {
            listener.onPlaybackFailed();
            listener.onPlaybackStopped(second);
        }
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (progressBar != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            progressBar.setVisibility(View.VISIBLE);
        } else if (progressBar != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            progressBar.setVisibility(View.GONE);
        }
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (timeBar != null) {
            // The percentage becomes ms on the bar's scale. Dividing first truncates: 12345 ms at
            // 100% gives 12300.
            timeBar.setSecondaryProgress(durationMs / 100 * percent);
        }
        if (listener != null) {
            listener.onBufferUpdate(percent);
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        videoWidth = width;
        videoHeight = height;
        fitVideo();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // The surface normally arrives after start has created the player; fitVideo runs here too
        // because the view size is known now.
        surface = new Surface(surfaceTexture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
        fitVideo();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        fitVideo();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The player is detached first so it stops drawing into the surface that is released next.
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // True tells TextureView that the SurfaceTexture can be released now.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
