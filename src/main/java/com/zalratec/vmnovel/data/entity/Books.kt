/*
 * Holds Book and Chapter, both Serializable, so they fit in an Intent or Bundle. Book equality and
 * hashCode use book_id alone. As a result, contains, remove and hashed sets treat two Book objects
 * with the same id as one book, even when their names, chapters or progress differ. A new Book has
 * id 0, so all default-built books equal each other.
 */
package com.zalratec.vmnovel.data.entity

import java.io.Serializable

class Books {
    /**
     * A book; two are the same book when their ids are equal.
     */
    class Book : Serializable {
        var book_id = 0
        var book_name = ""
        var book_cover = ""
        var author_name = ""
        var book_brief = ""
        var category_id = 0
        var category_name = ""
        var category_category = 0
        var book_is_action = 0
        var book_level = "0"
        var book_read_num = 0
        var book_word_num = 0
        var chapter_count = 0
        var chapter_new_name = ""
        var chapters: List<Chapter> = emptyList()
        var update_time = 0L
        var is_player = 0
        var pay_type = 0
        var word_coin = 0
        var has_new = 0
        var index = ""

        override fun equals(other: Any?) = other is Book && other.book_id == book_id

        override fun hashCode() = book_id
    }

    class Chapter : Serializable {
        var chapter_name = ""
    }
}
