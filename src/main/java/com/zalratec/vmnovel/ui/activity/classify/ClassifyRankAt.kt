/*
 * Shows Rank2Fg full screen inside a bare frame layout, passing it isAct set to true, and closes
 * when the view with id ivBack is tapped.
 */
package com.zalratec.vmnovel.ui.activity.classify

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.FrameLayout
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.ui.activity.main.rank.Rank2Fg

/**
 * The rank page as a screen of its own: Rank2Fg with its back button.
 */
class ClassifyRankAt : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The frame gets the container id so that the fragment transaction can place Rank2Fg in
        // it.
        setContentView(FrameLayout(this).apply { id = R.id.flContainer })
        // On recreation the fragment manager restores the fragment itself, so adding it again here
        // would stack a second one.
        if (savedInstanceState == null) {
            val rank = Rank2Fg().apply { arguments = Bundle().apply { putBoolean("isAct", true) } }
            supportFragmentManager.beginTransaction().add(R.id.flContainer, rank).commitNow()
        }
        findViewById<android.view.View>(R.id.ivBack).setOnClickListener { finish() }
    }
}
