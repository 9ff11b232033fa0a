/*
 * Keeps the reader's page-flip mode and per-book reading progress in the app's private "settings"
 * preferences, through one lazily made instance. Progress is stored under a key per book id as
 * text such as "3,2,140", meaning chapter 3, page 2, offset 140. It is read back by splitting on
 * commas. With no entry the result is 1,0,0.
 */
package com.zalratec.vmnovel.utils.manager

import android.content.Context
import com.zalratec.vmnovel.XsApp

/**
 * The reader's settings and progress, kept in the app's "settings" preferences.
 */
class SettingManager private constructor() {
    /**
     * The preferences are looked up on every access and never held in a field, so
     * XsApp.getInstance() must be ready by the first read or write.
     */
    private val prefs get() = XsApp.getInstance().getSharedPreferences("settings", Context.MODE_PRIVATE)

    /** The page-flip mode, 1 to 5; a reader that never chose one has 1. */
    var flipMode: Int
        get() = prefs.getInt("flipMode", 1)
        set(value) = prefs.edit().putInt("flipMode", value).apply()

    /** Where the user is in the book: the chapter (1 is the first) and the page and offset in it. */
    fun saveReadProgress(bookId: Int, chapter: Int, page: Int, offset: Int) =
        prefs.edit().putString("progress$bookId", "$chapter,$page,$offset").apply()

    /** The saved progress in the book; a book never opened is at its first chapter. */
    fun getReadProgress(bookId: Int): IntArray =
        prefs.getString("progress$bookId", null)?.split(",")?.map { it.toInt() }?.toIntArray() ?: intArrayOf(1, 0, 0)

    companion object {
        // The instance is created on the first getInstance call. Kotlin's default synchronized
        // lazy gives every thread the same instance.
        private val manager by lazy { SettingManager() }

        // JvmStatic lets Java callers write SettingManager.getInstance().
        @JvmStatic
        fun getInstance(): SettingManager = manager
    }
}
