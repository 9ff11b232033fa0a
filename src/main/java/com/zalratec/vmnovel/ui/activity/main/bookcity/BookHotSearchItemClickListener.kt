/*
 * Opens a clicked book from a block's list and records the click. The row is cast to Books.Book
 * and handed to DetailAt with a source tag, then reported twice. The block name is read from
 * list[ref.element] at click time, so the shared IntRef must hold a valid index into list when the
 * tap happens.
 */
package com.zalratec.vmnovel.ui.activity.main.bookcity

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalratec.vmnovel.XsApp
import com.zalratec.vmnovel.data.entity.BlockBean
import com.zalratec.vmnovel.data.entity.Books
import com.zalratec.vmnovel.ui.activity.detail.DetailAt
import com.zalratec.vmnovel.utils.LogUpUtils
import kotlin.jvm.internal.Ref

class BookHotSearchItemClickListener(private val list: List<BlockBean>,
                                     private val adp: BookCityItemAdp,
                                     private val holder: BaseViewHolder,
                                     private val ref: Ref.IntRef,
                                     private val entity: BookCityResultEntity) : BaseQuickAdapter.OnItemClickListener{
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, i: Int) {
        val book = adapter.getItem(i) as Books.Book
        // The source tag joins three parts with dashes. For example, block_id 7 gives
        // LOG_SC_CHANNEL-<page name>-7.
        DetailAt(adp.mContext, book.book_id, LogUpUtils.LOG_SC_CHANNEL + "-" + adp.host.getPageName() + "-" + entity.block_id, book.is_player)
        XsApp.getInstance().onEvent(list[ref.element].block_name, book.book_name + "-" + book.book_id)
        LogUpUtils.userAction("推荐", list[ref.element].block_name, book.book_name, "打开小说详情页", book.book_id, book.book_name)
    }
}
