/*
 * Shows titled rows of text cards in a leanback rows list. newInstance stores the map and the
 * focus flag. onCreate turns each map entry into a ListRow whose header id is its position, and
 * onViewCreated takes focus when the flag is set.
 */
package com.example.tvapplication

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.Presenter
import com.example.tvapplication.data.Comment

/**
 * One titled row per entry of dataMap; comments show as text cards.
 */
class ItemRowsFragment : RowsSupportFragment() {
    private var dataMap: Map<String, List<Any>>? = null
    private var requestFocus = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val rows = ArrayObjectAdapter(ListRowPresenter())
        // Rows follow the map's iteration order; a null map gives no rows.
        dataMap?.entries?.forEachIndexed { index, (title, items) ->
            rows.add(ListRow(HeaderItem(index.toLong(), title), ArrayObjectAdapter(CommentPresenter()).apply { addAll(0, items) }))
        }
        adapter = rows
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (requestFocus) view.requestFocus()
    }

    private class CommentPresenter : Presenter() {
        /**
         * Cards are plain TextViews made in code. They are focusable so the D-pad can reach them,
         * and at most a third of the screen wide; the padding is in pixels.
         */
        override fun onCreateViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(TextView(parent.context).apply {
            isFocusable = true
            maxWidth = parent.resources.displayMetrics.widthPixels / 3
            setPadding(24, 16, 24, 16)
        })

        /**
         * An item that is not a Comment gets null text, so its card shows empty.
         */
        override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
            (viewHolder.view as TextView).text = (item as? Comment)?.let { "${it.author}\n${it.content}" }
        }

        /**
         * Nothing to release, because bind sets only text.
         */
        override fun onUnbindViewHolder(viewHolder: ViewHolder) {}
    }

    companion object {
        fun newInstance(dataMap: Map<String, List<Any>>?, requestFocus: Boolean) = ItemRowsFragment().apply {
            this.dataMap = dataMap
            this.requestFocus = requestFocus
        }
    }
}
