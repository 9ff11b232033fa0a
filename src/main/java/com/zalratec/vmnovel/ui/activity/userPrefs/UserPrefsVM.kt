/*
 * The two binding commands store the chosen channel in PrefsManager (1 for boy, 2 for girl), start
 * HomeAt and close this screen.
 */
package com.zalratec.vmnovel.ui.activity.userPrefs

import android.app.Application
import android.content.Intent
import com.zalratec.vmnovel.ui.activity.main.HomeAt
import com.zalratec.vmnovel.utils.manager.PrefsManager
import me.goldze.mvvmhabit.base.BaseModel
import me.goldze.mvvmhabit.base.BaseViewModel
import me.goldze.mvvmhabit.binding.command.BindingAction
import me.goldze.mvvmhabit.binding.command.BindingCommand

/**
 * The reading-preference screens: the user picks the boy or the girl channel and goes home, to a
 * home screen made anew so that its tabs show the choice.
 */
class UserPrefsVM(application: Application) : BaseViewModel<BaseModel>(application) {

    var boyCommand = BindingCommand<Any>(BindingAction { choose(1) })

    var girlCommand = BindingCommand<Any>(BindingAction { choose(2) })

    private fun choose(sex: Int) {
        PrefsManager.setCateSex(sex)
        // The preference is saved before HomeAt starts, so HomeAt reads the new channel when it
        // builds its tabs.
        getApplication().startActivity(Intent(getApplication(), HomeAt::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }
}
