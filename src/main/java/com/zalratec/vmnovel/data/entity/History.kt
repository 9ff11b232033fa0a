package com.zalratec.vmnovel.data.entity

/** A book the user read: the book, the chapter last read, and when. */
class History(var book: Books.Book = Books.Book(), var chapterName: String = "", var time: Long = 0)
