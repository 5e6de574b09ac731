/*
 * Shows each string in a word item row, and a tap on the row's container passes that word to the
 * adapter's click listener, if one is set.
 */
package app.crossword

import DrariZo.BaseListAdapter
import app.databinding.WordItemBinding
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class WordAdapter(context: Context) :
    BaseListAdapter<String, WordItemBinding>(context) {

    override fun createBinding(parent: ViewGroup, viewType: Int): WordItemBinding =
        WordItemBinding.inflate(LayoutInflater.from(context), parent, false)

    override fun bindItem(viewBinding: WordItemBinding, data: String) {
        viewBinding.wordText.text = data
        viewBinding.container.setOnClickListener { notifyItemSelected(data, it) }
    }

    private fun notifyItemSelected(word: String, view: View) {
        // Only the word is passed on; the tapped view is not used.
        listener?.onItemClick(word)
    }
}
