/*
 * Shows an actor's items as a grid of focusable cards for a TV remote, and reports focus, last-row
 * focus and centre-key presses to an OnItemsActionListener. onCreateViewHolder builds each card
 * with a fixed height. onBindViewHolder then fills the text and image and attaches the listeners,
 * so every listener works with the item and holder from the latest bind.
 */
package com.example.tvapplication

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.tvapplication.data.Item
import com.example.tvapplication.databinding.ItemActorMovieBinding
import com.example.tvapplication.utils.changeTextSize
import com.example.tvapplication.utils.getHeightInPercent
import com.example.tvapplication.utils.removePersianWords

class ActorMoviesAdapter(
	private val columnCount: Int,
	private val onItemsActionListener: OnItemsActionListener
) :
	ListAdapter<Item, ActorMoviesAdapter.MovieVH>(MovieDiffCallback()) {
	
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MovieVH {

		val binding =
			ItemActorMovieBinding.inflate(LayoutInflater.from(parent.context), parent, false)
		val layoutParams = binding.root.layoutParams as GridLayoutManager.LayoutParams
		// The cast only works when the parent RecyclerView uses a GridLayoutManager; with any
		// other layout manager it throws.
		layoutParams.height = getHeightInPercent(parent.context, 44f)
		
		val img = binding.root.findViewById<ImageView>(R.id.imgGrid)
		// Keeps the grid image's selected state in step with card focus until the first bind
		// replaces this listener.
		binding.root.setOnFocusChangeListener { _, hasFocus ->
			img.isSelected = hasFocus
		}
		
		return MovieVH(binding)
	}
	
	
	override fun onBindViewHolder(holder: MovieVH, position: Int) {
		val item = getItem(position)
		val binding = holder.binding
		
		binding.thumbnail.setOnFocusChangeListener { v, hasFocus ->
			if (hasFocus && binding.root.isShown) {
				val pos = holder.bindingAdapterPosition
				if (pos != RecyclerView.NO_POSITION) {
					onItemsActionListener.onFocusChanged(pos)
				}
				// Notify when reaching the last row
				if (pos >= currentList.size - columnCount) {
					onItemsActionListener.onLastRowReached()
				}
			}
		}
		
		binding.thumbnail.setOnKeyListener { v, keyCode, event ->
			if (event?.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
				// Uses the item captured at bind time; the key is consumed only on ACTION_UP of
				// DPAD_CENTER.
				onItemsActionListener.onItemClick(item)
				true
			} else false
		}
		
		Glide.with(binding.root).load(item.thumbnail).centerCrop().into(binding.thumbnail)
		
		binding.txtTitle.text = item.title.removePersianWords()
		binding.txtRelease.text = item.release.toString()
		binding.txtRate.text = item.getImdbRateString()
		binding.txtRate.changeTextSize(binding.txtRate.text.indexOf("/"), ratio = 0.8f)
		
		binding.root.setOnFocusChangeListener { view, hasFocus ->
			view.findViewById<ImageView>(R.id.imgGrid).isSelected = hasFocus
			view.animate().scaleX(if (hasFocus) 1.1f else 1f).scaleY(if (hasFocus) 1.1f else 1f)
				.setDuration(150).start()
		}
	}
	
	inner class MovieVH(val binding: ItemActorMovieBinding) : RecyclerView.ViewHolder(binding.root)
}
