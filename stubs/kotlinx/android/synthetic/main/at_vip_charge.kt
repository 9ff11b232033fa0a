// Stand-in for the Kotlin Android Extensions (gone in Kotlin 2): the views of at_vip_charge.
package kotlinx.android.synthetic.main.at_vip_charge

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.zalratec.vmnovel.R

/**
 * Looked up anew on each read, unlike the extensions' cache.
 */
val Activity.ivBack: View get() = findViewById(R.id.ivBack)
val Activity.viewClick: View get() = findViewById(R.id.viewClick)
val Activity.ivImg: ImageView get() = findViewById(R.id.ivImg)
