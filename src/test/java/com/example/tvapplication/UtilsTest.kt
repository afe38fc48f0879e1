/*
 * Pins down the utils helpers: percent sizes, choosing a subtitle MIME type from a URL, and the
 * movie and TV genre lists.
 */
package com.example.tvapplication

import com.example.tvapplication.utils.getHeightInPercent
import com.example.tvapplication.utils.getMovieGenres
import com.example.tvapplication.utils.getTvGenres
import com.example.tvapplication.utils.getWidthInPercent
import com.example.tvapplication.utils.subtitleMimeFromUrl
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UtilsTest {
    @Test
    fun percentsAreTruncatedAndAGivenWidthWins() {
        val context = RuntimeEnvironment.getApplication()
        // 25.5% of the given 1920 is 489.6, truncated to 489; the display width plays no part
        // here.
        assertEquals(489, getWidthInPercent(context, 25.5f, 1920))
        // Without a width, the display height is used: 10% of it matches integer division by 10.
        assertEquals(context.resources.displayMetrics.heightPixels / 10, getHeightInPercent(context, 10f))
    }

    @Test
    fun subtitleMimeGoesByTheWholeUrlsEnding() {
        // Case does not matter, but the check looks at the end of the whole URL. So "a.srt?x=1"
        // does not end in .srt and falls back to text/vtt, as .ass does.
        assertEquals(listOf("application/x-subrip", "text/vtt", "text/vtt", "text/vtt"),
            listOf("a.SRT", "a.vtt", "a.srt?x=1", "a.ass").map { subtitleMimeFromUrl(it) })
    }

    @Test
    fun movieAndTvGenresShareLabelsButNotIds() {
        assertEquals(getMovieGenres().map { it.name }.take(3), getTvGenres().map { it.name }.take(3))
        // An empty intersection means no genre id appears in both lists.
        assertEquals(emptySet<Int>(), getMovieGenres().map { it.id }.intersect(getTvGenres().map { it.id }.toSet()))
    }
}
