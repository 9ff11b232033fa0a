/*
 * Shows the HTML passed in the html extra instead of loading a url. It reuses WebsiteAt's web view
 * and title bar, with the title 支付.
 */
package com.zalratec.vmnovel.ui.activity.website

import android.content.Context
import android.content.Intent

/**
 * A pay page that the pay request answered with.
 */
class PayWebsiteAt : WebsiteAt() {
    override fun initDatas() = webView.loadDataWithBaseURL(null, intent.getStringExtra("html") ?: "", "text/html", "utf-8", null)

    companion object {
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start this screen.
        operator fun invoke(context: Context, html: String) = context.startActivity(
            Intent(context, PayWebsiteAt::class.java).putExtra("html", html).putExtra("title", "支付").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
