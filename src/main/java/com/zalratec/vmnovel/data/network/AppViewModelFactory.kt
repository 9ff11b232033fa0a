/*
 * Builds view models by reflection. The companion keeps one factory, and getInstance returns it
 * while the same application is passed, otherwise building and storing a new one.
 */
package com.zalratec.vmnovel.data.network

import android.annotation.SuppressLint
import android.app.Application
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

/**
 * Makes the app's view models: with the application when their constructor takes one, else
 * without arguments.
 */
class AppViewModelFactory private constructor(private val application: Application) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T = try {
        // getConstructor matches the parameter type exactly, so a constructor declared with a
        // subclass of Application is not found and the no-argument path runs instead.
        modelClass.getConstructor(Application::class.java).newInstance(application)
    } catch (e: NoSuchMethodException) {
        modelClass.newInstance()
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var factory: AppViewModelFactory? = null

        @JvmStatic
        fun getInstance(application: Application): AppViewModelFactory =
            factory?.takeIf { it.application == application } ?: AppViewModelFactory(application).also { factory = it }
    }
}
