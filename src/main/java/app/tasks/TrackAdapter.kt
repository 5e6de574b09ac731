/*
 * Binds Track items into list rows and opens the player screen when a row is tapped. For each row,
 * bindItem loads the track's img1 into the thumbnail with equal rounded corners, fills in the
 * title and time, and attaches a click listener. The listener serializes the track with
 * trackToJson and passes it to MusicPlayerActivity as an Intent extra, so the player must read the
 * same key.
 */
package app.tasks

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import app.text.StringDecoder
import coil.transform.RoundedCornersTransformation as RoundedCorners
import databinding.AdProvider
import DrariZo.BaseListAdapter
import com.app.mobile.ui.core.R
import com.b.w.mob.ui.musictimer.MusicPlayerActivity
import lifecycle.ImageLoaders
import loadInterstitialAd.ImageRequest

class TrackAdapter(context: Context) : BaseListAdapter<Track?, AdProvider>(context) {
    override fun createBinding(parent: ViewGroup, viewType: Int): AdProvider =
        AdProvider.inflate(LayoutInflater.from(context), parent, false)

    override fun bindItem(viewBinding: AdProvider, data: Track?) {
        val imageView: AppCompatImageView = viewBinding.thumb
        val imageUrl = data?.img1

        val imageLoader = ImageLoaders.with(imageView.context)

        val requestBuilder = ImageRequest.Builder(imageView.context)
        requestBuilder.url = imageUrl
        val imageRequest = requestBuilder.into(imageView)
        // 设置图片圆角
        val cornerRadius = context.resources.getDimension(R.dimen.corner_radius)
        // All four corners use the same radius from corner_radius, which getDimension returns
        // already converted to pixels.
        imageRequest.transformations(RoundedCorners(cornerRadius, cornerRadius, cornerRadius, cornerRadius))
        imageLoader.load(imageRequest.build())

        viewBinding.title.text = data?.title
        viewBinding.time.text = data?.time
        // The listener is set again on every bind, so a tap always refers to the track bound most
        // recently.
        viewBinding.root.setOnClickListener { openPlayer(this, data, it) }
    }
    private fun openPlayer(viewModel: TrackAdapter, data: Track?, context: View) {
        val intent = Intent(viewModel.context, MusicPlayerActivity::class.java)
        // With a null track, the extra holds the text "null", because toString on a null receiver
        // returns that string.
        intent.putExtra(StringDecoder.decode("", ""), data?.trackToJson().toString())
        viewModel.context.startActivity(intent)
    }
}
