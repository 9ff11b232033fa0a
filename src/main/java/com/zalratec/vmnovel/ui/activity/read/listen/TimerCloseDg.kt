/*
 * Presents timer choices with values 0, 15, 30, 60 and 90 in a dialog at the bottom of the screen.
 * Picking one stores it under the SPUtils key speakTime, posts SpeakEvent(4, value) and closes the
 * dialog. Any dismissal, including the close button, then posts SpeakEvent(5) through onDismiss.
 * On opening, onCreate reads speakTime back to color the stored choice.
 */
package com.zalratec.vmnovel.ui.activity.read.listen

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import com.blankj.utilcode.util.SPUtils
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.data.entity.SpeakEvent

import org.greenrobot.eventbus.EventBus

class TimerCloseDg(var mContext: Activity) : Dialog(mContext), View.OnClickListener, DialogInterface.OnDismissListener {

    override fun onClick(view: View?) {
        // Each option view registered in onCreate overwrites this starting value; for example,
        // tapping tv_60 stores 60 and posts SpeakEvent(4, 60).
        var time = 15
        if (view == findViewById<TextView>(R.id.tv_close_timer)) time = 0
        else if (view == findViewById<TextView>(R.id.tv_15)) time = 15
        else if (view == findViewById<TextView>(R.id.tv_30)) time = 30
        else if (view == findViewById<TextView>(R.id.tv_60)) time = 60
        else if (view == findViewById<TextView>(R.id.tv_90)) time = 90
        // Saved so that the next opening of the dialog highlights this choice.
        SPUtils.getInstance().put("speakTime", time)

        EventBus.getDefault().post(SpeakEvent(4, time))
        // Dismissing also triggers onDismiss, so a choice produces SpeakEvent(4, time) followed by
        // SpeakEvent(5).
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dg_timer_close)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window!!.setGravity(Gravity.BOTTOM)

        findViewById<TextView>(R.id.tv_close_timer).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_15).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_30).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_60).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_90).setOnClickListener(this)
        // Close has its own listener, so it dismisses without storing a value or posting
        // SpeakEvent(4).
        findViewById<TextView>(R.id.tv_close).setOnClickListener { dismiss() }

        // A missing key reads as 0; then tv_close_timer keeps its layout color and no duration is
        // colored.
        val speakTime = SPUtils.getInstance().getInt("speakTime", 0)
        // Any nonzero stored value turns the off option black; a value other than 15, 30, 60 or 90
        // leaves no option highlighted.
        if (speakTime != 0) findViewById<TextView>(R.id.tv_close_timer).setTextColor(mContext.resources.getColor(R.color.black))
        when (speakTime) {
            15 -> findViewById<TextView>(R.id.tv_15).setTextColor(mContext.resources.getColor(R.color.colorPrimary))
            30 -> findViewById<TextView>(R.id.tv_30).setTextColor(mContext.resources.getColor(R.color.colorPrimary))
            60 -> findViewById<TextView>(R.id.tv_60).setTextColor(mContext.resources.getColor(R.color.colorPrimary))
            90 -> findViewById<TextView>(R.id.tv_90).setTextColor(mContext.resources.getColor(R.color.colorPrimary))
        }
        setOnDismissListener(this)
    }

    override fun onDismiss(dialog: DialogInterface?) {
        // Runs on every way of closing, since onCreate registers this dialog as its own dismiss
        // listener.
        EventBus.getDefault().post(SpeakEvent(5))
    }
}
