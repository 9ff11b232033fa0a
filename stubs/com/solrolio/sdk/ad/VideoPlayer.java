// Stand-in for the solrolio ad SDK (com.solrolio.sdk): an ad service, not rebuilt; its downloads and installs do the real work.
package com.solrolio.sdk.ad;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;

/** Plays a downloaded video on a TextureView through MediaPlayer. */
public class VideoPlayer {
    public interface PlayerListener {
        void onReady();

        void onPlaying();

        void onCompleted();
    }

    /** The surface is bound and a video can be played. */
    public boolean prepared;
    public boolean soundEnabled;
    private Surface surface;
    private PlayerListener listener;
    private MediaPlayer player;

    public VideoPlayer(Context context) {
    }

    public void bindSurface(TextureView view, PlayerListener playerListener) {
        listener = playerListener;
        view.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                surface = new Surface(texture);
                prepared = true;
                listener.onReady();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                prepared = false;
                release();
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
    }

    public void playUrl(String path) {
        release();
        player = new MediaPlayer();
        try {
            player.setSurface(surface);
            player.setDataSource(path);
            player.setVolume(soundEnabled ? 1 : 0, soundEnabled ? 1 : 0);
            player.setOnPreparedListener(mp -> {
                mp.start();
                listener.onPlaying();
            });
            player.setOnCompletionListener(mp -> listener.onCompleted());
            player.prepareAsync();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /** Resumes a paused video; false when there is nothing to resume. */
    public boolean play() {
        if (player == null || player.isPlaying()) return false;
        player.start();
        return true;
    }

    public void pause() {
        if (player != null && player.isPlaying()) player.pause();
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
