/*
 * Holds the event strings that mark each ad log entry's stage.
 */
package com.zalratec.vmnovel.utils

/** The ad events in the ad log: requested, shown, clicked. */
object LogType {
    const val GET = "get"
    const val EXPOSURE = "exposure"
    const val CLICK = "click"
}
