/*
 * The book-city blocks of a channel; result may be null.
 */
package com.zalratec.vmnovel.data.entity

class BookCityResp : BaseBean() {
    var result: List<BookCityResult>? = null
}
