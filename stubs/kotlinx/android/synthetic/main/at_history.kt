// Stand-in for the Kotlin Android Extensions (gone in Kotlin 2): the views of at_history.
package kotlinx.android.synthetic.main.at_history

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.ui.commonViews.TitleView

/**
 * These properties look the view up on every read in this stub, while Kotlin Android Extensions
 * keep a per-activity cache of found views.
 */
val Activity.container: View get() = findViewById(R.id.container)
val Activity.mNoNetContainer: View get() = findViewById(R.id.mNoNetContainer)
val Activity.vw_title: TitleView get() = findViewById(R.id.vw_title)
val Activity.rv_history: RecyclerView get() = findViewById(R.id.rv_history)
val Activity.tvbutton: View get() = findViewById(R.id.tvbutton)
