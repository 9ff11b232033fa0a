/*
 * Click handler for a single Books.Book set at construction. On click it passes only the adapter's
 * context and the book's id to DetailAt, and records no event.
 */
package com.zalratec.vmnovel.ui.activity.main.bookcity

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.zalratec.vmnovel.data.entity.Books
import com.zalratec.vmnovel.ui.activity.detail.DetailAt

class BookInfo3ClickListener2(private val book: Books.Book,
                              private val adp: BookCityItemAdp,
                              private val holder: BaseViewHolder,
                              private val entity: BookCityResultEntity) : View.OnClickListener{
    override fun onClick(v: View?) {
        DetailAt(adp.mContext, book.book_id)
    }
}
