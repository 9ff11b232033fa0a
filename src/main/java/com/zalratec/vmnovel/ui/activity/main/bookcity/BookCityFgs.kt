/*
 * Type aliases that route every template's book-city names to BookCity3Fg, and the player tab to
 * PlayerFg.
 */
package com.zalratec.vmnovel.ui.activity.main.bookcity

import com.zalratec.vmnovel.ui.activity.main.player.PlayerFg

// The book city of the other templates (tmp_book_city) is the book city of this one.
typealias BookCityFg = BookCity3Fg
typealias BookCity2Fg = BookCity3Fg
typealias BookCity4Fg = BookCity3Fg
typealias BookCity5Fg = BookCity3Fg

/** The audio-book tab. */
typealias BookCityPlayerFg = PlayerFg
