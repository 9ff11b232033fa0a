/*
 * A list of books from the server; result may be null.
 */
package com.zalratec.vmnovel.data.entity

class MultiBooksResp : BaseBean() {
    var result: List<Books.Book>? = null
}
