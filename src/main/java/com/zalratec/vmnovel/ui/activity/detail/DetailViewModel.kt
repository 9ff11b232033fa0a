/*
 * Drives a book detail screen: it loads the book, fills one multi-type list of rows, and loads the
 * chapter catalog, comments and author books after it. The book comes from getNovelDetail, and an
 * HTTP 404 there falls back to getDetail. A successful response builds the header, comment,
 * optional first-chapter and "also read" rows, then starts the comment, author-book and catalog
 * requests. The value from FunUtils.getTmp_detail picks the header, like-row, comment and
 * bottom-bar layouts, and template "6" adds the first-chapter preview and a cover-colour header.
 * Events for the hosting view go out through uc, and every read action starts ReadAt with the book
 * and an index.
 */
package com.zalratec.vmnovel.ui.activity.detail

import android.arch.lifecycle.MutableLiveData
import android.databinding.DataBindingUtil
import android.databinding.ObservableArrayList
import android.databinding.ObservableField
import android.databinding.ObservableList
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.support.v4.widget.DrawerLayout
import android.support.v7.graphics.Palette
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.zalratec.vmnovel.BR
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.Statistics
import com.zalratec.vmnovel.XsApp
import com.zalratec.vmnovel.data.entity.BookCatalogs
import com.zalratec.vmnovel.data.entity.BookResp
import com.zalratec.vmnovel.data.entity.Books
import com.zalratec.vmnovel.data.entity.ChapterWrapper
import com.zalratec.vmnovel.data.entity.CommentBean
import com.zalratec.vmnovel.data.entity.CommentResp
import com.zalratec.vmnovel.data.entity.MultiBooksResp
import com.zalratec.vmnovel.data.entity.OpenStatus
import com.zalratec.vmnovel.data.network.BaseRepository
import com.zalratec.vmnovel.data.network.BookApi
import com.zalratec.vmnovel.databinding.ItCommentBinding
import com.zalratec.vmnovel.databinding.ItDetailBottomfun1Binding
import com.zalratec.vmnovel.databinding.ItDetailBottomfun2Binding
import com.zalratec.vmnovel.ui.activity.comment.CommentAt
import com.zalratec.vmnovel.ui.activity.read.ReadAt
import com.zalratec.vmnovel.ui.commonvm.BookItemVM
import com.zalratec.vmnovel.ui.commonvm.CommentVM
import com.zalratec.vmnovel.utils.DialogUtils
import com.zalratec.vmnovel.utils.FileUtils
import com.zalratec.vmnovel.utils.FunUtils
import com.zalratec.vmnovel.utils.LogUpUtils
import com.zalratec.vmnovel.utils.StringUtils
import com.zalratec.vmnovel.utils.manager.CacheManager
import com.scwang.smartrefresh.layout.api.RefreshLayout

import com.zalratec.vmnovel.data.rxjava.ResultSubscriber

import java.util.ArrayList
import java.util.HashMap

import me.goldze.mvvmhabit.base.BaseViewModel
import me.goldze.mvvmhabit.base.ItemViewModel
import me.goldze.mvvmhabit.base.MultiItemViewModel
import me.goldze.mvvmhabit.binding.command.BindingAction
import me.goldze.mvvmhabit.binding.command.BindingCommand
import me.goldze.mvvmhabit.binding.command.BindingConsumer
import me.goldze.mvvmhabit.binding.viewadapter.recyclerview.ViewAdapter
import me.goldze.mvvmhabit.bus.event.SingleLiveEvent
import me.tatarka.bindingcollectionadapter2.ItemBinding
import me.tatarka.bindingcollectionadapter2.OnItemBind

import retrofit2.adapter.rxjava.HttpException

import rx.Subscriber

class DetailViewModel : BaseViewModel<BaseRepository>() {

    /**
     * Stays 0 until apiBookDetail stores it. The comment, like-row, author-book and catalog-tip
     * code reads it, and commentAdd filters on it.
     */
    private var bookId = 0

    /**
     * Created in initMainData. Until a detail response arrives it is null, so apiCommentList and
     * commentAdd do nothing to the screen.
     */
    var commentItem: CommentViewModel? = null
    /**
     * Only created when the template is "6". In any other template, chapter content handed to it
     * has no row to show in.
     */
    var firstChapterItem: FirstChapterViewModel? = null
    /**
     * Captured by the viewPlayer binding. loadDetailData sets its visibility again because the
     * binding can run before the book is loaded.
     */
    var viewAudioPlayer: View? = null

    /**
     * Item-type keys passed to multiItemType and matched in mainItemBinding. A row's key must be
     * one of these, or no layout is chosen for it.
     */
    companion object {
        private const val Header = "head"
        private const val Comment = "comment"
        private const val FirstChapter = "FirstChapter"
        private const val AuthorTitle = "author_title"
        private const val AuthorBook = "author_book"
        private const val Divider = "divider"
        private const val Guess_like = "guess_like"
        private const val All_look = "all_look"
    }


    /**
     * Holds the layout ids that depend on the detail template. The field defaults equal the
     * template "1" choices, so a value that matches no case keeps them.
     */
    inner class DetailTemplate {

        var headerItemResource = R.layout.header_detail
            get() {
                return field
            }

        var allLikeItemResource = R.layout.it_detail_like

        var titleName = ObservableField("书籍详情")

        /**
         * Maps the template value to a header and like-row layout pair. For example, "4" selects
         * header_detail_4 with it_detail_like_2. Any unlisted value leaves the current ids
         * unchanged.
         */
        fun initTemplate() {
            when (FunUtils.getTmp_detail()) {
                "1" -> {
                    headerItemResource = R.layout.header_detail
                    allLikeItemResource = R.layout.it_detail_like
                }
                "2" -> {
                    headerItemResource = R.layout.header_detail_2
                    allLikeItemResource = R.layout.it_detail_like_2

                }
                "3" -> {
                    headerItemResource = R.layout.header_detail_3
                    allLikeItemResource = R.layout.it_detail_like_3
                }
                "4" -> {
                    headerItemResource = R.layout.header_detail_4
                    allLikeItemResource = R.layout.it_detail_like_2
                }
                "5" -> {
                    headerItemResource = R.layout.header_detail_5
                    allLikeItemResource = R.layout.it_detail_like_2
                }
                "6" -> {
                    headerItemResource = R.layout.header_detail_6
                    allLikeItemResource = R.layout.it_detail_like_2
                }
                else -> {
                }
            }
        }

        /**
         * Template "1" hides the bottom container. Any other template shows it and inflates a
         * bottom bar straight into it (attachToParent true): bottomfun_2 for "6", bottomfun_1
         * otherwise. A view that is not a ViewGroup is left untouched.
         */
        var viewBottomContainer = BindingCommand<View>(BindingConsumer<View> { view ->
            when (FunUtils.getTmp_detail()) {
                "1" -> view.visibility = View.GONE
                else -> if (view is ViewGroup) view.apply {
                    visibility = View.VISIBLE
                    when (FunUtils.getTmp_detail()) {
                        "6" -> {
                            val bind = DataBindingUtil.inflate<ItDetailBottomfun2Binding>(
                                    LayoutInflater.from(view.getContext()),
                                    R.layout.it_detail_bottomfun_2,
                                    view,
                                    true
                            )
                            // The bar binds the outer view model rather than the template, so its
                            // bindings resolve against DetailViewModel's commands and fields.
                            bind.setVariable(BR.viewModel, this@DetailViewModel)
                        }
                        else -> {
                            val bind = DataBindingUtil.inflate<ItDetailBottomfun1Binding>(
                                    LayoutInflater.from(view.getContext()),
                                    R.layout.it_detail_bottomfun_1,
                                    view,
                                    true
                            )
                            bind.setVariable(BR.viewModel, this@DetailViewModel)
                        }
                    }
                }
            }

        })


    }

    /**
     * Events the hosting view observes. tobBgColor is a MutableLiveData, so an observer that
     * subscribes late still receives the last colour.
     */
    inner class UIChangeObservable {

        internal var catalogLayout = SingleLiveEvent<Boolean>()
        // 抽屉开关事件
        internal var drawerLock = SingleLiveEvent<Int>()
        internal var isTop = SingleLiveEvent<Boolean>()
        internal var openCatalog = SingleLiveEvent<Boolean>()
        internal var isHaveNetwork = SingleLiveEvent<Boolean>()
        internal var loadMore = SingleLiveEvent<Boolean>()
        internal var tobBgColor = MutableLiveData<Int>()
    }

    var template: DetailTemplate = DetailTemplate()

    var uc: UIChangeObservable = UIChangeObservable()

    /**
     * true unlocks the drawer. false locks it closed, so it cannot be swiped open.
     */
    var drawerListenerCommand = BindingCommand(BindingConsumer<Boolean> {
        if (it) {
            uc.drawerLock.value = DrawerLayout.LOCK_MODE_UNLOCKED
        } else {
            uc.drawerLock.value = DrawerLayout.LOCK_MODE_LOCKED_CLOSED
        }

    })

    var commandBack: BindingCommand<Any> = BindingCommand(BindingAction {
        finish()
    })


    var isShowShare: ObservableField<Int> = ObservableField(View.GONE)


    var selfView = ObservableField("view")

    /**
     * Does nothing until the book is loaded. The link is the resource base URL, then book_id, then
     * a channel and app-id query. For example, book_id 42 gives base +
     * "42?td_channelid=android&appid=…".
     */
    var commandShareDg = BindingCommand<View>(BindingConsumer<View> { view ->
        book.get()?.run {
            val shareUrl = "${FunUtils.getResourceString(R.string.SHARE_BOOK_URL)}${book_id}?td_channelid=android&appid=${FunUtils.getAppID()}"

            DialogUtils.showShareDialog(
                view.context, shareUrl, "发现一本好书《$book_name》",
                "我在${FunUtils.getResourceString(R.string.app_name)}看这本书，推荐给你",
                book_cover
            )
            XsApp.getInstance().onEvent(Statistics.SHARE_BOOK, Statistics.SHARE_FROM_DETAIL)
        }
    })


    var homeClickCommand: BindingCommand<Any> = BindingCommand(
            BindingAction({

            })
    )

    /**
     * Checks connectivity first, so an offline tap only shows a toast. Otherwise it reloads the
     * detail with the stored bookId.
     */
    var noNetRefreshCommand: BindingCommand<Any> = BindingCommand(BindingAction {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("没有网络，请检查网络连接状态")
        } else {
            apiBookDetail(bookId)
        }
    })


    /**
     * From each bind on, the view follows every later isHaveNetwork value. It is hidden on true,
     * and shown on false or null.
     */
    var viewNetError: BindingCommand<View> = BindingCommand(BindingConsumer { view ->
        uc.isHaveNetwork.observeForever {
            view.visibility = if (it == true) View.GONE else View.VISIBLE
        }
    })


    /**
     * The label also serves as state: joinShuJia compares it to the joined text to decide whether
     * the book is already on the shelf. isJoined holds the same fact as a Boolean.
     */
    var joinBookTxt = ObservableField<String>("加入书架")
    var isJoined = ObservableField<Boolean>()

    var joinShuJiaCommand: BindingCommand<View> = BindingCommand(BindingConsumer { view ->
        joinShuJia(view)
    })

    /**
     * Does nothing before the book loads. When the shelf size is an exact multiple of the
     * configured ads_book_shelf_count and ad position "17" exists, a dialog appears and joinSj
     * runs only from its callback.
     */
    private fun joinShuJia(view: View) {
        if (joinBookTxt.get() == "已加入书架") {
            showToast("已加入书架")
            return
        }
        book.get()?.run {
            LogUpUtils.userAction(
                    "小说详情页",
                    "书籍详情-加入书架",
                    book_name,
                    "加入书架按钮",
                    book_id,
                    book_name
            )

            // The config value must be present and non-zero. With a count of 20, shelf sizes 0, 20
            // and 40 lead to the dialog, while 41 joins directly.
            if ((XsApp.getInstance().shuJiaList.size % XsApp.getInstance().sysInitBean?.sys_conf?.ads_book_shelf_count!!) == 0 && FunUtils.isAdPosExist(
                            "17"
                    )
            ) {
                DialogUtils.showCommonDialog(view.context, "书架提示", "书架已满,看视频扩充容量", {
                    joinSj()
                })
            } else {
                joinSj()
            }
        }
    }

    /**
     * Shows the loading dialog until the callback. A callback value of 1 marks the book as joined,
     * and any other value restores the join label.
     */
    fun joinSj() {
        showDialog()
        XsApp.getInstance().onEvent(Statistics.JOIN_BOOKSHELF, "${book.get()?.book_name}-${book.get()?.book_id}")
        FunUtils.joinShuJia(null, book.get(), from_source, object : FunUtils.SJCallBack {
            override fun callBack(i: Int) {
                dismissDialog()
                joinBookTxt.set(if (i == 1) "已加入书架" else "加入书架")
                isJoined.set(i == 1)
            }
        })
    }


    var commandRead: BindingCommand<Any> = BindingCommand(BindingAction {
        if (book.get() != null) {
            LogUpUtils.userAction(
                    "小说详情页",
                    "书籍详情-立即阅读",
                    book.get()?.book_name!!,
                    "立即阅读按钮",
                    book.get()?.book_id!!,
                    book.get()?.book_name!!
            )

            // Passes -100 as the index. This is distinct from the 1, 2 and -1 used by the header
            // shortcuts and from the catalog positions, which start at 1.
            startRead(-100)
        }
    })


    /**
     * ReadAt receives the book under "bookCityBaseFg" and the position under "index". The book
     * entry can be null when this runs before a detail response.
     */
    private fun startRead(index: Int) {
        val bundle = Bundle()
        bundle.putSerializable("bookCityBaseFg", book.get())
        bundle.putInt("index", index)
        startActivity(ReadAt::class.java, bundle)
    }

    var viewCatalogRv = BindingCommand(BindingConsumer<View> { view ->
    })

    /**
     * Filled by apiGetChapters or apiChapters, with one ChapterItemViewModel per catalog entry,
     * bound to it_catalog.
     */
    var catalogObservableList: ObservableList<ItemViewModel<*>> = ObservableArrayList()

    var itemBinding: ItemBinding<ItemViewModel<*>> = ItemBinding.of<ItemViewModel<*>>(OnItemBind { itemBinding, _, _ ->
        itemBinding.set(BR.viewModel, R.layout.it_catalog)
    })

    /**
     * Rows appear in the order initMainData adds them: header, comment, first chapter (template
     * "6"), like row. Author rows are appended later as pages arrive.
     */
    var observableList: ObservableList<MultiItemViewModel<*>> = ObservableArrayList()

    /**
     * Picks the layout from the item's string type, which must be one of the companion keys set
     * through multiItemType. Header and like layouts come from template, so initTemplate in
     * onCreate must run before rows are bound.
     */
    var mainItemBinding: ItemBinding<MultiItemViewModel<*>> = ItemBinding.of<MultiItemViewModel<*>>(OnItemBind { itemBinding, _, item ->
        val type = item.itemType as String
        when (type) {
            Header -> itemBinding.set(BR.viewModel, template.headerItemResource)
            Guess_like, All_look -> itemBinding.set(BR.viewModel, template.allLikeItemResource)
            Divider -> itemBinding.set(BR.viewModel, R.layout.vw_detail_footer)
            Comment -> itemBinding.run {
                // The comment card layout also depends on the template: "6" uses the second
                // variant.
                if (FunUtils.getTmp_detail() == "6") {
                    set(BR.viewModel, R.layout.it_detail_comment_2)
                } else {
                    set(BR.viewModel, R.layout.it_detail_comment)
                }
            }
            FirstChapter -> itemBinding.set(BR.viewModel, R.layout.it_detail_first_chapter)
            AuthorTitle -> itemBinding.set(BR.viewModel, R.layout.it_author_title)
            AuthorBook -> itemBinding.set(BR.viewModel, R.layout.it_book_info)
        }
    })

    /**
     * The next author-book page to request. It starts at 1 and advances only after a full page of
     * 10.
     */
    var pageIndex = 1

    val catalogs = ArrayList<BookCatalogs.BookCatalog>()

    /**
     * Only the label, the arrow angle and the openCatalog event change here; catalogObservableList
     * is not reordered in this class. The normal-order label sends true with 180°, the
     * reverse-order label sends false with 0°.
     */
    var sortListenerCommand = BindingCommand<Any>(BindingAction {
        if (sortTxt.get() == "正序") {
            sortTxt.set("倒序")
            rotation.set(0f)
            uc.openCatalog.value = false
        } else {
            sortTxt.set("正序")
            rotation.set(180f)
            uc.openCatalog.value = true
        }

    })

    var from_source = ""
    /**
     * Passes the wrapper's d value through unchanged to uc.isTop.
     */
    var scrollCommand = BindingCommand<ViewAdapter.ScrollDataWrapper>(BindingConsumer<ViewAdapter.ScrollDataWrapper> {
        uc.isTop.value = it.d
    })


    /**
     * Null until a detail response arrives. Commands guard it with ?. while header, catalog and
     * comment code uses !!, so that code runs only after the load.
     */
    var book = ObservableField<Books.Book>()
    var chapterInfo = ObservableField<String>("")

    /**
     * Starts on the reverse-order label with the arrow at 0°, matching the else branch of
     * sortListenerCommand.
     */
    var sortTxt = ObservableField<String>("倒序")
    var rotation = ObservableField<Float>(0F)


    /**
     * A catalog row. Its tip comes from catalogTipStatus using the book's word_coin, so the book
     * must already be set. Rows are only built after the catalog request, which itself follows the
     * detail load.
     */
    inner class ChapterItemViewModel constructor(viewModel: DetailViewModel, catalog: BookCatalogs.BookCatalog) :
            ItemViewModel<DetailViewModel>(viewModel) {

        var catalog = ObservableField<BookCatalogs.BookCatalog>()
        var catalogTip = ObservableField<String>()
        var itemClick: BindingCommand<Any>

        init {
            this.catalog.set(catalog)
            catalogTip.set(
                    FunUtils.catalogTipStatus(
                            bookId,
                            book.get()!!.word_coin,
                            catalog
                    )
            )

            itemClick = BindingCommand(BindingAction {
                // The row's list position plus 1 becomes the read index, so the first row opens
                // index 1. A row no longer in the list gets -1 from indexOf and therefore opens 0.
                val indexOf = viewModel.catalogObservableList.indexOf(this)
                startRead(indexOf + 1)
            })
        }
    }


    /**
     * All display strings are computed once, in init, from the book passed in. Later changes to
     * the outer book field do not update this row.
     */
    inner class HeaderItemViewModel(viewModel: DetailViewModel, book: Books.Book) :
            MultiItemViewModel<DetailViewModel>(viewModel) {
        var viewTopContainer: View? = null

        var book = ObservableField<Books.Book>()
            get() {
                return field
            }

        var book_level = ObservableField<String>()
        var bookLevel = ObservableField<Float>()
        var bookDes = ObservableField<String>()
        var bookStatus = ObservableField<String>()
        var readNum = ObservableField<String>()

        var isShowWan = ObservableField<Boolean>(true)
        var maxLines = ObservableField<Int>(2)
        var isIntroSpread = ObservableField<Boolean>(false)

        var update = ObservableField<String>()
        var updateTime = ObservableField<String>()
        var chapterFirst = ObservableField<String>()
        var chapterSecond = ObservableField<String>()


        /**
         * Toggles between two-line and expanded intro. 1000 lines serves as an effectively
         * unlimited count.
         */
        var bookIntroListenerCommand = BindingCommand<Any>(BindingAction {
            isIntroSpread.set(!isIntroSpread.get()!!)
            if (isIntroSpread.get()!!) {
                maxLines.set(1000)
            } else {
                maxLines.set(2)
            }
        })


        var commandBack = BindingCommand<Any>(BindingAction {
            this@DetailViewModel.finish()
        })


        var homeClickCommand = BindingCommand<Any>(
                BindingAction({

                })
        )

        /**
         * Kept so the palette callback can recolour the top background. If the palette finishes
         * before this binding runs, only uc.tobBgColor carries the colour.
         */
        var viewTop = BindingCommand<View>(BindingConsumer<View> { view ->
            viewTopContainer = view
        })

        var viewTag = BindingCommand<View>(BindingConsumer<View> { view ->
        })

        var viewTag1 = BindingCommand<View>(BindingConsumer<View> { view ->
        })

        var viewTag2 = BindingCommand<View>(BindingConsumer<View> { view ->
        })

        var viewTag3 = BindingCommand<View>(BindingConsumer<View> { view ->
        })

        var viewTag4 = BindingCommand<View>(BindingConsumer<View> { view ->
        })

        var selfView = ObservableField("view")

        var commandIntro = BindingCommand<View>(BindingConsumer<View> { view ->
        })

        /**
         * Here book is the constructor parameter, not the ObservableField, because constructor
         * parameters are in scope in property initializers. A null catalogLayout value counts as
         * closed, so the first tap sends true.
         */
        var moreListenerCommand = BindingCommand<Any>(BindingAction {
            LogUpUtils.userAction(
                    "小说详情页",
                    "书籍详情-更多目录",
                    book.book_name,
                    "更多目录按钮",
                    book.book_id,
                    book.book_name
            )
            uc.catalogLayout.value = if (uc.catalogLayout.value == true) {
                false
            } else {
                true
            }
        })

        /**
         * The header shortcuts open index 1 and 2; the last-chapter shortcut below passes -1.
         */
        var fistChapterCommand = BindingCommand<Any>(BindingAction {
            startRead(1)
        })

        var secondChapterCommand = BindingCommand<Any>(BindingAction {
            startRead(2)
        })

        var endChapterCommand = BindingCommand<Any>(BindingAction {
            startRead(-1)
        })

        var superViewModel: DetailViewModel


        init {
            this.book.set(book)
            // book_level is a numeric string, halved for the rating bar. For example, "9" gives
            // 4.5f. A non-numeric value makes toFloat throw.
            bookLevel.set(book.book_level.toFloat() / 2)
            book_level.set(book.book_level)
            val status = if (book.book_is_action == 1) "已完结" else "连载中"
            bookStatus.set(status)

            // Template "6" keeps the number and the unit flag apart. Counts above 10,000 go
            // through numberToString with isShowWan left true, and smaller counts show raw with
            // the flag off. Other templates build one full string, e.g. 8,500 gives "8500人阅读".
            if (FunUtils.getTmp_detail() == "6") {
                if (book.book_read_num > 10_000) {
                    readNum.set(FunUtils.numberToString(book.book_read_num.toString()))
                } else {
                    isShowWan.set(false)
                    readNum.set(book.book_read_num.toString())
                }
                bookDes.set(String.format("%s · %s万字", book.category_name, FunUtils.numberToString(book.book_word_num.toString())))
            } else {

                bookDes.set(String.format("%s | %s | %s万字", status, book.category_name, FunUtils.numberToString(book.book_word_num.toString())))

                if (book.book_read_num > 10_000) {
                    readNum.set(String.format("%s万人阅读", FunUtils.numberToString(book.book_read_num.toString())))
                } else {
                    readNum.set(String.format("%s人阅读", book.book_read_num))
                }
            }

            update.set(String.format("更新至 %s", book.chapter_new_name))
            updateTime.set(FunUtils.timeStampToString(book.update_time))
            // Each shortcut name is set only if that chapter exists, so books with fewer than two
            // chapters leave the fields null.
            if (book.chapters.size >= 1) {
                chapterFirst.set(book.chapters[0].chapter_name)
            }

            if (book.chapters.size >= 2) {
                chapterSecond.set(book.chapters[1].chapter_name)
            }
            this.superViewModel = this.viewModel
            // Template "6" tints the header from the cover. Glide loads the bitmap, Palette takes
            // its muted colour (falling back to #EBEBF2), and postValue publishes it.
            if (FunUtils.getTmp_detail() == "6") {
                Glide.with(XsApp.getInstance()).asBitmap().load(book.book_cover).into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        Palette.from(resource).generate {
                            val mutedColor: Int = it.getMutedColor(Color.parseColor("#EBEBF2"))
                            uc.tobBgColor.postValue(mutedColor)
                            // The top container's background must be a GradientDrawable, because
                            // the cast throws for any other drawable.
                            if (viewTopContainer != null) {
                                (viewTopContainer!!.background as GradientDrawable).setColor(mutedColor)
                            }
                        }
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                })
            }
        }
    }


    /**
     * A "readers also read" row. It fetches related books once, then each change tap rotates the
     * cached list and refreshes the shown items in place.
     */
    inner class LikeItemViewModel constructor(
            viewModel: DetailViewModel,
            title: String, private val bookId: Int, private val categoryId: Int
    ) : MultiItemViewModel<DetailViewModel>(viewModel) {
        var loopList: MutableList<Books.Book>? = null

        var title = ObservableField<String>()

        /**
         * Template "6" shows six books, other templates three. load and the rotation both use this
         * count.
         */
        var showCount: Int = if (FunUtils.getTmp_detail() == "6") {
            6
        } else {
            3
        }

        var booksObservableList: ObservableList<BookItemVM> = ObservableArrayList()
        var itemBinding: ItemBinding<BookItemVM> = ItemBinding.of<BookItemVM>(OnItemBind { itemBinding, _, _ ->
            itemBinding.set(BR.viewModel, R.layout.it_detail_like_vm)
        })

        var chageListenerCommand: BindingCommand<Any> = BindingCommand(BindingAction {
            apiGuessLike()
        })

        /**
         * The first call creates showCount item VMs (fewer when fewer books came). Later calls only
         * swap the book in each existing VM, so the row keeps the same items.
         */
        fun load() {
            val count = minOf(showCount, loopList?.size ?: 0)
            if (booksObservableList.isEmpty()) {
                for (i in 0 until count) {
                    val bookItemVM = BookItemVM(viewModel, loopList!![i], "", "")
                    bookItemVM.setPageName("detail")
                    booksObservableList.add(bookItemVM)
                }
            } else {
                for (i in 0 until count) {
                    val bookItemVM = booksObservableList.get(i)
                    bookItemVM.updateBook(loopList!![i])
                }
            }
        }

        init {
            this.title.set(title)
            apiGuessLike()
        }

        /**
         * With no cached list, it fetches and stores the result. If the result is null, the next
         * tap fetches again. With a cached list, it rotates by showCount: ten books with showCount
         * 3 show 0–2 first and 3–5 after one tap.
         */
        private fun apiGuessLike() {
            val list = loopList
            if (list == null) {
                BookApi.getInstance().getMultiBooks(bookId, categoryId)
                        .subscribe(object : ResultSubscriber<MultiBooksResp>() {
                            override fun onSuccess(t: MultiBooksResp) {
                                super.onSuccess(t)
                                loopList = t.result?.toMutableList()
                                load()
                            }

                            override fun getClassType(): Class<MultiBooksResp> {
                                return MultiBooksResp::class.java
                            }

                        })
            } else {
                loopList(list, showCount)
                load()
            }

        }

        /**
         * Moves the head to the tail loopSize times. [A,B,C,D,E] rotated by 3 becomes [D,E,A,B,C].
         * A two-item list rotated 3 times ends up one step rotated. An empty or null list is left
         * alone.
         */
        fun loopList(loopList: MutableList<Books.Book>?, loopSize: Int = 3) {
            if (loopList != null && loopList.size != 0) {

                for (i in 0 until loopSize) {
                    loopList.add(loopList.removeAt(0))
                }
            }
        }
    }


    inner class AuthorTitleViewModel(viewModel: DetailViewModel) : MultiItemViewModel<DetailViewModel>(viewModel)


    inner class FooterItemViewModel(viewModel: DetailViewModel) :
            MultiItemViewModel<DetailViewModel>(viewModel)


    /*评论部分*/
    inner class CommentViewModel(viewModel: DetailViewModel) :
        MultiItemViewModel<DetailViewModel>(viewModel) {


        /**
         * Always the view model shown in the first slot. addComment moves it to the second slot
         * when a newer comment arrives.
         */
        var commentVM: CommentVM? = null
        /**
         * tmp1 and tmp2 hold view models assigned before their slot is inflated. comment1 and
         * comment2 apply them on inflation.
         */
        var tmp1: CommentVM? = null
        var tmp2: CommentVM? = null


        var selfView = ObservableField<String>("view")

        var showNoComment = ObservableField<Int>(View.VISIBLE)

        /**
         * Shows the total in the title, e.g. 37 gives "书评 · 37".
         */
        fun setCommentNum(num: Int) {
            commentTitle.set("书评 · $num")
        }
        var showMoreComment = ObservableField<Int>(View.GONE)
        var showSecondComment = ObservableField<Int>(View.GONE)
        var commentTitle = ObservableField<String>("书评")
        var editComment: BindingCommand<View>
        var moreComment: BindingCommand<View>

        init {
            // Opens the comment dialog for bookId. New comments come back through
            // DetailViewModel.commentAdd.
            editComment = BindingCommand(BindingConsumer<View> { view ->
                DialogUtils.showCommentDialog(view.context, bookId)
            })
        }


        /**
         * The new comment always takes slot 1. Any earlier slot-1 comment moves to slot 2, and the
         * old slot-2 comment is dropped.
         */
        fun addComment(commentBean: CommentBean) {
            when (commentVM) {
                null -> {
                    bind1ViewModel(CommentVM(this@DetailViewModel, commentBean))
                }
                else -> {
                    bind2ViewModel(commentVM!!)
                    bind1ViewModel(CommentVM(this@DetailViewModel, commentBean))
                }
            }
        }

        /**
         * Any comment in slot 1 hides the empty state and shows the "more" link.
         */
        fun bind1ViewModel(commentVM: CommentVM) {
            this.commentVM = commentVM
            showMoreComment.set(View.VISIBLE)
            showNoComment.set(View.GONE)
            when (binding1) {
                null -> tmp1 = commentVM
                else -> binding1?.setVariable(BR.viewModel, commentVM)
            }
        }

        /**
         * Unlike bind1ViewModel, this leaves commentVM unchanged, so addComment always shifts the
         * slot-1 comment.
         */
        fun bind2ViewModel(commentVM: CommentVM) {
            showSecondComment.set(View.VISIBLE)
            when (binding2) {
                null -> tmp2 = commentVM
                else -> binding2?.setVariable(BR.viewModel, commentVM)
            }
        }

        private var binding1: ItCommentBinding? = null
        private var binding2: ItCommentBinding? = null
        /**
         * Inflates the comment card into the container only on the first bind, and ignores a view
         * that is not a ViewGroup.
         */
        var comment1: BindingCommand<View> = BindingCommand<View>(BindingConsumer<View> {
            if (it is ViewGroup && binding1 == null) {//懒加载
                binding1 = DataBindingUtil.inflate(LayoutInflater.from(it.context),
                        R.layout.it_comment,
                        it,
                        true)
                tmp1?.let { vm ->
                    binding1?.setVariable(BR.viewModel, vm)
                }
            }
        })
        var comment2: BindingCommand<View> = BindingCommand<View>(BindingConsumer<View> {
            if (it is ViewGroup && binding2 == null) {//懒加载
                binding2 = DataBindingUtil.inflate(LayoutInflater.from(it.context),
                        R.layout.it_comment,
                        it,
                        true)
                tmp2?.let { vm ->
                    binding2?.setVariable(BR.viewModel, vm)
                }
            }
        })


        init {
            // Requires the book to be loaded, since the name and level are read with !!.
            moreComment = BindingCommand<View>(BindingConsumer<View> { view ->
                CommentAt.open(view.context, bookId, book.get()!!.book_name, book.get()!!.book_level)
            })
        }
    }

    /*第一章部分*/
    inner class FirstChapterViewModel(viewModel: DetailViewModel) :
        MultiItemViewModel<DetailViewModel>(viewModel) {
        /**
         * Stays false until chapterContent runs, which keeps the section hidden.
         */
        var isShowFirstchapter = ObservableField<Boolean>(false)

        var firstChapterName = ObservableField<String>()

        var textContent = ObservableField<String>()

        var index = 0
        var readTip = ObservableField<String>()

        var tmpText = StringBuilder()


        /**
         * The preview is split into this many parts, and commandRead counts taps against it.
         */
        val count = 6
        private var textList: MutableList<String> = mutableListOf<String>()
        var selfView = ObservableField("view")


        /**
         * Splits the formatted text into six parts and shows the first. For example, 605
         * characters gives a step of 100, so five parts of 100 and a last part of 105. Text
         * shorter than 6 characters gives a step of 0, leaving five empty parts and everything in
         * the last.
         */
        fun chapterContent(chapterContent: String) {
            isShowFirstchapter.set(true)
            // Reads catalogs[0], so it relies on the catalog being loaded, which is how
            // apiFirstChapter calls it.
            firstChapterName.set("第一章 ${catalogs[0].chapter_name}")
            readTip.set("抢先阅读第一章")
            val content = StringUtils.formatContent(chapterContent)
            val charPerPer = content.length / count

            var startIndex = 0
            for (i in 0 until count) {
                if (i == (count - 1)) {
                    textList.add(content.substring(startIndex, content.length))
                } else {
                    val endIndex = startIndex + charPerPer
                    textList.add(content.substring(startIndex, endIndex))
                    startIndex = endIndex
                }
            }
            tmpText.append(textList[0])
            textContent.set(tmpText.toString())
        }

        /**
         * Each tap reveals the next part. Taps 1–5 append parts 1–5, and tap 5 also switches the
         * tip to the read-next label. Tap 6 opens chapter index 2, and any later tap does nothing.
         */
        var commandRead: BindingCommand<View> = BindingCommand<View>(BindingConsumer<View> {
            index++
            if (index > count) {
                return@BindingConsumer
            } else if (index == count) {
                startRead(2)
            } else {

                tmpText.append(textList.get(index))
                textContent.set(tmpText.toString())
                if (index == (count - 1)) {
                    readTip.set("立即阅读第二章")
                }
            }
        })
    }

    /*******************************----------------------------获取数据部分-------------------------------*/

    override fun onCreate() {
        super.onCreate()
        XsApp.getInstance().onEvent("书籍详情", "")
        isShowShare.set(if (FunUtils.checkOpenStatus(OpenStatus.SHARE_BOOK)) View.VISIBLE else View.GONE)
        // Must run before any row binds, because mainItemBinding reads the header and like-row
        // layout ids from the template.
        template.initTemplate()
    }


    /**
     * Checks shelf membership again on every resume, so the join label matches the shelf after
     * changes made elsewhere.
     */
    override fun onResume() {
        super.onResume()
        book.get()?.let {
            joinBookTxt.set(if (XsApp.getInstance().shuJiaList.contains(it)) "已加入书架" else "加入书架")
            isJoined.set(XsApp.getInstance().shuJiaList.contains(it))
        }

    }

    /**
     * Does nothing until a book is loaded.
     */
    var commandPlayer: BindingCommand<View> = BindingCommand(BindingConsumer<View> { view ->
        book.get()?.let {
            PlayerDetailAt(view.context, it.book_id)
        }
    })
    /**
     * Before the book loads, is_player reads as null, so the view starts hidden. loadDetailData
     * shows it later if is_player is 1.
     */
    var viewPlayer: BindingCommand<View> = BindingCommand(BindingConsumer<View> { view ->
        viewAudioPlayer = view
        if (book.get()?.is_player == 1) {
            viewAudioPlayer?.visibility = View.VISIBLE
        } else {
            viewAudioPlayer?.visibility = View.GONE

        }
    })


    /**
     * Stores the id for every later request and retry. Success loads the rows and then reports an
     * exposure. An HTTP 404 retries through apiDetail, other HTTP codes change nothing, and any
     * non-HTTP error sets isHaveNetwork to false.
     */
    fun apiBookDetail(bookId: Int) {
        this@DetailViewModel.bookId = (bookId)
        showDialog()
        BookApi.getInstanceStatic()
                .getNovelDetail(bookId)
                .subscribe(object : ResultSubscriber<BookResp>() {
                    override fun getClassType(): Class<BookResp> {
                        return BookResp::class.java
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        if (e is HttpException) {
                            val code = e.code()
                            when (code) {
                                404 -> {
                                    apiDetail(bookId)
                                }

                            }
                        } else {
                            uc.isHaveNetwork.postValue(false)
                        }
                    }

                    override fun onFinish(isSuccess: Boolean, t: BookResp?, e: Throwable?) {
                        super.onFinish(isSuccess, t, e)
                        dismissDialog()
                    }

                    override fun onSuccess(t: BookResp) {
                        super.onSuccess(t)
                        loadDetailData(t)

                        apiBookExpose()
                    }
                })
    }

    /**
     * The fallback detail request. A failure reason sets isHaveNetwork to false, and success takes
     * the same path as apiBookDetail.
     */
    fun apiDetail(bookId: Int) {
        showDialog()
        BookApi.getInstance()
                .getDetail(bookId)
                .subscribe(object : ResultSubscriber<BookResp>() {
                    override fun getClassType(): Class<BookResp> {
                        return BookResp::class.java
                    }

                    override fun onFail(reason: String) {
                        super.onFail(reason)
                        uc.isHaveNetwork.postValue(false)
                    }

                    override fun onFinish(isSuccess: Boolean, t: BookResp?, e: Throwable?) {
                        super.onFinish(isSuccess, t, e)
                        dismissDialog()
                    }

                    override fun onSuccess(t: BookResp) {
                        super.onSuccess(t)
                        loadDetailData(t)

                        apiBookExpose()
                    }
                })
    }

    /**
     * Requires a non-null result, since book_id is read with !!. Sets the title, network state,
     * book and join state, then a summary such as "完结 共120章". After that it builds the rows and
     * starts the comment, author-book and catalog requests.
     */
    fun loadDetailData(t: BookResp) {

        LogUpUtils.userAction(
                "小说详情页",
                "书籍详情页",
                t.result?.book_name.toString(),
                "打开小说详情页",
                t.result?.book_id!!,
                t.result?.book_name.toString()
        )
        template.titleName.set(t.result?.book_name.toString())
        uc.isHaveNetwork.postValue(true)

        book.set(t.result)
        joinBookTxt.set(if (XsApp.getInstance().shuJiaList.contains(book.get())) "已加入书架" else "加入书架")
        isJoined.set(XsApp.getInstance().shuJiaList.contains(book.get()))
        val bookStatus = if (book.get()!!.book_is_action == 1) "完结" else "连载"

        chapterInfo.set(
                String.format(
                        "%s 共%d章",
                        bookStatus, book.get()!!.chapter_count
                )
        )
        // Runs before apiCommentList so commentItem already exists when the comment response
        // arrives.
        initMainData()
        apiCommentList()
        apiAuthorBooks()
        apiGetChapters()

        if (book.get()?.is_player == 1) {
            viewAudioPlayer?.visibility = View.VISIBLE
        } else {
            viewAudioPlayer?.visibility = View.GONE

        }
    }


    /**
     * Requests page 1 with 10 comments. The first comment fills slot 1 and sets the total in the
     * title, a second fills slot 2, and an empty or null list leaves the empty state.
     */
    private fun apiCommentList() {
        BookApi.getInstance().apiCommentList(bookId, 1, 10)
                .subscribe(object : ResultSubscriber<CommentResp>() {
                    override fun onSuccess(t: CommentResp) {
                        super.onSuccess(t)
                        t.result?.list?.run {
                            if (!isEmpty()) {
                                commentItem?.run {
                                    setCommentNum(t.result?.total_number ?: 0)
                                }
                                commentItem?.bind1ViewModel(CommentVM(this@DetailViewModel, this[0]))
                            }

                            if (size > 1) {
                                commentItem?.bind2ViewModel(CommentVM(this@DetailViewModel, this[1]))
                            }
                        }
                    }

                    override fun getClassType(): Class<CommentResp> {
                        return CommentResp::class.java
                    }
                })
    }

    /**
     * Appends the catalog to catalogs, caches it, and adds one row per entry. An HTTP 404 falls
     * back to apiChapters. Template "6" then loads the first-chapter preview.
     */
    private fun apiGetChapters() {
        BookApi.getInstanceStatic()
                .getCatalog(book.get()!!.book_id)
                .subscribe(object : ResultSubscriber<BookCatalogs>() {
                    override fun getClassType(): Class<BookCatalogs> {
                        return BookCatalogs::class.java
                    }

                    override fun onSuccess(t: BookCatalogs) {
                        t.result?.run { // set Catalogs
                            // Entries are appended, not replaced, so catalogs[0] is the first
                            // chapter of the first successful response.
                            catalogs.addAll(this)
                            //缓存目录
                            CacheManager.getInstance().saveCatalogs(book.get()!!.book_id, this)
                            for (bookCatalog in this) {
                                catalogObservableList.add(ChapterItemViewModel(this@DetailViewModel, bookCatalog))
                            }
                            if (FunUtils.getTmp_detail() == "6") {
                                //初始化第一章
                                apiFirstChapter()
                            }
                        }
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        if (e is HttpException && e.code() == 404) {
                            apiChapters()
                        }
                    }
                })
    }

    /**
     * The fallback catalog request. It handles results the same way as apiGetChapters but has no
     * further fallback on error.
     */
    private fun apiChapters() {
        BookApi.getInstance()
                .getCatalogApi(book.get()!!.book_id)
                .subscribe(object : ResultSubscriber<BookCatalogs>() {
                    override fun getClassType(): Class<BookCatalogs> {
                        return BookCatalogs::class.java
                    }

                    override fun onSuccess(t: BookCatalogs) {
                        t.result?.run { // set Catalogs
                            catalogs.addAll(this)
                            //缓存目录
                            CacheManager.getInstance().saveCatalogs(book.get()!!.book_id, this)

                            for (chapter in this) {
                                catalogObservableList.add(
                                        ChapterItemViewModel(
                                                this@DetailViewModel,
                                                chapter
                                        )
                                )

                            }
                            if (FunUtils.getTmp_detail() == "6") {
                                //初始化第一章
                                apiFirstChapter()
                            }
                        }

                    }

                })
    }


    /**
     * Builds the rows that need no extra request. The header, comment row and like row are always
     * added, and the first-chapter row only for template "6".
     */
    private fun initMainData() {
        val headerItemViewModel = HeaderItemViewModel(this@DetailViewModel, book.get()!!)
        headerItemViewModel.multiItemType(Header)
        observableList.add(headerItemViewModel)

        commentItem = CommentViewModel(this@DetailViewModel)
        commentItem?.multiItemType(Comment)
        commentItem?.let { observableList.add(it) }
        if (FunUtils.getTmp_detail() == "6") {
            firstChapterItem = FirstChapterViewModel(this@DetailViewModel)
            firstChapterItem?.multiItemType(FirstChapter)
            firstChapterItem?.let { observableList.add(it) }
        }

        val likeItemViewModel =
                LikeItemViewModel(this, "这本书的读者都在看", bookId, book.get()!!.category_id)
        likeItemViewModel.multiItemType(Guess_like)
        observableList.add(likeItemViewModel)
    }

    fun apiFirstChapter() {
        // A chapter file already on disk is used first. Otherwise the chapter is fetched, saved,
        // then shown. A fetch error, empty content or a book without chapters leaves
        // isShowFirstchapter false, so the section stays hidden.
        if (catalogs.isEmpty()) return
        // Looks for the first chapter's file on disk. A missing book id falls back to 1.
        val firstChapterContent = FileUtils.loadStringFromFile(FileUtils.getChapterPath(book.get()?.book_id ?: 1, catalogs[0]._id))
        if (firstChapterContent != null) {
            firstChapterItem?.run {
                chapterContent(firstChapterContent)
            }
        } else {
            val params = HashMap<String, Int>()
            params["book_id"] = book.get()?.book_id ?: 1
            params["chapter_id"] = catalogs[0]._id
            // is_free is sent along with the book and chapter ids.
            params["is_free"] = catalogs[0].is_free
            BookApi.getInstance()
                    .getChapterAsync(params)
                    .subscribe(object : Subscriber<ChapterWrapper>() {
                        override fun onCompleted() {

                        }

                        override fun onError(e: Throwable?) {

                        }

                        override fun onNext(response: ChapterWrapper?) {
                            if (response != null) {
                                val rows = response.rows
                                if (rows != null) {
                                    val content = rows.content
                                    if (content != null) {
                                        //保存当前章节
                                        CacheManager.getInstance().saveChapterFile(book.get()?.book_id ?: 1, catalogs[0]._id, response.rows.content)
                                        firstChapterItem?.chapterContent(content)
                                    }
                                }
                            }
                        }
                    })
        }
    }

    /**
     * Reports an exposure of this book with from_source and the value 2. The response and any
     * error are ignored.
     */
    private fun apiBookExpose() {
        BookApi.getInstanceStatistic().bookExpose(from_source, 2, book.get()!!.book_id.toString())
                .subscribe(object : Subscriber<Any>() {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable?) {
                    }

                    override fun onNext(t: Any?) {
                    }
                })
    }

    /**
     * Loads the author's other books one page at a time. A full page of 10 advances pageIndex and
     * signals more, a shorter page ends loading, and a null result signals nothing. refreshLayout,
     * when given, stops its load-more spinner on finish.
     */
    fun apiAuthorBooks(refreshLayout: RefreshLayout? = null) {

        BookApi.getInstance().getAuthorBooks(bookId, book.get()!!.author_name, pageIndex)
                .subscribe(object : ResultSubscriber<MultiBooksResp>() {

                    override fun getClassType(): Class<MultiBooksResp> {
                        return MultiBooksResp::class.java
                    }

                    override fun onSuccess(t: MultiBooksResp) {
                        super.onSuccess(t)
                        t.result?.let {
                            if (it.size > 0) {
                                // The author title row is added once, before the first page that
                                // contains books.
                                if (pageIndex == 1) {
                                    val authorTitleViewModel = AuthorTitleViewModel(this@DetailViewModel)
                                    authorTitleViewModel.multiItemType(AuthorTitle)
                                    observableList.add(authorTitleViewModel)
                                }
                                loadAuthorBooks(it)
                                if (it.size == 10) {
                                    pageIndex += 1
                                }
                                uc.loadMore.setValue(it.size == 10)
                            } else {
                                uc.loadMore.setValue(false)
                            }
                        }
                    }

                    override fun onFinish(isSuccess: Boolean, t: MultiBooksResp?, e: Throwable?) {
                        super.onFinish(isSuccess, t, e)
                        refreshLayout?.finishLoadMore()
                    }

                })
    }


    /*******************************----------------------------数据变动部分-------------------------------*/
    fun loadAuthorBooks(books: List<Books.Book>) {

        // Each book becomes an author-book row tagged AuthorBook, appended after every existing
        // row.
        for (book in books) {
            val item = BookItemVM(this@DetailViewModel, book, LogUpUtils.LOG_AUTHOR_BOOKS)
            item.setFromPage("detail")
            item.multiItemType(AuthorBook)
            item.templateChange(true)
            observableList.add(item)
        }
    }

    /**
     * Ignores comments for other books, so only a comment on this bookId reaches the comment row.
     */
    fun commentAdd(commentBean: CommentBean) {
        if (bookId == commentBean.book_id) {
            commentItem?.run {
                addComment(commentBean)
            }
        }
    }
}
