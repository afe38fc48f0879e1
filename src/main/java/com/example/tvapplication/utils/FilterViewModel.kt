package com.example.tvapplication.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.tvapplication.data.Item
import com.example.tvapplication.repo.Repository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@HiltViewModel
class FilterViewModel @Inject constructor(
    private val repository: Repository
) : ViewModel() {

    private val _items = MutableLiveData<Status<List<Item>>>()

    private var page = 1
    private var totalPage = 1
    var lastFocusedPosition = -1
    private val lastItems = arrayListOf<Item>()
    private var sortBy = "date"

    val items: LiveData<Status<List<Item>>> get() = _items

    fun getItems(url: String): Job = viewModelScope.launch(Dispatchers.IO) {
        try {
            // No new request is started while the current state is Loading.
            if (_items.value is Status.Loading)
                return@launch

            // Stops once every page is loaded. With totalPage 3, page is 4 after the third success
            // and further calls return.
            if (page > totalPage)
                return@launch

            _items.postValue(Status.Loading())
            val response = repository.items(url, sortBy, page)
            if (response.isSuccess()) {
                page++
                totalPage = response.totalPage ?: 1
                val items = response.data as List<Item>
                lastItems.addAll(items)
                // Posts the whole accumulated list, not just the page that was just fetched.
                _items.postValue(Status.Success(lastItems))
                return@launch
            }

            _items.postValue(Status.Error(response.message))
        } catch (e: Exception) {
            _items.postValue(Status.Error(e.message))
        }
    }

    fun sortItems(url: String, sort: String) {
        // The reset runs first so the new sort starts at page 1 with an empty list.
        // lastFocusedPosition -1 makes the fragment focus the first item again.
        resetScreen()
        sortBy = sort
        getItems(url)
    }

    private fun resetScreen(){
        page = 1
        totalPage = 1
        lastFocusedPosition = -1
        lastItems.clear()

    }
}
