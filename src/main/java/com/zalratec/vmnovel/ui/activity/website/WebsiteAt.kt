/*
 * configViews adds a WebView under the title bar, and initDatas loads the url extra into it. start
 * passes both the url and the title extras.
 */
package com.zalratec.vmnovel.ui.activity.website

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.ui.activity.PlainAt
import com.zalratec.vmnovel.ui.commonViews.TitleView

/**
 * A web page under its title.
 */
open class WebsiteAt : PlainAt("网页") {
    /**
     * A plain WebViewClient keeps link navigation inside this view instead of handing links to
     * another app.
     */
    protected val webView by lazy { WebView(this).apply { webViewClient = WebViewClient() } }

    override fun configViews() {
        super.configViews()
        // A missing title extra shows an empty title.
        findViewById<TitleView>(R.id.view_title).setTitle(intent.getStringExtra("title") ?: "")
        findViewById<ViewGroup>(R.id.llPlain).addView(webView)
    }

    /**
     * A missing url extra loads an empty string.
     */
    override fun initDatas() = webView.loadUrl(intent.getStringExtra("url") ?: "")

    companion object {
        fun start(context: Context, url: String, title: String) =
            context.startActivity(Intent(context, WebsiteAt::class.java).putExtra("url", url).putExtra("title", title))
    }
}
