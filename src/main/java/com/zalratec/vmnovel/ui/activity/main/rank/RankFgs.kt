package com.zalratec.vmnovel.ui.activity.main.rank

import android.support.v4.app.Fragment

/** The rank tab. */
class Rank4Fg : Fragment()

typealias RankFg = Rank4Fg
typealias Rank3Fg = Rank4Fg
typealias Rank5Fg = Rank4Fg
typealias Rank6Fg = Rank4Fg
typealias Rank2Fg = Rank4Fg
