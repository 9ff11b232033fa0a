package com.zalratec.vmnovel.ui.activity.main.mine

import android.support.v4.app.Fragment

/** The mine tab. */
class MineFg : Fragment() {
    val viewModel = this

    fun refresh() {}
}

typealias Mine2Fg = MineFg
typealias Mine3Fg = MineFg
typealias Mine4Fg = MineFg
