/*
 * Implements `IDataSource` on top of the Retrofit `ApiService`, and each override hands its
 * arguments to the method of the same name. It does no caching, mapping or error handling, so
 * network failures and HTTP errors thrown by `apiService` reach the caller unchanged. Paging and
 * sorting values pass straight through as well, and they are never checked here.
 */
package com.example.tvapplication.api

import android.content.Context
import com.example.tvapplication.EpisodeLinksResponse
import com.example.tvapplication.EpisodesResponse
import com.example.tvapplication.data.ApiResponse
import com.example.tvapplication.data.Comment
import com.example.tvapplication.data.Favorite
import com.example.tvapplication.data.HomeResponse
import com.example.tvapplication.data.Item
import com.example.tvapplication.data.Post
import com.example.tvapplication.data.Profile
import com.example.tvapplication.data.WatchList

class ApiDataSource(private val context: Context, private val apiService: ApiService) : IDataSource() {

    override suspend fun login(username: String, password: String): ApiResponse<Profile> {
        return apiService.login(username, password)
    }

    override suspend fun loginByCode(code: String): ApiResponse<Profile> {
        return apiService.loginByCode(code)
    }

    override suspend fun profile(): ApiResponse<Profile> {
        return apiService.profile()
    }

    override suspend fun home(): ApiResponse<HomeResponse> {
        return apiService.home()
    }

    /**
     * Every argument is passed explicitly, so the `ApiService` defaults never apply here. A null
     * `sortBy` or `perPage` leaves that query parameter out of the request, and the server's
     * default is used instead of 18.
     */
    override suspend fun items(url: String, sortBy: String?, page: Int, perPage: Int?): ApiResponse<List<Item>> {
        return apiService.items(url, sortBy, page, perPage)
    }

    override suspend fun suggestions(
        genres: String?,
        sortBy: String?,
        page: Int,
        perPage: Int?,
    ): ApiResponse<List<Item>> {
        return apiService.suggestions(genres, sortBy, page, perPage)
    }

    override suspend fun movies(
        genres: String?,
        sortBy: String?,
        page: Int,
        perPage: Int?,
    ): ApiResponse<List<Item>> {
        return apiService.movies(genres, sortBy, page, perPage)
    }

    override suspend fun series(genres: String?, sortBy: String?, page: Int, perPage: Int?): ApiResponse<List<Item>> {
        return apiService.series(genres, sortBy, page, perPage)
    }

    override suspend fun cartoons(genres: String?, sortBy: String?, page: Int, perPage: Int?): ApiResponse<List<Item>> {
        return apiService.cartoons(genres, sortBy, page, perPage)
    }

    /**
     * `perPage` is not passed, so the `ApiService` default of 18 applies. The same holds for
     * `search`, `getActorPosts` and `getDirectorPosts`.
     */
    override suspend fun comments(postId: Int, page: Int): ApiResponse<List<Comment>> {
        return apiService.comments(postId, page)
    }

    override suspend fun search(query: String, page: Int): ApiResponse<List<Item>> {
        return apiService.search(query, page)
    }

    override suspend fun getPost(postId: Int): ApiResponse<Post> {
        return apiService.getPost(postId)
    }

    override suspend fun getFavorites(): ApiResponse<List<Favorite>> {
        return apiService.getFavorites()
    }

    /**
     * Sent to the same path that `getFavorites` reads, as a POST. The server toggles the post's
     * favorite state, and the body is a list of strings.
     */
    override suspend fun toggleFavorite(id: Int): ApiResponse<List<String>> {
        return apiService.toggleFavorite(id)
    }

    override suspend fun getWatchList(): ApiResponse<List<WatchList>> {
        return apiService.getWatchList()
    }

    override suspend fun getActorPosts(
        id: Int,
        page: Int,
    ): ApiResponse<List<Item>> {
        return apiService.getActorPosts(id, page)
    }

    override suspend fun getDirectorPosts(
        id: Int,
        page: Int,
    ): ApiResponse<List<Item>> {
        return apiService.getDirectorPosts(id, page)
    }

    override suspend fun getEpisodesList(
        id: Int,
        season: Int,
    ): ApiResponse<EpisodesResponse> {
        // `id` and `season` become path segments, so `getEpisodesList(7, 2)` fetches
        // `post/7/season/2`.
        return apiService.getEpisodesList(id, season)
    }

    override suspend fun getEpisodeLinks(
        id: Int,
        season: Int,
        episode: Int,
    ): ApiResponse<EpisodeLinksResponse> {
        return apiService.getEpisodeLinks(id, season, episode)
    }

    /**
     * Returns `Unit`, so the body's payload is not used. Success or failure shows only as a normal
     * return or a thrown exception.
     */
    override suspend fun addToWatchList(id: Int): ApiResponse<Unit> {
        return apiService.addToWatchList(id)
    }
}
