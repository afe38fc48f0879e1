/*
 * Single-choice dialog of playback links built from its arguments; the chosen link goes to the
 * listener and the dialog closes.
 */
package com.example.tvapplication

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.example.tvapplication.data.Link

/**
 * Lists the links by name with the current one marked; a choice goes to the listener.
 */
class PlaybackQualityDialog : DialogFragment() {
    /**
     * Not stored in the arguments, so it lives only as long as this instance.
     */
    private var listener: OnSelectedLinkChanged? = null

    fun setOnQualityChangedListener(listener: OnSelectedLinkChanged) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A missing list gives an empty dialog.
        val links = requireArguments().getParcelableArrayList<Link>("LINKS").orEmpty()
        // Link is a data class, so indexOf matches the parcelled copy by value. A null or unlisted
        // link gives -1, and no row is checked.
        val selected = requireArguments().getParcelable<Link>("SELECTED")
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.quality)
            .setSingleChoiceItems(links.map { it.name }.toTypedArray(), links.indexOf(selected)) { dialog, which ->
                listener?.onSelectedLinkChanged(links[which])
                dialog.dismiss()
            }
            .create()
    }

    companion object {
        fun newInstance(links: ArrayList<Link>, selected: Link) = PlaybackQualityDialog().apply {
            arguments = Bundle().apply {
                putParcelableArrayList("LINKS", links)
                putParcelable("SELECTED", selected)
            }
        }
    }
}
