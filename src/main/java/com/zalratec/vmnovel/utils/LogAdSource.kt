/*
 * Holds the merchant string that ad log entries name as their source.
 */
package com.zalratec.vmnovel.utils

/** The ad merchants in the ad log. */
object LogAdSource {
    const val CSJ = "csj"
}
