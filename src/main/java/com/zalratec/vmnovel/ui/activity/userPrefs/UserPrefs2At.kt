/*
 * Screen for the second preference template, backed by UserPrefsVM and the at_user_prefs_2 layout.
 * BaseAt calls these overrides for its layout, view model binding id and statistics page name, and
 * to set a white status bar with dark text. findCachedView keeps findViewById results in a map
 * that is created on first use and emptied by clearViewCache.
 */
package com.zalratec.vmnovel.ui.activity.userPrefs

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.gyf.immersionbar.ImmersionBar
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.Statistics
import com.zalratec.vmnovel.databinding.AtUserPrefs2Binding

import java.util.HashMap

import me.goldze.mvvmhabit.base.BaseAt

class UserPrefs2At : BaseAt<AtUserPrefs2Binding, UserPrefsVM>() {
    private var viewCache:HashMap<Int,View?>? = null

    override fun initParam() {
        ImmersionBar.with(this)
            .reset()
            .navigationBarEnable(false)
            .statusBarColor(R.color.white)//状态栏颜色
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)//状态栏字体是深色
            .init()
    }

    override fun getPageName(): String {
        return Statistics.CHOSE
    }

    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.at_user_prefs_2
    }

    override fun initVariableId(): Int {
        // mvvmhabit's BaseAt binds the view model to the layout under this variable id.
        return 2
    }

    companion object {
        /**
         * Opens this template directly; with a null context no activity starts.
         */
        fun start(context: Context?) {
            val intent = Intent(context, UserPrefs2At::class.java)
            context?.startActivity(intent)
        }
    }

    fun findCachedView(value:Int):View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache?.get(value)
        // A null lookup is stored, but the next call repeats findViewById because the check tests
        // the value read from the map.
        if (view == null) {
            view = findViewById(value)
            viewCache?.set(value,view)
        }
        return view
    }

 	fun clearViewCache() {
        viewCache?.clear()
    }
}
