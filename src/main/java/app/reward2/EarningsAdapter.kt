/*
 * Shows a fixed list of seven day earnings, built once in the init block and handed to the base
 * adapter, so getItemCount always reports seven. bindItem fills each row and compares the row's
 * day number with selectedDay; setSelectedDay changes that value and forces every row to rebind.
 */
package app.reward2

import DrariZo.BaseListAdapter as BaseAdapter
import PreviewBindings.DayItemBinding
import app.info.setGone
import app.info.setInvisible
import app.info.setVisible
import app.text.StringDecoder
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.ViewGroup

/**
 * 7日間の収益データをRecyclerViewに表示するアダプタ
 */
class EarningsAdapter(context: Context) : BaseAdapter<DayEarning, DayItemBinding>(context) {

    /**
     * Days run 1 to 7 in order, and bindItem relies on the seventh entry sitting at index 6 to
     * show the gift icon.
     */
    private val days = arrayListOf(
        DayEarning(1, StringDecoder.decode("", "")),
        DayEarning( 2, StringDecoder.decode("", "")),
        DayEarning( 3, StringDecoder.decode("", "")),
        DayEarning( 4, StringDecoder.decode("", "")),
        DayEarning( 5, StringDecoder.decode("", "")),
        DayEarning( 6, StringDecoder.decode("", "")),
        DayEarning( 7, StringDecoder.decode("", ""))
    )

    // アイテムリストを設定
    init {
        setItems(days)
    }

    // 末尾の1文字を除いた部分を20dpにしたSpannableStringを作成
    fun createAmountSpannable(text: String): SpannableString {
        return SpannableString(text).apply {
            val start = 0
            // The span stops one short of the length, so the last character keeps its default
            // size. For a four-character text, characters 0 to 2 are drawn at 20dp because the dip
            // flag is true.
            val end = text.length - 1
            setSpan(
                AbsoluteSizeSpan(20, true),

                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    // アイテムをバインド
    override fun bindItem(viewBinding: DayItemBinding, item: DayEarning) {
        // bindItem gets no index, so the position is found by data-class equality against the
        // list.
        val position = items.indexOf(item)

        viewBinding.dayLabel.text = "${item.day}${StringDecoder.decode("", "")}"

        // 最終日（7日目）だけギフトアイコン表示
        if (position == 6) {
            viewBinding.coinIcon.setInvisible()
            viewBinding.giftIcon.setVisible()
            viewBinding.giftLabel.setVisible()
        } else {
            viewBinding.coinIcon.setVisible()
            viewBinding.giftIcon.setInvisible()
            viewBinding.giftLabel.setInvisible()
        }

        // 金額テキストを設定
        viewBinding.amountText.text = item.money

        // 選択したボタン以下の日は視覚的に表示
        if (item.day <= selectedDay) {
            // 選択済み・過去の日のUIに即時設定
            viewBinding.dayCard.alpha = 0.5f
            viewBinding.checkMark.setVisible()
        } else {
            // 未来の日のUIに即時設定
            viewBinding.dayCard.alpha = 1.0f
            viewBinding.checkMark.setGone()
        }
    }

    /**
     * This is a day number, not a list index. At 0 no row is dimmed. With 3, days 1 to 3 get half
     * alpha and a check mark, and days 4 to 7 stay opaque.
     */
    private var selectedDay = 0

    fun setSelectedDay(index: Int) {
        // notifyDataSetChanged follows because every row's dimming may change at once.
        selectedDay = index

        // UIを再描画
        notifyDataSetChanged()
    }

    // ビューバインディングの初期化を行う
    override fun createBinding(parent: ViewGroup, viewType: Int): DayItemBinding {
        return DayItemBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    override fun getItemCount(): Int {
        return days.size
    }
}
