package com.example.tvapplication

import com.example.tvapplication.data.Item

/**
 * Keys on an ItemAdapter card: center opens the item, up and down leave the row.
 */
interface SetOnItemKeyListener {
    fun onItemTapListener(item: Item)
    fun onItemKeyUpListener()
    fun onItemKeyDownListener()
}
