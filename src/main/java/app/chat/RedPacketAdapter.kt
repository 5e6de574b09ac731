/*
 * Shows a list of group messages and picks, for each row, which of three views is visible (text,
 * action icon or image) from the item's numeric type. An empty avatar falls back to the icon
 * resource passed in. Type 2 rows report the item id and its current position to the listener when
 * clicked. updateItemType changes an item's type and redraws that row. Type 6 is also the value
 * that MessageDao.updateTypeById writes.
 */
package app.chat

import DrariZo.BaseListAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.info.setGone
import app.info.setVisible
import com.b.w.mobile.ui.gchat.R
import lifecycle.ImageLoaders
import loadInterstitialAd.ImageRequest

class RedPacketAdapter(context: Context, private val iconRes: Int, private val clickListener: ItemListener) :
    BaseListAdapter<GroupMessageEntity, RedPacketItemBinding>(context) {

    /**
     * Changes the entity in place, then asks for that row to be bound again. The position must be
     * a valid index into items, or the lookup throws.
     */
    fun updateItemType(position: Int, type: Int) {
        items[position].type = type
        notifyItemChanged(position)
    }

    override fun createBinding(parent: ViewGroup, viewType: Int): RedPacketItemBinding {
        return RedPacketItemBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    override fun bindItem(viewBinding: RedPacketItemBinding, data: GroupMessageEntity) {
        // Both null and empty avatars use iconRes.
        if (data.avatar.isNullOrEmpty()) {
            viewBinding.avatarView.setImageResource(iconRes)
        } else {
            // Build an image request for the avatar and enqueue it into the view
            val avatarView = viewBinding.avatarView
            val avatar = data.avatar
            val imageLoader = ImageLoaders.with(avatarView.context)
            val requestBuilder = ImageRequest.Builder(avatarView.context)
            requestBuilder.url = avatar
            imageLoader.load(requestBuilder.into(avatarView).build())
        }
        viewBinding.nameView.text = data.name
        // Bound views are reused, so a row last bound as type 2 would keep its old click handler
        // unless it is cleared here.
        viewBinding.actionView.setOnClickListener(null)
        // Every branch sets all three views visible or gone, so no state from a reused row carries
        // over.
        when (data.type) {
            1 -> {
                viewBinding.messageView.setVisible()
                viewBinding.actionView.setGone()
                viewBinding.imageView.setGone()
                viewBinding.messageView.text = data.message

            }

            2 -> {
                viewBinding.messageView.setGone()
                viewBinding.imageView.setGone()
                viewBinding.actionView.setVisible()
                viewBinding.actionView.setImageResource(R.drawable.drawableId8)
                viewBinding.actionView.setOnClickListener {
                    // The position is looked up when the click happens, not when the row is bound,
                    // so it follows later list changes. indexOf returns the first equal item, or
                    // -1 if the item is absent. The !! throws if id is null.
                    clickListener.onMessageAt(data.id!!, items.indexOf(data))
                }
            }

            3 -> {
                viewBinding.messageView.setGone()
                viewBinding.actionView.setGone()
                viewBinding.imageView.setVisible()
                // Build an image request for the message image and enqueue it into the view
                val imageView = viewBinding.imageView
                // Unlike the avatar, messageUrl is passed to the loader with no null or empty
                // check.
                val imageUrl = data.messageUrl
                val imageLoader = ImageLoaders.with(imageView.context)
                val requestBuilder = ImageRequest.Builder(imageView.context)
                requestBuilder.url = imageUrl
                imageLoader.load(requestBuilder.into(imageView).build())
            }

            // Type 6 shows the action icon with no listener, because it was cleared above, so the
            // row cannot be clicked.
            6 -> {
                viewBinding.messageView.setGone()
                viewBinding.actionView.setVisible()
                viewBinding.imageView.setGone()
                viewBinding.actionView.setImageResource(R.drawable.drawableId9)
            }

            else -> {
                // Any other type hides all three views, leaving only the avatar and the name.
                viewBinding.messageView.setGone()
                viewBinding.imageView.setGone()
                viewBinding.actionView.setGone()
            }

        }
    }
}
