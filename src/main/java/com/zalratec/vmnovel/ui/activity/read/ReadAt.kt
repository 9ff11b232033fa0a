package com.zalratec.vmnovel.ui.activity.read

import android.app.Activity
import android.content.Intent
import android.support.v7.app.AppCompatActivity
import com.zalratec.vmnovel.data.entity.Books

/**
 * The reader.
 */
class ReadAt : AppCompatActivity() {
    companion object {
        /** Opens the book the user read last. */
        fun gotoAt(activity: Activity, book: Books.Book, from: String) {
            activity.startActivity(Intent(activity, ReadAt::class.java).putExtra("book", book).putExtra("from", from))
        }
    }
}
