/*
 * Draws a three-column grid straight from XsApp's shelf list, with an optional full-width ad row
 * at position 0 whose view AdManager builds when the view is created. show redraws the grid and
 * toggles the empty view and the edit button. It runs at creation and on each UpdateBookFlagEvent,
 * which is observed on the main thread until onDestroyView. After the first draw,
 * FunUtils.syncShuJia(null) is started.
 */
package com.zalratec.vmnovel.ui.activity.main.bookrack

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.BarUtils
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.XsApp
import com.zalratec.vmnovel.data.entity.AdPostion
import com.zalratec.vmnovel.data.entity.HomeTabEvent
import com.zalratec.vmnovel.data.entity.UpdateBookFlagEvent
import com.zalratec.vmnovel.ui.activity.bookmanage.BookManageAt
import com.zalratec.vmnovel.ui.activity.read.ReadAt
import com.zalratec.vmnovel.utils.FunUtils
import com.zalratec.vmnovel.utils.imgloader.ImgLoader
import com.zalratec.vmnovel.utils.manager.AdManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import me.goldze.mvvmhabit.bus.RxBus

/**
 * The shelf tab: the user's books (XsApp.shuJiaList), each with its cover, name and a mark when
 * it has new chapters; a tap reads it on from the saved progress, edit opens the shelf manager,
 * an empty shelf leads to the book city. It follows the shelf's changes. The shelf's feed ad
 * ("12") is the list's first row, the shelf insert ("15") sits above the list.
 */
class BookRack4Fg : Fragment() {
    /**
     * Held so the shelf-change subscription can be disposed in onDestroyView.
     */
    private var changes: Disposable? = null
    /**
     * The feed ad view, or null when there is no activity to build it.
     */
    private var adView: View? = null
    /**
     * 1 when there is an ad row and 0 otherwise; every book position is offset by it.
     */
    private val adRows get() = if (adView != null) 1 else 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fg_book_rack, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Padding by the status bar height keeps the content below the bar.
        view.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0)
        val rv = view.findViewById<RecyclerView>(R.id.rvShelf)
        rv.layoutManager = GridLayoutManager(context, 3).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // The ad row spans all 3 columns, and each book takes 1.
                override fun getSpanSize(position: Int) = if (position < adRows) 3 else 1
            }
        }
        rv.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            // For example, 5 books with an ad give 6 items: the ad at 0 and the books at 1 to 5.
            override fun getItemCount() = XsApp.getInstance().shuJiaList.size + adRows

            // Type 1 is the ad row and type 0 is a book.
            override fun getItemViewType(position: Int) = if (position < adRows) 1 else 0

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                if (viewType == 1) FrameLayout(parent.context) else layoutInflater.inflate(R.layout.it_shelf_book, parent, false)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val ad = adView
                if (position < adRows && ad != null) {
                    (ad.parent as? ViewGroup)?.removeView(ad)
                    return (holder.itemView as ViewGroup).run { removeAllViews(); addView(ad) }
                }
                // Shifts past the ad row: with an ad, position 1 is shelf index 0.
                val book = XsApp.getInstance().shuJiaList[position - adRows]
                holder.itemView.findViewById<TextView>(R.id.tv_book_title).text = book.book_name
                // The new-chapters mark shows only for has_new == 1.
                holder.itemView.findViewById<View>(R.id.tvNew).visibility = if (book.has_new == 1) View.VISIBLE else View.GONE
                ImgLoader.loadBookCover(holder.itemView.findViewById<ImageView>(R.id.iv_book_icon), book.book_cover)
                holder.itemView.setOnClickListener { ReadAt.start(it.context, book, "shelf") }
            }
        }
        view.findViewById<View>(R.id.tvEdit).setOnClickListener { BookManageAt(it.context) }
        view.findViewById<View>(R.id.tvGoCity).setOnClickListener { RxBus.getDefault().post(HomeTabEvent(HomeTabEvent.TAB_SHUCHENG)) }
        // Observed on the main thread because show touches views.
        changes = RxBus.getDefault().toObservable(UpdateBookFlagEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe { show() }
        // Ads load only while the fragment is attached to an activity; otherwise adView stays null
        // and the grid has no ad row.
        activity?.let {
            adView = AdManager.getFeedView(it, AdPostion.SJ_LIST)
            AdManager.showFeed(view.findViewById(R.id.flShelfInsert), AdPostion.SC_FEED)
        }
        show()
        FunUtils.syncShuJia(null)
    }

    private fun show() {
        // Does nothing when called after the view is gone.
        val view = view ?: return
        val empty = XsApp.getInstance().shuJiaList.isEmpty()
        view.findViewById<RecyclerView>(R.id.rvShelf).adapter?.notifyDataSetChanged()
        view.findViewById<View>(R.id.llEmpty).visibility = if (empty) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.tvEdit).visibility = if (empty) View.GONE else View.VISIBLE
    }

    override fun onDestroyView() {
        changes?.dispose()
        super.onDestroyView()
    }
}

// The shelf of the other templates (tmp_book_rack) is the shelf of this one.
typealias BookRackFg = BookRack4Fg
typealias BookRack2Fg = BookRack4Fg
typealias BookRack3Fg = BookRack4Fg
