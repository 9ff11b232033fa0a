/*
 * Shows one book-city item fragment once the inherited channel list arrives, or a no-network
 * layout when the list is null. onCreateView inflates the layout first; onActivityCreated then
 * calls initView, which observes channelBeanList, wires the retry button and starts
 * loadData(false). When a list arrives, a randomly chosen cached search-hot entry is handed to the
 * new item fragment.
 */
package com.zalratec.vmnovel.ui.activity.main.bookcity

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.FragmentUtils
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.data.entity.ChannelBean
import com.zalratec.vmnovel.utils.FunUtils
import com.zalratec.vmnovel.utils.manager.PrefsManager
import kotlinx.android.synthetic.main.vw_book_city_3.*

class BookCity3Fg : BookCityBaseFg() {

    var fragment: BookCityItemFg? = null


    // Passes the position to the item fragment through its arguments bundle under the key
    // "position".
    private fun createFragment(position: Int): BookCityItemFg {
        val fg = BookCityItemFg()
        val arguments = Bundle()
        arguments.putInt("position", position)
        fg.arguments = arguments

        return fg
    }

    private fun initView() {
        // Bound to the view's lifecycle, so a destroyed view is let go. Each non-null list builds
        // a fresh item fragment at position 0.
        channelBeanList.observe(viewLifecycleOwner, object : Observer<List<ChannelBean>?> {
            override fun onChanged(list: List<ChannelBean>?) {
                if (list != null) {
                    fragment = createFragment(0)
                    FragmentUtils.add(fragmentManager!!, fragment!!, flContainer.id)


                    // 设置搜索热门
                    val resp = PrefsManager.getSearchHots()
                    if (resp != null && resp.result != null) {
                        // The index comes from FunUtils.randomIndex given the list size, so the
                        // chosen hot entry varies between loads.
                        val index = FunUtils.randomIndex(resp.result!!.size)
                        fragment?.searchHotString(resp.result!![index])
                    }
                }
                // The base class posts null only when no source produced channels, so any list,
                // even an empty one, hides the retry layout.
                noNetLayout.visibility = if (list == null) View.VISIBLE else View.GONE
            }

        })

        // Retrying reruns the regular-channel load, and the observer above reacts to whatever it
        // posts.
        tvbutton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                loadData(false)
            }

        })

        loadData(false)
    }

    // Runs after onCreateView, so the synthetic views used in initView are already inflated.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.vw_book_city_3, container, false)
    }
}
