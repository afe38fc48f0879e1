/*
 * Binds post cards in a RecyclerView, each showing a title and a thumbnail, and turns D-pad keys
 * on a card's image into calls on the listener. MovieDiffCallback lets a submitted list update
 * only the cards that changed.
 */
package com.example.tvapplication

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.tvapplication.data.Item
import com.example.tvapplication.databinding.ItemGridCardBinding
import com.example.tvapplication.utils.removePersianWords

/**
 * A row of post cards; its keys go to the listener.
 */
class ItemAdapter(private val listener: SetOnItemKeyListener) :
    ListAdapter<Item, ItemAdapter.ItemVH>(MovieDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemVH =
        ItemVH(ItemGridCardBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ItemVH, position: Int) {
        val item = getItem(position)
        holder.binding.txtGridTitle.text = item.title.removePersianWords()
        // Glide loads the thumbnail, center-cropped to fill the image view.
        Glide.with(holder.binding.root).load(item.thumbnail).centerCrop().into(holder.binding.imgGrid)
        // Center acts on release like the other cards; up and down act on press, before focus moves.
        holder.binding.imgGrid.setOnKeyListener { _, keyCode, event ->
            when {
                event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DPAD_CENTER -> listener.onItemTapListener(item)
                event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP -> listener.onItemKeyUpListener()
                event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN -> listener.onItemKeyDownListener()
                else -> return@setOnKeyListener false
            }
            // Returning true consumes the handled keys, so their default handling does not run;
            // every other key returns false and keeps it.
            true
        }
    }

    /**
     * Holds the card's binding so that bind can reach its views directly.
     */
    class ItemVH(val binding: ItemGridCardBinding) : RecyclerView.ViewHolder(binding.root)
}
