/*
 * Accepts text through write, and calling it with no argument passes null.
 */
package DrariZo

interface TextSink {

    fun write(content: String? = null)

}
