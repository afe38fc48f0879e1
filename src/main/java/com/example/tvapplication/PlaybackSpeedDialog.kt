/*
 * Single-choice dialog of fixed playback speeds. The current speed comes from the arguments, and
 * the chosen one goes to the listener.
 */
package com.example.tvapplication

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

/**
 * Lists the playback speeds with the current one marked; a choice goes to the listener.
 */
class PlaybackSpeedDialog : DialogFragment() {
    private var listener: ((Float) -> Unit)? = null

    fun setOnPlaybackSpeedChangedListener(listener: (Float) -> Unit) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A missing key reads as 0f, which matches no speed.
        val selected = requireArguments().getFloat("SPEED")
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.speed)
            .setSingleChoiceItems(SPEEDS.map { "${it}x" }.toTypedArray(), SPEEDS.indexOf(selected)) { dialog, which ->
                listener?.invoke(SPEEDS[which])
                dialog.dismiss()
            }
            .create()
    }

    companion object {
        /**
         * Labels use Float's text form, so 1f shows as 1.0x. A speed is checked only on exact
         * equality, so 1.3f checks none.
         */
        private val SPEEDS = listOf(0.5f, 0.75f, 1f, 1.25f, 1.5f, 2f)

        fun newInstance(speed: Float) = PlaybackSpeedDialog().apply {
            arguments = Bundle().apply { putFloat("SPEED", speed) }
        }
    }
}
