/*
 * Holds shared preference keys and builds the per-day key suffix from the device's current date in
 * its default time zone. Locale.US keeps the suffix in ASCII digits.
 */
package com.zalratec.vmnovel

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class Constants {
    companion object {
        /** Set when the user turned the exit recommendation off. */
        const val exitRecommendDisabledKey = "exitRecommendDisabled"
        /** How many reward videos the user may still watch today. */
        const val VIDEO_AD_COUNT_KEY = "videoAdCount"

        /** Today as yyyyMMdd, the suffix of the keys that hold for one day. */
        fun getDaySuffix(): String = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
    }
}
