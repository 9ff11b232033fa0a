/*
 * Reads the "thunder" flag from SPUtils' default store; it is false when it was never set.
 */
package com.zalratec.vmnovel.utils

import com.blankj.utilcode.util.SPUtils

/**
 * Whether the app runs in review mode, in which it does not offer upgrades.
 */
object ThunderUtil {
    @JvmStatic
    fun getThunder() = SPUtils.getInstance().getBoolean("thunder")
}
