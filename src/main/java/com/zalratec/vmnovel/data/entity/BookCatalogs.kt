/*
 * A book's chapter catalog; each BookCatalog is Serializable, so it fits in a Bundle.
 */
package com.zalratec.vmnovel.data.entity

import java.io.Serializable

class BookCatalogs : BaseBean() {
    var result: List<BookCatalog>? = null

    /** A chapter of the catalog: its id, name, and whether free (1). */
    class BookCatalog(var _id: Int = 0, var chapter_name: String = "", var is_free: Int = 1) : Serializable
}
