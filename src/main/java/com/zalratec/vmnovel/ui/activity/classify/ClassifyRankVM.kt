package com.zalratec.vmnovel.ui.activity.classify

import android.app.Application
import me.goldze.mvvmhabit.base.BaseModel
import me.goldze.mvvmhabit.base.BaseViewModel

/** The rank page's view model; its two gender lists have their own. */
class ClassifyRankVM(application: Application) : BaseViewModel<BaseModel>(application)
