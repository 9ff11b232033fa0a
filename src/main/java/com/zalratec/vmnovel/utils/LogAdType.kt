/*
 * Holds the ad-kind strings that label entries in the ad log.
 */
package com.zalratec.vmnovel.utils

/** The kinds of ads in the ad log. */
object LogAdType {
    const val SPLASH = "splash"
    const val VIDEO = "video"
}
