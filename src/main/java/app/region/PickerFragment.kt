/*
 * Fills a RecyclerView with sample order estimates from SimulationViewModel, and opens
 * ShareDialogFragment on the activity's fragment manager whenever an item is picked.
 */
package app.region

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import DrariZo.BaseBindingFragment
import DrariZo.Consumer
import app.text.StringDecoder as Strings
import app.ui.binding.PickerBinding

class PickerFragment : BaseBindingFragment<PickerBinding>() {

    override fun getScreenName(): String =
        Strings.decode("", "")

    val viewModel: SimulationViewModel by viewModels()

    /**
     * Built lazily on first access in initViews; requireActivity throws unless the fragment is
     * attached at that point.
     */
    val adapter: SelectableItemAdapter by lazy { SelectableItemAdapter(requireActivity()) }

    override fun initViews() {
        binding.recyclerView.adapter = adapter
        adapter.setItems(viewModel.generateSamples())
        // The picked estimate is not used, so every item opens the same dialog.
        adapter.listener = object : Consumer<OrderEstimate> {
            override fun accept(t: OrderEstimate) {
                ShareDialogFragment().show(requireActivity().supportFragmentManager, Strings.decode("", ""))
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): PickerBinding =
        PickerBinding.inflate(inflater, container, false)
}
