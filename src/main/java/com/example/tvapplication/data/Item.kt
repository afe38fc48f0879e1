package com.example.tvapplication.data

/**
 * A post as lists show it. The JSON keys are the snake_case forms of these names (see AppModule).
 */
data class Item(
    val id: Int = 0,
    val title: String = "",
    val thumbnail: String = "",
    val release: Int = 0,
    val imdbRate: String = "",
) {
    fun getImdbRateString(): String = "$imdbRate/10"
}

data class Favorite(val id: Int = 0, val title: String = "", val image: String = "")

data class WatchList(val id: Int = 0, val title: String = "", val image: String = "")

data class KeyValue(val id: Int = 0, val name: String = "")

data class Comment(val id: Int = 0, val author: String = "", val content: String = "", val date: String = "")

data class Profile(
    val id: Int = 0,
    val username: String = "",
    val displayName: String = "",
    val email: String = "",
    val token: String = "",
)

data class HomeResponse(val movies: List<Item> = emptyList(), val series: List<Item> = emptyList())

/**
 * The envelope of every reply. totalPage is sent with paged lists.
 */
data class ApiResponse<T>(
    val success: Boolean = false,
    val message: String? = null,
    val data: T? = null,
    val totalPage: Int? = null,
) {
    fun isSuccess(): Boolean = success
}
