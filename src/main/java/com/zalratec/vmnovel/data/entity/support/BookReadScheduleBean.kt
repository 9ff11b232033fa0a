package com.zalratec.vmnovel.data.entity.support

/** How far the user read a book: the chapter of all its chapters. */
class BookReadScheduleBean(var bookId: Int = 0, var chapter: Int = 0, var chapterCount: Int = 0)
