/*
 * Wraps ownerProducer so that each call of the result calls it again.
 */
package com.app.mobile.ui.pwheel

import androidx.lifecycle.ViewModelStoreOwner

@Suppress("FunctionName")
inline fun <reified T : ViewModelStoreOwner> ViewModelOwnerProducer(
    crossinline ownerProducer: () -> T
): () -> T =
    { ownerProducer() }
