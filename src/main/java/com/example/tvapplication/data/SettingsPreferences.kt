package com.example.tvapplication.data

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color

/**
 * The app's settings: the API base URL, the login token and the subtitle style.
 */
object SettingsPreferences {
    const val BASE_URL = "base_url"
    const val TOKEN = "token"
    const val DEFAULT_BASE_URL = "https://media.example/"
    val DEFAULT_SUBTITLE_SIZE = SubtitleSize.MEDIUM.name
    const val DEFAULT_SUBTITLE_COLOR = Color.WHITE
    const val DEFAULT_SUBTITLE_BG = Color.TRANSPARENT

    fun getPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences("settings", Context.MODE_PRIVATE)
}

enum class SubtitleSize(val dimen: Float) { SMALL(16f), MEDIUM(22f), LARGE(28f) }
