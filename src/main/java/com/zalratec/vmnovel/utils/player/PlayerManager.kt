package com.zalratec.vmnovel.utils.player

import android.app.Activity

/**
 * The audio-book player.
 */
class PlayerManager private constructor() {
    private var activity: Activity? = null

    fun init(activity: Activity) {
        this.activity = activity
    }

    companion object {
        private val manager by lazy { PlayerManager() }

        @JvmStatic
        fun getInstance() = manager
    }
}
