/*
 * Connects a WebView's chrome callbacks to the app: page titles go to an optional listener, and
 * web file-input requests open a picture picker. When a page asks for a file, onShowFileChooser
 * sets up the picker and hands WebView's ValueCallback to FileChooserCallback. That callback later
 * delivers the picked item's path as a Uri, or null on cancel.
 */
package app.webview

import browser.BaseChromeClient
import picker.PictureSelectionBuilder
import picker.PictureSelector
import listener.OnResultListener
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import app.image.PictureImageLoader
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia

class FileChooserChromeClient(
    private val webPageListener: WebPageListener? = null,
    private val activity: FragmentActivity
) : BaseChromeClient() {
    /**
     * The base class runs first, then the optional listener gets the title, which may be null.
     */
    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        webPageListener?.onTitleChanged(title)
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ): Boolean {
        // The picker is built on each request, and the image engine is set on the static
        // PictureSelectionConfig field, so every picker in the process shares it.
        val selectionBuilder = PictureSelectionBuilder(PictureSelector.create(activity), 1)
        PictureSelectionConfig.imageEngine = PictureImageLoader()
        val singleSelection = selectionBuilder.selectionMode(1)
        singleSelection.config.isDisplayCamera = false
        // The result comes back asynchronously through FileChooserCallback, not from this method.
        singleSelection.forResult(FileChooserCallback(filePathCallback))
        // Returning true tells WebView the app has taken the request and will call
        // filePathCallback later.
        return true
    }
    private class FileChooserCallback(private val callback:ValueCallback<Array<Uri>>?):OnResultListener<LocalMedia?>{

        override fun onResult(result: java.util.ArrayList<LocalMedia?>?) {
            if(result!=null){
                // Only the first entry is used, so the page gets a one-element array built from
                // that item's path.
                val media =result[0]
                if(media!=null) {
                    callback?.onReceiveValue(
                        arrayOf(
                            Uri.parse(
                                media.path
                            )
                        )
                    )
                }
            }
        }

        /**
         * A null value is how WebView is told the file request was cancelled.
         */
        override fun onCancel() {
            callback?.onReceiveValue(null)
       }

    }

}
