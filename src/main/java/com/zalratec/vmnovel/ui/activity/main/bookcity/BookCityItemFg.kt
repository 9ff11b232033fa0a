package com.zalratec.vmnovel.ui.activity.main.bookcity

import android.support.v4.app.Fragment

/**
 * A book-city channel's page.
 */
class BookCityItemFg : Fragment() {
    var hotString = ""

    fun searchHotString(hot: String) {
        hotString = hot
    }
}
