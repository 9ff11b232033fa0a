/*
 * A titled PlainAt screen for feedback. FeedbackAt(context) starts it through the companion's
 * invoke.
 */
package com.zalratec.vmnovel.ui.activity.feedback

import android.content.Context
import android.content.Intent
import com.zalratec.vmnovel.ui.activity.PlainAt

class FeedbackAt : PlainAt("意见反馈") {
    companion object {
        operator fun invoke(context: Context) = context.startActivity(Intent(context, FeedbackAt::class.java))
    }
}
