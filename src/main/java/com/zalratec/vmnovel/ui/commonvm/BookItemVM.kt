/*
 * Holds the book in an ObservableField, so updateBook redraws the bound row, and templateChange
 * toggles the introduction through showBrief. The click builds the source string from from and
 * page, both of which can change after construction. It then opens DetailAt with the book's id and
 * its is_player flag.
 */
package com.zalratec.vmnovel.ui.commonvm

import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import android.view.View
import com.zalratec.vmnovel.data.entity.Books
import com.zalratec.vmnovel.ui.activity.detail.DetailAt
import me.goldze.mvvmhabit.base.BaseViewModel
import me.goldze.mvvmhabit.base.MultiItemViewModel
import me.goldze.mvvmhabit.binding.command.BindingCommand
import me.goldze.mvvmhabit.binding.command.BindingConsumer

/**
 * A book's row in a list; a tap opens its detail (an audio book's audio detail), telling it where
 * the tap came from: the source and the page of the list.
 */
class BookItemVM(viewModel: BaseViewModel<*>, book: Books.Book, private var from: String, private var page: String = "") :
    MultiItemViewModel<BaseViewModel<*>>(viewModel) {
    val book = ObservableField(book)

    /** Whether the row shows the book's introduction too. */
    val showBrief = ObservableBoolean(false)

    fun setSource(source: String) {
        from = source
    }

    fun setPageName(name: String) {
        page = name
    }

    fun setFromPage(name: String) {
        page = name
    }

    fun updateBook(book: Books.Book) = this.book.set(book)

    fun templateChange(showBrief: Boolean) = this.showBrief.set(showBrief)

    /**
     * Empty parts are dropped before joining. From home with page 1 gives home-1, and from home
     * with no page gives home. A null book does nothing.
     */
    val itemClick = BindingCommand<View>(BindingConsumer { view ->
        this.book.get()?.let { DetailAt(view.context, it.book_id, listOf(from, page).filter { s -> s.isNotEmpty() }.joinToString("-"), it.is_player) }
    })
}
