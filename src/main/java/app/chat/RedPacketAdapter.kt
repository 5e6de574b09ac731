package app.chat

import Bbbb0b926bB.A214yyyy3Ay_2
import Bmmm450mBm1.A785zzz4zzA_2
import DrariZo.BaseListAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.info.setGone
import app.info.setVisible
import com.b.w.mobile.ui.gchat.R

class RedPacketAdapter(context: Context, private val iconRes: Int, private val clickListener: ItemListener) :
    BaseListAdapter<GroupMessageEntity, RedPacketItemBinding>(context) {

    fun updateItemType(position: Int, type: Int) {
        items[position].type = type
        notifyItemChanged(position)
    }

    override fun createBinding(parent: ViewGroup, viewType: Int): RedPacketItemBinding {
        return RedPacketItemBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    override fun bindItem(viewBinding: RedPacketItemBinding, data: GroupMessageEntity) {
        if (data.avatar.isNullOrEmpty()) {
            viewBinding.avatarView.setImageResource(iconRes)
        } else {
            // Build an image request for the avatar and enqueue it into the view
            val avatarView = viewBinding.avatarView
            val avatar = data.avatar
            val imageLoader = A214yyyy3Ay_2.A221Annnn1n(avatarView.context)
            val requestBuilder = A785zzz4zzA_2.A1uuAuu327u_2(avatarView.context)
            requestBuilder.A221Annnn1n_4 = avatar
            imageLoader.A3w806wwwAw(requestBuilder.BBr9479rrrr(avatarView).A452iAi9iii())
        }
        viewBinding.nameView.text = data.name
        viewBinding.actionView.setOnClickListener(null)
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
                    clickListener.onMessageAt(data.id!!, items.indexOf(data))
                }
            }

            3 -> {
                viewBinding.messageView.setGone()
                viewBinding.actionView.setGone()
                viewBinding.imageView.setVisible()
                // Build an image request for the message image and enqueue it into the view
                val imageView = viewBinding.imageView
                val imageUrl = data.messageUrl
                val imageLoader = A214yyyy3Ay_2.A221Annnn1n(imageView.context)
                val requestBuilder = A785zzz4zzA_2.A1uuAuu327u_2(imageView.context)
                requestBuilder.A221Annnn1n_4 = imageUrl
                imageLoader.A3w806wwwAw(requestBuilder.BBr9479rrrr(imageView).A452iAi9iii())
            }

            6 -> {
                viewBinding.messageView.setGone()
                viewBinding.actionView.setVisible()
                viewBinding.imageView.setGone()
                viewBinding.actionView.setImageResource(R.drawable.drawableId9)
            }

            else -> {
                viewBinding.messageView.setGone()
                viewBinding.imageView.setGone()
                viewBinding.actionView.setGone()
            }

        }
    }
}
