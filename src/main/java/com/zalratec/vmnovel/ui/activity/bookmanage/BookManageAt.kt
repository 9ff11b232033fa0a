/*
 * Shows the bookshelf list held by the app instance as a three-column grid where books can be
 * selected and removed. configViews builds the adapter and wires the title, select and delete
 * controls, and initDatas then loads the shelf into it. The adapter's selection callback keeps the
 * delete count and the select-all toggle label current. Taps on the toggle select or clear all
 * books, and taps on delete ask for confirmation before the adapter removes the selection.
 */
package com.zalratec.vmnovel.ui.activity.bookmanage

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.view.View

import com.blankj.utilcode.util.BarUtils
import com.gyf.immersionbar.ImmersionBar
import com.zalratec.vmnovel.BaseActivity
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.XsApp
import com.zalratec.vmnovel.ui.commonViews.TitleView
import com.zalratec.vmnovel.utils.DialogUtils
import com.zalratec.vmnovel.utils.FunUtils
import kotlinx.android.synthetic.main.at_book_manage.*

class BookManageAt : BaseActivity(), View.OnClickListener {
    // Assigned only in configViews, so initDatas and onClick must run after it or the lateinit
    // read throws.
    private lateinit var managerAdapter: BookManageAdapter

    override fun initStatusBar() {
        // In dark theme the immersion bar is reset to light status bar text on the dark color;
        // otherwise the base activity's status bar setup applies.
        if (FunUtils.isDarkTheme())
            ImmersionBar.with(this).reset().statusBarDarkFont(false).statusBarColor(R.color._2A313A).init()
        else
            super.initStatusBar()
    }

    override fun getLayoutId(): Int {
        return R.layout.at_book_manage
    }

    override fun configViews() {

        if (FunUtils.isDarkTheme()) {
            layout.setBackgroundColor(getResColor(R.color._2A313A))
            rvBookManage.setBackgroundColor(getResColor(R.color._21272E))
            titleView.setLeftSrc(R.drawable.ic_login_back)
        }
        // keep the content below the status bar
        layout.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0)
        titleView.setOnClickLeftListener(object : TitleView.OnClickLeftListener {
            override fun onClick() {
                finish()
            }
        })
        managerAdapter = BookManageAdapter(this)
        rvBookManage.layoutManager = GridLayoutManager(this, 3)
        rvBookManage.adapter = managerAdapter
        managerAdapter.setOnSelectListener(object : BookManageAdapter.OnSelectListener {
            // Example: with 2 of 5 books selected the delete label reads 删除(2) and the toggle
            // still offers 全选, because not all books are selected.
            override fun onSelectedCountChange(selectCount: Int) {
                tvDelete.text = String.format("删除(%d)", selectCount)
                if (managerAdapter.isSelectedAll) {
                    tvSelect.text = "取消"
                } else {
                    tvSelect.text = "全选"
                }
            }
        })
        tvSelect.setOnClickListener(this)
        tvDelete.setOnClickListener(this)
    }

    override fun initDatas() {
        managerAdapter.setData(XsApp.getInstance().shuJiaList)
    }

    override fun onClick(v: View?) {
        if (v == tvSelect) {
            // The toggle's action follows the adapter's isSelectedAll state, so the same control
            // both selects and clears.
            if (managerAdapter.isSelectedAll) {
                managerAdapter.unSelectAll()
                tvDelete.text = String.format("删除(%d)", 0)
                tvSelect.text = "全选"
            } else {
                managerAdapter.seletedAll()
                tvDelete.text = String.format("删除(%d)", managerAdapter.selectableCount)
                tvSelect.text = "取消"
            }
        } else if (v == tvDelete) {
            // Returns early when the count is 0, so no dialog is shown.
            if (managerAdapter.selectableCount == 0) return

            DialogUtils.showCommonDialog(this, "书籍移出", "确认要移出所选" + managerAdapter.selectableCount + "本书籍？", DialogInterface.OnClickListener { dialog, which ->
                managerAdapter.delete()
                dialog.dismiss()
            })

        }
    }

    override fun getPageName(): String {
        return "编辑书架页面"
    }

    companion object {
        /**
         * The invoke operator lets callers write BookManageAt(context) to open this screen.
         */
        operator fun invoke(context: Context) {
            context.startActivity(Intent(context, BookManageAt::class.java))
        }
    }
}
