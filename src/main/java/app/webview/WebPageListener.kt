/*
 * Callbacks for page start, title change, page finish and errors.
 */
package app.webview

interface WebPageListener {
    fun onError(e: Exception)
    fun onPageStarted(url: String?)
    fun onTitleChanged(title: String?)
    fun onPageFinished(url: String?)
}
