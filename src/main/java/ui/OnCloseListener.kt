package ui

import androidx.fragment.app.FragmentActivity

/** Told with the host activity when a dialog closes. */
interface OnCloseListener {
    fun onClose(activity: FragmentActivity)
}
