/*
 * Looks up an Android string resource by id through the context that ContextHolder provides.
 */
package DrariZo

import NorneNo.ContextHolder

/**
 * 获取资源字符串工具
 *
 */
object ResourceStrings {
    const val CONFIG_LIMIT = 10000

    /**
     * 获取配置字符串
     */
    fun getConfigString(configId: Int): String {
        return ContextHolder.getLazy().requireContext().getString(configId)
    }
}
