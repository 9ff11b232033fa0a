/*
 * The server's answer for one book; result may be null.
 */
package com.zalratec.vmnovel.data.entity

class BookResp : BaseBean() {
    var result: Books.Book? = null
}
