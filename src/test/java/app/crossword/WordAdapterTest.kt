package app.crossword

import DrariZo.Consumer
import android.app.Activity
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WordAdapterTest {

    @Test
    fun aTappedChoiceIsHandedToTheAnswerCheck() {
        // CrosswordFragment is the adapter's listener: its accept() weighs the word against the crossing letter.
        val host = Robolectric.buildActivity(Activity::class.java).setup()
        val answers = mutableListOf<String>()
        val choices = WordAdapter(host.get()).apply {
            listener = object : Consumer<String> { override fun accept(t: String) { answers += t } }
            updateItems(listOf("马", "龙", "风", "云", "山"), true)
        }
        val choice = choices.onCreateViewHolder(FrameLayout(host.get()), 0)
        choices.onBindViewHolder(choice, 3)
        assertEquals("云", choice.binding.wordText.text.toString())

        choice.binding.container.performClick()
        assertEquals(listOf("云"), answers)
        host.pause().stop().destroy()
    }
}
