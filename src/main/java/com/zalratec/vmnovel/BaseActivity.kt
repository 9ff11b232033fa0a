/*
 * Subclasses give the layout id and the page name, and fill configViews and initDatas, which
 * onCreate calls once. One loading dialog is created on the first showLoading and reused by later
 * calls. dismissLoading only acts on a showing dialog, and onDestroy calls it so the dialog does
 * not outlive the activity.
 */
package com.zalratec.vmnovel

import android.app.Dialog
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.zalratec.vmnovel.ui.dialog.LoadingDialog

/**
 * The base of the screens without a view model: the layout of getLayoutId is shown, the status bar
 * styled, then configViews and initDatas run in that order.
 */
abstract class BaseActivity : AppCompatActivity() {
    private var loadingDialog: Dialog? = null

    abstract fun getLayoutId(): Int

    abstract fun configViews()

    abstract fun initDatas()

    abstract fun getPageName(): String?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initStatusBar()
        configViews()
        initDatas()
    }

    /**
     * Open so a screen can style its bar its own way; by default the bar is white with dark icons
     * and the content fits the system windows.
     */
    open fun initStatusBar() {
        ImmersionBar.with(this).reset().statusBarColor(R.color.white).statusBarDarkFont(true).fitsSystemWindows(true).init()
    }

    fun showLoading() {
        val dialog = loadingDialog ?: LoadingDialog.create(this).also { loadingDialog = it }
        if (!isFinishing) dialog.show()
    }

    fun dismissLoading() {
        loadingDialog?.takeIf { it.isShowing }?.dismiss()
    }

    fun getResColor(id: Int): Int = ContextCompat.getColor(this, id)

    override fun onDestroy() {
        dismissLoading()
        super.onDestroy()
    }
}
