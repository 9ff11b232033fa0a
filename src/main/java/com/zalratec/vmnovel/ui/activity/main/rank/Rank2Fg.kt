/*
 * Hosts two Rank2ChildFg instances, for gender 1 and gender 2, stacked in one container and
 * switched by two checkable tabs. initData builds both children and adds them through
 * FragmentUtils with index 0 shown. It then wires each tab to restyle both tabs and show its
 * matching list, and clicks the second tab when the saved preference is 2.
 */
package com.zalratec.vmnovel.ui.activity.main.rank

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.FragmentUtils
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.databinding.FgClassifyrank2Binding
import com.zalratec.vmnovel.ui.activity.classify.ClassifyRankAt
import com.zalratec.vmnovel.ui.activity.classify.ClassifyRankVM
import com.zalratec.vmnovel.utils.manager.PrefsManager
import kotlinx.android.synthetic.main.fg_classifyrank_2.*
import me.goldze.mvvmhabit.base.BaseFg

class Rank2Fg : BaseFg<FgClassifyrank2Binding, ClassifyRankVM>() {

    private var fragments: ArrayList<Fragment> = ArrayList()

    override fun initContentView(inflater: LayoutInflater?, container: ViewGroup?,
                                 savedInstanceState: Bundle?): Int {
        return R.layout.fg_classifyrank_2
    }

    override fun initVariableId(): Int {
        return 2
    }

    override fun initData() {
        // The back arrow is only made visible when the host activity is ClassifyRankAt.
        if (activity!! is ClassifyRankAt) {
            binding.ivBack.visibility = View.VISIBLE
        }

        binding.rootLayout.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0)

        // A missing bundle or key counts as false, so the extra status-bar padding on view_layout
        // is applied.
        val isAct = arguments?.getBoolean("isAct") ?: false
        if (!isAct) {
            view_layout.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0)
        }

        val boyFg = Rank2ChildFg()
        val b1 = Bundle()
        b1.putInt("gender", 1)
        boyFg.arguments = b1

        val girlFg = Rank2ChildFg()
        val b2 = Bundle()
        b2.putInt("gender", 2)
        girlFg.arguments = b2

        fragments.add(boyFg)
        fragments.add(girlFg)

        // When isAct is true, the children go into the host's manager instead of this fragment's
        // child manager.
        val fm = if (isAct) fragmentManager!! else childFragmentManager
        FragmentUtils.add(fm, fragments, binding.flFragment.id, 0)

        binding.tvBoy.setOnClickListener {
            binding.tvBoy.isChecked = true
            binding.tvBoy.textSize = 20f
            binding.tvGirl.isChecked = false
            binding.tvGirl.textSize = 16f
            // Index 0 in fragments is the gender-1 child, matching the order the children were
            // added.
            FragmentUtils.showHide(0, fragments)
        }
        binding.tvGirl.setOnClickListener {
            binding.tvBoy.isChecked = false
            binding.tvBoy.textSize = 16f
            binding.tvGirl.isChecked = true
            binding.tvGirl.textSize = 20f
            FragmentUtils.showHide(1, fragments)
        }
        if (PrefsManager.getCateSex() == 2) {
            binding.tvGirl.performClick()
        }
    }

}
