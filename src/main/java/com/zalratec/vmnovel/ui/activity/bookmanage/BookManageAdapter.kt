/*
 * Drives a bookshelf management list where the user toggles books into a selection and deletes
 * them. The adapter keeps two lists: every shelf book in data, and the chosen ones in
 * selectedData. Rows draw their check icon from membership in selectedData, toggle it on click and
 * report the new count through OnSelectListener. delete sends the selected ids to the server. On
 * success it rebuilds data from the app-wide shelf list and closes the screen if nothing is left.
 * The context must be a BaseActivity for delete to work.
 */
package com.zalratec.vmnovel.ui.activity.bookmanage

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zalratec.vmnovel.BaseActivity
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.Statistics
import com.zalratec.vmnovel.XsApp
import com.zalratec.vmnovel.data.entity.BaseBean
import com.zalratec.vmnovel.data.entity.Books
import com.zalratec.vmnovel.data.network.BookApi
import com.zalratec.vmnovel.data.rxjava.ResultSubscriber
import com.zalratec.vmnovel.utils.FunUtils
import com.zalratec.vmnovel.utils.ToastUtils
import com.zalratec.vmnovel.utils.imgloader.ImgLoader
import com.zalratec.vmnovel.utils.manager.EventManager
import com.zalratec.vmnovel.utils.manager.PrefsManager

class BookManageAdapter(var context: Context) : RecyclerView.Adapter<BookManageAdapter.ViewHolder>() {
    private val data = mutableListOf<Books.Book>() // 整个书架上的书

    /**
     * Gives the number of books currently selected, not the number that could be selected.
     */
    val selectableCount: Int
        get() = selectedData.size

    private val selectedData = arrayListOf<Books.Book>() // 选中的书
    private var onSelectListener: OnSelectListener? = null

    /**
     * Membership is checked with contains, so this relies on Books.Book equality. With empty data
     * the loop never runs and the result is true.
     */
    val isSelectedAll: Boolean
        get() {
            (0 until data.size).forEach {
                if (!selectedData.contains(data[it])) {
                    return false
                }
            }
            return true
        }

    fun setOnSelectListener(l: OnSelectListener) {
        onSelectListener = l
    }

    /**
     * Replaces the selection with every book and redraws all rows; the listener is not called
     * here, so callers refresh any count display themselves.
     */
    fun seletedAll() {
        selectedData.clear()
        selectedData.addAll(data)
        notifyDataSetChanged()
    }

    fun unSelectAll() {
        selectedData.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * The context is cast to BaseActivity to show and hide the loading indicator.
     */
    fun delete() {
        (context as BaseActivity).showLoading()
        // For selected ids 3 and 7, sb becomes "[3,7," and the replace below turns it into
        // "[3,7]", which is the string sent to delSelhf.
        val sb = StringBuilder("[")
        val sb1 = StringBuilder()
        val sb2 = StringBuilder()
        selectedData.forEach {
            sb.append(it.book_id)
            sb.append(",")
            sb1.append(it.book_id)
            sb1.append(",")
            sb2.append(it.category_name)
            sb2.append(",")

            // Logs one statistics event per deleted book, keyed by book name followed by id.
            XsApp.getInstance().onEvent(Statistics.DELETE_BOOK, it.book_name + it.book_id)
        }
        sb.replace(sb.lastIndexOf(","), sb.length, "]")
        sb1.toString().substring(0, sb1.toString().length - 1)
        sb2.toString().substring(0, sb2.toString().length - 1)

        BookApi.getInstance()
                .delSelhf(sb.toString())
                .subscribe(object : ResultSubscriber<BaseBean>() {
                    override fun getClassType(): Class<BaseBean> {
                        return BaseBean::class.java
                    }

                    // Runs whether or not the request succeeded, so the loading indicator is
                    // always dismissed.
                    override fun onFinish(isSuccess: Boolean, bean: BaseBean?, e: Throwable?) {
                        super.onFinish(isSuccess, bean, e)
                        (context as BaseActivity).dismissLoading()
                    }

                    override fun onSuccess(base: BaseBean) {
                        super.onSuccess(base)

                        if (FunUtils.isSuccess(base.code)) {

                            // The global list is pruned before selectedData is cleared, because
                            // removeAll needs the selection. data is then refilled from that
                            // global list rather than edited locally.
                            XsApp.getInstance().shuJiaList.removeAll(selectedData)
                            selectedData.clear()
                            data.clear()
                            data.addAll(XsApp.getInstance().shuJiaList)
                            notifyDataSetChanged()
                            // The selection is now empty, so the listener receives 0.
                            onSelectListener?.onSelectedCountChange(selectedData.size)
                            // Once the shelf is empty, the stored shelf list is removed and the
                            // management screen closes.
                            if(data.size==0){
                                PrefsManager.removeShuJiaList()
                                (context as BaseActivity).finish()
                            }
                            // Lets other screens that show the shelf refresh.
                            EventManager.postUpdateShuJiaEvent()
                        } else {
                            // On a rejected request the server's message is shown, and both the
                            // selection and the list stay unchanged.
                            ToastUtils.showToast(base.message)
                        }
                    }
                })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookManageAdapter.ViewHolder {
        val inflate = LayoutInflater.from(context).inflate(R.layout.it_shujia_manage, parent, false)
        return BookItemViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindData(data[position])
    }

    /**
     * Drops the selection without redrawing; setData triggers the redraw afterwards.
     */
    protected fun clearStatus() {

        selectedData.clear()
    }

    inner class BookItemViewHolder(itemView: View) : ViewHolder(itemView) {
        private val ivSelected: ImageView
        private val ivBookIcon: ImageView
        private val tvName: TextView
        /**
         * Set in bindData; onClick relies on the row having been bound first.
         */
        private var itemData: Books.Book? = null

        init {
            ivBookIcon = itemView.findViewById(R.id.iv_book_icon)
            tvName = itemView.findViewById(R.id.tv_book_title)
            ivSelected = itemView.findViewById(R.id.iv_selected)
            // The holder itself handles clicks, through the OnClickListener that the abstract
            // ViewHolder implements.
            itemView.setOnClickListener(this)
        }

        override fun bindData(itemData: Books.Book) {
            this.itemData = itemData
            ImgLoader.loadBookCover(ivBookIcon, itemData.book_cover, 0)
            tvName.text = itemData.book_name
            if (selectedData.contains(itemData)) {
                ivSelected.setImageResource(R.drawable.ic_selected)
            } else {
                ivSelected.setImageResource(R.drawable.ic_unselected)
            }
        }

        /**
         * Toggles this book's selection, reports the new count and redraws only this row.
         */
        override fun onClick(v: View) {
            if (selectedData.contains(itemData)) {
                selectedData.remove(itemData)
            } else {
                selectedData.add(itemData!!)
            }
            onSelectListener?.onSelectedCountChange(selectedData.size)
            notifyItemChanged(adapterPosition)
        }
    }

    /**
     * Clears the selection first so that books from the old list can't stay selected; the listener
     * is not notified.
     */
    fun  setData(data :MutableList<Books.Book>){
        clearStatus()

        this.data.clear()
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    interface OnSelectListener {
        fun onSelectedCountChange(count: Int)
    }

    abstract inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        internal abstract fun bindData(itemData: Books.Book)
    }
}
