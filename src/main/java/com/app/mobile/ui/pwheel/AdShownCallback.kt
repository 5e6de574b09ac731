/*
 * When the activity callback fires, it starts the fragment's rotateAnimator and sets adShown. If
 * the shared shouldAutoClick flag is set at that moment, a coroutine in the fragment's lifecycle
 * scope waits 700 ms and then clicks spinButton.
 */
package com.app.mobile.ui.pwheel

import DrariZo.ActivityListener
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AdShownCallback(
        private val fragment: SpinWheelFragment,
        private val shouldAutoClick: Ref.BooleanRef
    ) : ActivityListener {
        override fun onActivity(activity: FragmentActivity) {
            with(fragment) {
                rotateAnimator.start()
                adShown = true

                if (shouldAutoClick.element) {
                    lifecycleScope.launch {
                        delay(700)
                        // The checkbox is read after the delay, so unticking it within those 700
                        // ms skips the click.
                        if (binding.autoClickCheckBox.isChecked) {
                            binding.spinButton.performClick()
                        }
                    }
                }
            }
        }
    }
