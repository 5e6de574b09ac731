package com.b.w.mob.ui.musictimer

import android.widget.ProgressBar

/** The player's progress bar in milliseconds of the track. */
fun ProgressBar.setMaxProgress(duration: Int) {
    max = duration
}

fun ProgressBar.setCurrentProgress(position: Int) {
    progress = position
}
