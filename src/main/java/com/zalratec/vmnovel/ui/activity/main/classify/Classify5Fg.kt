/*
 * Sets the title from the "title" argument, falling back to a default when it is missing or empty.
 * The body is a ClassifyFg2Child given the stored category gender. newInstance packs type and
 * title into the arguments.
 */
package com.zalratec.vmnovel.ui.activity.main.classify

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.BarUtils
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.utils.manager.PrefsManager

/**
 * The category tab: its title and the categories of the user's reading preference.
 */
class Classify5Fg : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fg_classify_5, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0)
        view.findViewById<TextView>(R.id.tvTitle).text = arguments?.getString("title")?.takeIf { it.isNotEmpty() } ?: "分类"
        // The child is added only on a fresh start; after a restore the child fragment manager
        // brings the child back, and adding again would stack a second one.
        if (savedInstanceState == null) {
            val child = ClassifyFg2Child().apply {
                // The gender is at least 1, so a stored 0 or lower becomes 1.
                arguments = Bundle().apply { putInt("gender", PrefsManager.getCateSex().coerceAtLeast(1)) }
            }
            // commitNow attaches the child at once, before onViewCreated returns.
            childFragmentManager.beginTransaction().add(R.id.flClassify, child).commitNow()
        }
    }

    companion object {
        fun newInstance(type: Int = 0, title: String = "") = Classify5Fg().apply {
            arguments = Bundle().apply {
                putInt("type", type)
                putString("title", title)
            }
        }
    }
}
