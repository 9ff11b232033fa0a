package com.zalratec.vmnovel.ui.activity.main.bookrack

import android.support.v4.app.Fragment

/** The shelf tab. */
class BookRack4Fg : Fragment()

// The shelf of the other templates (tmp_book_rack) is the shelf of this one.
typealias BookRackFg = BookRack4Fg
typealias BookRack2Fg = BookRack4Fg
typealias BookRack3Fg = BookRack4Fg
