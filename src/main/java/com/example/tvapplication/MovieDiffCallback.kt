/*
 * Compares Item lists for ListAdapter: the same id means the same card, and any field difference,
 * found by data-class equality, redraws it.
 */
package com.example.tvapplication

import androidx.recyclerview.widget.DiffUtil
import com.example.tvapplication.data.Item

class MovieDiffCallback : DiffUtil.ItemCallback<Item>() {
    override fun areItemsTheSame(oldItem: Item, newItem: Item): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: Item, newItem: Item): Boolean = oldItem == newItem
}
