/*
 * A button that repeatedly plays a scale pulse on itself until stopped. On its first call,
 * startPulse builds the primary AnimatorSet for the chosen style and keeps it. Each call starts
 * that set if it isn't running and sends a handler message that calls startPulse again, so the
 * pulse loops until stopPulse removes the message and cancels the set. In style 2, the set's end
 * listener also chains more plays on the same handler.
 */
package app.ad.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import app.text.StringDecoder

class PulseButton : AppCompatButton {
    private var primaryAnimator: AnimatorSet? = null
    private var secondaryAnimator: AnimatorSet? = null
    /**
     * In style 2, false means the next end of the primary set replays it; true means the secondary
     * set plays and the flag resets.
     */
    private var phaseFlag = false
    private var useStyle2 = false
    /**
     * The extra pause in milliseconds after each cycle's fixed length. It is read at every
     * scheduling, so a change applies from the next cycle.
     */
    private var zoomInterval = 2500L

    /**
     * Created on the thread that builds the view. Any message sent to it re-enters startPulse.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            startPulse()
        }
    }

    /**
     * A null context throws at the !! before the superclass runs.
     */
    constructor(context: Context?) : super(context!!)
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr)

    /**
     * The style is read only while the primary set is still null; later calls change only the
     * scheduling delay.
     */
    fun setUseStyle2(useStyle2: Boolean) {
        this.useStyle2 = useStyle2
    }

    fun setZoomInterval(interval: Long) {
        this.zoomInterval = interval
    }

    fun startPulse() {
        if (primaryAnimator == null) {
            if (useStyle2) {
                // Five keyframes: overshoot to 1.1, dip to 0.97, then settle back to 1.0.
                val scaleXAnim1 = ObjectAnimator.ofFloat(this, StringDecoder.decode("", ""), 1.0f, 1.1f, 0.97f, 1.02f, 1.0f)
                val scaleYAnim1 = ObjectAnimator.ofFloat(this, StringDecoder.decode("", ""), 1.0f, 1.1f, 0.97f, 1.02f, 1.0f)

                scaleXAnim1.interpolator = android.view.animation.LinearInterpolator()
                scaleYAnim1.interpolator = android.view.animation.LinearInterpolator()

                primaryAnimator = AnimatorSet()
                primaryAnimator!!.playTogether(scaleXAnim1, scaleYAnim1)
                primaryAnimator!!.duration = 500L

                primaryAnimator!!.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // Built once, on the first end, and reused. It has no listener, so each
                        // chain stops after it plays.
                        if (secondaryAnimator == null) {
                            val scaleXAnim2 = ObjectAnimator.ofFloat(this@PulseButton, StringDecoder.decode("", ""), 1.0f, 1.08f, 0.97f, 1.025f, 1.0f)
                            val scaleYAnim2 = ObjectAnimator.ofFloat(this@PulseButton, StringDecoder.decode("", ""), 1.0f, 1.08f, 0.97f, 1.025f, 1.0f)
                            scaleXAnim2.interpolator = android.view.animation.LinearInterpolator()
                            scaleYAnim2.interpolator = android.view.animation.LinearInterpolator()

                            secondaryAnimator = AnimatorSet()
                            secondaryAnimator!!.playTogether(scaleXAnim2, scaleYAnim2)
                            secondaryAnimator!!.duration = 600L
                        }

                        // Alternates between replaying the primary pulse and playing the secondary one
                        if (this@PulseButton.phaseFlag) {
                            this@PulseButton.phaseFlag = false
                            this@PulseButton.handler.postDelayed({
                                secondaryAnimator!!.start()
                            }, 200L)
                        } else {
                            this@PulseButton.handler.postDelayed({
                                primaryAnimator!!.start()
                            }, 150L)
                            this@PulseButton.phaseFlag = true
                        }
                    }
                })
            } else {
                val scaleXAnim = ObjectAnimator.ofFloat(this, StringDecoder.decode("", ""), 1.0f, 1.15f, 1.0f)
                val scaleYAnim = ObjectAnimator.ofFloat(this, StringDecoder.decode("", ""), 1.0f, 1.15f, 1.0f)

                // Each child plays twice. The set's 1000 ms duration goes to each child, so one
                // cycle lasts 2000 ms.
                scaleXAnim.repeatCount = 1
                scaleYAnim.repeatCount = 1

                primaryAnimator = AnimatorSet()
                primaryAnimator!!.interpolator = android.view.animation.LinearInterpolator()
                primaryAnimator!!.playTogether(scaleXAnim, scaleYAnim)
                primaryAnimator!!.duration = 1000L
            }
        }

        // Skipping a running set keeps it from restarting mid-pulse and from queuing a second loop
        // message.
        if (!primaryAnimator!!.isStarted) {
            primaryAnimator!!.start()
            // 设置下一次触发
            val delay = if (useStyle2) 1450 else 2000
            // The delay counts from this start. With the default style and interval, the next call
            // comes 2000 + 2500 = 4500 ms later.
            handler.sendEmptyMessageDelayed(0, delay + zoomInterval)
        }
    }

    fun stopPulse() {
        // Only what-0 messages are removed.
        handler.removeMessages(0)
        if (primaryAnimator?.isStarted == true) {
            primaryAnimator!!.cancel()
        }
    }
}
