/*
 * Fills chat list rows with an image, a name and a last message whose marked stretches are
 * coloured, and opens the chat screen with an analytics event when a row is tapped.
 */
package app.chat

import DrariZo.BaseListAdapter
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import app.events.EventReporter as Analytics
import app.text.StringDecoder

class HighlightedItemAdapter(context: Context) :
    BaseListAdapter<ChatItem, ItemBindings.ItemBinding>(context) {

    /**
     * Markers, event id and colour are decoded once per adapter instance, not once per bound row.
     */
    private val MARKER_START = StringDecoder.decode("", "")
    private val MARKER_END = StringDecoder.decode("", "")
    private val EVENT_ID = StringDecoder.decode("", "")

    private val HIGHLIGHT_COLOR = StringDecoder.decode("", "")

    // Colours every span from a start marker through the following end marker
    private fun highlightMarkedText(text: String): SpannableString {
        val spannable = SpannableString(text)
        var end = 0

        while (true) {
            val start = text.indexOf(MARKER_START, end)
            // The end search starts at the found start, and the next start search resumes at that
            // end; a missing marker of either kind ends the loop.
            end = text.indexOf(MARKER_END, start)
            if (start < 0 || end < 0) {
                return spannable
            }

            // Using end + 1 makes the span cover the end index itself, so start 3 and end 8 colour
            // characters 3 to 8.
            spannable.setSpan(
                ForegroundColorSpan(Color.parseColor(HIGHLIGHT_COLOR)),
                start,
                end + 1,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
    }

    override fun createBinding(parent: ViewGroup, viewType: Int): ItemBindings.ItemBinding =
        ItemBindings.ItemBinding.inflate(LayoutInflater.from(context), parent, false)

    override fun bindItem(viewBinding: ItemBindings.ItemBinding, data: ChatItem) {
        viewBinding.image.setImageResource(data.imageResId)
        viewBinding.name.text = data.name

        viewBinding.lastMessage.text = highlightMarkedText(data.lastMessage)

        viewBinding.root.setOnClickListener {
            Analytics.logEvent(EVENT_ID)
            // indexOf returns the first equal item, so duplicate items share one groupType.
            ChatActivity.start(
                title = data.name,
                titleRes = data.imageResId,
                groupType = items.indexOf(data),
                context = context
            )
        }
    }
}
