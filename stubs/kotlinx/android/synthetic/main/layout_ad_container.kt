// Stand-in for the Kotlin Android Extensions (gone in Kotlin 2): the views of layout_ad_container.
package kotlinx.android.synthetic.main.layout_ad_container

import android.app.Activity
import android.widget.FrameLayout
import com.zalratec.vmnovel.R

/**
 * Looked up anew on each read, unlike the extensions' cache.
 */
val Activity.flAdContainer: FrameLayout get() = findViewById(R.id.flAdContainer)
