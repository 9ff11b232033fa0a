/*
 * Sends every app message to Android's error log under one fixed tag.
 */
package com.zalratec.vmnovel.utils

import android.util.Log

/**
 * The app's log: every message goes out under one tag.
 */
object MLog {
    private const val TAG = "vmnovel"

    @JvmStatic
    fun e(msg: String?) {
        // A null message is logged as the text "null" rather than dropped.
        Log.e(TAG, msg ?: "null")
    }

    /** The message of a toast-length notice. */
    @JvmStatic
    fun e(msg: String?, duration: Int) = e(msg)
}
