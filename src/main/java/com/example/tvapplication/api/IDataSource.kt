/*
 * Abstract set of suspend calls that the repository uses to reach the backend; each returns an
 * ApiResponse whose data holds the payload. Paged lists take a page number, and the paging in
 * ActorMoviesViewModel starts at 1.
 */
package com.example.tvapplication.api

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

/**
 * The calls the repository makes; ApiDataSource answers them from the server.
 */
abstract class IDataSource {
    /**
     * Both logins answer with a Profile, which carries the token.
     */
    abstract suspend fun login(username: String, password: String): ApiResponse<Profile>

    abstract suspend fun loginByCode(code: String): ApiResponse<Profile>

    abstract suspend fun profile(): ApiResponse<Profile>

    abstract suspend fun home(): ApiResponse<HomeResponse>

    /**
     * Lists a post collection by URL; sortBy and perPage are nullable, so a caller can pass
     * neither.
     */
    abstract suspend fun items(url: String, sortBy: String?, page: Int, perPage: Int?): ApiResponse<List<Item>>

    /**
     * The four genre lists share one shape: optional genre and sort filters, a page and an
     * optional page size.
     */
    abstract suspend fun suggestions(genres: String?, sortBy: String?, page: Int, perPage: Int?): ApiResponse<List<Item>>

    abstract suspend fun movies(genres: String?, sortBy: String?, page: Int, perPage: Int?): ApiResponse<List<Item>>

    abstract suspend fun series(genres: String?, sortBy: String?, page: Int, perPage: Int?): ApiResponse<List<Item>>

    abstract suspend fun cartoons(genres: String?, sortBy: String?, page: Int, perPage: Int?): ApiResponse<List<Item>>

    abstract suspend fun comments(postId: Int, page: Int): ApiResponse<List<Comment>>

    abstract suspend fun search(query: String, page: Int): ApiResponse<List<Item>>

    abstract suspend fun getPost(postId: Int): ApiResponse<Post>

    abstract suspend fun getFavorites(): ApiResponse<List<Favorite>>

    /**
     * Replies with a list of strings rather than a Favorite.
     */
    abstract suspend fun toggleFavorite(id: Int): ApiResponse<List<String>>

    abstract suspend fun getWatchList(): ApiResponse<List<WatchList>>

    /**
     * Actors and directors have separate calls with the same shape.
     */
    abstract suspend fun getActorPosts(id: Int, page: Int): ApiResponse<List<Item>>

    abstract suspend fun getDirectorPosts(id: Int, page: Int): ApiResponse<List<Item>>

    abstract suspend fun getEpisodesList(id: Int, season: Int): ApiResponse<EpisodesResponse>

    /**
     * Keyed by quality name; a LinkedHashMap keeps insertion order.
     */
    abstract suspend fun getEpisodeLinks(id: Int, season: Int, episode: Int): ApiResponse<EpisodeLinksResponse>

    /**
     * Only success and message carry meaning here, since data is Unit.
     */
    abstract suspend fun addToWatchList(id: Int): ApiResponse<Unit>
}
