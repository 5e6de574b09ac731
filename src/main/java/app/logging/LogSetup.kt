/*
 * Builds a ConfigurableTree from a Builder's flags and plants it in DebugLogger. The setters then
 * change that tree's flags and do nothing until setup has run.
 */
package app.logging

import android.os.Environment
import app.debug.DebugLogger
import app.text.StringDecoder

/** Creates a logger with simply printing ability */
object LogSetup {

  val instance: LogSetup get() = this

  private var tree: ConfigurableTree? = null

  /**
   * Each call stores a new tree and plants it, so the setters reach only the most recent one.
   */
  fun setup(builder : Builder) {
    tree = ConfigurableTree(builder.printable, builder.writeable)
    val printLogTree = DebugLogger

    printLogTree.plant(tree!!)
  }

  fun setPrintable(printable: Boolean) {
    tree?.setPrintable(printable)
  }

  fun setWriteable(writeable: Boolean) {
    tree?.setWriteable(writeable)
  }

  class Builder {
    var printable = false
    var writeable = false

    var dataPath = Environment.getDataDirectory().absolutePath + StringDecoder.decode("", "")
    var logPath = Environment.getDataDirectory().absolutePath + StringDecoder.decode("", "")

    var tag = ""
    var prefix = ""
  }

}
