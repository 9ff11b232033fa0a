/*
 * Builds, but does not show, a dialog with no title and the dg_loading layout. Callers show and
 * dismiss it themselves.
 */
package com.zalratec.vmnovel.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.Window
import com.zalratec.vmnovel.R

/**
 * The loading indicator shown while a request runs; it cannot be cancelled by a touch outside.
 */
object LoadingDialog {
    @JvmStatic
    fun create(context: Context): Dialog = Dialog(context).apply {
        // Must come before setContentView, or the window feature can no longer be requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dg_loading)
        setCanceledOnTouchOutside(false)
    }
}
