/*
 * Passes a tag and message straight to android.util.Log at debug or error level.
 */
package com.example.tvapplication.utils

import android.util.Log

object AppLogger {
    fun d(tag: String, message: String) = Log.d(tag, message)

    fun e(tag: String, message: String) = Log.e(tag, message)
}
