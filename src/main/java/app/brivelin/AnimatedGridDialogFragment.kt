/*
 * Shows a full-screen dialog, which cannot be cancelled, with a three-column grid of three
 * tappable cells. initViews sets up the adapter and spacing, then runs an entrance animation that
 * fades the header and footer in and scales the attached cells up to full size with an overshoot.
 * When that animation ends, three looping pulse animators start one after another, each driving
 * one cell by its child index. Tapping any cell logs an event and swaps this dialog for
 * BriveLinDialog through the activity's fragment manager.
 */
package app.brivelin

import app.events.EventReporter
import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.OvershootInterpolator
import androidx.lifecycle.lifecycleScope
import DrariZo.BaseListAdapter
import base.BaseDialogFragment as BindingDialogFragment
import DrariZo.GridSpacingDecoration
import com.app.mobile.ui.core.R
import databinding.AnimatedGridDialogBinding
import databinding.ChoiceItemBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.text.StringDecoder
import app.screen.ScreenHelper

class AnimatedGridDialogFragment : BindingDialogFragment<AnimatedGridDialogBinding>() {

    override fun getScreenName(): String = StringDecoder.decode("", "")
    /**
     * A dim amount of zero leaves the content behind the window undimmed, and with MATCH_PARENT
     * width and height the dialog covers the whole screen.
     */
    override fun getDimAmount(): Float = 0f
    override fun getWindowHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT
    override fun getWindowWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun initViews() {
        ScreenHelper.setup(requireActivity(), false)
        // Outside touches and back presses are both disabled, so tapping a cell is the only way
        // out of the dialog.
        setCancelableOnTouchOutside(false)
        isCancelable = false
        binding.recyclerView.adapter = ChoiceAdapter(requireContext())
        // Three columns match the adapter's three entries.
        val span = 3
        val px = resources.getDimension(R.dimen.item_spacing).toInt()
        val spacingDecoration = GridSpacingDecoration(
            span, px, px, false
        )
        binding.recyclerView.addItemDecoration(spacingDecoration)

        // Values run from 0.1 to 1 over 400 ms. OvershootInterpolator(1.25f) carries them past 1
        // near the end before settling at exactly 1, so the header, footer and cells finish at
        // full alpha and scale.
        val anim = ValueAnimator.ofFloat(0.1f, 1f).apply {
            addUpdateListener {
                it.applyOvershootFrame()
            }
            interpolator = OvershootInterpolator(1.25f)
            duration = 400
        }
        // Each item pulses again 400 ms after its previous pulse ends.
        val firstItem = ValueAnimator.ofFloat(1f, 1.05f, 1f).apply {
            // The values 1 → 1.05 → 1 make a 5% grow-and-shrink over 500 ms. With the 400 ms pause
            // after each run, one cycle takes about 900 ms.
            duration = 500
            addUpdateListener {
                it.scaleFirstItem()
            }
            interpolator = AccelerateInterpolator()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    // The restart is launched in lifecycleScope, so the 400 ms pause is a
                    // suspending delay on the main thread rather than a blocking one.
                    lifecycleScope.launch {
                        delay(400)
                        animation.start()
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                }
            })
        }
        val secondItem = ValueAnimator.ofFloat(1f, 1.05f, 1f).apply {
            duration = 500
            addUpdateListener {
                it.scaleSecondItem()
            }
            interpolator = AccelerateInterpolator()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    lifecycleScope.launch {
                        delay(400)
                        animation.start()
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                }
            })
        }
        val thirdItem = ValueAnimator.ofFloat(1f, 1.05f, 1f).apply {
            duration = 500
            addUpdateListener {
                it.scaleThirdItem()
            }
            interpolator = AccelerateInterpolator()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    lifecycleScope.launch {
                        delay(400)
                        animation.start()
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                }
            })
        }
        // After the entrance animation, the item pulses start one after another.
        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // Stagger trace: the first pulse starts 70 ms after the entrance ends, the second
                // at 240 ms and the third at 410 ms. Every cycle lasts about 900 ms, so the
                // roughly 170 ms offsets between cells carry into later cycles.
                lifecycleScope.launch {
                    delay(70)
                    firstItem.start()
                    delay(170)
                    secondItem.start()
                    delay(170)
                    thirdItem.start()
                }
            }

            override fun onAnimationCancel(animation: Animator) {
            }
        })
        anim.start()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): AnimatedGridDialogBinding {
        return AnimatedGridDialogBinding.inflate(inflater, container, false)
    }

    // Fades in header and footer and scales up every visible item.
    private fun ValueAnimator.applyOvershootFrame() {
        // The header, the footer and every attached child get the same value on each frame, so
        // they fade and grow in step.
        val anim = this.animatedValue as Float
        binding.header.alpha = anim
        binding.footer.alpha = anim
        // childCount and getChildAt count attached child views, not adapter positions. Cells that
        // are not attached are skipped and keep their default scale.
        binding.recyclerView.layoutManager!!.let { layoutManager ->
            for (i in 0 until layoutManager.childCount) {
                binding.recyclerView.layoutManager?.getChildAt(i)?.scaleX = anim
                binding.recyclerView.layoutManager?.getChildAt(i)?.scaleY = anim
            }
        }
    }

    /**
     * Each pulse helper drives one fixed child index (0, 1 or 2). If that child is not attached,
     * the ?. chain turns the frame into a no-op.
     */
    private fun ValueAnimator.scaleFirstItem() {
        val anim = this.animatedValue as Float
        binding.recyclerView.layoutManager?.getChildAt(0)?.scaleX = anim
        binding.recyclerView.layoutManager?.getChildAt(0)?.scaleY = anim
    }

    private fun ValueAnimator.scaleSecondItem() {
        val anim = this.animatedValue as Float
        binding.recyclerView.layoutManager?.getChildAt(1)?.scaleX = anim
        binding.recyclerView.layoutManager?.getChildAt(1)?.scaleY = anim
    }

    private fun ValueAnimator.scaleThirdItem() {
        val anim = this.animatedValue as Float
        binding.recyclerView.layoutManager?.getChildAt(2)?.scaleX = anim
        binding.recyclerView.layoutManager?.getChildAt(2)?.scaleY = anim
    }


    inner class ChoiceAdapter(context: Context) :
        BaseListAdapter<Any, ChoiceItemBinding>(context) {

        init {
            // Three entries give three cells. Their contents are never read, because bindItem
            // ignores the item.
            setItems(listOf("", "", ""))
        }

        override fun bindItem(binding: ChoiceItemBinding, item: Any) {
            // Every cell gets the same handler, so tapping any of them has the same result.
            binding.clickArea.setOnClickListener { onCloseClicked(it) }
        }

        // Replaces this dialog with the award dialog.
        private fun onCloseClicked(view: View) {
            EventReporter.logEvent(StringDecoder.decode("", ""))
            // The removal and the add happen in one transaction. commitAllowingStateLoss lets it
            // run even after the activity has saved its state, and the dismiss call that follows
            // uses the matching state-loss variant.
            requireActivity().supportFragmentManager.beginTransaction()
                .remove(this@AnimatedGridDialogFragment)
                .add(BriveLinDialog(), StringDecoder.decode("", ""))
                .commitAllowingStateLoss()
            this@AnimatedGridDialogFragment.dismissAllowingStateLoss()
        }

        override fun createBinding(
            parent: ViewGroup,
            viewType: Int
        ): ChoiceItemBinding {
            // Inflating with attachToParent set to false leaves attaching the cell view to the
            // RecyclerView.
            return ChoiceItemBinding.inflate(
                LayoutInflater.from(context), parent, false
            )
        }
    }
}
