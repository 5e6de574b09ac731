/*
 * Holds three integer counters as MutableStateFlow, each starting at 0; nothing in this class
 * updates them.
 */
package app.wallet

import android.app.Application
import DrariZo.ResourceViewModel
import kotlinx.coroutines.flow.MutableStateFlow

class WithdrawViewModel2(application: Application) : ResourceViewModel(application) {

    val itemCountState = MutableStateFlow(0)

    val selectedCountState = MutableStateFlow(0)

    val totalCountState = MutableStateFlow(0)

}
