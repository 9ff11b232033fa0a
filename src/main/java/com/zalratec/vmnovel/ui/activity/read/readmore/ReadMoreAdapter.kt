/*
 * Builds the rows of the read-more dialog: a header section with navigation actions and a status
 * line, followed by a section of similar books capped at four. Rows live in an XList keyed by view
 * type, and item count, view type and bound item are all delegated to it. Construction also
 * installs a GridLayoutManager on the given RecyclerView. Header taps are forwarded to the
 * EventListener. A book tap logs an event, creates DetailAt with the book id and dismisses the
 * dialog.
 */
package com.zalratec.vmnovel.ui.activity.read.readmore

import android.app.Dialog
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.Statistics
import com.zalratec.vmnovel.XsApp
import com.zalratec.vmnovel.data.entity.Books
import com.zalratec.vmnovel.ui.activity.detail.DetailAt
import com.zalratec.vmnovel.ui.activity.read.ReadAt
import com.zalratec.vmnovel.utils.FunUtils
import com.zalratec.vmnovel.utils.XList
import com.zalratec.vmnovel.utils.imgloader.ImgLoader

class ReadMoreAdapter(
    context: ReadAt,
    rv: RecyclerView?,
    readMoreDialog: Dialog,
    status: Boolean = true
) : RecyclerView.Adapter<ReadMoreAdapter.BaseVH>(){

    var mEventListener: EventListener? = null
    /**
     * Read only when the header binds, so a change shows after the next rebind.
     */
    var status = status
    /**
     * These constants serve both as RecyclerView view types and as XList section keys, so they
     * must stay distinct.
     */
    private val TYPE_BACK_TO_SHUJIA = 1
    private val TYPE_DATA_SIMILAR = 2


    private var mReadMoreDialog = readMoreDialog
    private var mContext = context
    private var mRv: RecyclerView? = rv
    private var mLayoutInflater: LayoutInflater
    private val mData = XList()

    init {
        mLayoutInflater = LayoutInflater.from(context)
        // The header is appended before the empty similar section, so it comes first in the list.
        mData.append(TYPE_BACK_TO_SHUJIA, listOf("返回书架"))
        mData.append(TYPE_DATA_SIMILAR, ArrayList<Books.Book>())  // 默认空数据
        // Runs after mContext and mRv are initialised, because property initialisers above run
        // before this block.
        setLayoutManager()
    }


    override fun getItemCount(): Int = mData.size()

    override fun getItemViewType(position: Int): Int = mData.getType(position)

    private fun setLayoutManager() {
        val layoutManager = GridLayoutManager(mContext ,3)
        // Both branches return 3 of the 3 spans, so every item takes a full row.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (getItemViewType(position) == TYPE_DATA_SIMILAR) {
                    3
                } else {
                    3
                }
            }
        }
        // If rv is null, no layout manager is set here.
        mRv?.layoutManager = layoutManager
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseVH {
        // Any view type other than the header gets a SimilarVH, including types XList might report
        // for other sections.
        if (viewType == TYPE_BACK_TO_SHUJIA) {
            return ShuJiaVH(mLayoutInflater.inflate(R.layout.header_read_more, parent, false))
        }

        return SimilarVH(mLayoutInflater.inflate(R.layout.it_readmore, parent, false), viewType)
    }

    override fun onBindViewHolder(holder: BaseVH, position: Int) {
        // The item is passed untyped, and each holder casts it itself.
        holder.bindData(mData.get(position))
    }

    fun setEventListener(l: EventListener) {
        mEventListener = l
    }

    fun setSimilarBook(list: List<Books.Book>?) {

        // Only the similar section is replaced, so the header survives every update.
        mData.clear(TYPE_DATA_SIMILAR)
        // A null list leaves the section empty but still triggers a redraw.
        if (null != list) {
            val list0 = ArrayList<Books.Book>()
            // Keeps indices 0 to 3, so a list of 10 books shows only its first 4.
            list.forEachIndexed { index, book ->
                if(index<4)list0.add(book)
            }
            mData.append(TYPE_DATA_SIMILAR, list0)
        }
        // Redraws the whole list, not just the changed range.
        notifyDataSetChanged()
    }


    abstract class BaseVH(itemView: View?) : RecyclerView.ViewHolder(itemView) {
        abstract fun bindData(any: Any?)
    }

    /**
     * The holder acts as the click listener for all four header views and tells them apart by
     * identity.
     */
    inner class ShuJiaVH(view: View?) : BaseVH(view), View.OnClickListener {
        override fun onClick(v: View?) {
            if (v==ivBack) {
                mEventListener?.clickBack()
            }
            else if (v==ivRefresh){
                //在此写刷新逻辑
                FunUtils.changeDataAnim(ivRefresh)
                // The refresh icon is animated first, then the listener is told.
                mEventListener?.clickRefresh()
            }
            else if (v==tvShelf){
                mEventListener?.clickShujia()
            }
            else if (v==tvBookCity){
                mEventListener?.clickBookCity()
            }

        }

        var ivBack: ImageView? = view?.findViewById(R.id.ivBack)
        var ivRefresh: ImageView? = view?.findViewById(R.id.ivRefresh)
        var tvShelf:TextView? = view?.findViewById(R.id.tvShelf)
        var tvStatus:TextView? = view?.findViewById(R.id.tvStatus)
        var tvBookCity:TextView? = view?.findViewById(R.id.tvBookCity)
        override fun bindData(any: Any?) {
            // Listeners are reattached on every bind. Setting the same one again has no extra
            // effect.
            ivBack?.setOnClickListener(this)
            ivRefresh?.setOnClickListener(this)
            tvShelf?.setOnClickListener(this)
            tvBookCity?.setOnClickListener(this)
            if (FunUtils.isDarkTheme()) {
                ivBack?.setImageResource(R.drawable.ic_login_back)
            }

            // status true shows the finished-book text. false shows the
            // caught-up-to-latest-chapter text.
            tvStatus?.text = if (status) "全书完" else "已读最新章节"
        }
    }

    inner class SimilarVH(view: View?, val viewType: Int) : BaseVH(view),
        View.OnClickListener {


        init {
            // Registered once per holder. The book it acts on is whatever mItemData holds at click
            // time.
            view?.setOnClickListener(this)
        }

        var mItemData: Books.Book? = null

        private var iv_book_icon: ImageView? = view?.findViewById(R.id.iv_book_icon)
        private var tag_free: ImageView? = view?.findViewById(R.id.tag_free)
        private var tv_book_title: TextView? = view?.findViewById(R.id.tv_book_title)
        private var tvGrade:TextView? = view?.findViewById(R.id.tvGrade)
        private var tv_book_info: TextView? = view?.findViewById(R.id.tv_book_info)
        private var tv_book_author: TextView? = view?.findViewById(R.id.tv_book_author)
        private var tv_book_catename: TextView? = view?.findViewById(R.id.tv_book_catename)
        private var tv_book_status: TextView? = view?.findViewById(R.id.tv_book_status)

        override fun onClick(view: View?) {
            // A holder never bound to a book ignores clicks.
            val itemData = mItemData ?: return
            // 事件埋点
            val pre = if (itemData.`category_category` == 1) Statistics.EVENT_TAG_CATEGORY_ONE else  Statistics.EVENT_TAG_DEFAULT
            XsApp.getInstance().onEvent(
                "${pre}-${Statistics.EVENT_TAG_DEFAULT}-大家都在看书籍",
                "${itemData.book_name}-${itemData.book_id}"
            )
            DetailAt(
                mContext,
                itemData.`book_id`
            )
            // Closing the dialog after opening details takes the user off the read-more view.
            mReadMoreDialog.dismiss()
        }

        override fun bindData(any: Any?) {
            // If the item is null, the method returns before touching any view, so the views keep
            // what was shown earlier.
            mItemData = any as Books.Book?
            val itemData = mItemData ?: return
            tv_book_title?.text = itemData.`book_name`
            tvGrade?.visibility = View.VISIBLE
            tvGrade?.text = "${itemData.book_level}分"
            tv_book_info?.text = itemData.`book_brief`
            tv_book_author?.text = itemData.`author_name`
            tv_book_catename?.text = itemData.`category_name`
            // Any nonzero pay_type shows the VIP tag. Only 0 shows the free tag.
            if (itemData.pay_type != 0) {
                tag_free?.setImageResource(R.drawable.ic_tag_vip)
            } else {
                tag_free?.setImageResource(R.drawable.ic_tag_free)
            }
            val isAction = itemData.`book_is_action`
            // The it_readmore layout must contain tv_book_status, otherwise this throws
            // NullPointerException.
            FunUtils.setBookType(tv_book_status!!, isAction)
            ImgLoader.loadBookCover(iv_book_icon, itemData.`book_cover`)

        }

    }

    /**
     * Implemented by the dialog's owner. Each method matches one tappable header view.
     */
    interface EventListener {
        fun clickBack()
        fun clickShujia()
        fun clickRefresh()
        fun clickBookCity()
    }
}
