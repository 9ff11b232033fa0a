/*
 * Copies a comment's user name and content into observable fields once, so later changes to the
 * bean do not show. create_time is passed to FunUtils.timeStampToString as milliseconds.
 */
package com.zalratec.vmnovel.ui.commonvm

import android.databinding.ObservableField
import com.zalratec.vmnovel.data.entity.CommentBean
import com.zalratec.vmnovel.utils.FunUtils
import me.goldze.mvvmhabit.base.BaseViewModel
import me.goldze.mvvmhabit.base.ItemViewModel

/**
 * A comment's row: who wrote what, and when.
 */
class CommentVM(viewModel: BaseViewModel<*>?, comment: CommentBean) : ItemViewModel<BaseViewModel<*>>(viewModel) {
    val userName = ObservableField(comment.user_name)
    val content = ObservableField(comment.content)
    val time = ObservableField(FunUtils.timeStampToString(comment.create_time))
}
