/*
 * Points the other rank fragment names at Rank2Fg, so each resolves to that one class.
 */
package com.zalratec.vmnovel.ui.activity.main.rank

// The rank tab of the other templates (tmp_rank) is the rank page of this one.
typealias RankFg = Rank2Fg
typealias Rank3Fg = Rank2Fg
typealias Rank4Fg = Rank2Fg
typealias Rank5Fg = Rank2Fg
typealias Rank6Fg = Rank2Fg
