package com.app.mobile.ui.core

/** A/B test group from the server config; none until one is assigned. */
fun getAb(): String? = null
