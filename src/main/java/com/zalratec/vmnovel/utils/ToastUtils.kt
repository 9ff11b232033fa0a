/*
 * Shows short toasts on the application context. showSingleToast keeps the toast it made so its
 * next call can cancel it first.
 */
package com.zalratec.vmnovel.utils

import android.widget.Toast
import com.zalratec.vmnovel.XsApp

/**
 * Short messages; showSingleToast replaces the one still showing.
 */
object ToastUtils {
    private var last: Toast? = null

    /**
     * Toasts from showToast are never kept, so showSingleToast cannot cancel them.
     */
    @JvmStatic
    fun showToast(text: String) = Toast.makeText(XsApp.getContext(), text, Toast.LENGTH_SHORT).show()

    @JvmStatic
    fun showSingleToast(text: String) {
        last?.cancel()
        last = Toast.makeText(XsApp.getContext(), text, Toast.LENGTH_SHORT).also { it.show() }
    }
}
