/*
 * Shows the title its subclass passes to the constructor in the title bar, and reports that title
 * as the page name. The left title button closes the screen, and there is no data to load.
 */
package com.zalratec.vmnovel.ui.activity

import com.zalratec.vmnovel.BaseActivity
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.ui.commonViews.TitleView

/**
 * A screen that shows its title and closes on back.
 */
open class PlainAt(private val title: String) : BaseActivity() {
    override fun getLayoutId() = R.layout.at_plain

    override fun getPageName() = title

    override fun configViews() {
        findViewById<TitleView>(R.id.view_title).apply {
            setTitle(title)
            setOnClickLeftListener { finish() }
        }
    }

    override fun initDatas() {}
}
