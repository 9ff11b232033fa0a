package com.zalratec.vmnovel.data.entity

/**
 * A block of a book-city channel: its books under a title, shown two, three or four to a row by
 * its style (2, 3, 4), or as the hot-search block (5) with its tabs.
 */
class BookCityResult(
    var block_id: Int = 0,
    var block_name: String = "",
    var style: Int = 2,
    var books: List<Books.Book> = emptyList(),
    var blocks: List<BlockBean> = emptyList()
)
