package com.example.tvapplication

import android.view.View
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class StartTest : AppTest() {
    @Test
    fun withoutTokenTheLoginScreenShows() {
        val activity = launch()
        assertNotNull(activity.findViewById<View>(R.id.btnLogin))
        assertEquals(null, activity.top())
    }

    @Test
    fun withTokenTheWatchListShows() {
        keepToken()
        val activity = launch()
        assertTrue(activity.top() is WatchListFragment)
    }

    @Test
    fun loginKeepsTheTokenAndStartsAfresh() {
        val activity = launch()
        activity.findViewById<EditText>(R.id.edtUsername).setText("demo")
        activity.findViewById<EditText>(R.id.edtPassword).setText("demo123")
        activity.findViewById<View>(R.id.btnLogin).performClick()
        await { activity.isFinishing.takeIf { it } }
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(launch().top() is WatchListFragment)
    }

    @Test
    fun aWrongPasswordShowsTheServersMessageAndStays() {
        val activity = launch()
        activity.findViewById<EditText>(R.id.edtUsername).setText("demo")
        activity.findViewById<EditText>(R.id.edtPassword).setText("wrong")
        activity.findViewById<View>(R.id.btnLogin).performClick()
        assertEquals("Wrong user name, password or code", await { ShadowToast.getTextOfLatestToast() })
        assertFalse(activity.isFinishing)
        assertTrue(preferences.getString("token", null) == null)
    }
}
