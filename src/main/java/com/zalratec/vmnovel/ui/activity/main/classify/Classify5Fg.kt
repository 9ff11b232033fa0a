package com.zalratec.vmnovel.ui.activity.main.classify

import android.os.Bundle
import android.support.v4.app.Fragment

/** The category tab. */
class Classify5Fg : Fragment() {
    companion object {
        fun newInstance(type: Int = 0, title: String = "") = Classify5Fg().apply {
            arguments = Bundle().apply {
                putInt("type", type)
                putString("title", title)
            }
        }
    }
}
