// Stand-in for the Kotlin Android Extensions (gone in Kotlin 2): the views of at_listen_book.
package kotlinx.android.synthetic.main.at_listen_book

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zalratec.vmnovel.R

/**
 * Each read calls findViewById again in this stub, unlike Kotlin Android Extensions, which cache
 * the views they find per activity.
 */
val Activity.rv_catalog: RecyclerView get() = findViewById(R.id.rv_catalog)
val Activity.iv_play: ImageView get() = findViewById(R.id.iv_play)
val Activity.tv_clock: TextView get() = findViewById(R.id.tv_clock)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
val Activity.iv_playPrevious: View get() = findViewById(R.id.iv_playPrevious)
val Activity.iv_play_next: View get() = findViewById(R.id.iv_play_next)
val Activity.tvLook: View get() = findViewById(R.id.tvLook)
