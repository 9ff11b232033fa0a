/*
 * Names the open_status switch keys; each value is the exact key string that is looked up.
 */
package com.zalratec.vmnovel.data.entity

/**
 * The switches of sys_conf's open_status that FunUtils.checkOpenStatus reads.
 */
object OpenStatus {
    const val EXIT_RECOMMEND = "exit_recommend"
    const val SHARE_BOOK = "share_book"
    const val MINE_COIN = "mine_coin"
}
