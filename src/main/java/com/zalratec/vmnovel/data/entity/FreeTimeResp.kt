/*
 * Wraps free_expire, which stays 0 when the answer lacks it.
 */
package com.zalratec.vmnovel.data.entity

class FreeTimeResp : BaseBean() {
    var result: Result? = null

    class Result {
        /** Until when (ms since the epoch) the user reads without ads. */
        var free_expire = 0L
    }
}
