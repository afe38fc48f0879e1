/*
 * Sizes views from screen dimensions, picks a subtitle MIME type from a URL's ending, and builds
 * fixed genre lists for movies and TV. The size helpers take percent on a 0 to 100 scale and
 * truncate the result to whole pixels. Each genre function builds a new list of KeyValue entries,
 * pairing a numeric id with a label. The movie and TV lists each hold 28 entries, and their ids
 * differ.
 */
package com.example.tvapplication.utils

import android.content.Context
import com.example.tvapplication.data.KeyValue

/**
 * A non-null width replaces the display width. For 1920 px at 25, 1920 * 25 = 48000, and dividing
 * by 100 gives 480. At 33.3, 63936 / 100 = 639.36, which truncates to 639.
 */
fun getWidthInPercent(context: Context, percent: Float, width: Int? = null): Int {
    val screenWidth = width ?: context.resources.displayMetrics.widthPixels

    val realPercent = screenWidth * percent
    return (realPercent / 100).toInt()
}

/**
 * Always uses the display height; for example, 1080 px at 10 gives 10800 / 100 = 108.
 */
fun getHeightInPercent(context: Context, percent: Float): Int {
    val screenHeight = context.resources.displayMetrics.heightPixels

    val realPercent = screenHeight * percent
    return (realPercent / 100).toInt()
}

/**
 * Matches the ending case-insensitively, so "a.SRT" gives application/x-subrip. Any other ending,
 * including a URL with a query after ".srt", falls back to text/vtt.
 */
fun subtitleMimeFromUrl(url: String): String = when {
    url.endsWith(".vtt", true) -> "text/vtt"
    url.endsWith(".srt", true) -> "application/x-subrip"
    else -> "text/vtt"
}

/**
 * Returns a new list on each call, in the order written, so callers can show it in that order; the
 * ids are taken as given.
 */
fun getMovieGenres(): List<KeyValue> {
    return listOf(
        KeyValue(13, "\u062f\u0631\u0627\u0645"),
        KeyValue(379, "\u06a9\u0645\u062f\u06cc"),
        KeyValue(468, "\u0647\u06cc\u062c\u0627\u0646 \u0627\u0646\u06af\u06cc\u0632"),
        KeyValue(29, "\u0627\u06a9\u0634\u0646"),
        KeyValue(21, "\u062c\u0646\u0627\u06cc\u06cc"),
        KeyValue(117180, "\u0639\u0627\u0634\u0642\u0627\u0646\u0647"),
        KeyValue(117201, "\u062a\u0631\u0633\u0646\u0627\u06a9"),
        KeyValue(56, "\u0645\u0627\u062c\u0631\u0627\u062c\u0648\u06cc\u06cc"),
        KeyValue(117202, "\u0631\u0627\u0632\u0622\u0644\u0648\u062f"),
        KeyValue(129, "\u0641\u0627\u0646\u062a\u0632\u06cc"),
        KeyValue(520, "\u0639\u0644\u0645\u06cc \u062a\u062e\u06cc\u0644\u06cc"),
        KeyValue(735, "\u0627\u0646\u06cc\u0645\u06cc\u0634\u0646"),
        KeyValue(46, "\u0628\u06cc\u0648\u06af\u0631\u0627\u0641\u06cc"),
        KeyValue(772, "\u062e\u0627\u0646\u0648\u0627\u062f\u06af\u06cc"),
        KeyValue(47, "\u062a\u0627\u0631\u06cc\u062e\u06cc"),
        KeyValue(117203, "\u0645\u0633\u062a\u0646\u062f"),
        KeyValue(117204, "\u062c\u0646\u06af\u06cc"),
        KeyValue(376, "\u0622\u0647\u0646\u06af"),
        KeyValue(1138, "\u0648\u0631\u0632\u0634\u06cc"),
        KeyValue(699, "\u0648\u0633\u062a\u0631\u0646"),
        KeyValue(1044, "\u0645\u0648\u0632\u06cc\u06a9\u0627\u0644"),
        KeyValue(979, "\u06a9\u0648\u062a\u0627\u0647"),
        KeyValue(116894, "\u0646\u0648\u0622\u0631"),
        KeyValue(1504, "\u0641\u06cc\u0644\u0645 \u0646\u0648\u0622\u0631"),
        KeyValue(117205, "\u062e\u0628\u0631\u06cc"),
        KeyValue(13843, "\u062a\u0644\u0648\u06cc\u0632\u06cc\u0648\u0646 \u0648\u0627\u0642\u0639"),
        KeyValue(117206, "\u0627\u062e\u0628\u0627\u0631"),
        KeyValue(94637, "\u0645\u0633\u0627\u0628\u0642\u0647 \u062a\u0644\u0648\u06cc\u0632\u06cc\u0648\u0646\u06cc")
    )
}

/**
 * Same shape as getMovieGenres, with 28 entries, but the ids are different, so a TV id should not
 * be used with the movie list.
 */
fun getTvGenres(): List<KeyValue> {
    return listOf(
        KeyValue(74, "\u062f\u0631\u0627\u0645"),
        KeyValue(94526, "\u06a9\u0645\u062f\u06cc"),
        KeyValue(75, "\u0647\u06cc\u062c\u0627\u0646 \u0627\u0646\u06af\u06cc\u0632"),
        KeyValue(108, "\u0627\u06a9\u0634\u0646"),
        KeyValue(73, "\u062c\u0646\u0627\u06cc\u06cc"),
        KeyValue(187, "\u0639\u0627\u0634\u0642\u0627\u0646\u0647"),
        KeyValue(169, "\u062a\u0631\u0633\u0646\u0627\u06a9"),
        KeyValue(109, "\u0645\u0627\u062c\u0631\u0627\u062c\u0648\u06cc\u06cc"),
        KeyValue(117, "\u0631\u0627\u0632\u0622\u0644\u0648\u062f"),
        KeyValue(178, "\u0641\u0627\u0646\u062a\u0632\u06cc"),
        KeyValue(110, "\u0639\u0644\u0645\u06cc \u062a\u062e\u06cc\u0644\u06cc"),
        KeyValue(94519, "\u0627\u0646\u06cc\u0645\u06cc\u0634\u0646"),
        KeyValue(289, "\u0628\u06cc\u0648\u06af\u0631\u0627\u0641\u06cc"),
        KeyValue(94527, "\u062e\u0627\u0646\u0648\u0627\u062f\u06af\u06cc"),
        KeyValue(93, "\u062a\u0627\u0631\u06cc\u062e\u06cc"),
        KeyValue(86, "\u0645\u0633\u062a\u0646\u062f"),
        KeyValue(94, "\u062c\u0646\u06af\u06cc"),
        KeyValue(117207, "\u0622\u0647\u0646\u06af"),
        KeyValue(117208, "\u0648\u0631\u0632\u0634\u06cc"),
        KeyValue(117209, "\u0648\u0633\u062a\u0631\u0646"),
        KeyValue(117210, "\u0645\u0648\u0632\u06cc\u06a9\u0627\u0644"),
        KeyValue(117211, "\u06a9\u0648\u062a\u0627\u0647"),
        KeyValue(117212, "\u0646\u0648\u0622\u0631"),
        KeyValue(117213, "\u0641\u06cc\u0644\u0645 \u0646\u0648\u0622\u0631"),
        KeyValue(117214, "\u062e\u0628\u0631\u06cc"),
        KeyValue(117217, "\u062a\u0644\u0648\u0632\u06cc\u0648\u0646 \u0648\u0627\u0642\u0639 \u0646\u0645\u0627"),
        KeyValue(117215, "\u0627\u062e\u0628\u0627\u0631"),
        KeyValue(117216, "\u0645\u0633\u0627\u0628\u0642\u0647 \u062a\u0644\u0648\u06cc\u0632\u06cc\u0648\u0646\u06cc")
    )
}
