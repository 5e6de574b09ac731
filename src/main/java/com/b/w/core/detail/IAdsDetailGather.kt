package com.b.w.core.detail

/** Reads the creative details of one kind of SDK ad object. */
interface IAdsDetailGather {
    fun gather(ad: Any): Map<String, Any?>?
}
