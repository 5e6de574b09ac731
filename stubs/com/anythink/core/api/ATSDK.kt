// Stand-in for TopOn's SDK entry (com.anythink, not served here): keeps the settings the app hands it.
package com.anythink.core.api

object ATSDK {

    var forbiddenNetworkFirmIds: List<String> = emptyList()
        private set

    @JvmStatic
    fun setForbidNetworkFirmIdList(ids: List<String>) {
        forbiddenNetworkFirmIds = ids
    }
}
