/*
 * Hosts the home screen: a bottom bar of up to five TabView buttons, each paired with a fragment,
 * plus a side drawer that holds a profile fragment in one layout. initData picks titles, icons and
 * fragments from FunUtils.tmp_home_tab, fills fragments in tab order and tabMap keyed by
 * HomeTabEvent constants, then adds all fragments and shows one of them. onClick swaps the visible
 * fragment by tab position, and subscribeEvent lets other screens drive this one over RxBus:
 * clicking tabs, opening the drawer, setting red-dot flags, preloading ads and reacting to cached
 * reward videos. The companion object starts the activity with extras that initData and
 * onNewIntent read back, and onKeyDown requires a second back press within EXIT_TIME before the
 * activity handles it.
 */
package com.zalratec.vmnovel.ui.activity.main

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.DrawerLayout
import android.util.Base64
import android.util.SparseArray
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.zalratec.vmnovel.Constants
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.Statistics
import com.zalratec.vmnovel.XsApp
import com.zalratec.vmnovel.data.entity.AdPostion
import com.zalratec.vmnovel.data.entity.CSJFeedEvent
import com.zalratec.vmnovel.data.entity.ExitRecommendEvent
import com.zalratec.vmnovel.data.entity.FindBookEvent
import com.zalratec.vmnovel.data.entity.GdtFeedEvent
import com.zalratec.vmnovel.data.entity.HomeTabEvent
import com.zalratec.vmnovel.data.entity.ListenBookEvent
import com.zalratec.vmnovel.data.entity.OpenHomeDrawerEvent
import com.zalratec.vmnovel.data.entity.ReLoadChapterEvent
import com.zalratec.vmnovel.data.entity.RedDotFlagEvent
import com.zalratec.vmnovel.data.entity.RewardVideoCacheEvent
import com.zalratec.vmnovel.data.entity.TDFeedEvent
import com.zalratec.vmnovel.data.entity.UpdateBookFlagEvent
import com.zalratec.vmnovel.data.entity.WakeUpEvent
import com.zalratec.vmnovel.databinding.AtHomeBinding
import com.zalratec.vmnovel.ui.activity.feedback.FeedbackAt
import com.zalratec.vmnovel.ui.activity.main.bookcity.BookCity2Fg
import com.zalratec.vmnovel.ui.activity.main.bookcity.BookCity3Fg
import com.zalratec.vmnovel.ui.activity.main.bookcity.BookCity4Fg
import com.zalratec.vmnovel.ui.activity.main.bookcity.BookCity5Fg
import com.zalratec.vmnovel.ui.activity.main.bookcity.BookCityFg
import com.zalratec.vmnovel.ui.activity.main.bookcity.BookCityPlayerFg
import com.zalratec.vmnovel.ui.activity.main.bookrack.BookRack2Fg
import com.zalratec.vmnovel.ui.activity.main.bookrack.BookRack3Fg
import com.zalratec.vmnovel.ui.activity.main.bookrack.BookRack4Fg
import com.zalratec.vmnovel.ui.activity.main.bookrack.BookRackFg
import com.zalratec.vmnovel.ui.activity.main.classify.Classify5Fg
import com.zalratec.vmnovel.ui.activity.main.mine.Mine2Fg
import com.zalratec.vmnovel.ui.activity.main.mine.Mine3Fg
import com.zalratec.vmnovel.ui.activity.main.mine.Mine4Fg
import com.zalratec.vmnovel.ui.activity.main.mine.MineFg
import com.zalratec.vmnovel.ui.activity.main.push.HomePushFg
import com.zalratec.vmnovel.ui.activity.main.rank.Rank2Fg
import com.zalratec.vmnovel.ui.activity.main.rank.Rank3Fg
import com.zalratec.vmnovel.ui.activity.main.rank.Rank4Fg
import com.zalratec.vmnovel.ui.activity.main.rank.Rank5Fg
import com.zalratec.vmnovel.ui.activity.main.rank.Rank6Fg
import com.zalratec.vmnovel.ui.activity.main.rank.RankFg
import com.zalratec.vmnovel.ui.activity.main.view.TabView
import com.zalratec.vmnovel.ui.service.InitializeService
import com.zalratec.vmnovel.utils.DialogUtils
import com.zalratec.vmnovel.utils.FunUtils
import com.zalratec.vmnovel.utils.MLog
import com.zalratec.vmnovel.utils.manager.AdManager
import com.zalratec.vmnovel.utils.manager.AdManagerCSJ
import com.zalratec.vmnovel.utils.manager.AdManagerGDT
import com.zalratec.vmnovel.utils.manager.AdManagerTD
import com.zalratec.vmnovel.utils.manager.PrefsManager
import io.reactivex.android.schedulers.AndroidSchedulers
import me.goldze.mvvmhabit.base.BaseAt
import me.goldze.mvvmhabit.bus.RxBus
import org.greenrobot.eventbus.EventBus

/**
 * Binds AtHomeBinding to HomeVM through BaseAt and registers itself as the click listener of all
 * five tab views in initData.
 */
class HomeAt : BaseAt<AtHomeBinding, HomeVM>(), View.OnClickListener {
    companion object {

        /**
         * Intent extra key; the value "10", which is also the default in invoke, makes onNewIntent
         * jump to the bookshelf tab.
         */
        private const val PUSH_EXTRAS = "PUSH_EXTRAS"
        /**
         * Longest gap in milliseconds between two back presses for the second one to be passed to
         * the default handling.
         */
        private const val EXIT_TIME = 1_000L
        /**
         * Lets callers write HomeAt(context) to start this screen; a null context starts nothing.
         */
        operator fun invoke(context: Context?, pushExtras: String? = "10") {
            context?.startActivity(Intent(context, HomeAt::class.java).putExtra(PUSH_EXTRAS, pushExtras))

        }

        /**
         * Passes bookId under the key "14", which initData reads with a default of 0 and only
         * looks up when it is non-zero, so a bookId of 0 opens the screen without a book lookup.
         */
        operator fun invoke(context: Context?, bookId: Int) {
            context?.startActivity(Intent(context, HomeAt::class.java).putExtra("14", bookId))
        }

        /**
         * Opens a chat with the contact number from the system config through a deep link, or
         * falls back to the feedback screen.
         */
        fun joinQQGroup(context: Context?) {
            val qqKey = XsApp.getInstance().sysInitBean?.sys_conf?.qq_valid_number ?: "0"
            // A missing config at any level yields "0", which sends the user to feedback just like
            // a missing app package does.
            if (qqKey == "0" || !AppUtils.isAppInstalled("com.tencent.mobileqq")) {
                FeedbackAt(context!!)
            } else {
                val url = "mqqwpa://im/chat?chat_type=wpa&uin=$qqKey"
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                context?.run {
                    // An exception from startActivity, for instance when nothing can handle the
                    // deep link, is turned into a short toast instead of a crash.
                    try {
                        startActivity(intent)
                    } catch (e: Exception) {
                        ToastUtils.showShort("客服QQ异常")
                    }
                }
            }

        }

        /**
         * Base64-encodes the already encoded text a second time and decodes that result, logging
         * both, so the second log line prints the first encoded text, not plain text.
         */
        fun testDecode() {
            var s = "5Yaw5a+S5Y2D5Y+kIOS4h+eJqeWwpOmdmQrlv4PlrpzmsJTpnZkg5pyb5oiR54us56WeCuW/g+elnuWQiOS4gCDmsJTlrpznm7jpmo8K5oOz6KeB6Iul5L2ZIOS4h+WPmOS4jeaDigrml6Dll5Tml6Dnl7Qg5peg5qyy5peg5rGCCuaXoOiIjeaXoOW8gyDml6DkuLrml6DmiJE="
            val encodeS = Base64.encode(s.toByteArray(), Base64.DEFAULT)
            s = String(encodeS)
            MLog.e("=========>>> 加密后：$s")

            val decodeS = Base64.decode(s, Base64.DEFAULT)
            MLog.e("=========>>> 解密密后：${String(decodeS)}")
        }
    }

    /**
     * Drawer fragment, assigned only in the "1" layout of initData; reading it before that
     * assignment throws UninitializedPropertyAccessException.
     */
    lateinit var mineFg: Fragment
    /**
     * Set in initData to the fragment shown first.
     */
    lateinit var currentFg: Fragment
    /**
     * Tab drawn as selected; onClick compares against it to ignore clicks on the tab that is
     * already active.
     */
    lateinit var currentTab: TabView
    /**
     * Element i is the page for tab i+1, because onClick maps tab1 to index 0 through tab5 to
     * index 4, so the add order in each layout must follow the tab order.
     */
    var fragments: MutableList<Fragment> = mutableListOf()
    /**
     * Maps HomeTabEvent constants to the tab view holding that section in the current layout; a
     * key the layout never put returns null, and every caller uses ?. so such events do nothing.
     */
    var tabMap = SparseArray<TabView>()

    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.at_home
    }

    override fun initVariableId() = 2

    /**
     * Calls reset() first so settings from an earlier call do not carry over, then applies a
     * transparent navigation bar with light status text in dark theme, or the status-bar colour
     * with dark status text otherwise.
     */
    private fun initBar() {
        if (FunUtils.isDarkTheme()) {
            ImmersionBar.with(this).reset()
                .navigationBarColor(R.color.transparent)
                .statusBarDarkFont(false)
                .init()
        } else {

            ImmersionBar.with(this).reset()
                .navigationBarColor(R.color.colorStatusBar)
                .statusBarDarkFont(true)
                .init()
        }

    }

    /**
     * Each subscription observes on the Android main thread because the handlers touch views and
     * start UI work, whatever thread posted the event.
     */
    private fun subscribeEvent() {
        val updateSub = RxBus.getDefault().toObservable(UpdateBookFlagEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe {
            // True when any shelf book has has_new == 1; an empty shelf list gives false and
            // clears the dot.
            val has_new = XsApp.getInstance().shuJiaList.any { it.has_new == 1 }
            tabMap[HomeTabEvent.TAB_SHUJIA]?.flag = has_new
        }
        val redSub = RxBus.getDefault().toObservable(RedDotFlagEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe {
            // Only type "9" changes a tab; the flag is read back from PrefsManager rather than
            // from the event.
            if(it.type == "9"){
                tabMap[HomeTabEvent.TAB_MINE]?.flag = PrefsManager.getRedDotNotify("9")
            }
        }
        val tabSub = RxBus.getDefault().toObservable(HomeTabEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe {
            // performClick goes through onClick, so a tab switched by event gets the same fragment
            // swap, statistics and selection state as a user tap.
            tabMap[it.tab]?.performClick()
        }

        val drawerSub = RxBus.getDefault().toObservable(OpenHomeDrawerEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe {
            // The drawer is locked closed in initData, so this event is the way it opens; the user
            // info is reloaded only when the drawer fragment is a MineFg.
            if (it.isOpen) {
                binding.drawerLayout.openDrawer(Gravity.START)
                val fg = mineFg
                if (fg is MineFg) {
                    fg.viewModel.initUserInfo()
                }
            } else {
                binding.drawerLayout.closeDrawer(Gravity.START)
            }
        }
        // Preloads a feed ad for the event's position with the matching manager so it is ready
        // before the list that shows it needs it.
        val csjSub = RxBus.getDefault().toObservable(CSJFeedEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe {
            AdManagerCSJ.preLoadAdView(this, it.adPosition)
        }
        val gdtSub = RxBus.getDefault().toObservable(GdtFeedEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe {
            AdManagerGDT.preloadFeed(this, it.adPosition)
        }
        // Hands this activity to FunUtils.openPassCode each time a WakeUpEvent arrives.
        val wakeUpSub = RxBus.getDefault().toObservable(WakeUpEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe {
            FunUtils.openPassCode(this)
        }
        // Logs the cached-video statistic for every position first, then acts by position;
        // positions not listed below only get the statistic.
        val rewardSub = RxBus.getDefault().toObservable(RewardVideoCacheEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe {

            XsApp.getInstance().onEvent(Statistics.EVENT_REWARD_VIDEO, Statistics.EVENT_REWARD_VIDEO_CACHED)
            // "21" and "101" post a ListenBookEvent on EventBus; "16" calls apiFreeAdTime with 1
            // while "19" and "10" call it without an argument.
            when (it.adPosition) {
                "21", "101" -> {
                    //听书广告
                    EventBus.getDefault().post(ListenBookEvent())
                }
                "16" -> {
                    //广告奖励
                    viewModel.apiFreeAdTime(1)
                }
                "19" -> {
                    //广告奖励
                    viewModel.apiFreeAdTime()
                }
                "10" -> {
                    //广告奖励
                    viewModel.apiFreeAdTime()
                }
                "18" -> {
                    // The flag holds for today: the splash reads it under the same day suffix.
                    val key = "readDailyRestDialog" + Constants.getDaySuffix()
                    SPUtils.getInstance().put(key, true)
                    // Posted after the flag is stored, so a chapter reload that checks the flag
                    // already sees it set.
                    EventBus.getDefault().post(ReLoadChapterEvent())

                }
                "103" -> {
                    // Stores a future timestamp in milliseconds: with no config, now + 2700 ×
                    // 1000, that is now + 2,700,000 ms; initParam writes the same value on the
                    // second launch.
                    SPUtils.getInstance().put("readStartAd", System.currentTimeMillis() + (XsApp.getInstance().sysInitBean?.sys_conf?.read_start_ad_time ?: 2700) * 1000)
                }
            }

        }
        // Same preload pattern as the two feed handlers above, through AdManagerTD.
        val tdSub = RxBus.getDefault().toObservable(TDFeedEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe {
            AdManagerTD.preloadFeed(this, it.adPosition)
        }
        // Forwards the book id to viewModel.readRecommend.
        val recommendSub = RxBus.getDefault().toObservable(ExitRecommendEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe {
            viewModel.readRecommend(it.bookId)
        }

        // Same lookup that initData runs for a book id passed in the launch intent.
        val findBookSub = RxBus.getDefault().toObservable(FindBookEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe {
            viewModel.apiFindBook(this, it.bookId)
        }


        // Every Disposable created above is handed to the view model; a new subscription has to be
        // added here as well to be kept with the others.
        viewModel.addSubscribe(findBookSub)
        viewModel.addSubscribe(wakeUpSub)
        viewModel.addSubscribe(updateSub)
        viewModel.addSubscribe(redSub)
        viewModel.addSubscribe(tabSub)
        viewModel.addSubscribe(drawerSub)
        viewModel.addSubscribe(csjSub)
        viewModel.addSubscribe(gdtSub)
        viewModel.addSubscribe(rewardSub)
        viewModel.addSubscribe(tdSub)
        viewModel.addSubscribe(recommendSub)

    }

    // Views looked up by id, kept so each id is searched only once
    private var viewCache: HashMap<Int, View>? = null

    /**
     * Creates the map on first use; getOrPut runs findViewById only when the id is not yet cached,
     * so later calls return the same View instance that onClick compares against.
     */
    fun findCachedView(viewId: Int): View {
        val cache = viewCache ?: HashMap<Int, View>().also { viewCache = it }
        return cache.getOrPut(viewId) { findViewById(viewId) }
    }

    /**
     * Empties the map so the next lookup of each id searches the view tree again.
     */
    fun clearCachedViews() {
        viewCache?.clear()
    }

    /**
     * Order matters: subscriptions exist before the tabs can be clicked, and tabs, tabMap and
     * fragments must all be filled before the shown index is chosen and fragments are added.
     */
    override fun initData() {
        super.initData()
        subscribeEvent()
        // Shows a banner for the SJ_BANNER position in the flHomeBanner container.
        AdManager.showBanner(findViewById(R.id.flHomeBanner), AdPostion.SJ_BANNER)
        // InitializeService is started only when XsApp reports isInit.
        if (XsApp.getInstance().isInit) {
            InitializeService.start(this)
        }

        // Locking closed stops swipe gestures; openDrawer and closeDrawer calls from the drawer
        // event still work.
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        // Each layout value sets titles and icons, fills tabMap and adds fragments in tab order;
        // unused tab views are set to GONE so they cannot be tapped.
        when (FunUtils.tmp_home_tab) {
            "1" -> {
                (findCachedView(R.id.tab1) as TabView).initTab("书架", R.drawable.ic_home_tab1_shujia, R.drawable.ic_home_tab1_shujia_checked)
                (findCachedView(R.id.tab2) as TabView).initTab("书城", R.drawable.ic_home_tab1_sc, R.drawable.ic_home_tab1_sc_checked)
                (findCachedView(R.id.tab3) as TabView).initTab("分类", R.drawable.ic_home_tab1_classify, R.drawable.ic_home_tab1_classify_checked)
                (findCachedView(R.id.tab4) as TabView).initTab("排行", R.drawable.ic_home_tab1_rank, R.drawable.ic_home_tab1_rank_checked)

                // In this layout no fragment is put under TAB_MINE; the profile lives in the
                // drawer instead.
                tabMap.put(HomeTabEvent.TAB_SHUJIA, findCachedView(R.id.tab1) as TabView)
                tabMap.put(HomeTabEvent.TAB_SHUCHENG, findCachedView(R.id.tab2) as TabView)
                tabMap.put(HomeTabEvent.TAB_FENLEI, findCachedView(R.id.tab3) as TabView)
                tabMap.put(HomeTabEvent.TAB_RANK, findCachedView(R.id.tab4) as TabView)


                (findCachedView(R.id.tab5) as TabView).apply {
                    visibility = View.GONE
                }
                // The sub-options tmp_book_rack, tmp_book_city, tmp_classify and tmp_rank each
                // choose one variant per slot, with the else branch as default, so the list always
                // ends with four pages here.
                if (FunUtils.tmp_book_rack == "2") {
                    fragments.add(BookRack2Fg())
                } else {
                    fragments.add(BookRackFg())
                }

                when (FunUtils.tmp_book_city) {
                    "1" -> {
                        fragments.add(BookCityFg())
                    }
                    "4" -> {
                        fragments.add(BookCity4Fg())
                    }
                    "5"-> {
                        fragments.add(BookCity5Fg())
                    }
                    else -> {
                        fragments.add(BookCity2Fg())
                    }
                }
                when (FunUtils.tmp_classify) {
                    "5" -> {
                        fragments.add(Classify5Fg.newInstance(6))
                    }
                    "1" -> {
                        fragments.add(Classify5Fg.newInstance())
                    }
                    else -> {
                        fragments.add(Classify5Fg())

                    }
                }


                when (FunUtils.tmp_rank) {
                    "6" -> {
                        fragments.add(Rank6Fg())
                    }
                    "5" -> {
                        fragments.add(Rank5Fg())
                    }
                    "3" -> {
                        fragments.add(Rank3Fg())
                    }
                    "1" -> {
                        fragments.add(RankFg())
                    }
                    else -> {
                        fragments.add(Rank2Fg())
                    }
                }
                // Added into the drawer container, not into fragments, so tab indices stay 0 to 3.
                mineFg = MineFg().also {
                    FragmentUtils.add(supportFragmentManager, it, binding.drawerContainer.id)
                }
                // Dark theme gets a fixed tab bar background and drops the divider line; layout
                // "4" does the same.
                if (FunUtils.isDarkTheme()) {
                    binding.llTab.setBackgroundColor(getResColor(R.color._2A313A))
                    binding.viewBottomLine.visibility = View.GONE
                }
                // tab2 starts selected, so the book city page at index 1 is shown first.
                currentTab = findCachedView(R.id.tab2) as TabView
            }
            "2" -> {
                (findCachedView(R.id.tab1) as TabView).initTab("书架")
                (findCachedView(R.id.tab2) as TabView).initTab("精选")
                (findCachedView(R.id.tab3) as TabView).initTab("有声书")
                (findCachedView(R.id.tab4) as TabView).initTab("我的")
                (findCachedView(R.id.tab5) as TabView).apply {
                    visibility = View.GONE
                }

                // Titles only, no icons, and TAB_PLAYER takes the third slot where other layouts
                // put categories.
                tabMap.put(HomeTabEvent.TAB_SHUJIA, findCachedView(R.id.tab1) as TabView)
                tabMap.put(HomeTabEvent.TAB_SHUCHENG, findCachedView(R.id.tab2) as TabView)
                tabMap.put(HomeTabEvent.TAB_PLAYER, findCachedView(R.id.tab3) as TabView)
                tabMap.put(HomeTabEvent.TAB_MINE, findCachedView(R.id.tab4) as TabView)

                fragments.add(BookRack2Fg())
                fragments.add(BookCity2Fg())
                fragments.add(BookCityPlayerFg())
                fragments.add(Mine2Fg())
                // tab1 starts selected here, giving showIndex 0, the bookshelf.
                currentTab = findCachedView(R.id.tab1) as TabView
            }
            "5" -> {

                (findCachedView(R.id.tab1) as TabView).initTab("书架", R.drawable.ic_home_tab3_shujia, R.drawable.ic_home_tab3_shujia_checked)
                (findCachedView(R.id.tab2) as TabView).initTab("书城", R.drawable.ic_home_tab3_sc, R.drawable.ic_home_tab3_sc_checked)
                (findCachedView(R.id.tab3) as TabView).initTab("分类", R.drawable.ic_home_tab1_classify, R.drawable.ic_home_tab1_classify_checked)
                (findCachedView(R.id.tab4) as TabView).initTab("排行", R.drawable.ic_home_tab1_rank, R.drawable.ic_home_tab1_rank_checked)
                (findCachedView(R.id.tab5) as TabView).initTab("我的", R.drawable.ic_home_tab3_mine, R.drawable.ic_home_tab3_mine_checked)

                // All five tabs are used, so five fragments follow in the same order.
                tabMap.put(HomeTabEvent.TAB_SHUJIA, findCachedView(R.id.tab1) as TabView)
                tabMap.put(HomeTabEvent.TAB_SHUCHENG, findCachedView(R.id.tab2) as TabView)
                tabMap.put(HomeTabEvent.TAB_FENLEI, findCachedView(R.id.tab3) as TabView)
                tabMap.put(HomeTabEvent.TAB_RANK, findCachedView(R.id.tab4) as TabView)
                tabMap.put(HomeTabEvent.TAB_MINE, findCachedView(R.id.tab5) as TabView)

                // Only the book city and rank slots read a sub-option in this layout; the shelf,
                // category and profile pages are fixed.
                fragments.add(BookRack3Fg())
                if (FunUtils.tmp_book_city == "3") {
                    fragments.add(BookCity3Fg())
                } else {
                    fragments.add(BookCityFg())
                }
                fragments.add(Classify5Fg())
                if (FunUtils.tmp_rank == "3") {
                    fragments.add(Rank3Fg())
                } else {
                    fragments.add(Rank5Fg())
                }
                fragments.add(Mine3Fg())
                // Opens on the book city page at index 1.
                currentTab = findCachedView(R.id.tab2) as TabView
            }
            "3" -> {
                (findCachedView(R.id.tab1) as TabView).initTab("首页", R.drawable.ic_home_tab3_sc, R.drawable.ic_home_tab3_sc_checked)
                (findCachedView(R.id.tab2) as TabView).initTab("书架", R.drawable.ic_home_tab3_shujia, R.drawable.ic_home_tab3_shujia_checked)
                (findCachedView(R.id.tab3) as TabView).initTab("我的", R.drawable.ic_home_tab3_mine, R.drawable.ic_home_tab3_mine_checked)

                // The shelf is the second button here, so tabMap points TAB_SHUJIA at tab2 and
                // TAB_SHUCHENG at tab1, and the fragments below follow that button order, not the
                // key order.
                tabMap.put(HomeTabEvent.TAB_SHUJIA, findCachedView(R.id.tab2) as TabView)
                tabMap.put(HomeTabEvent.TAB_SHUCHENG, findCachedView(R.id.tab1) as TabView)
                tabMap.put(HomeTabEvent.TAB_MINE, findCachedView(R.id.tab3) as TabView)


                (findCachedView(R.id.tab4) as TabView).apply {
                    visibility = View.GONE
                }
                (findCachedView(R.id.tab5) as TabView).apply {
                    visibility = View.GONE
                }
                // The first page in this layout is the book city, matching tab1.
                if (FunUtils.tmp_book_city == "3") {
                    fragments.add(BookCity3Fg())

                } else {
                    fragments.add(BookCityFg())
                }

                fragments.add(BookRack3Fg())

                fragments.add(Mine3Fg())
                // tab1 is the book city, so showIndex is 0 and the first fragment, the book city,
                // is shown.
                currentTab = findCachedView(R.id.tab1) as TabView
            }
            "4" -> {
                (findCachedView(R.id.tab1) as TabView).initTab("书城", R.drawable.ic_home_tab4_sc, R.drawable.ic_home_tab4_sc_checked)
                (findCachedView(R.id.tab2) as TabView).initTab("书架", R.drawable.ic_home_tab4_shujia, R.drawable.ic_home_tab4_shujia_checked)
                (findCachedView(R.id.tab3) as TabView).initTab("听书", R.drawable.ic_home_tab1_player, R.drawable.ic_home_tab1_player_checked)
                (findCachedView(R.id.tab4) as TabView).initTab("书荒", R.drawable.ic_home_tab4_rank, R.drawable.ic_home_tab4_rank_checked)
                (findCachedView(R.id.tab5) as TabView).initTab("我的", R.drawable.ic_home_tab4_mine, R.drawable.ic_home_tab4_mine_checked)

                // Like layout "3", the book city sits on tab1 and the shelf on tab2.
                tabMap.put(HomeTabEvent.TAB_SHUJIA, findCachedView(R.id.tab2) as TabView)
                tabMap.put(HomeTabEvent.TAB_SHUCHENG, findCachedView(R.id.tab1) as TabView)
                tabMap.put(HomeTabEvent.TAB_PLAYER, findCachedView(R.id.tab3) as TabView)
                tabMap.put(HomeTabEvent.TAB_RANK, findCachedView(R.id.tab4) as TabView)
                tabMap.put(HomeTabEvent.TAB_MINE, findCachedView(R.id.tab5) as TabView)


                if (FunUtils.tmp_book_city == "3") {
                    fragments.add(BookCity3Fg())

                } else {
                    fragments.add(BookCityFg())
                }
                fragments.add(BookRack4Fg())
                fragments.add(BookCityPlayerFg())
                // With tmp_rank "5" the fourth slot shows a Classify5Fg built with 8 and the tab's
                // own title instead of a rank page.
                if (FunUtils.tmp_rank == "5") {
                    fragments.add(Classify5Fg.newInstance(8, "书荒"))
                } else {
                    fragments.add(Rank4Fg())
                }
                fragments.add(Mine4Fg())
                currentTab = findCachedView(R.id.tab1) as TabView
                if (FunUtils.isDarkTheme()) {
                    binding.llTab.setBackgroundColor(getResColor(R.color._2A313A))
                    binding.viewBottomLine.visibility = View.GONE
                }
            }
            "6" -> {
                (findCachedView(R.id.tab1) as TabView).initTab("书架", R.drawable.ic_home_tab1_shujia, R.drawable.ic_home_tab1_shujia_checked)
                (findCachedView(R.id.tab2) as TabView).initTab("书城", R.drawable.ic_home_tab1_sc, R.drawable.ic_home_tab1_sc_checked)
                (findCachedView(R.id.tab3) as TabView).initTab("排行", R.drawable.ic_home_tab4_rank, R.drawable.ic_home_tab4_rank_checked)
                (findCachedView(R.id.tab4) as TabView).initTab("推广", R.drawable.ic_home_tab1_rank, R.drawable.ic_home_tab1_rank_checked)
                (findCachedView(R.id.tab5) as TabView).initTab("我的", R.drawable.ic_home_tab3_mine, R.drawable.ic_home_tab3_mine_checked)


                // The only layout that registers TAB_PUSH, backed by HomePushFg on tab4.
                tabMap.put(HomeTabEvent.TAB_SHUJIA, findCachedView(R.id.tab1) as TabView)
                tabMap.put(HomeTabEvent.TAB_SHUCHENG, findCachedView(R.id.tab2) as TabView)
                tabMap.put(HomeTabEvent.TAB_RANK, findCachedView(R.id.tab3) as TabView)
                tabMap.put(HomeTabEvent.TAB_PUSH, findCachedView(R.id.tab4) as TabView)
                tabMap.put(HomeTabEvent.TAB_MINE, findCachedView(R.id.tab5) as TabView)



                fragments.add(BookRackFg())
                fragments.add(BookCity2Fg())
                fragments.add(Rank6Fg())
                fragments.add(HomePushFg())
                fragments.add(Mine2Fg())
                // tab2 starts selected, so BookCity2Fg at index 1 is shown first.
                currentTab = findCachedView(R.id.tab2) as TabView

            }
            else -> {
                // No titles, no tabMap entries and no fragments are set up here; only the selected
                // tab is chosen.
                currentTab = findCachedView(R.id.tab1) as TabView
            }
        }

        // The starting tab is marked selected directly because no click happens for it.
        currentTab.setonSelected(true)
        // The second tab starts selected when it is the current tab, otherwise the first
        val showIndex = if (currentTab == findCachedView(R.id.tab2)) 1 else 0
        // Example: in layout "1" currentTab is tab2, so showIndex is 1 and the book city fragment
        // becomes current.
        currentFg = fragments[showIndex]
        // Adds every page to flFragment at once and shows only the one at showIndex; later
        // switches just show and hide these instances.
        FragmentUtils.add(supportFragmentManager, fragments, binding.flFragment.id, showIndex)
        // All five ids get the listener, including GONE tabs, so performClick from tabMap or
        // onNewIntent still reaches onClick.
        findCachedView(R.id.tab1).setOnClickListener(this)
        findCachedView(R.id.tab2).setOnClickListener(this)
        findCachedView(R.id.tab3).setOnClickListener(this)
        findCachedView(R.id.tab4).setOnClickListener(this)
        findCachedView(R.id.tab5).setOnClickListener(this)


        // Runs after the tabs and fragments exist so view model work that follows has a complete
        // screen.
        viewModel.init2(this)
        // The key "14" and its default of 0 match the bookId invoke; 0 means no book was passed.
        val bid = intent.getIntExtra("14", 0)
        if (bid != 0) {
            viewModel.apiFindBook(this, bid)
        }
    }


    /**
     * Applies the bar style and updates launch bookkeeping kept in SPUtils.
     */
    override fun initParam() {

        initBar()

        // "firstlaunch" defaults to true, so the privacy dialog and the first-launch time are
        // written once, after which the flag is stored as false.
        if (SPUtils.getInstance().getBoolean("firstlaunch", true)) {
            SPUtils.getInstance().put("firstlaunch", false)
            SPUtils.getInstance().put("firstLaunchTime", System.currentTimeMillis())
            DialogUtils.showPrivacyDialog(this)
        }

        // Counter of earlier calls: the first call reads 0 and stores 1, the second reads 1, sets
        // readStartAd and stores 2, and later calls only increase it.
        val launchCount = SPUtils.getInstance().getInt("launchCount", 0)

        MLog.e("===============>>> 启动次数 $launchCount")
        if (launchCount == 1) {
            // Same formula as the "103" reward handler: now plus read_start_ad_time seconds in
            // milliseconds, 2700 seconds when the config is missing.
            SPUtils.getInstance().put("readStartAd", System.currentTimeMillis() + (XsApp.getInstance().sysInitBean?.sys_conf?.read_start_ad_time ?: 2700) * 1000)
        }

        SPUtils.getInstance().put("launchCount", launchCount + 1)
    }

    override fun getPageName() = Statistics.PAGE_HOME
    /**
     * The cast assumes only TabView views use this listener, which holds for the five tabs
     * registered in initData.
     */
    override fun onClick(v: View) {
        val newTab = v as TabView
        // Tapping the active tab does nothing, so the statistics event and bar reset fire only on
        // a real switch.
        if (currentTab == newTab) return
        currentTab.setonSelected(false)
        currentTab = newTab
        // Re-applies the bar style on each switch, with the same result as at start since it
        // depends only on the theme.
        initBar()
        // Matches against cached views, which are the same instances the listener was set on; tab
        // n shows fragments[n-1] and hides the rest, then logs "tabn".
        when (v) {
            findCachedView(R.id.tab1) -> {
                FragmentUtils.showHide(0, fragments)
                XsApp.getInstance().onEvent(Statistics.EVENT_HOME_TAB, "tab1")

            }
            findCachedView(R.id.tab2) -> {
                FragmentUtils.showHide(1, fragments)
                XsApp.getInstance().onEvent(Statistics.EVENT_HOME_TAB, "tab2")

            }
            findCachedView(R.id.tab3) -> {
                FragmentUtils.showHide(2, fragments)
                XsApp.getInstance().onEvent(Statistics.EVENT_HOME_TAB, "tab3")

            }
            findCachedView(R.id.tab4) -> {
                FragmentUtils.showHide(3, fragments)
                XsApp.getInstance().onEvent(Statistics.EVENT_HOME_TAB, "tab4")

            }
            findCachedView(R.id.tab5) -> {
                FragmentUtils.showHide(4, fragments)
                XsApp.getInstance().onEvent(Statistics.EVENT_HOME_TAB, "tab5")

            }
        }
        // The old tab is cleared before the switch and the new one is marked after it, so exactly
        // one tab looks selected.
        currentTab.setonSelected(true)
    }

    /**
     * An open drawer takes the back press first; otherwise the first press only records its time
     * and shows a toast.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (binding.drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                binding.drawerLayout.closeDrawer(Gravity.LEFT)
                return true
            }
            // Example: last stored press at 5000 ms and a press at 5600 gives 600, not above 1000,
            // so it falls through to the default handling; a press at 7000 gives 2000, which
            // stores 7000 and shows the toast again.
            val backTime = System.currentTimeMillis()
            val interval = backTime - viewModel.getBackTime()
            if (interval > EXIT_TIME) {
                viewModel.setBackTime(backTime)
                ToastUtils.showShort("再按一次退出")
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * setIntent replaces the stored intent so later getIntent calls read the new extras.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let { intentNotNull ->
            setIntent(intentNotNull)
            // "10" is the invoke default, so a plain HomeAt(context) call while this screen exists
            // brings it back on the bookshelf.
            if (intentNotNull.getStringExtra(PUSH_EXTRAS) == "10") {
                // Layouts put the shelf on tab1 or tab2, so titles are checked in that order; with
                // neither titled "书架" no tab changes, and clicking the tab that is already current
                // does nothing in onClick.
                if((findCachedView(R.id.tab1) as TabView).getTabTitle() == "书架"){
                    findCachedView(R.id.tab1).performClick()
                }else if((findCachedView(R.id.tab2) as TabView).getTabTitle() == "书架"){
                    findCachedView(R.id.tab2).performClick()
                }
            }
        }
    }

    /**
     * Each return to this screen from another activity asks the view model whether to show its
     * read-comment prompt.
     */
    override fun onRestart() {
        super.onRestart()
        viewModel.showHomeReadComment(this)
    }

}
