// Stand-in for the Kotlin Android Extensions (gone in Kotlin 2): the views of at_login_2.
package kotlinx.android.synthetic.main.at_login_2

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.zalratec.vmnovel.R

/**
 * Every read repeats findViewById in this stub, whereas Kotlin Android Extensions cache each found
 * view for the activity.
 */
val Activity.mLoginBack: ImageView get() = findViewById(R.id.mLoginBack)
val Activity.llContainer: View get() = findViewById(R.id.llContainer)
val Activity.mLoginBtn: TextView get() = findViewById(R.id.mLoginBtn)
val Activity.tvRegister: TextView get() = findViewById(R.id.tvRegister)
val Activity.tvTitle: TextView get() = findViewById(R.id.tvTitle)
val Activity.mTelEt: EditText get() = findViewById(R.id.mTelEt)
val Activity.mCodeEt: EditText get() = findViewById(R.id.mCodeEt)
val Activity.etSurePsd: EditText get() = findViewById(R.id.etSurePsd)
val Activity.llSureAgain: View get() = findViewById(R.id.llSureAgain)
