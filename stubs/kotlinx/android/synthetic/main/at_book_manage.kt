// Stand-in for the Kotlin Android Extensions (gone in Kotlin 2): the views of at_book_manage.
package kotlinx.android.synthetic.main.at_book_manage

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.ui.commonViews.TitleView

/**
 * Each read calls findViewById anew in this stub, unlike Kotlin Android Extensions, which cache
 * found views per activity.
 */
val Activity.layout: View get() = findViewById(R.id.layout)
val Activity.rvBookManage: RecyclerView get() = findViewById(R.id.rvBookManage)
val Activity.titleView: TitleView get() = findViewById(R.id.titleView)
val Activity.tvDelete: TextView get() = findViewById(R.id.tvDelete)
val Activity.tvSelect: TextView get() = findViewById(R.id.tvSelect)
