/*
 * Screen height in pixels, read from the system resources on every access.
 */
package com.example.tvapplication

import android.content.res.Resources

object G {
    val screenHeight: Int get() = Resources.getSystem().displayMetrics.heightPixels
}
