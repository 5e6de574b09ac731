/*
 * Keeps one process-wide Context in a lazily created, synchronized singleton. setContext must run
 * before getContext or requireContext, which both read the same field.
 */
package NorneNo

import android.content.Context

/**
 * ContextHolder class for storing the application context globally.
 */
class ContextHolder {

  /**
   * Because this is lateinit, reading it before setContext throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var context: Context

  fun getContext(): Context {
    return requireContext()
  }

  fun requireContext(): Context {
    return context
  }

  fun setContext(context: Context) {
    this.context = context
  }

  companion object {

    private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
      ContextHolder()
    }

    /** @return initialized singleton instance */
    fun getInstance(): ContextHolder {
      return lazyInstance.value
    }

    fun getLazy(): ContextHolder {
      return lazyInstance.value
    }
  }

}
