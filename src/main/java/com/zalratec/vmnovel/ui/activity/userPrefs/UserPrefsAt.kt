/*
 * Screen for the first preference template, using UserPrefsVM and the at_user_prefs layout, with a
 * white status bar and dark text. Its companion start is the entry point that reads the
 * template_prefs string resource and opens whichever of the three template screens it names.
 * findCachedView stores findViewById results by id until clearViewCache clears them.
 */
package com.zalratec.vmnovel.ui.activity.userPrefs

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.gyf.immersionbar.ImmersionBar
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.Statistics
import com.zalratec.vmnovel.databinding.AtUserPrefsBinding
import com.zalratec.vmnovel.utils.FunUtils

import java.util.HashMap

import me.goldze.mvvmhabit.base.BaseAt

class UserPrefsAt : BaseAt<AtUserPrefsBinding, UserPrefsVM>() {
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
        return R.layout.at_user_prefs
    }

    override fun initVariableId(): Int {
        // mvvmhabit's BaseAt binds UserPrefsVM under this variable id.
        return 2
    }

    companion object {
        fun start(context: Context?) {
            // The template choice comes from a string resource, so it is fixed for each build's
            // resources.
            val template = FunUtils.getResourceString(R.string.template_prefs)

            // "1" opens this screen and "3" opens UserPrefs3At; "2" and any other value, including
            // an empty one, open UserPrefs2At.
            val intent = when (template) {
                "1" -> Intent(context, UserPrefsAt::class.java)
                "2" -> Intent(context, UserPrefs2At::class.java)
                "3" -> Intent(context, UserPrefs3At::class.java)
                else -> Intent(context, UserPrefs2At::class.java)
            }

            // The intent is built even for a null context, but nothing starts.
            context?.startActivity(intent)
        }
    }

    fun findCachedView(value:Int):View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache?.get(value)
        // Null results are stored and retried, so a view that is missing now can be found on a
        // later call.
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
