package com.zalratec.vmnovel.data.entity.support

/** A bookmark: the book, the chapter and its name. */
class BookMarkBean(var bookId: Int = 0, var chapter: Int = 0, var desc: String = "", var time: Long = 0)
