/*
 * result holds a list of strings, or null until an answer fills it.
 */
package com.zalratec.vmnovel.data.entity

class WordsResp : BaseBean() {
    var result: List<String>? = null
}
