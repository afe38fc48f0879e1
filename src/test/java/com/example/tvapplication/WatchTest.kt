/*
 * Runs the post and player screens end to end on a stored token. openPost taps a watch-list card
 * and waits for its title, and player() takes the top PlayerFragment with its player. pick clicks
 * a row of the latest AlertDialog. The tests cover movie, series and trailer playback, the
 * player's buttons and dialogs, and the please_login toast once the token is gone.
 */
package com.example.tvapplication

import android.app.AlertDialog
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.media3.common.Player
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.CaptionStyleCompat
import androidx.media3.ui.PlayerView
import androidx.media3.ui.SubtitleView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class WatchTest : AppTest() {
    /** Logs in, opens the watch list's card at index and waits for the post. */
    private fun openPost(index: Int): Pair<MainActivity, View> {
        keepToken()
        val activity = launch()
        // browse_grid is the leanback grid inside the watch-list screen; the wait ends when the
        // card at index is laid out.
        await { activity.window.decorView.findViewById<RecyclerView>(androidx.leanback.R.id.browse_grid)?.getChildAt(index) }
            .findViewById<View>(R.id.imgGrid).press()
        val view = (activity.top() as PostFragment).requireView()
        await { view.findViewById<TextView>(R.id.txtTitleEn).text.takeIf { it.isNotEmpty() } }
        return activity to view
    }

    private fun player(activity: MainActivity): Pair<PlayerFragment, Player> {
        val fragment = activity.top() as PlayerFragment
        // The !! relies on the PlayerFragment having set a player on its PlayerView by the time it
        // is on top.
        return fragment to fragment.requireView().findViewById<PlayerView>(R.id.playerView).player!!
    }

    /**
     * Reads the playlist in order, one MediaItem for each quality link.
     */
    private fun Player.items() = (0 until mediaItemCount).map { getMediaItemAt(it) }

    private fun pick(index: Int) {
        shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).clickOnItem(index)
        await { Unit }
    }

    @Test
    fun watchingAMovieAddsItOnceAndPlaysItsLinks() {
        val (activity, post) = openPost(0)
        post.findViewById<View>(R.id.btnWatch).press()
        val (fragment, player) = player(activity)
        // Each URL's part after the last "-", without ".mp4", names its quality, so the playlist
        // order is 1080, 720, 480.
        assertEquals(listOf("1080", "720", "480"), player.items().map { it.localConfiguration!!.uri.toString().substringAfterLast("-").removeSuffix(".mp4") })
        // The subtitle's MIME type follows its URL, as in UtilsTest: srt for the first item, vtt
        // for the second, none for the third.
        assertEquals(listOf(listOf("application/x-subrip"), listOf("text/vtt"), emptyList()),
            player.items().map { item -> item.localConfiguration!!.subtitleConfigurations.map { it.mimeType } })
        assertEquals("The Long Road", fragment.requireView().findViewById<TextView>(R.id.txtTitle).text.toString())
        assertTrue(activity.findViewById<View>(R.id.progress).isVisible)
        val viewModel = androidx.lifecycle.ViewModelProvider(activity)[MainViewModel::class.java]
        // Post 101 is already on the watch list, so watching it must not add a second entry.
        assertEquals(1, viewModel.watchList.value?.data?.count { it.id == 101 })
    }

    @Test
    fun watchingASeriesGoesThroughSeasonAndEpisodePickers() {
        val (activity, post) = openPost(1)
        post.findViewById<View>(R.id.btnWatch).press()
        val seasons = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rvItems)
        await { seasons.getChildAt(0) }
        // Post 201 has two seasons, so the first dialog lists two rows.
        assertEquals(2, seasons.adapter?.itemCount)
        seasons.getChildAt(0).press()
        // The episode dialog replaces the season dialog, so this waits for the newest showing
        // dialog to have a second row, which is episode 2.
        val episodes = await { ShadowDialog.getLatestDialog().takeIf { it.isShowing }?.findViewById<RecyclerView>(R.id.rvItems)?.getChildAt(1) }
        episodes.press()
        await { activity.top() as? PlayerFragment }
        val (_, player) = player(activity)
        // The first item is the 1080 link of season 1, episode 2, and the three items are its
        // three qualities.
        assertEquals("https://media.example/videos/201-s1e2-1080.mp4", player.items().first().localConfiguration!!.uri.toString())
        assertEquals(3, player.mediaItemCount)
    }

    @Test
    fun trailerPlaysAloneWithoutQualityOrSubtitle() {
        val (activity, post) = openPost(0)
        post.findViewById<View>(R.id.btnTrailer).press()
        val (fragment, player) = player(activity)
        // A trailer is a single URL, so the quality and subtitle buttons have nothing to offer and
        // stay hidden.
        assertEquals(listOf("https://media.example/videos/101-trailer.mp4"), player.items().map { it.localConfiguration!!.uri.toString() })
        assertFalse(fragment.requireView().findViewById<View>(R.id.btnQuality).isVisible)
        assertFalse(fragment.requireView().findViewById<View>(R.id.btnSubtitle).isVisible)
    }

    @Test
    fun playerControlsAndDialogs() {
        val (activity, post) = openPost(0)
        post.findViewById<View>(R.id.btnWatch).press()
        val (fragment, player) = player(activity)
        val view = fragment.requireView()
        fun time() = view.findViewById<TextView>(R.id.txtCurrentTime).text.toString()

        // A known starting state lets the play/pause press be checked as a flip from false to
        // true.
        player.playWhenReady = false
        view.findViewById<View>(R.id.btnPlayPause).press()
        assertTrue(player.playWhenReady)
        view.findViewById<View>(R.id.btnRewind).press()
        // Rewinding near the start stops at 0 and does not go negative.
        assertEquals(0L to "00:00", player.currentPosition to time())
        repeat(361) { view.findViewById<View>(R.id.btnForward).performClick() }
        // 361 forward clicks of 10 s each give 3,610,000 ms, and the label switches to hours:
        // 01:00:10.
        assertEquals(3_610_000L to "01:00:10", player.currentPosition to time())

        val playerView = view.findViewById<PlayerView>(R.id.playerView)
        view.findViewById<View>(R.id.btnSize).press()
        // The size button flips between FILL and FIT, so two presses come back to FIT.
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FILL, playerView.resizeMode)
        view.findViewById<View>(R.id.btnSize).press()
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIT, playerView.resizeMode)

        view.findViewById<View>(R.id.btnQuality).press()
        // The quality dialog checks the item now playing, which is 0.
        assertEquals(0, (ShadowDialog.getLatestDialog() as AlertDialog).listView.checkedItemPosition)
        pick(1)
        // Switching to quality 1 keeps the position, so the new item resumes at 3,610,000 ms.
        assertEquals(1 to 3_610_000L, player.currentMediaItemIndex to player.currentPosition)

        view.findViewById<View>(R.id.btnSpeed).press()
        pick(4)
        assertEquals(1.5f, player.playbackParameters.speed)
        view.findViewById<View>(R.id.btnSpeed).press()
        // Reopening the speed dialog checks the 1.5x row picked before.
        assertEquals(4, (ShadowDialog.getLatestDialog() as AlertDialog).listView.checkedItemPosition)
        ShadowDialog.getLatestDialog().dismiss()

        view.findViewById<View>(R.id.btnSubtitle).press()
        pick(1)
        // Two picks at row 1 end on yellow, which is kept under subtitle_color and applied to the
        // PlayerView's subtitles.
        pick(1)
        assertEquals(Color.YELLOW, preferences.getInt("subtitle_color", 0))
        // Reflection reads SubtitleView's private style field to see the caption style actually
        // applied.
        val style = SubtitleView::class.java.getDeclaredField("style").apply { isAccessible = true }
        assertEquals(Color.YELLOW, (style.get(playerView.subtitleView) as CaptionStyleCompat).foregroundColor)

        view.findViewById<View>(R.id.btnBack).press()
        // Back leaves the player and returns to the post it came from.
        assertTrue(activity.top() is PostFragment)
    }

    @Test
    fun loggedOutWatchAndSaveAskToLogIn() {
        val (activity, post) = openPost(0)
        // The token is removed only after the first post opened, so the related post below is seen
        // while logged out.
        preferences.edit().remove("token").commit()
        await { post.findViewById<RecyclerView>(R.id.rvSimilarItems).getChildAt(0) }.findViewById<View>(R.id.imgGrid).press()
        val related = (activity.top() as PostFragment).requireView()
        await { related.findViewById<TextView>(R.id.txtTitleEn).text.takeIf { it.isNotEmpty() } }
        related.findViewById<View>(R.id.btnWatch).press()
        assertEquals(activity.getString(R.string.please_login), ShadowToast.getTextOfLatestToast())
        // Clearing the toasts makes the next assertion prove that Save showed its own toast.
        ShadowToast.reset()
        related.findViewById<ImageView>(R.id.btnSave).press()
        assertEquals(activity.getString(R.string.please_login), ShadowToast.getTextOfLatestToast())
        // Neither button navigates away while logged out.
        assertTrue(activity.top() is PostFragment)
    }
}
