package com.app.mobile.ui.core

import java.util.Locale

/** Region code of this device (its locale's country). */
fun getRegionCode(): String = Locale.getDefault().country

/** A/B test group from the server config; none until one is assigned. */
fun getAb(): String? = null
