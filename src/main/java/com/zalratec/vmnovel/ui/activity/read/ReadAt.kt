package com.zalratec.vmnovel.ui.activity.read

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v7.app.AppCompatActivity
import com.zalratec.vmnovel.data.entity.Books

/**
 * The reader.
 */
class ReadAt : AppCompatActivity() {
    companion object {
        /** Opens the book at its saved progress. */
        fun start(context: Context, book: Books.Book, from: String?) = start(context, book, 0, from)

        /** Opens the book at the chapter (1 is the first, -1 the last). */
        fun start(context: Context, book: Books.Book, index: Int, from: String?) {
            context.startActivity(Intent(context, ReadAt::class.java).putExtra("book", book).putExtra("index", index).putExtra("from", from))
        }

        /** Opens the book the user read last. */
        fun gotoAt(activity: Activity, book: Books.Book, from: String) = start(activity, book, from)
    }
}
