/*
 * Supplies RegionBinding as the view binding for region fragments built on BaseBindingFragment.
 */
package app.region

import android.view.LayoutInflater
import android.view.ViewGroup
import DrariZo.BaseBindingFragment
import binding.RegionBinding

/** 地区模块 Fragment 基类，封装 ViewBinding 的创建。 */
abstract class BaseRegionFragment :
    BaseBindingFragment<RegionBinding>() {
    /**
     * Passing false leaves attaching the view to the caller, not the inflater.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): RegionBinding = RegionBinding.inflate(inflater, container, false)
}
