/*
 * Binds KeyValue entries to clickable title rows and passes the clicked entry to the onClick
 * lambda given at construction.
 */
package com.example.tvapplication

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.example.tvapplication.data.KeyValue
import com.example.tvapplication.databinding.ItemCategoryBinding

class CategoryAdapter(
	private val onClick: (KeyValue) -> Unit
) : ListAdapter<KeyValue, CategoryAdapter.CategoryViewHolder>(CategoryDiffCallback) {
	
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
		val binding = ItemCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
		return CategoryViewHolder(binding)
	}
	
	override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
		val item = getItem(position)
		holder.bind(item)
	}
	
	inner class CategoryViewHolder(private val binding: ItemCategoryBinding) :
		RecyclerView.ViewHolder(binding.root) {
		fun bind(item: KeyValue) {
			binding.title.text = item.name
			// Set on every bind so that a recycled row reports the entry it now shows, not the one
			// it held before.
			binding.root.setOnClickListener { onClick(item) }
		}
	}
	
	/**
	 * Rows with the same id are treated as the same entry and moved or updated in place; any
	 * difference found by == (equals) then triggers a rebind.
	 */
	object CategoryDiffCallback : DiffUtil.ItemCallback<KeyValue>() {
		override fun areItemsTheSame(oldItem: KeyValue, newItem: KeyValue): Boolean =
			oldItem.id == newItem.id
		
		override fun areContentsTheSame(oldItem: KeyValue, newItem: KeyValue): Boolean =
			oldItem == newItem
	}
}
