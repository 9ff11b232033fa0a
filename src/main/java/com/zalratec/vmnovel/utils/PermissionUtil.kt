/*
 * Requests the phone-state and storage permissions through a fragment with no view and calls back
 * once. requestRuntimePermissions first filters out the granted ones. If nothing is missing, or
 * the activity cannot host support fragments, it calls back at once. Otherwise it adds an Asker
 * carrying the missing names in its arguments. Asker requests them in onCreate, and its result
 * handler runs the callback and removes the fragment.
 */
package com.zalratec.vmnovel.utils

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat

/**
 * Asks for the runtime permissions that the app uses; the callback runs once the user answered,
 * whatever the answer, or at once when all are granted.
 */
object PermissionUtil {
    private val permissions = arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    fun requestRuntimePermissions(activity: Activity, callback: () -> Unit) {
        val missing = permissions.filter { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }
        // A plain Activity has no support fragment manager, so it gets the callback without the
        // user being asked.
        if (missing.isEmpty() || activity !is FragmentActivity) {
            callback()
            return
        }
        val asker = Asker()
        asker.callback = callback
        asker.arguments = Bundle().apply { putStringArray("permissions", missing.toTypedArray()) }
        // The AllowingStateLoss variant lets the commit go through even after the activity has
        // saved its state.
        activity.supportFragmentManager.beginTransaction().add(asker, "permissions").commitNowAllowingStateLoss()
    }

    /** A fragment without a view that receives the answer to the request. */
    class Asker : Fragment() {
        var callback: (() -> Unit)? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // The names come from the arguments bundle set before the fragment was added; without
            // them an empty request is made.
            requestPermissions(arguments?.getStringArray("permissions") ?: emptyArray(), 1)
        }

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            callback?.invoke()
            // Clearing the callback makes any further result call do nothing.
            callback = null
            fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
        }
    }
}
