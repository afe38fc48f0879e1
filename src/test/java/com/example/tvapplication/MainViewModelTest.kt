package com.example.tvapplication

import androidx.lifecycle.ViewModelProvider
import com.example.tvapplication.utils.Status
import org.junit.Assert.assertEquals
import org.junit.Test

class MainViewModelTest : AppTest() {
    private fun viewModel(activity: MainActivity) = ViewModelProvider(activity)[MainViewModel::class.java]

    @Test
    fun aRefusedTokenGivesTheLoginAgainMessage() {
        preferences.edit().putString("token", "stale").commit()
        val activity = launch()
        val error = await { viewModel(activity).profile.value as? Status.Error }
        assertEquals(activity.getString(R.string.login_again), error.message)
    }
}
