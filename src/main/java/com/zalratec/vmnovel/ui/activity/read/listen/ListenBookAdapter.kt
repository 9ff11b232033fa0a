/*
 * Lists a book's chapters on the listening page. setData supplies the catalog and the current
 * chapter, and setCurrentChapter moves the mark; both rebind every row. A tap posts SpeakEvent 101
 * with the 1-based chapter. SpeakEngine treats that as a jump: it saves the chapter as progress
 * and reads it.
 */
package com.zalratec.vmnovel.ui.activity.read.listen

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.data.entity.BookCatalogs
import com.zalratec.vmnovel.data.entity.SpeakEvent
import org.greenrobot.eventbus.EventBus

/**
 * The chapters on the listening page, the one being read marked; a tap reads that chapter.
 */
class ListenBookAdapter(private val activity: ListenBookAt) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var catalogs: List<BookCatalogs.BookCatalog> = emptyList()
    /**
     * A 1-based chapter number, compared with position + 1.
     */
    private var current = 1

    fun setData(bookId: Int, currentChapter: Int, catalogs: List<BookCatalogs.BookCatalog>) {
        this.catalogs = catalogs
        current = currentChapter
        notifyDataSetChanged()
    }

    fun setCurrentChapter(chapter: Int) {
        current = chapter
        notifyDataSetChanged()
    }

    override fun getItemCount() = catalogs.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.it_player_chapter, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).apply {
            text = catalogs[position].chapter_name
            // For example, the row at position 4 is chapter 5, and it is selected when current is
            // 5.
            isSelected = position + 1 == current
            setOnClickListener { EventBus.getDefault().post(SpeakEvent(101, position + 1)) }
        }
    }
}
