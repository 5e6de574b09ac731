/*
 * Runs a charging-session screen that starts and stops a timed session, ticks once a second while
 * it runs, and adds its hours, count, money and carbon into totals held by the view model. Button
 * handlers write the session start, fast flag and duration into screenConfig and emit into
 * countFlow. A coroutine collecting countFlow either redraws the totals or loops until the
 * session's time is up. A stop is signalled by zeroing screenConfig.time after saving it in
 * startTime, which makes the loop's next check settle the session.
 */
package app.charge

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import app.info.AppInfo
import app.info.startOfHour
import app.text.StringDecoder as Strings
import app.ui.binding.ChargeBinding
import DrariZo.BaseActivity
import app.session.TimeTracker
import feedback.reportError
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import neo.android.ctscroge.tjb.R
import app.screen.ScreenHelper
import app.toast.ToastHelper
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 充电计算页面。
 */
class ChargeActivity : BaseActivity() {

    /**
     * Built once on first use and returned to the base class as this screen's view binding.
     */
    private val binding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ChargeBinding.inflate(layoutInflater) }
    private val viewModel: CarbonViewModel by viewModels()

    override fun getViewBinding() = binding
    override fun getScreenConfig() = viewModel

    /**
     * Plain alias of viewModel; the JvmName keeps its getter from clashing with the
     * getScreenConfig() override on the JVM.
     */
    @get:JvmName("screenConfigValue") val screenConfig get() = viewModel

    /**
     * Start time handed to settleCharge; 0 means no start has been saved yet.
     */
    private var startTime = 0L
    /**
     * Index of the indicator currently drawn wide, kept so the next page change can shrink it
     * again.
     */
    private var pageIndex = 0
    private var fastCharge = false
    /**
     * Mirrors whether the ticking loop is running; the fast-charge and duration buttons refuse
     * changes while it is true.
     */
    private var charging = false
    /**
     * Hours chosen in the dialog, copied into screenConfig.duration only when a session starts.
     */
    private var targetHours = 8

    /**
     * The number of entries sets the indicator count and the pager's offscreen limit.
     */
    val pages = arrayListOf(
        Strings.decode("", ""),
        Strings.decode("", ""),
        Strings.decode("", ""),
        Strings.decode("", ""),
        Strings.decode("", "")
    )
    override fun getScreenName() = Strings.decode("", "")

    override fun setupContent() {
        ScreenHelper.showMessageDialog(
            this,
            true
        )
        // A duration of 0 leaves the layout's default text in place.
        if (screenConfig.duration != 0) {
            binding.targetHoursText.text =
                "${Strings.decode("", "")}${screenConfig.duration}${Strings.decode("", "")}"
        }

        setupPager()
        buildPageIndicators()
        binding.pager.adapter = TextPagerAdapter(this, pages)
        // The collector takes the next countFlow value only after this block returns, so a running
        // loop must break before a new emission is handled.
        lifecycleScope.launch {
            screenConfig.countFlow.collect {
                // No session running: only refresh the totals.
                if (screenConfig.time == 0L) {
                    updateStats()
                } else {
                    delay(1000)
                    // Tick every second until the selected charging duration has passed
                    while (true) {
                        // Duration in milliseconds, e.g. 8 hours gives 8 * 3600 * 1000 =
                        // 28,800,000.
                        val diff = screenConfig.duration * 3600 * 1000
                        // Also true right after a manual stop, because time is then 0 and the
                        // difference is the whole elapsed time.
                        if (TimeTracker.elapsedTime - screenConfig.time > diff) {
                            charging = false
                            updateChargeButton(false)
                            // Only when the session ran out by itself; a manual stop has already
                            // saved startTime.
                            if (startTime == 0L) {
                                startTime = screenConfig.time
                            }
                            settleCharge()
                            updateStats()
                            screenConfig.countFlow.tryEmit(1)
                            screenConfig.time = 0
                            break
                        } else {
                            charging = true
                            updateChargeButton(true)
                            // Shows the value startOfHour returns for now plus the time charged so
                            // far, formatted with the decoded pattern.
                            binding.endTimeText.text = SimpleDateFormat(
                                Strings.decode("", ""),
                                Locale.getDefault()
                            ).format(
                                startOfHour(
                                    TimeTracker.elapsedTime
                                ) + (TimeTracker.elapsedTime
                                        - screenConfig.time)
                            )
                        }
                        delay(
                            1000
                        )
                    }
                }
            }
        }

        binding.fastChargeLabel.setOnClickListener { onFastChargeClick(it) }
        binding.timeSelectButton.setOnClickListener { onTimeSelectClick(it) }
        binding.chargeButton.setOnClickListener { onChargeToggleClick(it) }
    }

    private fun onFastChargeClick(it: View) {
        if (charging) {
            reportError(
                "", "", AppInfo
            )
        } else {
            // Only toggles the local choice; it is copied into screenConfig.isPower when a session
            // starts.
            fastCharge = !fastCharge
            setFastChargeLabels(fastCharge)
        }
    }

    private fun onTimeSelectClick(it: View) {
        if (charging) {
            reportError(
                "", "", AppInfo
            )
        } else {
            val dialog = InputDialogFragment()
            dialog.setListener(object : InputDialogFragment.OnConfirmListener {
                override fun onConfirm(time: String) {
                    // toInt throws NumberFormatException for text that is not an integer.
                    val bigTime = time.toInt()
                    targetHours = bigTime
                    binding.targetHoursText.text =
                        "${Strings.decode("", "")}$targetHours${Strings.decode("", "")}"
                    dialog.dismissAllowingStateLoss()
                }
            })
            dialog.show(
                supportFragmentManager,
                Strings.decode("", "")
            )
        }
    }

    private fun onChargeToggleClick(it: View) {
        // Stopping: save the start for settleCharge, then zero time so the loop settles on its
        // next tick.
        if (charging) {
            screenConfig.countFlow.tryEmit(1)
            startTime = screenConfig.time
            screenConfig.time = 0
        } else {
            // Starting: record start, fast flag and duration before emitting, because the
            // collector reads them at once.
            screenConfig.time = TimeTracker.elapsedTime
            screenConfig.isPower = fastCharge
            screenConfig.duration = targetHours
            screenConfig.countFlow.tryEmit(2)
        }
    }

    private fun setFastChargeLabels(fastCharge: Boolean) {
        if (fastCharge) {
            binding.hintLabel.text = Strings.decode("", "")
            binding.statusLabel.text = Strings.decode("", "")
            binding.fastChargeLabel.text = Strings.decode("", "")
        } else {
            binding.hintLabel.text = Strings.decode("", "")
            binding.statusLabel.text = Strings.decode("", "")
            binding.fastChargeLabel.text = Strings.decode("", "")
        }
    }


    private fun buildPageIndicators() {
        binding.pageIndicators.removeAllViews()
        for (i in pages.indices) {
            val imageView = ImageView(this)
            imageView.setBackgroundResource(R.drawable.CtCt9tt631t)
            val layoutParams: LinearLayout.LayoutParams
            // The first indicator starts selected at 40 x 20; the rest are 20 x 20 with a 15
            // margin on the left.
            if (i == 0) {
                layoutParams = LinearLayout.LayoutParams(40, 20)
                imageView.isEnabled = true
            } else {
                imageView.isEnabled = false
                layoutParams = LinearLayout.LayoutParams(20, 20)
                layoutParams.leftMargin = 15
            }
            imageView.layoutParams = layoutParams
            binding.pageIndicators.addView(imageView)
        }
    }

    private fun setupPager() {
        binding.pager.pageMargin = 20
        // With five pages the limit is 4, so every page stays attached.
        binding.pager.offscreenPageLimit = pages.size - 1
        binding.pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Shrink the previously selected indicator back to 20 x 20, keeping the margin
                // unless it is the first.
                binding.pageIndicators.getChildAt(pageIndex).isEnabled = false
                var layoutParams = LinearLayout.LayoutParams(20, 20)
                if (pageIndex != 0) {
                    layoutParams.leftMargin = 15
                }
                binding.pageIndicators.getChildAt(pageIndex).layoutParams = layoutParams

                // The modulo keeps the index inside the indicators, e.g. position 7 with 5 pages
                // selects 2.
                binding.pageIndicators.getChildAt(position % pages.size).isEnabled = true
                layoutParams = LinearLayout.LayoutParams(40, 20)
                if (position % pages.size != 0) {
                    layoutParams.leftMargin = 15
                }
                binding.pageIndicators.getChildAt(position % pages.size).layoutParams = layoutParams
                pageIndex = position % pages.size

            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Reruns the collector on each resume, so a session still running restarts its ticking and
        // an idle screen redraws totals.
        screenConfig.countFlow.tryEmit(3)
    }

    private fun settleCharge() {
        // Milliseconds turned into hours, e.g. 5,400,000 ms gives 1.5.
        val chargingHours =
            (TimeTracker.elapsedTime - startTime) / (1000 * 60 * 60f)
        // Sessions longer than 99 hours are not counted
        if (chargingHours > 99f) {
            return
        }
        screenConfig.addHours(chargingHours)
        screenConfig.addCount(1)
        // Fast session of 2 hours: energy 80, money 40, carbon 1312; normal 2 hours: energy 6,
        // money 3, carbon 98.4.
        if (screenConfig.isPower) {
            val energy = (chargingHours * 40).toDouble()
            screenConfig.addMoney((0.5 * energy).toFloat())
            screenConfig.addCarbon((energy * 16.4).toFloat())
        } else {
            val energy = (chargingHours * 3).toDouble()
            screenConfig.addMoney((0.5 * energy).toFloat())
            screenConfig.addCarbon((energy * 16.4).toFloat())
        }
        // Reads the end time text before it is replaced just below.
        val message = Strings.decode("", "") + binding.endTimeText.text
        ToastHelper.show(message)
        binding.endTimeText.text = Strings.decode("", "")
        updateStats()
        // Clearing both starts leaves the screen idle for the next session.
        screenConfig.time = 0
        startTime = 0
    }

    private fun updateChargeButton(charging: Boolean) {
        // Switches text, background and text colour between the running and idle looks.
        if (charging) {
            binding.chargeButton.text = Strings.decode("", "")
            binding.chargeButton.background = resources.getDrawable(R.drawable.AkAk9646kkk)
            binding.chargeButton.setTextColor(Color.parseColor(Strings.decode("", "")))
        } else {
            binding.chargeButton.text = Strings.decode("", "")
            binding.chargeButton.background = resources.getDrawable(R.drawable.Aii338iAii)
            binding.chargeButton.setTextColor(resources.getColor(android.R.color.white))
        }
    }

    private fun updateStats() {
        binding.hoursText.text = """${
            String.format(
                Strings.decode("", ""),
                screenConfig.hours
            )
        }${Strings.decode("", "")}"""
        binding.countText.text = "${screenConfig.count}"
        binding.carbonText.text = String.format(
            Strings.decode("", ""),
            screenConfig.carbon
        ) + ""
        binding.moneyText.text = String.format(
            Strings.decode("", ""),
            screenConfig.money
        ) + ""
        // Labels follow the stored isPower flag, not the local fastCharge toggle.
        setFastChargeLabels(screenConfig.isPower)
        binding.targetHoursText.text =
            "${Strings.decode("", "")}${screenConfig.duration}${Strings.decode("", "")}"
    }

}
