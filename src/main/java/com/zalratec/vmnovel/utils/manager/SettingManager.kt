package com.zalratec.vmnovel.utils.manager

import android.content.Context
import com.zalratec.vmnovel.XsApp

/**
 * The reader's settings, kept in the app's "settings" preferences.
 */
class SettingManager private constructor() {
    private val prefs = XsApp.getInstance().getSharedPreferences("settings", Context.MODE_PRIVATE)

    /** The page-flip mode, 1 to 5; a reader that never chose one has 1. */
    var flipMode: Int
        get() = prefs.getInt("flipMode", 1)
        set(value) = prefs.edit().putInt("flipMode", value).apply()

    companion object {
        private val manager by lazy { SettingManager() }

        @JvmStatic
        fun getInstance(): SettingManager = manager
    }
}
