/*
 * Shows a fixed list in a leanback vertical grid. newInstance stores the column count and the
 * items, and onCreate builds the presenter and the adapter from them.
 */
package com.example.tvapplication

import android.os.Bundle
import androidx.leanback.app.VerticalGridSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.VerticalGridPresenter

/**
 * A grid of cards (GridCardPresenter); a card's click goes to onItemSelectListener.
 */
class AppGridFragment : VerticalGridSupportFragment(), SetOnItemClickListener {
    var onItemSelectListener: ((Any) -> Unit)? = null

    private var columns = 6
    private var items: List<Any> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No zoom and no dimming on focus; the column count comes from newInstance.
        gridPresenter = VerticalGridPresenter(FocusHighlight.ZOOM_FACTOR_NONE, false).apply { numberOfColumns = columns }
        // The card presenter gets this fragment as its click listener.
        adapter = ArrayObjectAdapter(GridCardPresenter(columns, this, 0)).apply { addAll(0, items) }
    }

    /**
     * A click that carries no item is dropped.
     */
    override fun onItemClickListener(item: Any?) {
        item?.let { onItemSelectListener?.invoke(it) }
    }

    companion object {
        fun newInstance(columns: Int, items: List<Any>) = AppGridFragment().apply {
            this.columns = columns
            this.items = items
        }
    }
}
