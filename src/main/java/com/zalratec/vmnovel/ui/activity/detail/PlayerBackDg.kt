/*
 * An alert dialog with a question and two buttons. The positive button stores today's date under
 * "like_submit_time" in SPUtils' default preferences.
 */
package com.zalratec.vmnovel.ui.activity.detail

import android.app.Activity
import android.support.v7.app.AlertDialog
import com.blankj.utilcode.util.SPUtils
import me.goldze.mvvmhabit.utils.DateUtils

/**
 * Asked when the user leaves an audio book: whether they liked it. A like is kept for today, so
 * today's next leave asks whether to stop listening instead.
 */
class PlayerBackDg(activity: Activity) : AlertDialog(activity) {
    init {
        setTitle("喜欢这本有声书吗？")
        setButton(BUTTON_POSITIVE, "喜欢") { _, _ -> SPUtils.getInstance().put("like_submit_time", DateUtils.today()) }
        // The empty listener still gives the dialog its leave button, and pressing it only
        // dismisses the dialog.
        setButton(BUTTON_NEGATIVE, "离开") { _, _ -> }
    }
}
