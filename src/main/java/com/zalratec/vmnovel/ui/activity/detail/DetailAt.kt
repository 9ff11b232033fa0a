/*
 * Shows a book's detail page backed by DetailViewModel, which is asked for the book's details as
 * soon as the launch parameters are read. Status bar and view colours depend on the dark theme and
 * on the template value from FunUtils.getTmp_detail(), checked in the same order in initData and
 * initViewObservable. The activity then ties the view model's uc live data to the drawer lock, the
 * catalog order, the catalog opening and the load-more switch, and passes RxBus comment events
 * into the view model. Requests to open the reader or another detail page go through the
 * overridden startActivity.
 */
package com.zalratec.vmnovel.ui.activity.detail

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SizeUtils
import com.gyf.immersionbar.ImmersionBar
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.Statistics
import com.zalratec.vmnovel.data.entity.Books
import com.zalratec.vmnovel.data.entity.CommentEvent
import com.zalratec.vmnovel.data.network.AppViewModelFactory
import com.zalratec.vmnovel.databinding.AtDetailBinding
import com.zalratec.vmnovel.ui.activity.read.ReadAt
import com.zalratec.vmnovel.ui.activity.read.catalog.CatalogDg
import com.zalratec.vmnovel.utils.FunUtils
import com.zalratec.vmnovel.utils.manager.SettingManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import me.goldze.mvvmhabit.base.BaseAt
import me.goldze.mvvmhabit.bus.RxBus

class DetailAt : BaseAt<AtDetailBinding, DetailViewModel>() {
    internal var adContainer: ViewGroup? = null
    override fun getPageName(): String {
        return Statistics.BOOK
    }

    /**
     * The back key first closes the end-side catalog drawer and consumes the event; only when the
     * drawer is closed does the default back handling run.
     */
    override fun onKeyDown(keyCode: Int,  event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && binding.drawerLayout.isDrawerOpen(Gravity.END)) {
            binding.drawerLayout.closeDrawer(Gravity.END)
            return true
        }
        return super.onKeyDown(keyCode,event)
    }
    companion object {
        private val bookIdKey = "BOOK_ID"
        private val fromSourceKey = "FROM_SOURE"
        private val showHomeGuideKey = "show_home_guide"

        /**
         * An isPlayer of 1 opens PlayerDetailAt and any other value opens DetailAt, both with the
         * same extras. The home-guide flag is true when a DetailAt already sits in the activity
         * stack before this launch, so a detail page opened from another detail page later shows
         * the home title.
         */
        operator fun invoke(activity: Context, bookId: Int, fromSource: String = "", isPlayer: Int = 0) {
            val intent: Intent
            if (isPlayer == 1) {
                intent = Intent(activity, PlayerDetailAt::class.java)
            } else {
                intent = Intent(activity, DetailAt::class.java)
            }
            intent.putExtra(bookIdKey, bookId)
            intent.putExtra(fromSourceKey, fromSource)
            intent.putExtra(showHomeGuideKey, ActivityUtils.isActivityExistsInStack(DetailAt::class.java))
            activity.startActivity(intent)
        }
    }

    /**
     * Whenever the page comes back to the foreground, for example after the reader, it starts with
     * the catalog drawer shut.
     */
    override fun onResume() {
        super.onResume()

        if (binding.drawerLayout.isDrawerOpen(Gravity.END))
            binding.drawerLayout.closeDrawer(Gravity.END)
    }

    override fun initViewModel(): DetailViewModel? {
        return ViewModelProviders.of(this, AppViewModelFactory.getInstance(application)).get(DetailViewModel::class.java)
    }

    override fun initParam() {
        super.initParam()
        // A missing extra gives book id 0, which is still passed to apiBookDetail.
        viewModel.apiBookDetail(intent.getIntExtra(bookIdKey, 0))
    }

    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.at_detail
    }

    override fun initData() {
        // The dark theme wins unless the template is "6". Templates "5" and "6" otherwise get a
        // transparent bar, and everything else falls back to the base styling. For example, dark
        // theme with "5" takes the first branch, while dark theme with "6" takes the second.
        if (FunUtils.isDarkTheme() && FunUtils.getTmp_detail()!="6"){
            ImmersionBar.with(this)
                .reset()
                .statusBarDarkFont(false)
                .statusBarColor(R.color._2A313A)
                .init()
        }else if (FunUtils.getTmp_detail()=="5" || FunUtils.getTmp_detail()=="6"){
            ImmersionBar.with(this)
                .reset()
                .statusBarDarkFont(false)
                .statusBarColor(R.color.transparent)
                .init()
        }else {
            super.initData()
        }
    }

    override fun initViewObservable() {
        if (FunUtils.isDarkTheme() && FunUtils.getTmp_detail()!="6"){
            binding.inMainContainer.mainLayout.setBackgroundColor(getResColor(R.color._21272E))
            binding.inMainContainer.contentLayout.setBackgroundColor(getResColor(R.color._21272E))
            binding.inMainContainer.rlTitle.setBackgroundColor(getResColor(R.color._2A313A))
            binding.inChapterContainer.chapterTitle.setBackgroundColor(getResColor(R.color._2A313A))
            binding.inMainContainer.ivBack.setImageResource(R.drawable.ic_login_back)
            // In the dark layout, the title row is pushed down by the status bar height and the
            // chapter header gets a 20dp top margin; both are set on the existing layout params.
            var lp_title: LinearLayout.LayoutParams = binding.inMainContainer.rlTitle.layoutParams as LinearLayout.LayoutParams
            lp_title.topMargin = BarUtils.getStatusBarHeight()
            var lp_content: LinearLayout.LayoutParams = binding.inChapterContainer.llLayout.layoutParams as LinearLayout.LayoutParams
            lp_content.topMargin = SizeUtils.dp2px(20f)
        }else{
            if (FunUtils.getTmp_detail()=="5"){
                binding.inMainContainer.rlTitle.visibility = View.GONE
                binding.inMainContainer.divider.visibility = View.GONE
            }else if (FunUtils.getTmp_detail()=="6"){
                if (FunUtils.isDarkTheme()){
                    binding.inMainContainer.mainLayout.setBackgroundColor(getResColor(R.color._21272E))
                    binding.inMainContainer.contentLayout.setBackgroundColor(getResColor(R.color._21272E))
                }
                binding.inMainContainer.rlTitle.visibility = View.GONE
                // Template "6" hides the fixed title and shows a second title row only once
                // computeVerticalScrollOffset exceeds 210. That row is coloured by tobBgColor, and
                // null colours are ignored.
                viewModel.uc.tobBgColor.observeForever(Observer {
                    if (it != null) {
                        binding.inMainContainer.rlTitle2.setBackgroundColor(it)
                    }
                })
                binding.inMainContainer.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        binding.inMainContainer.rlTitle2.visibility = if (recyclerView.computeVerticalScrollOffset() > 210) View.VISIBLE else View.GONE
                    }

                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    }
                })
            }
        }
        // The source extra may be absent, in which case the view model keeps an empty string.
        var from_sourc = intent.getStringExtra(fromSourceKey)
        viewModel.from_source = from_sourc ?: ""
        // The drawer starts locked closed, so it cannot be swiped open until drawerLock sends
        // another mode from the view model.
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        viewModel.uc.drawerLock.observeForever(Observer {
            binding.drawerLayout.setDrawerLockMode(it!!)
        })
        // When true, the list is reversed and scrolls to its last position, which the reversed
        // layout draws at the top. When false, it keeps its normal order and scrolls to position
        // 0.
        viewModel.uc.openCatalog.observeForever(Observer {
            with(binding.inChapterContainer.rvCatalog.layoutManager as LinearLayoutManager) {
                this.reverseLayout = it!!
                this.scrollToPosition(if (it) viewModel.observableList.size - 1 else 0)
            }
        })
        viewModel.uc.catalogLayout.observeForever(Observer {
            // this app shows the catalog as a dialog instead of the side drawer
            if (FunUtils.getAppID() == "aiquxs"){
                showCatalogsDialog()
            }else {
                binding.drawerLayout.openDrawer(Gravity.END)
            }
        })
        if (intent.getBooleanExtra(showHomeGuideKey, false)) {
            binding.inMainContainer.titleHome.visibility = View.VISIBLE
        }
        // The loadMore value switches the footer on or off. Each pull-up hands the refresh layout
        // to apiAuthorBooks so the view model can end the load.
        viewModel.uc.loadMore.observeForever(Observer {
            binding.inMainContainer.refreshLayout.setEnableLoadMore(it!!)
        })
        binding.inMainContainer.refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                viewModel.apiAuthorBooks(refreshLayout)
            }
        })

        subscribeEvent()
    }

    /**
     * This does nothing until the book is loaded. Chapter ids above 0 are saved as read progress
     * at position 0 before ReadAt opens, so the reader starts at that chapter. Other ids open the
     * reader without touching the saved progress.
     */
    private fun showCatalogsDialog() {
        val value: Books.Book? = viewModel.book.get()
        if (value != null){
            val catalogDg = CatalogDg(this@DetailAt)
            catalogDg.catalogView.setWordCoin(value.word_coin)
            catalogDg.catalogView.setBookId(value.book_id)
            catalogDg.catalogView.setCatalogs(value.book_id, 0, viewModel.catalogs)
            catalogDg.catalogView.setOnChapterClickListener { dialog, chapterid ->
                    if (chapterid > 0) {
                        SettingManager.getInstance().saveReadProgress(value.book_id, chapterid, 0, 0)
                    }
                    ReadAt.start(this@DetailAt, value, intent.getStringExtra(fromSourceKey))
                    dialog.dismiss()
                }
            catalogDg.showDialog(value.book_name)
        }
    }

    /**
     * Every CommentEvent posted on the default RxBus is delivered on the main thread and added
     * through commentAdd. The disposable is handed to the view model through addSubscribe.
     */
    private fun subscribeEvent() {
        val bookChangeDispoable = RxBus.getDefault().toObservable(com.zalratec.vmnovel.data.entity.CommentEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<com.zalratec.vmnovel.data.entity.CommentEvent> {
            (viewModel).commentAdd(it.comment)
        })
        viewModel.addSubscribe(bookChangeDispoable)
    }

    /**
     * Only two targets are handled here, and other classes are ignored. For ReadAt, the book comes
     * from "bookCityBaseFg" and the chapter from "index"; a missing "index" reads as 0 rather than
     * -100. For DetailAt, the page reopens through invoke with "bookId", "form" (defaulting to
     * empty) and isPlayer 0.
     */
    override fun startActivity(clz: Class<*>, bundle: Bundle) {
        if (clz == ReadAt::class.java) {
            val chapterId = bundle.getInt("index")
            val value = bundle.getSerializable("bookCityBaseFg") as Books.Book
            // -100: no chapter index was given
            if (chapterId == -100) {
                ReadAt.start(this@DetailAt, value, intent.getStringExtra(fromSourceKey))
            } else {
                ReadAt.start(this@DetailAt, value, chapterId, intent.getStringExtra(fromSourceKey))
            }

        }else if (clz == DetailAt::class.java){
            val bookId = bundle.getInt("bookId")
            val form=bundle.getString("form","")
            DetailAt.invoke(this@DetailAt,bookId,form)
        }
    }

    override fun initVariableId(): Int {
        return 2
    }
}
