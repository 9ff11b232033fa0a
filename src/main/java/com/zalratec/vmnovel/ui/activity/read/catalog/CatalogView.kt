/*
 * A RecyclerView with its own adapter that lists chapter names and their tips. Callers feed in the
 * book, the coin value and the catalog through the setters, but only setCatalogs refreshes the
 * rows. Each row compares its chapter's _id with current to mark the selection. A tap reports that
 * _id together with the hosting dialog.
 */
package com.zalratec.vmnovel.ui.activity.read.catalog

import android.app.Dialog
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.data.entity.BookCatalogs
import com.zalratec.vmnovel.utils.FunUtils

/**
 * A book's catalog: each chapter with its tip, the current one marked; a tap tells the listener.
 */
class CatalogView(context: Context) : RecyclerView(context) {
    /**
     * A fun interface, so callers can pass a lambda.
     */
    fun interface OnChapterClickListener {
        fun onClick(dialog: Dialog, chapterId: Int)
    }

    /**
     * Set by CatalogDg. While it is null, taps do nothing.
     */
    var dialog: Dialog? = null
    private var listener: OnChapterClickListener? = null
    private var wordCoin = 0
    private var bookId = 0
    /**
     * Holds a chapter _id, not a position or chapter number.
     */
    private var current = 0
    private var catalogs: List<BookCatalogs.BookCatalog> = emptyList()

    init {
        layoutManager = LinearLayoutManager(context)
        adapter = object : Adapter<ViewHolder>() {
            override fun getItemCount() = catalogs.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.it_catalog, parent, false)) {}

            override fun onBindViewHolder(holder: ViewHolder, position: Int) {
                val catalog = catalogs[position]
                holder.itemView.findViewById<TextView>(R.id.tvChapterName).apply {
                    text = catalog.chapter_name
                    isSelected = catalog._id == current
                }
                // The tip comes from FunUtils, using the bookId and wordCoin current when the row
                // binds.
                holder.itemView.findViewById<TextView>(R.id.tvChapterTip).text = FunUtils.catalogTipStatus(bookId, wordCoin, catalog)
                holder.itemView.setOnClickListener { dialog?.let { listener?.onClick(it, catalog._id) } }
            }
        }
    }

    fun setWordCoin(wordCoin: Int) {
        // Doesn't refresh the rows. The new value shows once the rows rebind, for example after
        // setCatalogs.
        this.wordCoin = wordCoin
    }

    fun setBookId(bookId: Int) {
        // Like setWordCoin, this waits for the next rebind to take effect.
        this.bookId = bookId
    }

    fun setCatalogs(bookId: Int, current: Int, catalogs: List<BookCatalogs.BookCatalog>) {
        this.bookId = bookId
        this.current = current
        this.catalogs = catalogs
        // Rebinds every row, so the selection mark and the tips update together.
        adapter?.notifyDataSetChanged()
    }

    fun setOnChapterClickListener(listener: OnChapterClickListener) {
        this.listener = listener
    }
}
