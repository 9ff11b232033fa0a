/*
 * Shows a full-width listening-settings dialog at the bottom of the screen that reads speech speed
 * and voice name from PrefsManager, saves the user's changes there, and posts a SpeakEvent on the
 * EventBus after each change so a subscriber can apply it. onCreate builds the window and routes
 * every control to onClick, which picks a branch by comparing the clicked view with each control.
 * Speed taps move the stored value by one, staying between 1 and 9. Voice taps store a code, then
 * call highlightSelectedVoice to recolor the three options.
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

import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.data.entity.SpeakEvent
import com.zalratec.vmnovel.utils.ToastUtils
import com.zalratec.vmnovel.utils.manager.PrefsManager

import org.greenrobot.eventbus.EventBus

class ListenSettingsDg(mContext:Activity) : Dialog(mContext), View.OnClickListener, DialogInterface.OnDismissListener {
    /**
     * Used only to read the text colors from resources; it holds the constructor argument.
     */
    var activity: Activity = mContext

    /**
     * Resets all voice options to black and highlights the currently selected voice.
     */
    fun highlightSelectedVoice() {
        // All three are reset first so only the stored voice ends up colored; otherwise the
        // earlier highlight would remain after a switch.
        findViewById<TextView>(R.id.voice_man).setTextColor(activity.resources.getColor(R.color.black))
        findViewById<TextView>(R.id.voice_name_woman).setTextColor(activity.resources.getColor(R.color.black))
        findViewById<TextView>(R.id.voice_girl).setTextColor(activity.resources.getColor(R.color.black))
        val speak = PrefsManager.getSpeakVoiceName()
        // A null or unmatched voice value leaves all three options black.
        speak?.let {
            when (it) {
                "3" -> findViewById<TextView>(R.id.voice_man).setTextColor(activity.resources.getColor(R.color.colorPrimary))
                "0" -> findViewById<TextView>(R.id.voice_name_woman).setTextColor(activity.resources.getColor(R.color.colorPrimary))
                "4" -> findViewById<TextView>(R.id.voice_girl).setTextColor(activity.resources.getColor(R.color.colorPrimary))
            }
        }
    }

    override fun onClick(view: View?) {
        if (view == findViewById<TextView>(R.id.ll_speed_down)) {//减速
            val speed = PrefsManager.getSpeakSpeed()
            // Lower bound: at 1 or below nothing is saved or posted, and only a toast says the
            // slowest speed is reached.
            if (speed <= 1){
                ToastUtils.showSingleToast("已经到了最慢速度了！")
            }else{
                val newSpeed = speed - 1
                PrefsManager.setSpeakSpeed(newSpeed)
                findViewById<TextView>(R.id.tv_current_speed).text= "当前速度:${newSpeed}"

                // Posted after the new speed is saved, so a subscriber reading PrefsManager sees
                // it; for example, 5 becomes 4, the label shows 4, then SpeakEvent(2) is sent.
                EventBus.getDefault().post(SpeakEvent(2))
            }
        } else if (view == findViewById<TextView>(R.id.ll_speed_up)) {//加速
            val speed = PrefsManager.getSpeakSpeed()
            // Upper bound: at 9 or above the speed stays unchanged and only a toast appears.
            if (speed >= 9){
                ToastUtils.showSingleToast("已经到了最快速度了！")
            }else {
                val newSpeed = speed + 1
                PrefsManager.setSpeakSpeed(newSpeed)
                findViewById<TextView>(R.id.tv_current_speed).text= "当前速度:${newSpeed}"

                EventBus.getDefault().post(SpeakEvent(2))
            }
        } else if (view == findViewById<TextView>(R.id.voice_man)) {
                // Tapping the voice that is already selected saves nothing, posts nothing and does
                // not recolor.
                if (PrefsManager.getSpeakVoiceName() != "3") {
                    PrefsManager.setSpeakVoiceName("3")
                    EventBus.getDefault().post(SpeakEvent(3))
                    highlightSelectedVoice()
                }
        } else if (view == findViewById<TextView>(R.id.voice_name_woman)) {
                if (PrefsManager.getSpeakVoiceName() != "0") {
                    PrefsManager.setSpeakVoiceName("0")
                    EventBus.getDefault().post(SpeakEvent(3))
                    highlightSelectedVoice()
                }
        } else if (view == findViewById<TextView>(R.id.voice_girl)) {
                if (PrefsManager.getSpeakVoiceName() != "4") {
                    PrefsManager.setSpeakVoiceName("4")
                    EventBus.getDefault().post(SpeakEvent(3))
                    highlightSelectedVoice()
                }
        } else if(view == findViewById<TextView>(R.id.tv_close)){
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before setContentView, because Android rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dg_listen_settings)
        // Set after the content view so the dialog spans the screen width and sits at the bottom.
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window!!.setGravity(Gravity.BOTTOM)

        highlightSelectedVoice()
        findViewById<TextView>(R.id.ll_speed_down).setOnClickListener(this)//减速
        findViewById<TextView>(R.id.ll_speed_up).setOnClickListener(this)//加速

        findViewById<TextView>(R.id.voice_man).setOnClickListener(this)
        findViewById<TextView>(R.id.voice_name_woman).setOnClickListener(this)
        findViewById<TextView>(R.id.voice_girl).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_close).setOnClickListener(this)

        setOnDismissListener(this)
        var speed = PrefsManager.getSpeakSpeed()
        // Caps only the shown value at 9; the stored speed is left as it is.
        if (speed>=9)speed = 9
        findViewById<TextView>(R.id.tv_current_speed).text= "当前速度:${speed}"
    }

    /**
     * Registered in onCreate, but does nothing when the dialog closes.
     */
    override fun onDismiss(dialog: DialogInterface?) {
    }
}
