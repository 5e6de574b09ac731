/*
 * Plays one audio track passed in through the launching intent, showing its title, rounded cover
 * image, a seek bar and a play/pause button. setupContent fills the views and then starts
 * asynchronous preparation of the player from the track's mp3Url. onPrepared marks the player
 * ready, sizes the seek bar to the track duration and creates a countdown timer whose ticks move
 * the seek bar. The play button starts or pauses the player and timer together, and only allows
 * starting after preparation. onPause pauses the player, and onDestroy releases both the player
 * and the timer.
 */
package com.b.w.mob.ui.musictimer

import app.screen.ScreenHelper
import app.log.Logger
import DrariZo.BaseActivity
import databinding.MusicPlayerBinding
import lifecycle.ImageLoaders
import loadInterstitialAd.ImageRequest
import app.tasks.Track
import app.tasks.TrackViewModel
import app.tasks.parseTrack
import app.text.StringDecoder
import app.toast.ToastHelper
import coil.transform.RoundedCornersTransformation as CornerRadii
import android.media.AudioManager
import android.media.MediaPlayer
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.timer.CountDownTimerImpl
import androidx.core.timer.OnTimerListener
import androidx.lifecycle.ViewModelLazy

class MusicPlayerActivity : BaseActivity(), MediaPlayer.OnPreparedListener,
    MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener,
    MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener, OnTimerListener {
    /**
     * Parsed on first access from an intent string extra; it can be null, so every use below reads
     * it with ?. and a fallback.
     */
    val trackInfoLazy: Lazy<Track?> =
        lazy { parseTrack(intent.getStringExtra(StringDecoder.decode("", ""))) }
    /**
     * Built on first getMediaPlayer call with this activity registered for the prepared, error,
     * completion and info callbacks below.
     */
    val mediaPlayerLazy: Lazy<MediaPlayer> = lazy {
        MediaPlayer().apply {
            setOnPreparedListener(this@MusicPlayerActivity)
            setOnErrorListener(this@MusicPlayerActivity)
            setOnCompletionListener(this@MusicPlayerActivity)
            setOnInfoListener(this@MusicPlayerActivity)
            setAudioStreamType(AudioManager.STREAM_MUSIC)
        }
    }
    /**
     * Becomes true only in onPrepared; the play button checks it before calling start.
     */
    var isPrepared = false
    val viewModelLazy = ViewModelLazy(TrackViewModel::class, { viewModelStore },
        { defaultViewModelProviderFactory }, { defaultViewModelCreationExtras })
    val bindingLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        MusicPlayerBinding.inflate(layoutInflater)
    }
    /**
     * Stays null until onPrepared, so the ?. calls on it do nothing before then.
     */
    var countDownTimer: CountDownTimerImpl? = null

    fun getMediaPlayer(): MediaPlayer = mediaPlayerLazy.value
    fun getTrackInfo() = trackInfoLazy.value

    override fun getScreenName() = StringDecoder.decode("", "")
    override fun getScreenConfig() = viewModelLazy.value
    override fun getViewBinding() = bindingLazy.value

    override fun onCompletion(mp: MediaPlayer?) {
        getViewBinding().playButton.setImageResource(R.drawable.ic_play)
    }

    override fun onDestroy() {
        super.onDestroy()
        getMediaPlayer().release()
        countDownTimer?.release()
    }

    override fun onBufferingUpdate(mp: MediaPlayer?, percent: Int) {
    }

    /**
     * Returning false reports the error as unhandled, and MediaPlayer then calls onCompletion,
     * which resets the button icon.
     */
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        Logger.log(StringDecoder.decode("","") + what +
                "," + extra)
        return false
    }

    override fun onInfo(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        Logger.log(StringDecoder.decode("","") + what +
                "," + extra)
        return false
    }

    override fun onPause() {
        super.onPause()
        getMediaPlayer().pause()
    }

    override fun onPrepared(mp: MediaPlayer) {
        Logger.log(StringDecoder.decode("","") + mp.duration)
        isPrepared = true
        getViewBinding().seekBar.setMaxProgress(mp.duration)
        // Runs for the full track length in milliseconds and ticks every 200 ms, so a 180000 ms
        // track gives about 900 ticks.
        countDownTimer = CountDownTimerImpl(mp.duration.toLong(), 200).apply {
            setOnTimerListener(this@MusicPlayerActivity)
        }
    }

    override fun onTick(millisUntilFinished: Long) {
        // Elapsed time is duration minus remaining; with duration 180000 and 179800 ms left,
        // progress is 200.
        getViewBinding().seekBar.setCurrentProgress(
            (getMediaPlayer().duration - millisUntilFinished).toInt())
    }

    override fun onFinish() {
    }

    override fun onCancel() {
    }

    override fun setupContent() {
        ScreenHelper.setStatusBarColor(this, -1, true)
        // Pushes the inner view down by the status bar height, so it starts below the status bar.
        val laParams = getViewBinding().innerView.layoutParams as ConstraintLayout.LayoutParams
        laParams.setMargins(0, ScreenHelper.getStatusBarHeight(this), 0, 0)
        getViewBinding().innerView.initView()
        getViewBinding().innerView.setTitle(
            getTrackInfo()?.title ?: StringDecoder.decode("",""))
        getViewBinding().coverImage.let { image ->
            ImageLoaders.with(image.context)
                .load(
                    ImageRequest.Builder(image.context).apply {
                        url = getTrackInfo()?.img2
                    }.into(image)
                        .apply {
                            // Same corner radius on all four corners of the cover.
                            val radius = resources.getDimension(com.app.mobile.ui.core.R.dimen.cover_corner_radius)
                            transformations(CornerRadii(radius, radius, radius, radius))
                        }
                        .build())
        }
        getViewBinding().titleView.text = getTrackInfo()?.title ?: StringDecoder.decode("","")
        // Pauses if playing, starts if prepared, otherwise shows a toast and logs, because
        // starting an unprepared player is not allowed.
        getViewBinding().playButton.setOnClickListener { view ->
            if (getMediaPlayer().isPlaying) {
                getMediaPlayer().pause()
                countDownTimer?.pause()
                getViewBinding().playButton.setImageResource(R.drawable.ic_play)
            } else if (isPrepared) {
                getMediaPlayer().start()
                countDownTimer?.start()
                getViewBinding().playButton.setImageResource(R.drawable.ic_pause)
            } else {
                ToastHelper.show(StringDecoder.decode("",""))
                Logger.log(StringDecoder.decode("",""))
            }
        }
        getMediaPlayer().run {
            // reset returns the player to the idle state, which setDataSource requires.
            reset()
            setDataSource(this@MusicPlayerActivity.getTrackInfo()?.mp3Url)
            // Returns at once; onPrepared runs later, once the source is ready.
            prepareAsync()
        }
        Logger.log(StringDecoder.decode("","") + getTrackInfo()?.mp3Url)
    }
}
