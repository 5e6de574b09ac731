/*
 * Drives a launch progress value from 0 to 100 on the main looper and reports it through the
 * callback. With progress enabled, a stepping message raises progress by one every 30 ms up to a
 * ceiling, while a repeat message lifts that ceiling by one every 500 ms. finishProgress raises
 * the ceiling to 100 so stepping can complete. Without progress, only a finish message fires,
 * either after 10 s or when finishProgress is called. onDestroy drops all pending messages.
 */
package app.launch

import ad.express.Appenders
import app.log.Logger
import app.text.StringDecoder
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message

class ProgressController(
    val context: Context,
    val launchProgressCallback: ProgressCallback?
) : LaunchController {
    private var progress = 0
    private var repeatCount = 0
    private val startDelay = 210L
    private val finishDelay = 240L
    private val stepDelay = 30L
    private val slowDelay = 500L
    private val timeout = 10_000L
    private val maxProgressValue = 100
    val slowStart = 22
    /**
     * Starts at 100 - 22 = 78; stepping never passes this value.
     */
    var progressCeiling = maxProgressValue - slowStart
    var needProgress = true
    private val handler by lazy { ProgressHandler(Looper.getMainLooper()) }
    private val MSG_PROGRESS = 1
    private val MSG_FINISH = 3
    private val MSG_REPEAT = 4

    override fun finishProgress() {
        if (needProgress) {
            // With the ceiling at 100, the stepping loop reaches 100 and stops; the slow creep is
            // no longer needed.
            progressCeiling = maxProgress
            handler.removeMessages(MSG_REPEAT)
        } else {
            // Removing the pending timeout first makes finish fire once now, instead of again
            // after 10 s.
            handler.removeMessages(MSG_FINISH)
            handler.sendMessage(handler.obtainMessage(MSG_FINISH))
        }
    }

    override fun startProgress(needProgress: Boolean) {
        this.needProgress = needProgress
        if (needProgress) {
            this.handler.sendEmptyMessage(this.MSG_PROGRESS)
            this.handler.sendEmptyMessageDelayed(this.MSG_REPEAT, this.slowDelay)
        } else {
            // Finish is reported after 10 s unless finishProgress sends it sooner.
            this.handler.sendEmptyMessageDelayed(this.MSG_FINISH, this.timeout)
        }
    }

    override val maxProgress: Int
        get() = maxProgressValue

    override fun onDestroy() {
        Logger.log(
            StringDecoder.decode(
                "",
                ""
            )
        )
        handler.removeMessages(this.MSG_PROGRESS)
        handler.removeMessages(this.MSG_FINISH)
        handler.removeMessages(this.MSG_REPEAT)
    }

    // Steps progress up to the ceiling; the ceiling itself creeps up slowly until finished.
    private inner class ProgressHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_PROGRESS) {
                // Reported before incrementing, so the first report is 0 and the last is 100.
                launchProgressCallback?.onProgress(progress, 0)
                val builder = StringBuilder()
                builder.append(StringDecoder.decode("", ""))
                Appenders.appendField(builder, progress, "", "")
                Appenders.appendField(builder, maxProgress, "", "")
                Logger.log(builder.append(progressCeiling).toString())
                // Rescheduling continues while progress is held at the ceiling, so stepping
                // resumes as soon as the ceiling rises; once progress reaches 100 the loop ends.
                if (progress < maxProgress) {
                    if (progress < progressCeiling) {
                        progress++
                    }
                    val message = obtainMessage(this@ProgressController.MSG_PROGRESS)
                    sendMessageDelayed(message, stepDelay)
                }
                return
            }
            if (msg.what == MSG_REPEAT) {
                // The creep stops at 98, so only finishProgress brings the ceiling to 100.
                if (progressCeiling < maxProgressValue - 2) {
                    progressCeiling++
                    val message = obtainMessage(this@ProgressController.MSG_REPEAT)
                    sendMessageDelayed(message, slowDelay)
                }
                return
            }
            if (msg.what == MSG_FINISH) {
                launchProgressCallback?.onProgress(maxProgress, repeatCount)
            }
        }
    }
}
