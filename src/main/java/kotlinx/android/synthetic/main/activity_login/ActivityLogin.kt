// The views of activity_login by their ids, as the synthetic-view compiler plugin (not available to Maven) makes them.
package kotlinx.android.synthetic.main.activity_login

import android.app.Activity
import android.widget.EditText
import com.calneza.jobapp.R

/**
 * Each read calls findViewById again; on an activity without that id, the non-null getter throws
 * NullPointerException.
 */
val Activity.etUserName: EditText get() = findViewById(R.id.etUserName)

val Activity.etPwd: EditText get() = findViewById(R.id.etPwd)
