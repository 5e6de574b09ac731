/*
 * Wraps a fragment in a producer lambda that always returns it.
 */
package com.app.mobile.ui.pwheel

import androidx.fragment.app.Fragment

@Suppress("FunctionName")
fun FragmentProducer(fragment: Fragment): () -> Fragment = { fragment }
