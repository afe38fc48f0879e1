/*
 * Entry activity that shows either the login form or the watch list. Without a login, showLogin
 * inflates the form into mainContainer, calls the repository off the main thread and restarts this
 * activity on success. With a login, it watches the profile for errors and adds WatchListFragment.
 * Public helpers control the progress view, check favourites through the view model and open a
 * selection dialog on the right.
 */
package com.example.tvapplication

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.tvapplication.data.KeyValue
import com.example.tvapplication.repo.Repository
import com.example.tvapplication.utils.Status
import com.example.tvapplication.utils.extractInfo
import com.example.tvapplication.utils.getWidthInPercent
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The start: the login screen while no one is logged in, else the watch list.
 */
@AndroidEntryPoint(FragmentActivity::class)
class MainActivity : Hilt_MainActivity() {
    /**
     * Hilt injects this field in onCreate, so it can be used from there on.
     */
    @Inject
    lateinit var repository: Repository

    private val mainViewModel: MainViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Without a login the method stops after showing the form, so the profile is not observed
        // and no list is added.
        if (!Repository.userIsLogin()) {
            showLogin()
            return
        }
        mainViewModel.profile.observe(this) { status ->
            if (status is Status.Error) Toast.makeText(this, status.message, Toast.LENGTH_LONG).show()
        }
        // On recreation the fragment manager restores the fragment itself; replacing it again
        // would rebuild it.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.mainContainer, WatchListFragment(), WatchListFragment.TAG)
                .commit()
        }
    }

    /**
     * A successful login keeps the token and starts the activity afresh, so MainViewModel loads with it.
     */
    private fun showLogin() {
        // With attachToRoot set to true, inflate returns the parent, so login is mainContainer and
        // the lookups below search inside it.
        val login = layoutInflater.inflate(R.layout.login, findViewById<ViewGroup>(R.id.mainContainer), true)
        login.findViewById<View>(R.id.btnLogin).setOnClickListener {
            val username = login.findViewById<EditText>(R.id.edtUsername).text.toString()
            val password = login.findViewById<EditText>(R.id.edtPassword).text.toString()
            showProgress(true)
            lifecycleScope.launch {
                // A null message is taken as success. A failed reply gives the server's message,
                // and an exception gives the second value of extractInfo.
                val message = try {
                    // The network call runs on the IO dispatcher; the rest of the coroutine
                    // resumes on the main thread.
                    val response = withContext(Dispatchers.IO) { repository.login(username, password) }
                    if (response.isSuccess()) null else response.message
                } catch (e: Exception) {
                    e.extractInfo().second
                }
                // The progress view is hidden before either outcome is shown.
                hideProgress()
                if (message == null) {
                    startActivity(Intent(this@MainActivity, MainActivity::class.java))
                    finish()
                } else {
                    Toast.makeText(this@MainActivity, message, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    fun showProgress(show: Boolean) {
        findViewById<View>(R.id.progress).visibility = if (show) View.VISIBLE else View.GONE
    }

    fun hideProgress() = showProgress(false)

    fun isFavorite(id: Int): Boolean = mainViewModel.isFavorite(id)

    /**
     * A list on the right side of the screen; the chosen entry's id goes to the listener.
     */
    fun showRightSideDialog(title: String, items: ArrayList<KeyValue>, listener: OnValueSelectedListener) {
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.dialog_right_side)
        dialog.findViewById<TextView>(R.id.txtTitle).text = title
        dialog.findViewById<RecyclerView>(R.id.rvItems).apply {
            layoutManager = LinearLayoutManager(context)
            // The dialog closes before the listener receives the chosen entry's id.
            adapter = CategoryAdapter { value ->
                dialog.dismiss()
                listener.onValueSelected(value.id)
            }.apply { submitList(items) }
        }
        // END is the trailing edge, which is the right side in left-to-right layouts. The window
        // takes 30 percent of the width, as getWidthInPercent computes it, and the full height.
        dialog.window?.setGravity(Gravity.END)
        dialog.window?.setLayout(getWidthInPercent(this, 30f), ViewGroup.LayoutParams.MATCH_PARENT)
        dialog.show()
    }
}
