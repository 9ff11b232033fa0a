/*
 * Once start is called, both ad managers' init run in order on IntentService's worker thread. The
 * service stops itself when the intent has been handled.
 */
package com.zalratec.vmnovel.ui.service

import android.app.IntentService
import android.content.Context
import android.content.Intent
import com.zalratec.vmnovel.utils.manager.AdManagerGDT
import com.zalratec.vmnovel.utils.manager.AdManagerTD

/**
 * Initializes the ad SDKs away from the main thread.
 */
class InitializeService : IntentService("InitializeService") {
    override fun onHandleIntent(intent: Intent?) {
        AdManagerGDT.init()
        AdManagerTD.init()
    }

    companion object {
        fun start(context: Context) {
            context.startService(Intent(context, InitializeService::class.java))
        }
    }
}
