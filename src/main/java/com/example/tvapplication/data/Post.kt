/*
 * Full post model with mappings to the smaller list models; playerLinks chooses the player input
 * from type.
 */
package com.example.tvapplication.data

/**
 * A whole post. A movie plays its links; a series lists its season numbers and its first season's links.
 */
data class Post(
    val id: Int = 0,
    val type: String = "",
    val title: String = "",
    val faTitle: String = "",
    val thumbnail: String = "",
    val backgroundImage: String = "",
    val release: Int = 0,
    val imdbRate: String = "",
    val metacriticRate: String = "",
    val duration: String = "",
    val summaryAwards: String = "",
    val updateText: String = "",
    val faPlot: String = "",
    val enPlot: String = "",
    val trailer: String = "",
    val genres: List<KeyValue> = emptyList(),
    val countries: List<KeyValue> = emptyList(),
    val actors: List<Actor> = emptyList(),
    val directors: List<Actor> = emptyList(),
    val relatedPosts: List<Post> = emptyList(),
    val links: List<Link> = emptyList(),
    val seasons: List<PlayerLinks.Season> = emptyList(),
    val allSeasons: List<Int> = emptyList(),
) {
    /**
     * Any type other than "movie" counts as a series, and a new object is built on each read.
     */
    val playerLinks: PlayerLinks
        get() = if (type == "movie") PlayerLinks.Movie(links) else PlayerLinks.Series(seasons, allSeasons)

    /**
     * Positional, in Item's field order: id, title, thumbnail, release, imdbRate.
     */
    fun mapToItem(): Item = Item(id, title, thumbnail, release, imdbRate)

    /**
     * The thumbnail becomes image in both WatchList and Favorite.
     */
    fun mapToWatchList(): WatchList = WatchList(id, title, thumbnail)

    fun mapToFavorite(): Favorite = Favorite(id, title, thumbnail)
}

/**
 * Maps each post with mapToItem and keeps the order.
 */
fun List<Post>.mapToItems(): List<Item> = map { it.mapToItem() }
