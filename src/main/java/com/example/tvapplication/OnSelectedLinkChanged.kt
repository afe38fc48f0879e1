package com.example.tvapplication

import com.example.tvapplication.data.Link

/**
 * Single-method callback, usable as a lambda, that receives the newly selected Link.
 */
fun interface OnSelectedLinkChanged {
    fun onSelectedLinkChanged(link : Link)
}
