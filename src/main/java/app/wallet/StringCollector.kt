/*
 * Collector for String flows that accepts each value and discards it.
 */
package app.wallet

import kotlinx.coroutines.flow.FlowCollector

private object StringCollector : FlowCollector<String> {
    override suspend fun emit(value: String) = recordItem(value)
    private fun recordItem(value: String) {

    }

}
