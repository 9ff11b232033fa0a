/*
 * Shows the blocks for one gender as a tab strip over a view pager, with one FreshRecyclerViewFg
 * page per block. initData reads the gender argument, wires the adapter and tab listener, then
 * asks the view model to load. initViewObservable passes each loaded block list to
 * PagerAdp.updateData, which refreshes the pages and gives every tab a custom checked title view.
 * The empty layout is shown while loading and its retry text reloads the same gender. pagerAdp is
 * lateinit, so the block-list observer needs initData to have run first.
 */
package com.zalratec.vmnovel.ui.activity.main.classify

import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.content.Context
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView

import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.data.entity.BlockBean
import com.zalratec.vmnovel.databinding.FgClassify2Binding
import com.zalratec.vmnovel.ui.commonfg.FreshRecyclerViewFg
import com.zalratec.vmnovel.utils.MLog

import me.goldze.mvvmhabit.base.BaseFg

@SuppressLint("ValidFragment")
class ClassifyFg2Child : BaseFg<FgClassify2Binding, ClassifyViewModel>() {

  override fun initContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): Int = R.layout.fg_classify_2
  override fun initVariableId(): Int = 2

  var gender = 1

  override fun initData() {
    // getInt returns 0 when "gender" is absent, which overwrites the default of 1.
    gender = arguments!!.getInt("gender")
    pagerAdp = PagerAdp(childFragmentManager)
    binding.viewPager.adapter = pagerAdp
    binding.tabLayout.setupWithViewPager(binding.viewPager)
    binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
      override fun onTabSelected(tab: TabLayout.Tab?) {
        // The tab title's checked state tracks selection, so the title view can style the active
        // tab.
        tab?.customView?.findViewById<CheckedTextView>(R.id.tab_title)?.isChecked = true
        binding.viewPager.setCurrentItem(tab!!.position)
      }

      override fun onTabUnselected(tab: TabLayout.Tab?) {
        tab?.customView?.findViewById<CheckedTextView>(R.id.tab_title)?.isChecked = false
      }

      override fun onTabReselected(tab: TabLayout.Tab?) {
      }
    })

    MLog.e("============>>>> gender = $gender")

    viewModel.loadData(gender)
  }

  // Builds the custom tab view showing the block name; the first tab starts checked
  private fun getTabView(position: Int): View {
    val view = (activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
            as LayoutInflater).inflate(R.layout.fg_classify2_tab_view, null)
    val titleTv = view.findViewById<CheckedTextView>(R.id.tab_title)
    // Position must be below channelList.size, so this is only called from updateData's loop.
    titleTv.text = pagerAdp.channelList[position].block_name
    if (position == 0) titleTv.isChecked = true
    return view
  }

  override fun initViewObservable() {
    viewModel.getLoadingVisible().observeForever { visible ->
      if (visible == null) return@observeForever
      binding.emptyLayout?.emptyRoot?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    binding.emptyLayout?.retryText?.setOnClickListener(object : View.OnClickListener{
      override fun onClick(v: View?) {
        // Retry reuses the gender read in initData.
        viewModel.loadData(gender)
      }
    })
    viewModel.getBlockList().observeForever(object : Observer<List<BlockBean>> {
      override fun onChanged(data: List<BlockBean>?) {
        pagerAdp.updateData(data!!)
      }
    })


  }

  inner class PagerAdp : FragmentStatePagerAdapter {



    constructor(fm: FragmentManager) : super(fm)

    var channelList: List<BlockBean> = ArrayList()



    fun updateData(list: List<BlockBean>) {

      this.channelList = list
      // This must run before the loop, because the TabLayout linked by setupWithViewPager rebuilds
      // its tabs from the new count. Without it, getTabAt would find no tab at the new indices.
      notifyDataSetChanged()
      for (i in 0 until channelList.size) {
        var tab = binding.tabLayout.getTabAt(i)
        tab!!.customView = getTabView(i)
      }
      // Every page stays alive; with 5 blocks the limit is 5.
      binding.viewPager.offscreenPageLimit = list.size

    }


    override fun getCount(): Int {
      return channelList.size
    }

    override fun getItem(position: Int): Fragment{
      var frg = FreshRecyclerViewFg()
      var bn = Bundle()
      // Each page gets its block id, its tab index and a source tag.
      bn.putInt("block_id", channelList[position].block_id)
      bn.putInt("position",position)
      bn.putString("resource_from","ClassifyFg2Child")
      frg.arguments = bn

      return frg
    }
  }


  lateinit var pagerAdp: PagerAdp

  override fun onDestroyView() {
    super.onDestroyView()

  }
}
