package com.example.tvapplication

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/**
 * The README's start command, not a test: starts the stub server, launches MainActivity from the
 * manifest as the device would and prints the texts of the screen it shows. With -Dlogin=user:password
 * it types them into the login screen, presses the button and prints the screen that follows.
 */
class StartApp : AppTest() {
    @Test
    fun start() {
        var activity = launch()
        System.getProperty("login")?.split(":", limit = 2)?.let { (username, password) ->
            print("Login screen", activity)
            activity.findViewById<EditText>(R.id.edtUsername).setText(username)
            activity.findViewById<EditText>(R.id.edtPassword).setText(password)
            activity.findViewById<View>(R.id.btnLogin).performClick()
            await { activity.findViewById<View>(R.id.progress).takeIf { it.visibility == View.GONE } }
            ShadowToast.getTextOfLatestToast()?.let { println("Toast: $it") }
            if (activity.isFinishing) activity = launch()
        }
        await { activity.findViewById<View>(R.id.progress).takeIf { it.visibility == View.GONE } }
        print("Screen", activity)
    }

    private fun print(title: String, activity: MainActivity) {
        println("== $title ==")
        fun walk(view: View) {
            if (!view.isShown) return
            if (view is TextView) println((view as? EditText)?.takeIf { it.text.isEmpty() }?.hint?.let { "[$it]" } ?: view.text)
            if (view is ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
        }
        walk(activity.window.decorView)
    }
}
