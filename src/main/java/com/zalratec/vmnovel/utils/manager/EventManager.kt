/*
 * Posts events on RxBus's default bus. A null avatar URL is sent as an empty string, so
 * subscribers never receive null.
 */
package com.zalratec.vmnovel.utils.manager

import com.zalratec.vmnovel.data.entity.AccChangeEvent
import com.zalratec.vmnovel.data.entity.UpdateBookFlagEvent
import me.goldze.mvvmhabit.bus.RxBus

/**
 * The app-wide changes others follow: the shelf changed, the avatar changed.
 */
object EventManager {
    fun postUpdateShuJiaEvent() = RxBus.getDefault().post(UpdateBookFlagEvent())

    fun postAccChangeEvent(headUrl: String?) = RxBus.getDefault().post(AccChangeEvent(headUrl ?: ""))
}
