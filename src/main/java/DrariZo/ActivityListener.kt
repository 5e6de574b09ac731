/*
 * Functional interface, so a lambda can act as the listener that receives a FragmentActivity.
 */
package DrariZo

import androidx.fragment.app.FragmentActivity

fun interface ActivityListener {

    fun onActivity(activity: FragmentActivity)

}
