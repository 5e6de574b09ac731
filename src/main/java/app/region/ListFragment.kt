/*
 * Shows a list screen. On view setup it asks the view model to fetch data, attaches a lazily built
 * HitchAdapter to the RecyclerView and hands it the view model's categories. Both buttons read a
 * URL from PrefsHolder and open it in WebViewActivity. Tapping a list item starts
 * RegionDetailActivity with that item's icon, name and content as intent extras.
 */
package app.region

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.text.StringDecoder as Strings
import app.ui.binding.FragmentListBinding
import app.webview.WebViewActivity
import DrariZo.BaseBindingFragment
import DrariZo.Consumer
import app.prefs.PrefsHolder

class ListFragment : BaseBindingFragment<FragmentListBinding>() {
    val viewModel: SimulationViewModel by viewModels()
    /**
     * Lazy, so requireActivity() runs only on first use in initViews, once the fragment is
     * attached.
     */
    val adapter by lazy { HitchAdapter(requireActivity()) }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentListBinding {
        // attachToParent is false because the fragment manager adds the view to the container
        // itself.
        return FragmentListBinding.inflate(inflater, container, false)
    }

    override fun initViews() {
        viewModel.fetchData()
        binding.recyclerView.adapter = adapter
        // The adapter gets whatever categories holds right after fetchData returns.
        adapter.setItems(viewModel.categories)

        binding.firstButton.setOnClickListener {
            val url = PrefsHolder.get().getString(Strings.decrypt("", ""), Strings.decrypt("", ""))!!
            WebViewActivity.launch(requireActivity(), url)
        }

        binding.secondButton.setOnClickListener {
            val url = PrefsHolder.get().getString(Strings.decrypt("", ""), Strings.decrypt("", ""))!!
            WebViewActivity.launch(requireActivity(), url)
        }

        adapter.itemClickListener = object : Consumer<Hitch> {
            override fun accept(item: Hitch) {
                // Each tap builds a new intent, so extras never carry over from an earlier item.
                val intent = Intent(requireActivity(), RegionDetailActivity::class.java)
                intent.putExtra(Strings.decrypt("", ""), item.hitchIcon)
                intent.putExtra(Strings.decrypt("", ""), item.hitchName)
                intent.putExtra(Strings.decrypt("", ""), item.hitchContent)
                startActivity(intent)
            }
        }
    }

    override fun getScreenName(): String {
        return Strings.decrypt("", "")
    }
}
