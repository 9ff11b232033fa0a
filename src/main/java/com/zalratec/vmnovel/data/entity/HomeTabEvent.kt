/*
 * Carries a tab number, and the companion's constants name tabs 1 through 7.
 */
package com.zalratec.vmnovel.data.entity

/**
 * Asks the home screen to switch to a tab.
 */
class HomeTabEvent(var tab: Int) {
    companion object {
        const val TAB_SHUJIA = 1
        const val TAB_SHUCHENG = 2
        const val TAB_FENLEI = 3
        const val TAB_RANK = 4
        const val TAB_MINE = 5
        const val TAB_PLAYER = 6
        const val TAB_PUSH = 7
    }
}
