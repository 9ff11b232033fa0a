package com.zalratec.vmnovel.data.entity.support

/** A book kept on the device: its name, how many chapters, and the size of its files. */
class BookCacheRecord(var bookId: Int = 0, var bookName: String = "", var chapterCount: Int = 0, var size: String = "")
