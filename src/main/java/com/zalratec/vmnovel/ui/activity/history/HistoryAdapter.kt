/*
 * Binds History entries to item_desc_topic rows showing the name, author, a line with the chapter
 * reached and its formatted time, and the cover. setData swaps the whole list and redraws it. A
 * tap starts ReadAt with the entry's book under LogUpUtils.LOG_HISTORY.
 */
package com.zalratec.vmnovel.ui.activity.history

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.data.entity.History
import com.zalratec.vmnovel.ui.activity.read.ReadAt
import com.zalratec.vmnovel.utils.FunUtils
import com.zalratec.vmnovel.utils.LogUpUtils
import com.zalratec.vmnovel.utils.imgloader.ImgLoader

/**
 * The books read, with the chapter and time of the last reading; a tap reads the book on.
 */
class HistoryAdapter(private val activity: HistoryAt) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Starts empty, so the list has no rows before setData.
     */
    private var data: List<History> = emptyList()

    fun setData(list: List<History>) {
        data = list
        notifyDataSetChanged()
    }

    override fun getItemCount() = data.size

    /**
     * Rows keep no view fields, so binding looks each view up by id every time.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_desc_topic, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val history = data[position]
        holder.itemView.findViewById<TextView>(R.id.tvName).text = history.book.book_name
        holder.itemView.findViewById<TextView>(R.id.tvAuthor).text = history.book.author_name
        holder.itemView.findViewById<TextView>(R.id.tvBrief).text = "读到：${history.chapterName}  ${FunUtils.timeStampToString(history.time)}"
        ImgLoader.loadBookCover(holder.itemView.findViewById<ImageView>(R.id.ivCover), history.book.book_cover)
        // The listener is set again on every bind so that a reused row opens the book it now
        // shows.
        holder.itemView.setOnClickListener { ReadAt.start(activity, history.book, LogUpUtils.LOG_HISTORY) }
    }
}
