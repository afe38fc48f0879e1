/*
 * Two-level settings dialog. The first list picks a subtitle setting, and its click opens a second
 * single-choice list of that setting's options. The choice is written to the shared settings at
 * once, and the inner dialog closes.
 */
package com.example.tvapplication

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.example.tvapplication.data.SettingsPreferences
import com.example.tvapplication.data.SubtitleSize

/**
 * Subtitle size, text colour and background, each picked from a list and saved in the settings
 * under the keys PlayerFragment listens to.
 */
class PlaybackSubtitleDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val preferences = SettingsPreferences.getPreferences(requireContext())
        // Each entry holds the title, the preference key and the options as label-value pairs;
        // sizes use the enum name as both label and value.
        val settings = listOf(
            Triple(getString(R.string.subtitle_size), "subtitle_size", SubtitleSize.entries.map { it.name to it.name }),
            Triple(getString(R.string.subtitle_color), "subtitle_color", COLORS),
            Triple(getString(R.string.subtitle_background), "subtitle_bg", BACKGROUNDS),
        )
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.subtitle)
            .setItems(settings.map { it.first }.toTypedArray()) { _, which ->
                val (title, key, options) = settings[which]
                // Uses the stored value, or the setting's default when nothing is saved. The
                // option whose value equals it is checked, and no option is checked when none
                // matches.
                val current = preferences.all[key] ?: when (key) {
                    "subtitle_size" -> SettingsPreferences.DEFAULT_SUBTITLE_SIZE
                    "subtitle_color" -> SettingsPreferences.DEFAULT_SUBTITLE_COLOR
                    else -> SettingsPreferences.DEFAULT_SUBTITLE_BG
                }
                // Int values are saved with putInt and the rest as strings, the same types the
                // check above reads back.
                AlertDialog.Builder(requireContext())
                    .setTitle(title)
                    .setSingleChoiceItems(options.map { it.first }.toTypedArray(), options.indexOfFirst { it.second == current }) { dialog, option ->
                        when (val value = options[option].second) {
                            is Int -> preferences.edit().putInt(key, value).apply()
                            else -> preferences.edit().putString(key, value.toString()).apply()
                        }
                        dialog.dismiss()
                    }
                    .show()
            }
            .create()
    }

    companion object {
        private val COLORS = listOf("White" to Color.WHITE, "Yellow" to Color.YELLOW, "Green" to Color.GREEN, "Cyan" to Color.CYAN)
        /**
         * 0x80000000 is a Long literal beyond the Int range; toInt keeps its bits, giving black at
         * half alpha.
         */
        private val BACKGROUNDS = listOf("None" to Color.TRANSPARENT, "Black" to Color.BLACK, "Half black" to 0x80000000.toInt())

        fun newInstance() = PlaybackSubtitleDialog()
    }
}
