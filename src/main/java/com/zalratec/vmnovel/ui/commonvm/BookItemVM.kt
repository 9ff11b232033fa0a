package com.zalratec.vmnovel.ui.commonvm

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
 * the tap came from.
 */
class BookItemVM(viewModel: BaseViewModel<*>, book: Books.Book, private var from: String, private var page: String = "") :
    MultiItemViewModel<BaseViewModel<*>>(viewModel) {
    val book = ObservableField(book)

    fun setSource(source: String) {
        from = source
    }

    val itemClick = BindingCommand<View>(BindingConsumer { view ->
        this.book.get()?.let { DetailAt(view.context, it.book_id, from, it.is_player) }
    })
}
