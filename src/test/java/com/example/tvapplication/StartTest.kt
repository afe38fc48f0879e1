/*
 * Drives the login screen of MainActivity. Without a stored token, the form shows and no fragment
 * sits on top. The right password finishes the activity and restarts MainActivity, which opens on
 * the watch list. A wrong password toasts the server's message, keeps the activity and stores no
 * token.
 */
package com.example.tvapplication

import android.view.View
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class StartTest : AppTest() {
    /**
     * The user name is always "demo", so the password alone picks the case.
     */
    private fun logIn(password: String) = launch().apply {
        findViewById<EditText>(R.id.edtUsername).setText("demo")
        findViewById<EditText>(R.id.edtPassword).setText(password)
        findViewById<View>(R.id.btnLogin).press()
    }

    @Test
    fun withoutTokenTheLoginScreenShows() {
        val activity = launch()
        assertNotNull(activity.findViewById<View>(R.id.btnLogin))
        assertNull(activity.top())
    }

    @Test
    fun loginKeepsTheTokenAndStartsAfreshOnTheWatchList() {
        val activity = logIn("demo123")
        await { activity.isFinishing.takeIf { it } }
        // The restart goes to MainActivity itself, read from the intent Robolectric recorded.
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(launch().top() is WatchListFragment)
    }

    @Test
    fun aWrongPasswordShowsTheServersMessageAndStays() {
        val activity = logIn("wrong")
        // This is the text the stub server answers for a failed login, shown as a toast.
        assertEquals("Wrong user name, password or code", await { ShadowToast.getTextOfLatestToast() })
        assertFalse(activity.isFinishing)
        assertNull(preferences.getString("token", null))
    }
}
