/*
 * Points every other mine fragment name at Mine6Fg, so each resolves to that one class.
 */
package com.zalratec.vmnovel.ui.activity.main.mine

// The mine tab of the other templates (tmp_mine) is the mine page of this one.
typealias MineFg = Mine6Fg
typealias Mine2Fg = Mine6Fg
typealias Mine3Fg = Mine6Fg
typealias Mine4Fg = Mine6Fg
