package app.debug

import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList

/** Timber-like log dispatcher: planted trees receive every log line. */
object DebugLogger {

    private val trees = CopyOnWriteArrayList<Tree>()

    fun plant(tree: Tree) {
        trees.add(tree)
    }

    fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        for (tree in trees) tree.log(priority, tag, message, t)
    }

    /** A log sink that writes to android.util.Log. */
    open class Tree {
        open fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            val text = if (t == null) message else message + "\n" + Log.getStackTraceString(t)
            Log.println(priority, tag ?: "App", text)
        }
    }
}
