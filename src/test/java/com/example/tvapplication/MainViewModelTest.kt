/*
 * Checks how MainViewModel reacts to the server's answers when run under Robolectric on top of
 * AppTest. A token the server refuses turns profile into an error with the login_again text.
 * Adding one post twice leaves a single watch-list entry, and a refused favorite toggle also
 * reaches profile. Each test takes the view model from the launched activity's ViewModelProvider,
 * so it reads the same instance the screens observe.
 */
package com.example.tvapplication

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.example.tvapplication.data.Post
import com.example.tvapplication.utils.Status
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class MainViewModelTest : AppTest() {
    private fun viewModel(activity: MainActivity) = ViewModelProvider(activity)[MainViewModel::class.java]

    @Test
    fun aRefusedTokenGivesTheLoginAgainMessage() {
        // No login issued "stale", so the server answers the app's user calls with 401.
        preferences.edit().putString("token", "stale").commit()
        val activity = launch()
        val error = await { viewModel(activity).profile.value as? Status.Error }
        assertEquals(activity.getString(R.string.login_again), error.message)
    }

    @Test
    fun watchListAddsOnceAndA401OnTheToggleReachesProfile() {
        keepToken()
        val activity = launch()
        val viewModel = viewModel(activity)
        // The list must be loaded before the adds, or the expected order would lack its first two
        // entries.
        await { (viewModel.watchList.value as? Status.Success)?.data }
        val post = Post(id = 102, title = "Night Harbor")
        runBlocking {
            // The join waits for the coroutine, and idling the main looper lets the first add's
            // result be posted before the second add checks the list.
            viewModel.addToWatchList(post).join()
            shadowOf(Looper.getMainLooper()).idle()
            viewModel.addToWatchList(post).join()
        }
        shadowOf(Looper.getMainLooper()).idle()
        // Ids 101 and 201 come from the loaded list; 102 is appended once despite two adds.
        assertEquals(listOf(101, 201, 102), viewModel.watchList.value?.data?.map { it.id })

        preferences.edit().putString("token", "stale").commit()
        // With the token now refused, the toggle's 401 has to end up in profile and leave 102 out
        // of the favorites.
        runBlocking { viewModel.toggleFavorite(post).join() }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.login_again), viewModel.profile.value?.message)
        assertFalse(viewModel.isFavorite(102))
    }
}
