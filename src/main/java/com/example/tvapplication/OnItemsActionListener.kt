/*
 * Callback contract through which an item list reports navigation and selection to its host.
 */
package com.example.tvapplication

import com.example.tvapplication.data.Item

interface OnItemsActionListener {
    fun onFocusChanged(pos: Int)
    fun onLastRowReached()
    fun onItemClick(item: Item)
}
