/*
 * Click handler for one Books.Book fixed at construction. Each click passes the adapter's context
 * and the book's id to DetailAt, ignoring the clicked view.
 */
package com.zalratec.vmnovel.ui.activity.main.bookcity

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.zalratec.vmnovel.data.entity.Books
import com.zalratec.vmnovel.ui.activity.detail.DetailAt

class BookInfo4ClickListener1(private val book: Books.Book,
                              private val adp: BookCityItemAdp,
                              private val holder: BaseViewHolder) : View.OnClickListener{
    override fun onClick(v: View?) {
        DetailAt(adp.mContext, book.book_id)
    }
}
