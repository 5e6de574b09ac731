/*
 * Contract: init with application and cluster config, then set a strategy string.
 */
package app.frequency

import android.app.Application

interface AppConduct {
    fun init(application: Application, clusterConfig: ClusterConfig)
    fun setStrategy(strategy: String)
}
