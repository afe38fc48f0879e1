/*
 * Holds the screen state for the user's profile, favorites and watch list, loading each from the
 * repository when the view model is created and exposing it as read-only LiveData backed by
 * private mutable fields. The profile and watch-list loaders run on the IO dispatcher and post
 * Loading, then either Success with the response data or Error with the response message. A thrown
 * exception goes through extractInfo, where a code of 401 becomes a login-again message. Favorites
 * are a local copy that toggleFavorite edits after a successful server call, so isFavorite is only
 * as current as the last fetch or toggle.
 */
package com.example.tvapplication

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.example.tvapplication.custom.SingleLiveEvent
import com.example.tvapplication.data.Favorite
import com.example.tvapplication.data.Post
import com.example.tvapplication.data.Profile
import com.example.tvapplication.data.WatchList
import com.example.tvapplication.repo.Repository
import com.example.tvapplication.utils.AppLogger
import com.example.tvapplication.utils.Status
import com.example.tvapplication.utils.extractInfo
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class MainViewModel @Inject constructor(private val repository: Repository, private val app: Application) : AndroidViewModel(app) {
    /**
     * Status wraps the profile so observers can tell loading, success and failure apart, and a
     * successful profile may still be null.
     */
    private val _profile = MutableLiveData<Status<Profile?>>()
    val profile: LiveData<Status<Profile?>> get() = _profile

    val logout = SingleLiveEvent<Unit>()

    /**
     * Starts as an empty list rather than null, so toggleFavorite can copy it and isFavorite
     * answers false before the first fetch finishes.
     */
    private val _favorites: MutableLiveData<List<Favorite>> = MutableLiveData(emptyList())
    val favorites: LiveData<List<Favorite>> get() = _favorites

    private val _watchList = MutableLiveData<Status<List<WatchList>>>()
    val watchList: LiveData<Status<List<WatchList>>> get() = _watchList

    /**
     * Carries the server's answer to the last toggle; makeFavoriteInitialized replaces it with
     * Initial.
     */
    private val _toggleFavorite = MutableLiveData<Status<List<String>?>>()
    val toggleFavorite: LiveData<Status<List<String>?>> get() = _toggleFavorite

    /**
     * Launches the three loads as separate coroutines at construction, and none waits for another.
     */
    init {
        profile()
        getFavorites()
        getWatchList()
    }


    fun startViewModel() {
    }

    fun profile() = viewModelScope.launch(Dispatchers.IO) {
        try {
            // postValue is required here because this runs on an IO thread, where setValue would
            // throw.
            _profile.postValue(Status.Loading())
            AppLogger.d("DEBUG_LOG", "Getting profile")

            val response = repository.profile()
            if (response.isSuccess()) {
                _profile.postValue(Status.Success(response.data))
            } else {
                _profile.postValue(Status.Error(response.message))
            }
        } catch (e: Exception) {
            // The pair's first value is compared against 401, and its second value is used as the
            // error message.
            e.extractInfo().let {
                if (it.first == 401) {
                    _profile.postValue(Status.Error(app.getString(R.string.login_again)))
                } else {
                    _profile.postValue(Status.Error(it.second))
                }
            }
        }
    }

    fun getWatchList() = viewModelScope.launch(Dispatchers.IO) {
        try {
            _watchList.postValue(Status.Loading())

            val response = repository.getWatchList()
            if (response.isSuccess()) {
                _watchList.postValue(Status.Success(response.data))
            } else {
                _watchList.postValue(Status.Error(response.message))
            }
        } catch (e: Exception) {
            e.extractInfo().let {
                if (it.first == 401) {
                    _watchList.postValue(Status.Error("\u0648\u0627\u0631\u062f \u0634\u0648\u06cc\u062f \u062f\u0648\u0628\u0627\u0631\u0647"))
                } else {
                    _watchList.postValue(Status.Error(it.second))
                }
            }
        }
    }

    fun addToWatchList(post : Post) = viewModelScope.launch(Dispatchers.IO) {
        try {
            // The server call comes first, so if it throws, the local list is left unchanged and
            // the error is only logged.
            repository.addToWatchList(post.id)

            // Builds on the cached list, or an empty one if nothing has loaded yet, and the id
            // check means a repeat add posts nothing.
            val list = _watchList.value?.data?.toMutableList() ?: mutableListOf()
            if (list.map { it.id }.contains(post.id).not()) {
                list.add(post.mapToWatchList())
                _watchList.postValue(Status.Success(list))
            }
        } catch (e: Exception) {
            AppLogger.e("DEBUG_LOG", e.message.toString())
        }
    }

    fun toggleFavorite(post : Post) = viewModelScope.launch(Dispatchers.IO) {
        try {
            _toggleFavorite.postValue(Status.Loading())

            // On success, response.data is posted unchanged for observers before the local
            // favorites list is edited.
            repository.toggleFavorite(post.id).let { response ->
                if (response.isSuccess()) {
                    _toggleFavorite.postValue(Status.Success(response.data))

                    // Mirrors the server toggle locally: an id already present is removed,
                    // otherwise it is added. Read and set on the main thread, so a second toggle
                    // starts from the list this one set.
                    withContext(Dispatchers.Main) {
                        val list = ArrayList(favorites.value!!)
                        // For example, with favorite ids [3, 7], toggling post 7 leaves [3], while
                        // toggling post 5 gives [3, 7, 5].
                        if (list.map { it.id }.contains(post.id)) {
                            list.removeIf { it.id == post.id }
                        } else {
                            list.add(post.mapToFavorite())
                        }
                        _favorites.value = list
                    }
                } else {
                    _toggleFavorite.postValue(Status.Error(response.message))
                }
            }
        } catch (e: Exception) {
            e.extractInfo().let {
                if (it.first == 401) {
                    _profile.postValue(Status.Error(app.getString(R.string.login_again)))
                } else {
                    _toggleFavorite.postValue(Status.Error(it.second))
                }
            }
        }
    }

    private fun getFavorites() = viewModelScope.launch(Dispatchers.IO) {
        try {
            repository.getFavorites().let { response ->
                if (response.isSuccess()) {
                    // Only a successful response replaces the list; a failure or exception keeps
                    // the previous list.
                    _favorites.postValue(response.data)
                }
            }
        } catch (e: Exception) {
            // The extracted info is discarded, so a failed favorites fetch produces no error
            // state.
            e.extractInfo()
        }
    }

    fun makeFavoriteInitialized() {
        // This uses setValue, so it must be called on the main thread.
        _toggleFavorite.value = Status.Initial()
    }

    fun isFavorite(id: Int): Boolean {
        // Reads the list synchronously and returns false when the list is null.
        return favorites.value?.map { it.id }?.contains(id) ?: false
    }
}
