/*
 * An event object whose only data is one mutable book id.
 */
package com.zalratec.vmnovel.data.entity

class FindBookEvent(var bookId: Int)
