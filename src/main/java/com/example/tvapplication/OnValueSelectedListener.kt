package com.example.tvapplication

/**
 * Single-method callback, usable as a lambda, that receives a selected integer value.
 */
fun interface OnValueSelectedListener {
    fun onValueSelected(value: Int)
}
