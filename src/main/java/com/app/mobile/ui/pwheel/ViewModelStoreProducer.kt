/*
 * Returns the owner's ViewModelStore. The lazy owner is resolved the first time the lambda is
 * called.
 */
package com.app.mobile.ui.pwheel

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

@Suppress("FunctionName")
fun ViewModelStoreProducer(
    ownerDelegate: Lazy<ViewModelStoreOwner>
): () -> ViewModelStore = { ownerDelegate.value.viewModelStore }
