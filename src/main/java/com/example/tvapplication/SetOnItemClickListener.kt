package com.example.tvapplication

/**
 * Called with the item of the card that was clicked.
 */
interface SetOnItemClickListener {
    fun onItemClickListener(item: Any?)
}
