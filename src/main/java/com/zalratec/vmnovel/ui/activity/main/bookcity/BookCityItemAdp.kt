/*
 * convert draws each block row. Style 5 shows the hot section; any other style fills up to four
 * fixed slots with the block's books and hides the rest. Taps go to listener classes chosen by
 * style and slot index, each given the book, this adapter and the holder, plus the block for
 * styles 2 and 3. The hot section builds a nested adapter over the first sub-block's books and one
 * tab per sub-block. A shared IntRef records the selected tab for the item click listener.
 */
package com.zalratec.vmnovel.ui.activity.main.bookcity

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.data.entity.BookCityResult
import com.zalratec.vmnovel.data.entity.Books
import com.zalratec.vmnovel.utils.imgloader.ImgLoader
import kotlin.jvm.internal.Ref

/** A book-city block as the adapter shows it. */
typealias BookCityResultEntity = BookCityResult

/**
 * The blocks of a book-city channel: two, three or four books to a row by the block's style, or
 * the hot-search block (style 5), whose tabs switch its list. A tap on a book opens it.
 */
class BookCityItemAdp(val host: BookCityItemFg) : BaseQuickAdapter<BookCityResultEntity, BaseViewHolder>(R.layout.item_book_city_block, null) {
    /**
     * Read from the host fragment on each use; requireContext throws while the fragment is
     * detached.
     */
    val mContext: Context get() = host.requireContext()

    private val slots = intArrayOf(R.id.slot1, R.id.slot2, R.id.slot3, R.id.slot4)

    override fun convert(helper: BaseViewHolder, item: BookCityResultEntity) {
        helper.setText(R.id.tvBlockName, item.block_name)
        // The hot and book sections swap visibility, because a reused row may have shown the other
        // kind before.
        val hot = item.style == 5
        helper.getView<View>(R.id.llBooks).visibility = if (hot) View.GONE else View.VISIBLE
        helper.getView<View>(R.id.llHot).visibility = if (hot) View.VISIBLE else View.GONE
        if (hot) {
            convertHot(helper, item)
            return
        }
        for (i in slots.indices) {
            val slot = helper.getView<View>(slots[i])
            // A slot gets a book only when the block has one at that index and the index is below
            // style. For example, style 3 with five books fills slots 0 to 2 and leaves slot 3
            // empty.
            val book = item.books.getOrNull(i)?.takeIf { i < item.style }
            // INVISIBLE keeps an empty slot's space in the layout.
            slot.visibility = if (book == null) View.INVISIBLE else View.VISIBLE
            if (book == null) continue
            slot.findViewById<TextView>(R.id.tvBookName).text = book.book_name
            ImgLoader.loadBookCover(slot.findViewById<ImageView>(R.id.ivBookCover), book.book_cover)
            // Set on every bind, since rows are reused for other blocks.
            slot.setOnClickListener(listener(item, book, i, helper))
        }
    }

    private fun listener(item: BookCityResultEntity, book: Books.Book, i: Int, helper: BaseViewHolder): View.OnClickListener =
        when (item.style) {
            2 -> if (i == 0) BookInfo2ClickListener1(book, this, helper, item) else BookInfo2ClickListener2(book, this, helper, item)
            3 -> when (i) {
                0 -> BookInfo3ClickListener1(book, this, helper, item)
                1 -> BookInfo3ClickListener2(book, this, helper, item)
                else -> BookInfo3ClickListener3(book, this, helper, item)
            }
            else -> when (i) {
                0 -> BookInfo4ClickListener1(book, this, helper)
                1 -> BookInfo4ClickListener2(book, this, helper)
                2 -> BookInfo4ClickListener3(book, this, helper)
                else -> BookInfo4ClickListener4(book, this, helper)
            }
        }

    private fun convertHot(helper: BaseViewHolder, item: BookCityResultEntity) {
        // Created fresh on each bind at 0, the first tab, and shared by the tab clicks and the
        // item listener.
        val selected = Ref.IntRef()
        // The list starts on the first sub-block's books, or none when there are no sub-blocks.
        val books = object : BaseQuickAdapter<Books.Book, BaseViewHolder>(R.layout.item_hot_book, item.blocks.firstOrNull()?.books) {
            override fun convert(helper: BaseViewHolder, book: Books.Book) {
                // The rank shown is the row position plus one, so the top book reads "1".
                helper.setText(R.id.tvHotBook, "${helper.adapterPosition + 1}  ${book.book_name}")
            }
        }
        books.setOnItemClickListener(BookHotSearchItemClickListener(item.blocks, this, helper, selected, item))
        helper.getView<RecyclerView>(R.id.rvHot).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = books
        }
        val tabs = helper.getView<LinearLayout>(R.id.llHotTabs)
        // The tabs are rebuilt on every bind, since the row may have shown another block.
        tabs.removeAllViews()
        item.blocks.forEachIndexed { i, block ->
            tabs.addView(TextView(tabs.context).apply {
                text = block.block_name
                setPadding(0, 0, 40, 0)
                // The first tab starts highlighted to match the list shown at first.
                setTextColor(tabs.context.resources.getColor(if (i == 0) R.color.colorPrimary else R.color.common_h3))
                setOnClickListener {
                    // Records the tab, recolors all tabs so only this one is highlighted, then
                    // replaces the list with this sub-block's books.
                    selected.element = i
                    for (t in 0 until tabs.childCount) (tabs.getChildAt(t) as TextView)
                        .setTextColor(tabs.context.resources.getColor(if (t == i) R.color.colorPrimary else R.color.common_h3))
                    books.setNewData(block.books)
                }
            }, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }
}
