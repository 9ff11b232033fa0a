/*
 * Shows the user's invite code. When data is initialised it asks the view model to fetch the code.
 * The observer then copies invited_code from every new inviteData value into tvInviteCode.
 */
package com.zalratec.vmnovel.ui.activity.main.push

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.databinding.FgHomePushBinding
import me.goldze.mvvmhabit.base.BaseFg

/**
 * The invite tab: the user's invite code.
 */
class HomePushFg : BaseFg<FgHomePushBinding, HomePushViewModel>() {
    override fun initContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = R.layout.fg_home_push

    override fun initVariableId() = 2

    override fun initData() = viewModel.getInviteCode()

    override fun initViewObservable() {
        // A null value, or one without a code, sets the text to null through the safe call, which
        // leaves the label empty.
        viewModel.inviteData.observeForever { binding.tvInviteCode.text = it?.invited_code }
    }
}
