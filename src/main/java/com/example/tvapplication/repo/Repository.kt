/*
 * Forwards each server call from the view models to the injected IDataSource. On the way it adds a
 * fixed page size for item lists, asks only for the first page of comments and chooses between
 * actor and director posts. The constructor stores the settings store in the companion, so
 * userIsLogin, which reads the token from it, needs no instance but returns false until a
 * Repository has been built.
 */
package com.example.tvapplication.repo

import android.content.Context
import android.content.SharedPreferences
import com.example.tvapplication.api.IDataSource
import com.example.tvapplication.data.ActorType
import com.example.tvapplication.data.SettingsPreferences
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The view models' way to the server. It keeps the login token in the settings, where the
 * OkHttp interceptor reads it.
 */
@Singleton
class Repository @Inject constructor(
    private val dataSource: IDataSource,
    @ApplicationContext context: Context,
) {
    init {
        preferences = SettingsPreferences.getPreferences(context)
    }

    suspend fun login(username: String, password: String) = dataSource.login(username, password).also {
        // The token is saved only on a successful login; a success whose data carries no token
        // writes null, which SharedPreferences treats as removing the key.
        if (it.isSuccess()) preferences?.edit()?.putString(SettingsPreferences.TOKEN, it.data?.token)?.apply()
    }

    suspend fun profile() = dataSource.profile()

    suspend fun getFavorites() = dataSource.getFavorites()

    suspend fun toggleFavorite(id: Int) = dataSource.toggleFavorite(id)

    suspend fun getWatchList() = dataSource.getWatchList()

    suspend fun addToWatchList(id: Int) = dataSource.addToWatchList(id)

    /**
     * The page size is fixed at 18 items.
     */
    suspend fun items(url: String, sortBy: String?, page: Int) = dataSource.items(url, sortBy, page, 18)

    suspend fun getPost(id: Int) = dataSource.getPost(id)

    suspend fun getComments(id: Int) = dataSource.comments(id, 1)

    /**
     * A null type falls through to actor posts.
     */
    suspend fun getActorPosts(type: ActorType?, id: Int, page: Int) =
        if (type == ActorType.DIRECTOR) dataSource.getDirectorPosts(id, page) else dataSource.getActorPosts(id, page)

    suspend fun getEpisodesList(id: Int, season: Int) = dataSource.getEpisodesList(id, season)

    suspend fun getEpisodeLinks(id: Int, season: Int, episode: Int) = dataSource.getEpisodeLinks(id, season, episode)

    companion object {
        private var preferences: SharedPreferences? = null
        private var selectedWatchListPostId: Int? = null

        fun userIsLogin(): Boolean = !preferences?.getString(SettingsPreferences.TOKEN, null).isNullOrEmpty()

        fun setSelectedWatchListPostId(id: Int) {
            selectedWatchListPostId = id
        }
    }
}
