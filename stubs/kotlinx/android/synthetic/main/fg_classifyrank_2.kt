// Stand-in for the Kotlin Android Extensions (gone in Kotlin 2): the views of fg_classifyrank_2.
package kotlinx.android.synthetic.main.fg_classifyrank_2

import android.support.v4.app.Fragment
import android.view.View
import com.zalratec.vmnovel.R

/**
 * Without a view this throws, unlike Kotlin Android Extensions, which give null.
 */
val Fragment.view_layout: View get() = view!!.findViewById(R.id.view_layout)
