package com.zalratec.vmnovel.data.entity

/**
 * A block of a book-city channel: its books under a title.
 */
class BookCityResult(var block_id: Int = 0, var block_name: String = "", var books: List<Books.Book> = emptyList())
