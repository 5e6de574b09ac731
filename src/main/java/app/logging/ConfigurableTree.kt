/*
 * A logging tree that passes each entry to the base Tree's log only while printable is true and
 * drops it otherwise. Both flags can be changed after construction.
 */
package app.logging

import app.debug.DebugLogger

/** Extended Tree logger for configurable printing */
class ConfigurableTree(printable: Boolean, writeable: Boolean) : DebugLogger.Tree() {

  private var printable = printable
  private var writeable = writeable

  override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
    // The flag is read on every call, so a later setPrintable(false) silences output at once
    // without replanting the tree.
    if (printable) super.log(priority, tag, message, t) else discardLog(priority, tag, message, t)
    return
  }

  private fun discardLog(priority: Int, tag: String?, message: String, t: Throwable?) {
    return
  }

  fun isPrintable(): Boolean {
    return printable
  }

  fun isWriteable(): Boolean {
    return writeable
  }

  fun setPrintable(printable: Boolean) {
    this.printable = printable
  }

  fun setWriteable(writeable: Boolean) {
    this.writeable = writeable
  }

}
