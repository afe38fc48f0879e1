package com.example.tvapplication

import com.example.tvapplication.data.Link

/**
 * A season's episode numbers.
 */
data class EpisodesResponse(val season: Int = 0, val episodeList: List<Int> = emptyList())

/**
 * An episode's links by quality name, in the server's order.
 */
typealias EpisodeLinksResponse = LinkedHashMap<String, Link>
