/*
 * Exercises the data source end to end against the stub server that AppTest starts before every
 * test. api is built from AppModule's own providers, so each call goes through the same
 * interceptor, Gson naming and base URL the app uses. Tests that need a signed-in user call
 * keepToken, which writes the token the interceptor then sends.
 */
package com.example.tvapplication

import com.example.tvapplication.data.PlayerLinks
import com.example.tvapplication.di.AppModule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException

/**
 * Every ApiDataSource call against the stub server, through the app's own Retrofit setup.
 */
class ApiTest : AppTest() {
    private val api by lazy {
        val app = RuntimeEnvironment.getApplication()
        AppModule.provideDataSource(app, AppModule.provideApiService(app))
    }

    @Test
    fun loginByPasswordOrCodeAndProfile() = runBlocking {
        assertEquals("Demo Viewer", api.login("demo", "demo123").data?.displayName)
        assertEquals("empty", api.loginByCode("771204").data?.username)
        assertFalse(api.login("demo", "wrong").isSuccess())
        // Switching the kept token switches the user: profile now returns the empty user's
        // details.
        keepToken("empty", "empty123")
        assertEquals("empty@media.example", api.profile().data?.email)
    }

    @Test
    fun listsAreFilteredSortedAndPaged() = runBlocking {
        assertEquals(listOf(101, 102, 103), api.home().data?.movies?.take(3)?.map { it.id })
        val dramas = api.movies("13", "imdb_rate", 1, 5)
        assertEquals(listOf(101, 519, 518, 517, 516), dramas.data?.map { it.id })
        // With 5 items per page, the genre list spans 5 pages.
        assertEquals(5, dramas.totalPage)
        assertEquals(listOf(201, 202), api.series(null, "popular", 1, 18).data?.map { it.id })
        assertEquals(listOf(301), api.cartoons(null, null, 1, 18).data?.map { it.id })
        assertEquals(listOf(102, 101), api.suggestions("13", "release_year", 1, 2).data?.map { it.id })
        // With one item per page, page 2 yields 103 and page 1 yields 101, and the pages are
        // joined in that order.
        assertEquals(listOf(103, 101), api.items("wp-json/mapi/v1/post/movies?genres=29", "modified", 2, 1).let { page ->
            page.data!!.map { it.id } + api.items("wp-json/mapi/v1/post/movies?genres=29", "modified", 1, 1).data!!.map { it.id }
        })
        assertEquals(listOf(201, 102), api.search("HARBOR", 1).data?.map { it.id })
        assertEquals(listOf(101, 103), api.getActorPosts(2, 1).data?.map { it.id })
        assertEquals(2, api.getDirectorPosts(9, 2).totalPage)
        assertEquals(listOf("ali", "sara"), api.comments(101, 1).data?.map { it.author })
    }

    @Test
    fun postSeasonsAndEpisodes() = runBlocking {
        val post = api.getPost(101).data!!
        assertEquals(listOf(102, 201), post.relatedPosts.map { it.id })
        assertEquals(listOf("1080p", "720p", "480p"), (post.playerLinks as PlayerLinks.Movie).links.map { it.name })
        assertEquals(listOf(1, 2), api.getPost(201).data?.allSeasons)
        assertEquals(listOf(1, 2), api.getEpisodesList(201, 1).data?.episodeList)
        assertEquals("https://media.example/videos/201-s1e2-720.mp4", api.getEpisodeLinks(201, 1, 2).data?.get("720p")?.url)
    }

    @Test
    fun favoritesToggleAndWatchListAddsOnce() = runBlocking {
        keepToken()
        assertEquals(listOf(103), api.getFavorites().data?.map { it.id })
        // A toggle returns the favorite ids as strings: the first adds 101, the second removes it
        // again.
        assertEquals(listOf("103", "101"), api.toggleFavorite(101).data)
        assertEquals(listOf("103"), api.toggleFavorite(101).data)
        api.addToWatchList(102)
        api.addToWatchList(102)
        // 102 was added twice but appears once.
        assertEquals(listOf(101, 201, 102), api.getWatchList().data?.map { it.id })
    }

    @Test
    fun userPathsWithoutAValidTokenAnswer401() = runBlocking {
        preferences.edit().putString("token", "stale").commit()
        val error = runCatching { api.getWatchList() }.exceptionOrNull()
        // Here the call throws an HttpException, so runCatching is needed to read the 401.
        assertEquals(401, (error as HttpException).code())
    }
}
