/*
 * Plays a generated one-minute WAV, served by a MockWebServer, in PlayerFragment. It checks that
 * D-pad presses on the seek bar and the forward button move the player, the bar and the time
 * labels together, and that a stop and restart of the activity keeps the prepared player.
 * Auto-play is turned off first, so the position moves only through the test's own seeks.
 */
package com.example.tvapplication

import android.view.KeyEvent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import com.example.tvapplication.data.Link
import com.example.tvapplication.data.PlayerLinks
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import java.nio.ByteBuffer
import java.nio.ByteOrder

class SeekTest : AppTest() {
    /** A minute of 8 kHz 8-bit mono PCM: the player can read its duration without a device decoder. */
    private fun wav(seconds: Int = 60): Buffer {
        // At 8000 samples a second, one byte each, on one channel, 60 seconds give 480000 data
        // bytes.
        val data = 8000 * seconds
        // The canonical 44-byte RIFF header is little-endian. 36 + data is the RIFF size, which is
        // the file length minus 8. The fmt fields are PCM (1), one channel, 8000 Hz, 8000 bytes a
        // second, 1-byte blocks and 8 bits.
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt(36 + data).put("WAVEfmt ".toByteArray()).putInt(16)
            .putShort(1).putShort(1).putInt(8000).putInt(8000).putShort(1).putShort(8)
            .put("data".toByteArray()).putInt(data)
        // In unsigned 8-bit PCM, 128 is the midpoint, so the tone is silence.
        return Buffer().write(header.array()).write(ByteArray(data) { 128.toByte() })
    }

    @Test
    fun seekBarAndTimeLabelsFollowThePosition() {
        keepToken()
        val media = MockWebServer().apply { enqueue(MockResponse().setBody(wav())); start() }
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        activity.supportFragmentManager.beginTransaction().replace(R.id.mainContainer,
            PlayerFragment.newInstance("Tone", PlayerLinks.Movie(listOf(Link("1080p", media.url("/a.wav").toString()))))).commitNow()
        val view = activity.top()!!.requireView()
        view.findViewById<PlayerView>(R.id.playerView).player!!.playWhenReady = false
        // The total label reads 01:00 only once the player knows the 60000 ms duration, so the
        // seeks below have a length to scale against.
        await { view.findViewById<TextView>(R.id.txtTotalTime).text.toString().takeIf { it == "01:00" } }
        val seekBar = view.findViewById<SeekBar>(R.id.seekBar)
        val player = view.findViewById<PlayerView>(R.id.playerView).player!!
        // The bar is in thousandths of the duration both ways.
        repeat(50) { seekBar.press(KeyEvent.KEYCODE_DPAD_RIGHT) }
        // Each step is a thousandth of 60000 ms, so 50 steps are 50 × 60 = 3000 ms, shown as
        // 00:03.
        assertEquals(3000L to "00:03", player.currentPosition to view.findViewById<TextView>(R.id.txtCurrentTime).text.toString())
        view.findViewById<View>(R.id.btnForward).press()
        // Forward adds 10 s, giving 13000 ms. That is 216.67 thousandths, and the bar shows it
        // truncated to 216.
        await { seekBar.progress.takeIf { it == 216 } }
        // Back from the background, the same player still holds the tone.
        controller.pause().stop().restart().resume()
        // STATE_READY after the pause, stop, restart and resume round trip shows the player was
        // kept and not released or reset.
        assertEquals(Player.STATE_READY, player.playbackState)
        media.shutdown()
    }
}
