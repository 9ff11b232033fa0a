/*
 * Books of one type, wrapped in result.book_list, and either level may be null.
 */
package com.zalratec.vmnovel.data.entity

class BookTypeResp : BaseBean() {
    var result: Result? = null

    class Result {
        var book_list: List<Books.Book>? = null
    }
}
