/*
 * Drives the app through Robolectric with D-pad presses against the stub server. It covers opening
 * a watch-list post, the post screen's parts and focus moves, genre, actor and director lists with
 * paging and sorting, and the save, like and dislike buttons. Two tests build a FilterViewModel by
 * hand on a socket that accepts connections but never replies, to check what happens to calls made
 * while a page is loading. Most tests start from openFirstPost and wait with await, since loads
 * finish on the network and the main looper.
 */
package com.example.tvapplication

import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.example.tvapplication.utils.FilterFragment
import com.example.tvapplication.utils.FilterViewModel
import com.example.tvapplication.utils.Status
import com.example.tvapplication.data.SettingsPreferences
import com.example.tvapplication.di.AppModule
import com.example.tvapplication.repo.Repository
import java.net.InetAddress
import java.net.ServerSocket
import java.net.SocketTimeoutException
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class BrowseTest : AppTest() {
    /**
     * Returns the view and all its descendants depth first, root first; find then keeps every
     * match of an id, where findViewById stops at the first.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.children?.flatMap { it.all() }?.toList() ?: emptyList())

    private fun View.find(id: Int): List<View> = all().filter { it.id == id }

    /** Logs in, launches and opens the first card of the watch list with the D-pad. */
    private fun openFirstPost(): Pair<MainActivity, PostFragment> {
        keepToken()
        val activity = launch()
        // The first grid card only appears once the watch list has loaded.
        val card = await { activity.window.decorView.find(R.id.imgGrid).firstOrNull() }
        card.press()
        val post = activity.top() as PostFragment
        // Replace removes the watch-list fragment from the manager, so only the post remains;
        // going back brings it from the back stack.
        assertEquals(listOf(post), activity.supportFragmentManager.fragments)
        await { post.view?.findViewById<TextView>(R.id.txtTitleEn)?.text?.takeIf { it.isNotEmpty() } }
        return activity to post
    }

    @Test
    fun watchListShowsTheUsersPostsAndOpensOne() {
        val (_, post) = openFirstPost()
        // Post 101 heads the demo user's watch list, as ApiTest also shows.
        assertEquals(101, post.requireArguments().getInt("ITEM_ID"))
    }

    @Test
    fun anEmptyWatchListShowsTheEmptyView() {
        keepToken("empty", "empty123")
        val activity = launch()
        // The empty user has no watch-list posts, so the empty view shows instead of a grid.
        await { activity.findViewById<View>(R.id.emptyView).takeIf { it.isVisible } }
    }

    @Test
    fun postScreenFillsEveryPart() {
        val (activity, post) = openFirstPost()
        val view = post.requireView()
        fun text(id: Int) = view.findViewById<TextView>(id).text.toString()
        assertEquals("جاده طولانی", text(R.id.txtTitleFa))
        assertEquals("IMDb 7.5/10", text(R.id.txtImdbRate))
        assertEquals("71%", text(R.id.txtMetacritic))
        assertEquals(listOf("2h 5m", "2 wins, 5 nominations", "1080p added", "سفری طولانی در جاده"),
            listOf(text(R.id.txtDuration), text(R.id.txtAwards), text(R.id.txtUpdate), text(R.id.txtPlot)))
        assertEquals(listOf("Drama", "Action"), view.findViewById<ViewGroup>(R.id.genresContainer).children.map { (it as TextView).text.toString() }.toList())
        assertEquals(5, view.findViewById<ViewGroup>(R.id.actorsContainer).childCount)
        assertEquals(1, view.findViewById<ViewGroup>(R.id.directorsContainer).childCount)
        assertEquals("USA, France", text(R.id.txtCountries))
        assertTrue(view.findViewById<View>(R.id.btnTrailer).isVisible)
        // Level 0 is the not-saved icon: 101 is not among the demo user's favorites.
        assertEquals(0, view.findViewById<ImageView>(R.id.btnSave).drawable.level)
        // Comments load into a child fragment after the post itself.
        await { post.childFragmentManager.findFragmentById(R.id.commentContainer) as? ItemRowsFragment }

        val plot = view.findViewById<TextView>(R.id.txtEnPlot)
        view.findViewById<View>(R.id.containerPlot).press()
        // One press lifts the line limit, and the next puts it back to 2.
        assertEquals(Int.MAX_VALUE, plot.maxLines)
        view.findViewById<View>(R.id.containerPlot).press()
        assertEquals(2, plot.maxLines)

        // Post 101 has two related posts, 102 and 201.
        val related = await { view.findViewById<RecyclerView>(R.id.rvSimilarItems).takeIf { it.childCount == 2 } }
        related.getChildAt(0).findViewById<View>(R.id.imgGrid).press(KeyEvent.KEYCODE_DPAD_UP)
        // From a related card, up moves focus to the actors row and down to the comments.
        assertTrue(view.findViewById<ViewGroup>(R.id.actorsContainer).hasFocus())
        related.getChildAt(0).findViewById<View>(R.id.imgGrid).press(KeyEvent.KEYCODE_DPAD_DOWN)
        assertTrue(view.findViewById<View>(R.id.commentContainer).hasFocus())
        related.getChildAt(0).findViewById<View>(R.id.imgGrid).press()
        val next = activity.top() as PostFragment
        assertEquals(102, next.requireArguments().getInt("ITEM_ID"))
        await { next.view?.findViewById<TextView>(R.id.txtTitleEn)?.text?.takeIf { it.isNotEmpty() } }
        // Opening a related post replaces the current one, leaving a single fragment again.
        assertEquals(listOf(next), activity.supportFragmentManager.fragments)
        val nextView = next.requireView()
        // Post 102 has no ratings, trailer or related posts, and those views are hidden rather
        // than left empty.
        assertFalse(nextView.findViewById<View>(R.id.txtImdbRate).isVisible)
        assertFalse(nextView.findViewById<View>(R.id.txtMetacritic).isVisible)
        assertFalse(nextView.findViewById<View>(R.id.btnTrailer).isVisible)
        assertFalse(nextView.findViewById<View>(R.id.rvSimilarItems).isVisible)
    }

    @Test
    fun genreChipOpensItsPagedAndSortedList() {
        val (activity, post) = openFirstPost()
        post.requireView().findViewById<ViewGroup>(R.id.genresContainer).getChildAt(0).press()
        val filter = activity.top() as FilterFragment
        val grid = filter.requireView().findViewById<RecyclerView>(R.id.rvItems)
        // The first page holds 18 items, the page size Repository sets.
        await { grid.adapter?.itemCount?.takeIf { it == 18 } }
        val firstPage = ViewModelProvider(filter)[FilterViewModel::class.java].items.value?.data
        grid.scrollToPosition(17)
        // Focusing the last card of the page, position 17, asks for page 2; 21 items means that
        // page brought 3.
        await { grid.findViewHolderForAdapterPosition(17) }.itemView.findViewById<View>(R.id.thumbnail).requestFocus()
        await { grid.adapter?.itemCount?.takeIf { it == 21 } }
        // The first page's list still has its 18 items after page 2 arrives.
        assertEquals(18, firstPage?.size)
        // The last page is in: reaching the last row again asks for nothing more.
        val loaded = ViewModelProvider(filter)[FilterViewModel::class.java].items.value
        grid.scrollToPosition(20)
        await { grid.findViewHolderForAdapterPosition(20) }.itemView.findViewById<View>(R.id.thumbnail).requestFocus()
        // Gives any request a moment to start before checking that no new status was published.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        // assertSame shows the status object was not replaced, so no further page was asked for.
        assertSame(loaded, ViewModelProvider(filter)[FilterViewModel::class.java].items.value)
        val sortButtons = filter.requireView().findViewById<ViewGroup>(R.id.sortByContainer)
        assertEquals(5, sortButtons.childCount)
        // The fifth sort button restarts the list at page 1, again 18 items, with post 102 first.
        sortButtons.getChildAt(4).press()
        await { grid.adapter?.itemCount?.takeIf { it == 18 } }
        grid.scrollToPosition(0)
        val first = await { grid.findViewHolderForAdapterPosition(0) }.itemView
        assertEquals("Night Harbor", first.findViewById<TextView>(R.id.txtTitle).text.toString())
        first.findViewById<View>(R.id.thumbnail).press()
        assertEquals(102, (activity.top() as PostFragment).requireArguments().getInt("ITEM_ID"))
    }

    /** A view model whose server takes requests and never answers them. */
    private fun silentServer(block: (ServerSocket, FilterViewModel) -> Unit) =
        ServerSocket(0, 5, InetAddress.getByName("127.0.0.1")).use { socket ->
            preferences.edit().putString(SettingsPreferences.BASE_URL, "http://127.0.0.1:${socket.localPort}/").commit()
            val app = RuntimeEnvironment.getApplication()
            // The view model gets the app's own wiring, built only after the base URL points at
            // the socket, since the service reads the base URL once.
            block(socket, FilterViewModel(Repository(AppModule.provideDataSource(app, AppModule.provideApiService(app)), app)))
        }

    @Test
    fun aPageCallWhileLoadingIsIgnored() = silentServer { socket, viewModel ->
        viewModel.getItems("wp-json/mapi/v1/post/movies")
        // This second call is made before the first has been answered.
        viewModel.getItems("wp-json/mapi/v1/post/movies")
        socket.accept().use {
            await { viewModel.items.value as? Status.Loading }
            // A further call made while Loading returns a job that ends without sending anything.
            runBlocking { viewModel.getItems("wp-json/mapi/v1/post/movies").join() }
            socket.soTimeout = 300
            // No second connection within 300 ms shows the first request was the only one sent.
            assertTrue(runCatching { socket.accept() }.exceptionOrNull() is SocketTimeoutException)
        }
    }

    @Test
    fun aSortWhileAPageLoadsAsksForTheNewSortsFirstPage() = silentServer { socket, viewModel ->
        viewModel.getItems("wp-json/mapi/v1/post/movies")
        socket.accept().use {
            await { viewModel.items.value as? Status.Loading }
            val states = mutableListOf<String?>()
            // Records the class name of each status published from here on.
            viewModel.items.observeForever { states += it::class.simpleName }
            viewModel.sortItems("wp-json/mapi/v1/post/movies", "popular")
            socket.soTimeout = 5000
            socket.accept().use { second ->
                assertTrue(second.getInputStream().bufferedReader().readLine().contains("orderby=popular&page=1&"))
                shadowOf(Looper.getMainLooper()).idle()
                // The cancelled page shows no error.
                assertEquals(listOf("Loading", "Initial", "Loading"), states)
            }
        }
    }

    @Test
    fun actorAndDirectorOpenTheirPagedPosts() {
        val (activity, post) = openFirstPost()
        // The first actor's avatar opens that actor's posts under the actor's name.
        post.requireView().findViewById<ViewGroup>(R.id.actorsContainer).getChildAt(0).findViewById<View>(R.id.imgAvatar).press()
        val actor = activity.top() as ActorMoviesFragment
        assertEquals("Anna Stone", actor.requireView().findViewById<TextView>(R.id.txtTitle).text.toString())
        val grid = actor.requireView().findViewById<RecyclerView>(R.id.rvItems)
        await { grid.adapter?.itemCount?.takeIf { it == 18 } }
        val firstPage = ViewModelProvider(actor)[ActorMoviesViewModel::class.java].items.value?.data
        grid.scrollToPosition(17)
        await { grid.findViewHolderForAdapterPosition(17) }.itemView.findViewById<View>(R.id.thumbnail).requestFocus()
        // 22 items means the actor's second page brought 4.
        await { grid.adapter?.itemCount?.takeIf { it == 22 } }
        assertEquals(18, firstPage?.size)
        grid.scrollToPosition(0)
        await { grid.findViewHolderForAdapterPosition(0) }.itemView.findViewById<View>(R.id.thumbnail).press()
        assertTrue(activity.top() is PostFragment)

        // Two backs lead from the opened post to the actor list, then to post 101, whose view is
        // recreated and refilled.
        repeat(2) {
            activity.onBackPressedDispatcher.onBackPressed()
            shadowOf(Looper.getMainLooper()).idle()
        }
        val back = await { (activity.top() as PostFragment).view?.takeIf { it.findViewById<TextView>(R.id.txtTitleEn).text.isNotEmpty() } }
        back.findViewById<ViewGroup>(R.id.directorsContainer).getChildAt(0).findViewById<View>(R.id.imgAvatar).press()
        val director = activity.top() as ActorMoviesFragment
        val directorGrid = director.requireView().findViewById<RecyclerView>(R.id.rvItems)
        // The director's list fills with 3 posts.
        await { directorGrid.adapter?.itemCount?.takeIf { it == 3 } }
    }

    @Test
    fun saveTogglesTheFavoriteAndLikeDislikeShowToasts() {
        val (activity, post) = openFirstPost()
        val save = post.requireView().findViewById<ImageView>(R.id.btnSave)
        save.press()
        // Level 1 is the saved icon, and the activity's favorite check follows each toggle.
        await { save.drawable.level.takeIf { it == 1 } }
        assertTrue(activity.isFavorite(101))
        save.press()
        await { save.drawable.level.takeIf { it == 0 } }
        assertFalse(activity.isFavorite(101))
        post.requireView().findViewById<View>(R.id.btnLike).press()
        // Like and dislike each show a toast with their label.
        assertEquals("Like", ShadowToast.getTextOfLatestToast())
        post.requireView().findViewById<View>(R.id.btnDislike).press()
        assertEquals("Dislike", ShadowToast.getTextOfLatestToast())
    }
}
