/*
 * A plain dialog that puts a title line above a CatalogView. The view is built with the dialog and
 * handed that dialog, so a chapter tap passes it to the listener, which can then dismiss it.
 * showDialog rebuilds the content on every call before showing.
 */
package com.zalratec.vmnovel.ui.activity.read.catalog

import android.app.Activity
import android.app.Dialog
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The catalog in a dialog, under the book's name.
 */
class CatalogDg(activity: Activity) : Dialog(activity) {
    val catalogView = CatalogView(activity).also { it.dialog = this }

    fun showDialog(title: String) {
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply {
                text = title
                textSize = 17f
                setPadding(40, 30, 40, 30)
            })
            // The height is fixed at 1200 pixels, so a long catalog scrolls inside the dialog.
            addView(catalogView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1200))
        })
        show()
    }
}
