/*
 * Lists the reader's page-flip modes in a vertical RecyclerView backed by FilpModeAdapter.
 * configViews binds the title bar and the list and attaches the adapter. initDatas then fills it
 * with five fixed entries, so the adapter must exist before initDatas runs, or the data call is
 * skipped.
 */
package com.zalratec.vmnovel.ui.activity.readflipmodeselect

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.zalratec.vmnovel.BaseActivity
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.data.entity.FIlpModeBean
import com.zalratec.vmnovel.ui.commonViews.TitleView

class FlipModeActivity : BaseActivity() {

    /**
     * Launcher.invoke starts this screen from the given activity; a null activity starts nothing.
     */
    companion object Launcher{
        fun invoke(context: Activity?){
            context?.startActivity(Intent(context, FlipModeActivity::class.java))
        }
    }

    private  var mTitleView : TitleView?=null
    private  var mFilpTv : RecyclerView?=null
    private  var mFontAdapter: FilpModeAdapter?=null

    override fun finish() {
        super.finish()
    }

    override fun getLayoutId(): Int = R.layout.at_flip_settings

    override fun getPageName(): String = "翻页方式页面"

    override fun configViews() {
        mTitleView = findViewById(R.id.view_title)
        mFilpTv = findViewById(R.id.rv_flip)

        mFontAdapter = FilpModeAdapter(this)
        mFilpTv?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mFilpTv?.adapter = mFontAdapter

        // The title bar's left action closes the screen.
        mTitleView?.setOnClickLeftListener {
            finish()
        }
    }

    override fun initDatas() {
        // Each entry pairs a label with an id from 1 to 5, in display order.
        mFontAdapter?.setData(listOf<FIlpModeBean>(FIlpModeBean("报纸翻页",1),FIlpModeBean("仿真翻页",2),FIlpModeBean("上下滚动",3),FIlpModeBean("上下翻页",4),FIlpModeBean("无动画",5)))

    }
}
