/*
 * Loads an actor's or director's posts one page per call and publishes the growing list. getItems
 * asks the repository for the current page; on success it appends the page to lastItems and posts
 * a copy of the whole list as Success. A failure posts Error and leaves page unchanged, so the
 * next call retries that page.
 */
package com.example.tvapplication

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.example.tvapplication.data.ActorType
import com.example.tvapplication.data.Item
import com.example.tvapplication.repo.Repository
import com.example.tvapplication.utils.Status
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * An actor's or a director's posts, page by page, as FilterViewModel pages a list.
 */
@HiltViewModel
class ActorMoviesViewModel @Inject constructor(private val repository: Repository) : ViewModel() {
    private val _items = MutableLiveData<Status<List<Item>>>()
    val items: LiveData<Status<List<Item>>> get() = _items

    private var page = 1
    private var totalPage = 1
    /**
     * Starts at NO_POSITION and is held by the ViewModel, so it survives the view being recreated.
     */
    var lastFocusedPosition = RecyclerView.NO_POSITION
    private val lastItems = arrayListOf<Item>()

    fun getItems(type: ActorType?, id: Int): Job = viewModelScope.launch {
        try {
            // A call while a page is loading, or after the last page, does nothing; with totalPage
            // 3, pages 1 to 3 load and page 4 stops here.
            if (_items.value is Status.Loading || page > totalPage) return@launch
            _items.value = Status.Loading()
            val response = repository.getActorPosts(type, id, page)
            if (response.isSuccess()) {
                page++
                totalPage = response.totalPage ?: 1
                lastItems.addAll(response.data.orEmpty())
                _items.value = Status.Success(lastItems.toList())
            } else {
                _items.value = Status.Error(response.message)
            }
        } catch (e: Exception) {
            _items.value = Status.Error(e.message)
        }
    }
}
