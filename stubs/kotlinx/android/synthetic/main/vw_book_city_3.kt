// Stand-in for the Kotlin Android Extensions (gone in Kotlin 2): the views of vw_book_city_3.
package kotlinx.android.synthetic.main.vw_book_city_3

import android.support.v4.app.Fragment
import android.view.View
import android.widget.FrameLayout
import com.zalratec.vmnovel.R

/**
 * These throw when the fragment has no view and look views up on every read in this stub, unlike
 * Kotlin Android Extensions, which give null then and cache found views.
 */
val Fragment.flContainer: FrameLayout get() = view!!.findViewById(R.id.flContainer)
val Fragment.noNetLayout: View get() = view!!.findViewById(R.id.noNetLayout)
val Fragment.tvbutton: View get() = view!!.findViewById(R.id.tvbutton)
