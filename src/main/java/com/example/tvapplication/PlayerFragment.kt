/*
 * Plays either one trailer URL or a list of alternative video links in an ExoPlayer, inside a
 * fragment with a custom D-pad controller. newInstance packs the title, links and trailer into
 * arguments. onCreate picks the starting link and builds the player, and onViewCreated builds the
 * media source and wires the controller, the dialogs and a subtitle-preference listener. Player
 * callbacks drive the UI: the first READY state reveals the view, and changes in isPlaying start
 * or stop a main-thread Runnable that refreshes the seek bar every second. The player outlives the
 * view and is released only in onDestroy.
 */
package com.example.tvapplication

import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.SeekBar
import androidx.annotation.OptIn
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ConcatenatingMediaSource
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.CaptionStyleCompat
import androidx.media3.ui.PlayerView
import com.example.tvapplication.data.Link
import com.example.tvapplication.data.PlayerLinks
import com.example.tvapplication.data.SettingsPreferences
import com.example.tvapplication.data.SubtitleSize
import com.example.tvapplication.databinding.CustomPlayerControllerBinding
import com.example.tvapplication.databinding.FragmentPlayerBinding
import com.example.tvapplication.utils.AppLogger
import com.example.tvapplication.utils.mainActivity
import com.example.tvapplication.utils.subtitleMimeFromUrl
import eightbitlab.com.blurview.RenderScriptBlur
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Acts as its own player listener for state and isPlaying changes, and as the key listener for the
 * back and size buttons.
 */
class PlayerFragment : Fragment(), Player.Listener, View.OnKeyListener {
    companion object {
        /**
         * The argument keys must match those read in onCreate and onViewCreated; when a trailer is
         * given, onCreate ignores the links entirely.
         */
        fun newInstance(
            title: String,
            links: PlayerLinks? = null,
            trailer: String? = null,
        ): PlayerFragment {
            val bundle = Bundle()
            bundle.putString("TITLE", title)
            bundle.putParcelable("LINKS", links)
            bundle.putString("TRAILER", trailer)
            val fragment = PlayerFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Set only between onCreateView and onDestroyView, so binding throws if it is used outside
     * that window.
     */
    private var _binding: FragmentPlayerBinding? = null

    private val binding get() = _binding!!

    /**
     * Bound to the main looper so updateSeekBar runs on the UI thread and may touch views.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Holds the starting URL, which is only logged; onViewCreated builds its sources from trailer
     * or allLinks instead.
     */
    private var videoUrl = ""

    /**
     * Limits the reveal in onPlaybackStateChanged to the first READY state, so READY states after
     * later buffering or seeks skip it.
     */
    private var isDurationSet = false

    /**
     * After cycleResizeMode runs it only ever holds FIT or FILL.
     */
    private var currentResizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT

    private lateinit var player: ExoPlayer

    private lateinit var controllerBinding: CustomPlayerControllerBinding

    /**
     * Handed to the speed dialog so that it opens on the current choice.
     */
    private var selectedSpeed = 1f

    /**
     * Stays null until a quality is picked; the quality dialog then falls back to the first link.
     */
    private var selectedLink: Link? = null

    private var trailer: String? = null

    private lateinit var sharedPreferenceChangeListener: OnSharedPreferenceChangeListener

    /**
     * The position of a link here equals its media item index in the concatenated source, which
     * the quality listener depends on.
     */
    private var allLinks: List<Link> = ArrayList()

    private var captionStyle: CaptionStyleCompat? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A trailer takes precedence over any links.
        trailer = arguments?.getString("TRAILER")
        if (trailer == null) {
            val links = arguments?.getParcelable<PlayerLinks>("LINKS") ?: return
            // Each variant fills allLinks and yields its first entry as the starting link.
            val link = when (links) {
                is PlayerLinks.Series -> {
                    // For Series, only the first season's items become playable.
                    allLinks = links.seasons.first().items
                    allLinks.first()
                }

                is PlayerLinks.SeriesEpisode -> {
                    // The map values are taken in the map's own iteration order.
                    allLinks = links.links.values.toList()
                    allLinks.first()
                }

                is PlayerLinks.Movie -> {
                    allLinks = links.links
                    allLinks.first()
                }

                is PlayerLinks.DubbedPost -> {
                    allLinks = links.links.values.toList()
                    allLinks.first()
                }
            }
            videoUrl = link.url
        } else { videoUrl = trailer!! }
        AppLogger.d("DEBUG_LOG", "URL: $videoUrl")
        // Built here rather than with the view, so it survives view recreation until onDestroy.
        player = ExoPlayer.Builder(requireContext()).build()
    }

    /**
     * The function `applySubtitleSettings` customizes the subtitle style based on user preferences.
     */
    private fun applySubtitleSettings() {
        // All three settings are read afresh on each call, which lets the preference listener
        // simply rerun this whenever any of them changes.
        val sharedPreferences = SettingsPreferences.getPreferences(requireContext())
        val subtitleSize = sharedPreferences.getString(
            "subtitle_size",
            SettingsPreferences.DEFAULT_SUBTITLE_SIZE
        )!!
        val subtitleTextColor = sharedPreferences.getInt(
            "subtitle_color",
            SettingsPreferences.DEFAULT_SUBTITLE_COLOR
        )
        val subtitleBgColor = sharedPreferences.getInt(
            "subtitle_bg",
            SettingsPreferences.DEFAULT_SUBTITLE_BG
        )
        // If the PlayerView has no subtitle view, nothing is applied.
        binding.playerView.subtitleView?.let { subtitleView ->
            subtitleView.setStyle(
                CaptionStyleCompat(
                    subtitleTextColor,
                    subtitleBgColor,
                    Color.TRANSPARENT,
                    CaptionStyleCompat.EDGE_TYPE_OUTLINE,
                    Color.BLACK,
                    ResourcesCompat.getFont(requireContext(), R.font.font)
                )
            )
            // The size is stored as the name of a SubtitleSize entry; first throws
            // NoSuchElementException when no entry matches, and dimen is applied in sp.
            SubtitleSize.entries.first { it.name == subtitleSize }.also { size ->
                subtitleView.setFixedTextSize(TypedValue.COMPLEX_UNIT_SP, size.dimen)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentPlayerBinding.inflate(inflater, container, false)
        return binding.root
    }

    @OptIn(UnstableApi::class)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binds the custom controller layout to the view with id exo_controller inside the
        // PlayerView.
        controllerBinding = CustomPlayerControllerBinding.bind(
            binding.playerView.findViewById(R.id.exo_controller)
        )
        // The first READY state hides this progress, and onDestroyView hides it again in case
        // READY never arrived.
        mainActivity.showProgress(true)
        applySubtitleSettings()
        // Moving focus to the seek bar as the controller appears lets D-pad left and right act on
        // it at once.
        binding.playerView.setControllerVisibilityListener(
            PlayerView.ControllerVisibilityListener {
                if (it == View.VISIBLE) {
                    controllerBinding.seekBar.requestFocus()
                }
            }
        )
        binding.playerView.player = player
        // Allowing cross-protocol redirects lets a redirect between http and https be followed.
        val dataSourceFactory = DefaultHttpDataSource.Factory()
            .setConnectTimeoutMs(5000)
            .setReadTimeoutMs(10000)
            .setAllowCrossProtocolRedirects(true)
        val mediaSourceFactory = DefaultMediaSourceFactory(dataSourceFactory)
        // A trailer is a single source, and the quality and subtitle buttons are hidden because it
        // has no link list or subtitles.
        if (trailer != null) {
            val trailerItem = MediaItem.Builder().setUri(trailer).build()
            val mediaSource = mediaSourceFactory.createMediaSource(trailerItem)
            player.setMediaSource(mediaSource)
            controllerBinding.btnQuality.visibility = View.GONE
            controllerBinding.btnSubtitle.visibility = View.GONE
        } else {
            // One child source per link in allLinks order, so item n plays allLinks[n].
            val mediaSource = ConcatenatingMediaSource()
            allLinks.forEach { link ->
                val subtitleUrl = link.faSub
                var subtitleConfiguration: MediaItem.SubtitleConfiguration? = null
                // An empty faSub means that item gets no subtitle track.
                if (subtitleUrl.isNotEmpty()) {
                    AppLogger.d("DEBUG_LOG", "subtitleUrl: $subtitleUrl")
                    val mimeType = subtitleMimeFromUrl(subtitleUrl)
                    // Tagging the track as Persian with the default selection flag lets the player
                    // choose it without user action.
                    subtitleConfiguration =
                        MediaItem.SubtitleConfiguration.Builder(Uri.parse(subtitleUrl))
                            .setMimeType(mimeType)
                            .setLanguage("fa")
                            .setSelectionFlags(C.SELECTION_FLAG_DEFAULT)
                            .build()
                }
                val builder = MediaItem.Builder().setUri(link.url)
                if (subtitleUrl.isNotEmpty())
                    builder.setSubtitleConfigurations(listOf(subtitleConfiguration!!))
                val mediaItem = builder.build()
                mediaSource.addMediaSource(mediaSourceFactory.createMediaSource(mediaItem))
                player.setMediaSource(mediaSource)
            }
        }
        // Playback starts on its own once preparation reaches READY.
        player.prepare()
        player.playWhenReady = true
        player.addListener(this)
        val title = arguments?.getString("TITLE") ?: ""
        controllerBinding.txtTitle.text = title
        controllerBinding.btnBack.setOnKeyListener(this)
        controllerBinding.btnSize.setOnKeyListener(this)
        controllerBinding.btnPlayPause.setOnClickListener {
            if (player.isPlaying) {
                player.pause()
                return@setOnClickListener
            }
            player.play()
        }
        controllerBinding.btnRewind.setOnClickListener {
            // Seeks back 10 seconds, clamped at zero: a position of 4_000 ms becomes 0.
            val newPosition = (player.currentPosition - 10_000).coerceAtLeast(0)
            player.seekTo(newPosition)
            updateCurrentPositionText(newPosition)
        }
        controllerBinding.btnForward.setOnClickListener {
            // Updates the label at once instead of waiting for the next one-second refresh.
            val newPosition = (player.currentPosition + 10_000).coerceAtLeast(0)
            player.seekTo(newPosition)
            updateCurrentPositionText(newPosition)
        }
        controllerBinding.btnQuality.setOnClickListener {
            val dialog = PlaybackQualityDialog.newInstance(
                ArrayList(allLinks),
                selectedLink ?: allLinks.first()
            )
            dialog.setOnQualityChangedListener { link ->
                selectedLink = link
                // Index 2 for the third link; seekTo(index, currentPosition) switches to that item
                // of the concatenated source while keeping the playback time.
                val index = allLinks.indexOf(link)
                player.seekTo(index, player.currentPosition)
            }
            dialog.show(childFragmentManager, "QualityDialogFragment")
        }
        controllerBinding.btnSpeed.setOnClickListener {
            val dialog = PlaybackSpeedDialog.newInstance(selectedSpeed)
            dialog.setOnPlaybackSpeedChangedListener { speed ->
                player.playbackParameters = PlaybackParameters(speed)
                selectedSpeed = speed
            }
            dialog.show(childFragmentManager, "PlaybackSpeedDialog")
        }
        controllerBinding.btnSubtitle.setOnClickListener {
            // This dialog takes no arguments; its changes reach this fragment through the
            // preference listener registered below.
            PlaybackSubtitleDialog.newInstance()
                .show(childFragmentManager, "PlaybackSubtitleDialog")
        }
        controllerBinding.seekBar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Progress set by updateSeekBarPosition arrives with fromUser false and is
                // ignored, so refreshes do not trigger seeks.
                if (fromUser) {
                    val duration = player.duration
                    // The bar is treated as 0..1000: progress 250 with a duration of 120_000 ms
                    // gives 250 * 120_000 / 1000 = 30_000 ms, computed in Long.
                    val seekPosition = progress * duration / 1000
                    player.seekTo(seekPosition)
                    updateCurrentPositionText(seekPosition)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        applyBlurEffect()
        // Only the three subtitle keys cause the style to be reapplied.
        sharedPreferenceChangeListener = OnSharedPreferenceChangeListener { sharedPreferences, key ->
            when (key) {
                "subtitle_bg", "subtitle_color", "subtitle_size" -> {
                    applySubtitleSettings()
                }
            }
        }
        // Registered here and unregistered in onDestroyView, matching the view lifecycle that
        // applySubtitleSettings needs.
        SettingsPreferences.getPreferences(requireContext())
            .registerOnSharedPreferenceChangeListener(sharedPreferenceChangeListener)
    }

    /**
     * The function updates the current position text on a media player controller.
     */
    private fun updateCurrentPositionText(position: Long) {
        // From one hour on, hours are shown: 3_725_000 ms gives 01:02:05, while 125_000 ms gives
        // 02:05.
        if (position >= 3_600_000) {
            controllerBinding.txtCurrentTime.text = String.format(
                Locale.getDefault(),
                "%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(position),
                TimeUnit.MILLISECONDS.toMinutes(position) % 60,
                TimeUnit.MILLISECONDS.toSeconds(position) % 60
            )
        } else {
            controllerBinding.txtCurrentTime.text = String.format(
                Locale.getDefault(),
                "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(position) % 60,
                TimeUnit.MILLISECONDS.toSeconds(position) % 60
            )
        }
    }

    /**
     * The function `updateTotalDuration` updates the TextView element with the total duration of a
     * media file in hours, minutes, and seconds format.
     */
    private fun updateTotalDuration(duration: Long) {
        // Same format rule as updateCurrentPositionText, applied to the total-time label.
        if (duration >= 3_600_000) {
            controllerBinding.txtTotalTime.text = String.format(
                Locale.getDefault(),
                "%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(duration),
                TimeUnit.MILLISECONDS.toMinutes(duration) % 60,
                TimeUnit.MILLISECONDS.toSeconds(duration) % 60
            )
        } else {
            controllerBinding.txtTotalTime.text = String.format(
                Locale.getDefault(),
                "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(duration) % 60,
                TimeUnit.MILLISECONDS.toSeconds(duration) % 60
            )
        }
    }

    /**
     * The function `updateSeekBarPosition` updates the position of a SeekBar based on the current
     * position of a media player.
     */
    private fun updateSeekBarPosition() {
        // Clamping turns negative values into 0, and the duration > 0 check then skips the update
        // until a duration is known.
        val duration = player.duration.coerceAtLeast(0)
        val currentPosition = player.currentPosition.coerceAtLeast(0)
        if (duration > 0) {
            // 30_000 ms of 120_000 ms gives 250 on the 0..1000 scale, the inverse of the seek
            // formula in the seek bar listener.
            val progress = (currentPosition * 1000 / duration).toInt()
            controllerBinding.seekBar.progress = progress
            updateCurrentPositionText(currentPosition)
        }
    }

    /**
     * The function applies a blur effect to a BlurView using RenderScriptBlur algorithm.
     */
    @Suppress("DEPRECATION")
    private fun applyBlurEffect() {
        // The blur samples the PlayerView content behind the controller, with radius 20.
        controllerBinding.blurView.setupWith(binding.playerView, RenderScriptBlur(requireContext()))
            .setBlurRadius(20f)
        // Taking the outline from the background lets clipToOutline clip the blur to the
        // background's shape.
        controllerBinding.blurView.outlineProvider = ViewOutlineProvider.BACKGROUND
        controllerBinding.blurView.clipToOutline = true
    }

    override fun onPause() {
        super.onPause()
        // Pausing fires onIsPlayingChanged(false), which also stops the seek bar refresh.
        player.pause()
    }

    override fun onStart() {
        // Posts the Runnable right away; it then reposts itself every second until removed.
        startSeekBarUpdate()
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        // Updates stop while the fragment is hidden; onStart starts them again. The player is kept
        // for the return and released in onDestroy.
        handler.removeCallbacks(updateSeekBar)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after onDestroyView, so no view still refers to a live player.
        player.release()
    }

    override fun onDestroyView() {
        // Unregisters before super while requireContext is still valid, using the same instance
        // registered in onViewCreated.
        SettingsPreferences.getPreferences(requireContext())
            .unregisterOnSharedPreferenceChangeListener(
                sharedPreferenceChangeListener
            )
        super.onDestroyView()
        mainActivity.hideProgress()
        _binding = null
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            ExoPlayer.STATE_IDLE -> AppLogger.d("DEBUG_LOG", "STATE: STATE_IDLE")
            ExoPlayer.STATE_BUFFERING -> AppLogger.d("DEBUG_LOG", "STATE: STATE_BUFFERING")
            ExoPlayer.STATE_READY -> {
                AppLogger.d("DEBUG_LOG", "STATE: STATE_READY, ${player.duration}")
                // Only the first READY state reveals the view, enables the controller and sets the
                // total time.
                if (!isDurationSet) {
                    mainActivity.hideProgress()
                    updateTotalDuration(player.duration)
                    binding.playerView.visibility = View.VISIBLE
                    binding.playerView.useController = true
                    isDurationSet = true
                }
            }

            ExoPlayer.STATE_ENDED -> {
                AppLogger.d("DEBUG_LOG", "STATE: STATE_ENDED")
                // Stops the refresh at the end so that the final position stays on the bar.
                handler.removeCallbacks(updateSeekBar)
            }
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        if (isPlaying) {
            controllerBinding.btnPlayPause.setImageResource(R.drawable.ic_pause_selector)
            // Playing starts the refresh loop and anything else stops it, so the bar moves only
            // during playback.
            startSeekBarUpdate()
        } else {
            controllerBinding.btnPlayPause.setImageResource(R.drawable.ic_play_selector)
            handler.removeCallbacks(updateSeekBar)
        }
    }

    /**
     * The `updateSeekBar` object in Kotlin implements the `Runnable` interface to periodically update
     * the seek bar position and schedule the next update.
     */
    private val updateSeekBar = object : Runnable {
        // Reschedules itself every 1000 ms; removeCallbacks in onStop, in
        // onIsPlayingChanged(false) and on STATE_ENDED ends the loop.
        override fun run() {
            updateSeekBarPosition()
            handler.postDelayed(this, 1000)
        }
    }

    private fun startSeekBarUpdate() {
        handler.post(updateSeekBar)
    }

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        // Key-down and null events return false, so only the release of a key is handled here.
        if (event?.action != KeyEvent.ACTION_UP) return false
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_CENTER -> {
                // Only btnBack and btnSize have this listener; every other key returns false and
                // keeps the view's default handling.
                when (v?.id) {
                    R.id.btnBack -> {
                        requireActivity().onBackPressed()
                        return true
                    }

                    R.id.btnSize -> {
                        cycleResizeMode()
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Cycles through different resize modes for the media player and updates the button icon
     * accordingly.
     */
    private fun cycleResizeMode() {
        // FIT becomes FILL with the down icon, and FILL becomes FIT with the up icon; any other
        // mode is reset to FIT.
        when (currentResizeMode) {
            AspectRatioFrameLayout.RESIZE_MODE_FIT -> {
                controllerBinding.btnSize.setImageResource(R.drawable.ic_resize_down_selector)
                currentResizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
            }

            AspectRatioFrameLayout.RESIZE_MODE_FILL -> {
                controllerBinding.btnSize.setImageResource(R.drawable.ic_resize_up_selector)
                currentResizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
            }

            else -> {
                controllerBinding.btnSize.setImageResource(R.drawable.ic_resize_up_selector)
                currentResizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
            }
        }
        // The mode is applied to the view only after the state and icon are updated.
        binding.playerView.resizeMode = currentResizeMode
    }
}
