package com.zalratec.vmnovel.data.entity

/**
 * A block of books: a category, or a tab of the book city's hot-search block.
 */
class BlockBean(var block_id: Int = 0, var block_name: String = "", var books: List<Books.Book>? = null)
