/*
 * Parcelable models that travel in bundles and fragment arguments: links, people, and the player's
 * input for each kind of post.
 */
package com.example.tvapplication.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelable so PlaybackQualityDialog can put links in its Bundle; as a data class, it compares by
 * value.
 */
@Parcelize
data class Link(val name: String = "", val url: String = "", val faSub: String = "") : Parcelable

@Parcelize
data class Actor(val id: Int = 0, val name: String = "", val avatar: String = "") : Parcelable

@Parcelize
enum class ActorType : Parcelable { ACTOR, DIRECTOR }

/**
 * What the player plays, handed to PlayerFragment in its arguments.
 */
sealed class PlayerLinks : Parcelable {
    @Parcelize
    data class Movie(val links: List<Link>) : PlayerLinks()

    @Parcelize
    data class Series(val seasons: List<Season>, val allSeasons: List<Int>) : PlayerLinks()

    @Parcelize
    data class SeriesEpisode(val links: LinkedHashMap<String, Link>) : PlayerLinks()

    @Parcelize
    data class DubbedPost(val links: LinkedHashMap<String, Link>) : PlayerLinks()

    /**
     * Season is nested here but is not a PlayerLinks case; it groups one season's links.
     */
    @Parcelize
    data class Season(val items: List<Link> = emptyList()) : Parcelable
}
