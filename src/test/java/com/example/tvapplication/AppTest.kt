package com.example.tvapplication

import android.os.Looper
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.Fragment
import com.example.tvapplication.data.SettingsPreferences
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.api.StubServer
import java.time.Duration

/**
 * Runs the app against a fresh stub server: its base-URL setting points there before the app starts.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: StubServer
    lateinit var baseUrl: String
    val preferences get() = SettingsPreferences.getPreferences(RuntimeEnvironment.getApplication())

    @Before
    fun startServer() {
        server = StubServer()
        baseUrl = server.start()
        preferences.edit().putString(SettingsPreferences.BASE_URL, baseUrl).commit()
    }

    @After
    fun stopServer() = server.stop()

    /** Logs in on the server as the login screen would and keeps the token where the app keeps it. */
    fun keepToken(username: String = "demo", password: String = "demo123") {
        val body = FormBody.Builder().add("username", username).add("password", password).build()
        val reply = OkHttpClient().newCall(Request.Builder().url(baseUrl + "wp-json/mapi/v1/login").post(body).build()).execute()
        val token = JSONObject(reply.body!!.string()).getJSONObject("data").getString("token")
        preferences.edit().putString(SettingsPreferences.TOKEN, token).commit()
    }

    fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** Lets the main looper and the network run until the condition gives a value. */
    fun <T> await(condition: () -> T?): T {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            condition()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("Timed out")
    }

    fun MainActivity.top(): Fragment? = supportFragmentManager.findFragmentById(R.id.mainContainer)

    /** A D-pad press and release on the view, as the remote sends them. */
    fun View.press(keyCode: Int = KeyEvent.KEYCODE_DPAD_CENTER) {
        requestFocus()
        dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
        dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, keyCode))
        shadowOf(Looper.getMainLooper()).idle()
    }
}
