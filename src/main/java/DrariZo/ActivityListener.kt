package DrariZo

import androidx.fragment.app.FragmentActivity

interface ActivityListener {

    fun onActivity(activity: FragmentActivity)

}
