/*
 * An alert whose 退出 button posts PlayerBackEvent(1) on RxBus for the audio page to act on. Its 继续听
 * button only closes the dialog.
 */
package com.zalratec.vmnovel.ui.dialog

import android.app.Activity
import android.support.v7.app.AlertDialog
import com.zalratec.vmnovel.data.entity.PlayerBackEvent
import me.goldze.mvvmhabit.bus.RxBus

/**
 * Asks before leaving the audio page; yes leaves it (PlayerBackEvent 1).
 */
class PlayerExitDg(activity: Activity, message: String) : AlertDialog(activity) {
    init {
        setMessage(message)
        setButton(BUTTON_POSITIVE, "退出") { _, _ -> RxBus.getDefault().post(PlayerBackEvent(1)) }
        setButton(BUTTON_NEGATIVE, "继续听") { _, _ -> }
    }
}
