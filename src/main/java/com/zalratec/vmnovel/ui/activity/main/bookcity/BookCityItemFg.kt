/*
 * The channel is looked up in BookCityBaseFg.channelList by the "position" argument. onViewCreated
 * sets up the list, then shows the channel's blocks from BookCityBaseFg.sMap or fetches them and
 * caches a successful result, so each channel loads once while the map holds it. searchHotString
 * may be called before the view exists: the word is kept and applied when the view is created.
 */
package com.zalratec.vmnovel.ui.activity.main.bookcity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.data.entity.BookCityResp
import com.zalratec.vmnovel.data.network.BookApi
import com.zalratec.vmnovel.data.rxjava.ResultSubscriber
import com.zalratec.vmnovel.utils.FunUtils

/**
 * A book-city channel's page (the channel at the "position" argument): its blocks of books, kept
 * in BookCityBaseFg.sMap once loaded, under the hot-search word.
 */
class BookCityItemFg : Fragment() {
    private lateinit var adapter: BookCityItemAdp
    private var hotString = ""

    /**
     * Missing arguments mean position 0; an index outside the list gives null.
     */
    private val channel get() = BookCityBaseFg.channelList.getOrNull(arguments?.getInt("position") ?: 0)

    /**
     * With no channel, the name part is empty.
     */
    fun getPageName() = "书城-" + (channel?.channel_name ?: "")

    fun searchHotString(hot: String) {
        hotString = hot
        view?.findViewById<TextView>(R.id.tvSearchHot)?.text = "大家都在搜：$hot"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fg_book_city_item, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        adapter = BookCityItemAdp(this)
        view.findViewById<RecyclerView>(R.id.rvBookCity).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@BookCityItemFg.adapter
        }
        // Applies a hot word that arrived before the view existed.
        if (hotString.isNotEmpty()) searchHotString(hotString)
        // Without a channel the list stays empty and nothing is loaded.
        val channelId = channel?.channel_id ?: return
        BookCityBaseFg.sMap[channelId]?.let {
            adapter.setNewData(it)
            return
        }
        BookApi.getInstance().getBookCity(channelId).subscribe(object : ResultSubscriber<BookCityResp>() {
            override fun getClassType() = BookCityResp::class.java

            override fun onSuccess(t: BookCityResp) {
                // A non-success code or no result caches nothing, so the next view creation tries
                // again.
                val blocks = t.result?.takeIf { FunUtils.isSuccess(t.code) } ?: return
                BookCityBaseFg.sMap[channelId] = blocks
                adapter.setNewData(blocks)
            }
        })
    }
}
