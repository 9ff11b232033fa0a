/*
 * Plays one audio file at a time through a single MediaPlayer owned by one lazily made instance.
 * play releases any earlier player, builds a new one and prepares it asynchronously. Only when
 * preparation ends is prepared set, the stored speed applied and playback started. playAudio,
 * pauseAudio and setSpeed check prepared or isPlaying first, so any of these calls made while a
 * file is still preparing are dropped.
 */
package com.zalratec.vmnovel.utils.player

import android.app.Activity
import android.media.MediaPlayer
import android.media.PlaybackParams
import android.os.Build

/**
 * The audio-book player over Android's MediaPlayer: one chapter file at a time, at the chosen
 * speed; the caller hears when the chapter ends.
 */
class PlayerManager private constructor() {
    private var player: MediaPlayer? = null
    private var prepared = false
    private var speed = 1f

    val isPlaying: Boolean
        get() = prepared && player?.isPlaying == true

    /** Told when playAudio starts (true), or pauseAudio or a file's end stops (false), the playing. */
    var onPlayingChanged: ((Boolean) -> Unit)? = null

    fun init(activity: Activity) {
        clear()
    }

    /** Plays the file from its start; onComplete runs when it ends. */
    fun play(url: String, onComplete: () -> Unit) {
        clear()
        player = MediaPlayer().apply {
            setDataSource(url)
            setOnPreparedListener {
                prepared = true
                // Speed is applied before start, so a speed chosen during preparation is heard
                // from the first sound.
                applySpeed()
                it.start()
            }
            setOnCompletionListener {
                onPlayingChanged?.invoke(false)
                onComplete()
            }
            prepareAsync()
        }
    }

    fun playAudio() {
        if (!prepared) return
        player?.start()
        onPlayingChanged?.invoke(true)
    }

    fun pauseAudio() {
        if (!isPlaying) return
        player?.pause()
        onPlayingChanged?.invoke(false)
    }

    fun setSpeed(speed: Float) {
        this.speed = speed
        if (prepared) applySpeed()
    }

    private fun applySpeed() {
        // PlaybackParams exists only from API 23. On older devices the speed is stored but
        // playback stays at the normal rate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) player?.playbackParams = PlaybackParams().setSpeed(speed)
    }

    fun clear() {
        player?.release()
        player = null
        // Resetting the flag keeps the other methods away from the released player until the next
        // preparation ends.
        prepared = false
    }

    companion object {
        private val manager by lazy { PlayerManager() }

        @JvmStatic
        fun getInstance() = manager
    }
}
