/*
 * Turns user actions, online time, device details and ad events into single formatted lines
 * written through MLog at error level. Nothing here is stored or sent anywhere.
 */
package com.zalratec.vmnovel.utils

/**
 * The user's actions, online time and ad events, written to the log.
 */
class LogUpUtils {
    companion object Factory {
        const val LOG_HISTORY = "history"
        const val LOG_SC_CHANNEL = "sc_channel"
        const val LOG_AUTHOR_BOOKS = "author_books"

        /**
         * The fields join into one line, so page "shelf" and action "open" start "action
         * shelf/open/". bookId defaults to 0 and bookName to empty, so callers without a book can
         * still log.
         */
        fun userAction(page: String, action: String, target: String, from: String, bookId: Int = 0, bookName: String = "") =
            MLog.e("action $page/$action/$target/$from $bookId $bookName")

        fun onLineTime(seconds: Int) = MLog.e("online ${seconds}s")

        fun upLoadDeviceInfo() = MLog.e("device ${android.os.Build.MODEL} ${android.os.Build.VERSION.SDK_INT}")

        fun getAppListInfo() = MLog.e("app list")

        /**
         * count and got are written exactly as given, after bookId, with no check on their values.
         */
        fun postAdInfoLog(type: String, adPosition: String, source: String, adType: String, bookId: Int, count: Int, got: Int) =
            MLog.e("ad $type $adPosition $source $adType $bookId $count $got")
    }
}
