package com.example.tvapplication.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.example.tvapplication.data.Item
import com.example.tvapplication.repo.Repository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

@HiltViewModel
class FilterViewModel @Inject constructor(
    private val repository: Repository
) : ViewModel() {

    private val _items = MutableLiveData<Status<List<Item>>>()

    private var page = 1
    private var totalPage = 1
    var lastFocusedPosition = RecyclerView.NO_POSITION
    private val lastItems = arrayListOf<Item>()
    private var sortBy = "date"

    val items: LiveData<Status<List<Item>>> get() = _items

    fun getItems(url: String): Job = viewModelScope.launch {
        try {
            // No new request is started while the current state is Loading. The state is read and
            // set on the main thread, so a second call right after the first sees Loading.
            if (_items.value is Status.Loading)
                return@launch

            // Stops once every page is loaded. With totalPage 3, page is 4 after the third success
            // and further calls return.
            if (page > totalPage)
                return@launch

            _items.value = Status.Loading()
            val response = repository.items(url, sortBy, page)
            if (response.isSuccess()) {
                page++
                totalPage = response.totalPage ?: 1
                val items = response.data as List<Item>
                lastItems.addAll(items)
                // Sets a copy of the whole accumulated list, not just the page that was just
                // fetched; later pages and a sort change only lastItems.
                _items.value = Status.Success(lastItems.toList())
                return@launch
            }

            _items.value = Status.Error(response.message)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            _items.value = Status.Error(e.message)
        }
    }

    fun sortItems(url: String, sort: String) {
        // A page of the old sort still loading is cancelled, and the reset runs first so the new
        // sort starts at page 1 with an empty list.
        // lastFocusedPosition NO_POSITION makes the fragment focus the first item again.
        viewModelScope.coroutineContext.cancelChildren()
        resetScreen()
        sortBy = sort
        getItems(url)
    }

    private fun resetScreen(){
        page = 1
        totalPage = 1
        lastFocusedPosition = RecyclerView.NO_POSITION
        lastItems.clear()
        _items.value = Status.Initial()

    }
}
