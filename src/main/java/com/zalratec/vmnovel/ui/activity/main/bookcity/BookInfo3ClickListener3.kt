/*
 * Click handler bound to one Books.Book. Each click hands the adapter's context and that book's id
 * to DetailAt, with no source tag and no event logging.
 */
package com.zalratec.vmnovel.ui.activity.main.bookcity

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.zalratec.vmnovel.data.entity.Books
import com.zalratec.vmnovel.ui.activity.detail.DetailAt

class BookInfo3ClickListener3(private val book: Books.Book,
                              private val adp: BookCityItemAdp,
                              private val holder: BaseViewHolder,
                              private val entity: BookCityResultEntity) : View.OnClickListener {
    override fun onClick(v: View?) {
        DetailAt(adp.mContext, book.book_id)
    }
}
