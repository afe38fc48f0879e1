/*
 * Declares the app's Retrofit endpoints, whose relative `wp-json/mapi/v1` paths are resolved
 * against the Retrofit base URL. Each call is a suspend function that returns the parsed
 * `ApiResponse` body, and Retrofit throws for non-2xx replies. `@Field` and `@Part` values go in
 * the request body, `@Query` values go in the query string, and `@Path` values replace the braces
 * in the path.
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
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface ApiService {
    /**
     * Form-encoded, so the username and password travel in the POST body, not in the URL.
     */
    @FormUrlEncoded
    @POST("wp-json/mapi/v1/login")
    suspend fun login(
        @Field("username") username: String, @Field("password") password: String,
    ): ApiResponse<Profile>

    @FormUrlEncoded
    @POST("wp-json/mapi/v1/login-code")
    suspend fun loginByCode(
        @Field("code") code: String,
    ): ApiResponse<Profile>

    @GET("wp-json/mapi/v1/user/profile")
    suspend fun profile(): ApiResponse<Profile>

    @GET("wp-json/mapi/v1/post/all")
    suspend fun home(): ApiResponse<HomeResponse>

    @GET
    suspend fun items(
        @Url url: String,
        @Query("orderby") sortBy: String? = null,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int? = 18,
    ): ApiResponse<List<Item>>

    /**
     * A null `genres`, `sortBy` or `perPage` is left out of the query string by Retrofit. A call
     * with only defaults becomes `post/suggestions?page=1&per_page=18`.
     */
    @GET("wp-json/mapi/v1/post/suggestions")
    suspend fun suggestions(
        @Query("genres") genres: String? = null,
        @Query("orderby") sortBy: String? = null,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int? = 18,
    ): ApiResponse<List<Item>>

    @GET("wp-json/mapi/v1/post/movies")
    suspend fun movies(
        @Query("genres") genres: String? = null,
        @Query("orderby") sortBy: String? = null,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int? = 18,
    ): ApiResponse<List<Item>>

    @GET("wp-json/mapi/v1/post/series")
    suspend fun series(
        @Query("genres") genres: String? = null,
        @Query("orderby") sortBy: String? = null,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int? = 18,
    ): ApiResponse<List<Item>>

    @GET("wp-json/mapi/v1/post/cartoons")
    suspend fun cartoons(
        @Query("genres") genres: String? = null,
        @Query("orderby") sortBy: String? = null,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int? = 18,
    ): ApiResponse<List<Item>>

    /**
     * `comments(42)` requests `post/42/comments?page=1&per_page=18`. Here `perPage` cannot be
     * null, so the parameter is always sent.
     */
    @GET("wp-json/mapi/v1/post/{id}/comments")
    suspend fun comments(
        @Path("id") id: Int,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 18,
    ): ApiResponse<List<Comment>>

    /**
     * `query` goes out URL-encoded as `search`, so `search("a b")` sends `search=a+b` or
     * `search=a%20b`, depending on Retrofit's encoding.
     */
    @GET("wp-json/mapi/v1/post/search")
    suspend fun search(
        @Query("search") query: String,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 18,
    ): ApiResponse<List<Item>>

    @GET("wp-json/mapi/v1/post/{id}")
    suspend fun getPost(
        @Path("id") id: Int,
    ): ApiResponse<Post>

    @GET("wp-json/mapi/v1/user/favorite-list")
    suspend fun getFavorites(): ApiResponse<List<Favorite>>

    /**
     * Shares the path with `getFavorites`, and only the POST method sets it apart. The post id is
     * sent as a form field.
     */
    @FormUrlEncoded
    @POST("wp-json/mapi/v1/user/favorite-list")
    suspend fun toggleFavorite(
        @Field("post_id") id: Int,
    ): ApiResponse<List<String>>

    @GET("wp-json/mapi/v1/user/watch-list")
    suspend fun getWatchList(): ApiResponse<List<WatchList>>

    @GET("wp-json/mapi/v1/actor/{id}/posts")
    suspend fun getActorPosts(
        @Path("id") id: Int,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 18,
    ): ApiResponse<List<Item>>

    @GET("wp-json/mapi/v1/director/{id}/posts")
    suspend fun getDirectorPosts(
        @Path("id") id: Int,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 18,
    ): ApiResponse<List<Item>>

    @GET("wp-json/mapi/v1/post/{id}/season/{season}")
    suspend fun getEpisodesList(
        @Path("id") id: Int,
        @Path("season") season: Int,
    ): ApiResponse<EpisodesResponse>

    /**
     * All three values are path segments, so `getEpisodeLinks(7, 2, 5)` requests
     * `post/7/season/2/episode/5`.
     */
    @GET("wp-json/mapi/v1/post/{id}/season/{season}/episode/{episode}")
    suspend fun getEpisodeLinks(
        @Path("id") id: Int,
        @Path("season") season: Int,
        @Path("episode") episode: Int,
    ): ApiResponse<EpisodeLinksResponse>

    /**
     * Sent as a multipart body with a `post_id` part, unlike the form-encoded favorite toggle,
     * even though both use the same `user` path family.
     */
    @Multipart
    @POST("wp-json/mapi/v1/user/watch-list")
    suspend fun addToWatchList(
        @Part("post_id") id: Int,
    ): ApiResponse<Unit>
}
