/*
 * Loads a post, its comments, a season's episodes and an episode's links, each into its own Status
 * LiveData. Every getter goes through load, which runs the repository call on the IO dispatcher
 * and posts Loading, then Success or Error. getPost also keeps the reply's post, and
 * getEpisodesList keeps the requested season.
 */
package com.example.tvapplication

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.tvapplication.data.ApiResponse
import com.example.tvapplication.data.Comment
import com.example.tvapplication.data.Post
import com.example.tvapplication.repo.Repository
import com.example.tvapplication.utils.Status
import com.example.tvapplication.utils.extractInfo
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * One post, its comments and the series pickers' episodes and links.
 */
@HiltViewModel
class PostViewModel @Inject constructor(private val repository: Repository) : ViewModel() {
    private val _post = MutableLiveData<Status<Post>>()
    val post: LiveData<Status<Post>> get() = _post

    private val _comments = MutableLiveData<Status<List<Comment>>>()
    val comments: LiveData<Status<List<Comment>>> get() = _comments

    private val _episodes = MutableLiveData<Status<EpisodesResponse>>()
    val episodes: LiveData<Status<EpisodesResponse>> get() = _episodes

    private val _episodeLinks = MutableLiveData<Status<EpisodeLinksResponse>>()
    val episodeLinks: LiveData<Status<EpisodeLinksResponse>> get() = _episodeLinks

    var currentPost: Post? = null
        /**
         * Set on the IO thread from the reply's data before its status is posted; it is null when
         * the reply carries no data.
         */
        private set

    var selectedSeason = 0
        private set

    fun getPost(id: Int) = load(_post) { repository.getPost(id).also { currentPost = it.data } }

    fun getComments(id: Int) = load(_comments) { repository.getComments(id) }

    fun getEpisodesList(id: Int, season: Int) {
        // Set before loading starts, so it names the requested season while loading and after an
        // error.
        selectedSeason = season
        load(_episodes) { repository.getEpisodesList(id, season) }
    }

    fun getEpisodeLinks(id: Int, season: Int, episode: Int) =
        load(_episodeLinks) { repository.getEpisodeLinks(id, season, episode) }

    fun makeEpisodeLinksCleared() {
        // Resets the links to Initial, so observers see neither the old links nor an old error.
        _episodeLinks.value = Status.Initial()
    }

    private fun <T> load(target: MutableLiveData<Status<T>>, call: suspend () -> ApiResponse<T>) =
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // postValue is needed because this runs off the main thread. Values posted in
                // quick succession can merge, so observers may see only the result.
                target.postValue(Status.Loading())
                val response = call()
                target.postValue(if (response.isSuccess()) Status.Success(response.data) else Status.Error(response.message))
            } catch (e: Exception) {
                target.postValue(Status.Error(e.extractInfo().second))
            }
        }
}
