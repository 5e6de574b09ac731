/*
 * Runs a list of cards that shake one at a time in a repeating queue until each is tapped and
 * flipped. startQueue marks the first card STANDBY and rebinds it, so bindItem starts its shake
 * animator. When a shake ends or is cancelled, its listener sets the card back to STILLNESS and
 * processNext hands STANDBY to the next card that is not flopped and not running. A tap runs flop,
 * which plays the flip sequence, marks the card flopped and reports its index to onFlopListener.
 * All of this shares each FlopState's status, flopped and animator fields.
 */
package com.app.mobile.ui.flop

import DrateBex.createShakeAnimator
import DrariZo.BaseListAdapter
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.ImageItemBinding
import app.flop.FlopAnimStatus
import app.flop.FlopState
import app.flop.PageSelectListener
import app.text.StringDecoder

class FlopAdapter( context: Context, val onFlopListener: PageSelectListener) :  BaseListAdapter<FlopState, ImageItemBinding>(context){

    /**
     * Makes startQueue seed the queue only on its first call.
     */
    var started=false

    // 从当前项往后（循环）找下一个未翻开且不在动画中的项
    private fun processNext(currentData: FlopState) {
        // Stops the search when nothing is left to shake, since the recursion below would
        // otherwise never end.
        if (items.all { it.flopped }) return
        // Wraps around: with 3 items and the current one at index 2, next is 0; if item 0 is
        // flopped, the recursion moves on to 1.
        val next = if (items.indexOf(currentData)==items.size-1) 0
        else items.indexOf(currentData)+1
        // Setting STANDBY and rebinding makes bindItem start this card's shake.
        if (!items[next].flopped&&items[next].status!=FlopAnimStatus.RUNNING) {
            items[next].status=FlopAnimStatus.STANDBY
            notifyItemChanged(next)
        } else processNext(items[next])
    }

    /**
     * The face image and enabled state come from flopped, and the animation step comes from
     * status.
     */
    override fun bindItem(viewBinding: ImageItemBinding, data: FlopState) {
        if (data.flopped) viewBinding.imageView.setImageResource(R.drawable.app_toy_card)
        else viewBinding.imageView.setImageResource(R.drawable.back_h_i)
        viewBinding.imageView.isEnabled=data.flopped.not()
        viewBinding.imageView.setOnClickListener {flop(viewBinding,data,this,it) }

        when(data.status){
            FlopAnimStatus.STILLNESS->{
                // The shake animator is built once per FlopState and kept on it, so later rebinds
                // reuse it rather than stacking listeners.
                if (data.animator==null){
                    data.animator=
                        createShakeAnimator(viewBinding.imageView, 0.9f, 1.1f, 10f, 1000L)
                    data.animator!!.addListener( object :Animator.AnimatorListener{
                        override fun onAnimationStart(animation: Animator) {}

                        // Ending or cancelling a shake both pass the turn to the next card.
                        override fun onAnimationEnd(animation: Animator) {
                            data.status=FlopAnimStatus.STILLNESS
                            processNext(data)
                        }

                        override fun onAnimationCancel(animation: Animator) {
                            data.status = FlopAnimStatus.STILLNESS
                            processNext(data)
                        }

                        override fun onAnimationRepeat(animation: Animator) {}

                    })
                }
            }
            FlopAnimStatus.STANDBY->{
                // A card that is already flopped keeps its STANDBY status but does not shake.
                if (!data.flopped)data.animator?.start()
            }
            FlopAnimStatus.FLOP->{
                // FLOP runs the click listener set above, so it plays the same flip as a tap.
                viewBinding.imageView.performClick()
            }
            else->{}
        }
    }

    /**
     * With an empty list, started still becomes true, so later calls do nothing.
     */
    fun startQueue(){
        if (!started){
            started=true
            if (items.isNotEmpty()){
                items[0].status=FlopAnimStatus.STANDBY
                notifyItemChanged(0)
            }
        }
    }

    companion object{
        private fun flop(
            binding: ImageItemBinding, data: FlopState,
            adapter: FlopAdapter, view: View
        ) {
            // --- 正向 720° ---
            val flipForward =
                ObjectAnimator.ofFloat(binding.imageView, StringDecoder.decode("", ""), 0f, 720f).apply {
                    // The four steps add up to 1100 + 500 + 550 + 500 = 2650 ms.
                    duration = 1100
                }

            // --- 升起效果 ---
            val scaleUp = ValueAnimator.ofFloat(1f, 1.12f).apply {
                duration = 500
                addUpdateListener { applyScaleGrow( binding,it) }
            }

            // --- 反向 360° ---
            val flipReturn =
                ObjectAnimator.ofFloat(binding.imageView, StringDecoder.decode("", ""), 0f, -360f).apply {
                    duration = 550
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {

                        }

                        override fun onAnimationEnd(animation: Animator) {
                            binding.imageView.setImageResource( R.drawable.app_toy_card)
                        }

                        override fun onAnimationCancel(animation: Animator) {

                        }

                        override fun onAnimationRepeat(animation: Animator) {

                        }

                    })
                }


            // --- 缩小回落 ---
            val scaleDown = ValueAnimator.ofFloat(1.12f, 1f).apply {
                duration = 500
                addUpdateListener { applyScaleShrink( binding,it) }
            }

            // 完整动画流程
            val animatorSet = AnimatorSet().apply {
                // The steps play one after another: flip forward, grow, flip back, shrink.
                playSequentially(flipForward, scaleUp, flipReturn, scaleDown)
            }
            animatorSet.start()

            // If the shake is running, its listeners set STILLNESS and advance the queue, which is
            // why RUNNING is assigned after this call.
            data.animator?.cancel()
            // Resets any scale or rotation left by the shake before the flip begins.
            binding.imageView.scaleX = 1f
            binding.imageView.scaleY = 1f
            binding.imageView.rotation = 0f
            data.status=FlopAnimStatus.RUNNING
            // Disabled at once so a second tap cannot start another flip.
            binding.imageView.isEnabled=false
            animatorSet.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                    data.flopped=true
                    data.status=FlopAnimStatus.STILLNESS
                    binding.imageView.isEnabled=false
                    // Reports the card's current position in items, not a stored index.
                    adapter.onFlopListener.onPageSelected(adapter.items.indexOf(data))
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }
            }
            )
        }

        /**
         * Applies the animated value to both axes at once, so the card grows evenly.
         */
        private fun applyScaleGrow(binding: ImageItemBinding, animator: ValueAnimator) {

            val v = animator.animatedValue as Float
            binding.imageView.scaleX = v
            binding.imageView.scaleY = v


        }

        /**
         * Mirrors applyScaleGrow for the 1.12 to 1 shrink.
         */
        private fun applyScaleShrink(binding: ImageItemBinding, animator: ValueAnimator) {

            val v = animator.animatedValue as Float
            binding.imageView.scaleX = v
            binding.imageView.scaleY = v


        }

    }

    /**
     * attachToRoot is false so that the list itself adds the view.
     */
    override fun createBinding(parent: ViewGroup, viewType: Int): ImageItemBinding {
        return ImageItemBinding.inflate(LayoutInflater.from(context),parent,false)
    }
}
