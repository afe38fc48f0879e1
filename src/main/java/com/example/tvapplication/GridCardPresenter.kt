/*
 * Shows cards in a Leanback grid, sizing each one from a column count and an available width, and
 * filling it with a title and image from an Item, Favorite or WatchList. Sizing and the focus
 * highlight are set once per view at creation. Binding stores the bound object on the image view's
 * tag and makes this presenter the image's key listener. When the D-pad center key is released,
 * onKey reads that tag back and passes it to the click listener, so a card reports its item only
 * after it has been bound.
 */
package com.example.tvapplication

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.leanback.widget.Presenter

import com.example.tvapplication.data.Favorite
import com.example.tvapplication.data.Item
import com.example.tvapplication.data.WatchList
import com.example.tvapplication.utils.GlideApp
import com.example.tvapplication.utils.getHeightInPercent
import com.example.tvapplication.utils.getWidthInPercent
import com.example.tvapplication.utils.removePersianWords
import com.example.tvapplication.utils.toPx

/**
 * The presenter is its own key listener, so one instance handles key events for every card it
 * binds.
 */
class GridCardPresenter(private val columns: Int, private val setOnItemClickListener: SetOnItemClickListener,private val totalWidth:Int) : Presenter(), View.OnKeyListener {
    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_grid_card, parent, false)
        val lp = view.layoutParams

        // Available width: the given total width, or the screen width minus the collapsed menu, less a 56dp margin
        val width = parent.context.resources.displayMetrics.widthPixels - parent.context.resources.getDimensionPixelSize(R.dimen.collapsed_menu_width)
        // Each card gets 100/columns percent of the usable width, so with columns = 4 every card
        // takes 25% of that width after the 56dp is taken off. A totalWidth of 0 means the
        // screen-based width is used.
        lp.width = getWidthInPercent(parent.context, 100f / columns, (if (totalWidth != 0) totalWidth else width) -  parent.context.toPx(56f))
        lp.height = getHeightInPercent(parent.context, 45f)
        val imageView: ImageView = view.findViewById(R.id.imgGrid)
        // Copies the card's focus onto the image's selected state, so the image changes as focus
        // moves between cards.
        view.setOnFocusChangeListener { v, hasFocus -> imageView.isSelected = hasFocus }
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
        val title: TextView = viewHolder.view.findViewById(R.id.txtGridTitle)

        val imageView: ImageView = viewHolder.view.findViewById(R.id.imgGrid)
        // Rebinding a recycled view replaces this tag, so a key press always reports the object
        // most recently bound.
        imageView.tag = item
        imageView.setOnKeyListener(this)

        // For an object of any other type, the title and image keep what an earlier bind left,
        // because nothing is cleared here or on unbind.
        if (item is Item) {
            title.text = item.title.removePersianWords()
            GlideApp.with(viewHolder.view).load(item.thumbnail).centerCrop().into(imageView)
        }else if (item is Favorite) {
            title.text = item.title.removePersianWords()
            GlideApp.with(viewHolder.view).load(item.image).centerCrop().into(imageView)

        } else if (item is WatchList) {
            title.text = item.title.removePersianWords()
            GlideApp.with(viewHolder.view).load(item.image).centerCrop().into(imageView)
        }


    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
    }

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        // Only the release is acted on, so one press calls the listener once even though a down
        // event also arrives.
        if (event != null && event.action == KeyEvent.ACTION_UP)
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_CENTER -> {
                    if (v?.id == R.id.imgGrid) {
                        setOnItemClickListener.onItemClickListener(v.tag)
                    }
                }
            }
        // Returning false leaves the event unconsumed, so the view's normal handling of the key
        // still runs.
        return false
    }
}
