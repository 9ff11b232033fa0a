package com.zalratec.vmnovel.ui.commonViews.loading

import android.app.Dialog
import android.content.Context

/** A plain dialog. */
class CustomDg(context: Context) : Dialog(context)
