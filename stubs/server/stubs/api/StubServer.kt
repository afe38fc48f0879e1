// A small working replacement of the WordPress JSON API (wp-json/mapi/v1) that the app calls, which
// can't be had here. It serves every path ApiService declares from stub-data.json, computing each
// reply from the request and the data; favorites, watch lists and login tokens live in memory.
package stubs.api

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.URLDecoder
import java.util.UUID
import okhttp3.HttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

/**
 * One instance owns its MockWebServer and answers every request through dispatch. All of its state
 * lasts as long as the instance: the parsed posts, the users, whose favorites and watch_list
 * arrays are edited in place, and the tokens handed out. Call start before the app makes requests
 * and stop afterwards.
 */
class StubServer : Dispatcher() {
    /**
     * The !! makes construction fail unless stub-data.json sits at the classpath root.
     */
    private val data = JsonParser.parseReader(javaClass.getResourceAsStream("/stub-data.json")!!.reader()).asJsonObject
    /**
     * These are the parsed objects themselves, so edits made by user requests persist for later
     * requests.
     */
    private val posts = data.getAsJsonArray("posts").map { it.asJsonObject }
    private val users = data.getAsJsonArray("users").map { it.asJsonObject }
    /**
     * Maps each token to its user. Only login adds entries and nothing removes them, so every
     * token issued stays valid.
     */
    private val tokens = mutableMapOf<String, JsonObject>()
    private val server = MockWebServer().apply { dispatcher = this@StubServer }

    /** Starts on 127.0.0.1 on a free port and answers the base URL the app is to use. */
    fun start(): String {
        // Port 0 lets the system pick a free port.
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0)
        return server.url("/").toString()
    }

    fun stop() = server.shutdown()

    @Synchronized
    override fun dispatch(request: RecordedRequest): MockResponse {
        val url = request.requestUrl!!
        // "/wp-json/mapi/v1/user/profile" becomes ["user","profile"]. A path without the prefix
        // keeps its leading slash, so "/foo" splits to ["","foo"] and ends in no_route.
        val path = url.encodedPath.removePrefix("/wp-json/mapi/v1/").split("/")
        // Only POST bodies are read; GET parameters come from the URL.
        val form = if (request.method == "POST") form(request.body.readUtf8()) else emptyMap()
        val user = request.getHeader("Authorization")?.removePrefix("Bearer ")?.let { tokens[it] }
        // Every user/ path needs a known token, so the user!! calls below cannot fail. "stale" or
        // a missing header gets 401 rest_forbidden.
        if (path[0] == "user" && user == null) return reply(401, json("code" to "rest_forbidden", "message" to "Invalid token"))
        return when {
            // Both fields must match one user. No match gives the success-false reply.
            path == listOf("login") -> login(users.find { it["username"].asString == form["username"] && it["password"].asString == form["password"] })
            path == listOf("login-code") -> login(users.find { it["code"].asString == form["code"] })
            path == listOf("user", "profile") -> ok(profile(user!!))
            path == listOf("user", "favorite-list") -> {
                val favorites = user!!.getAsJsonArray("favorites")
                if (request.method == "POST") {
                    // Parsing the form value as JSON turns "102" into the number 102, matched
                    // against stored ids by JsonElement equality. The POST toggles it: it removes
                    // the id when present and adds it otherwise.
                    val id = JsonParser.parseString(form.getValue("post_id"))
                    if (!favorites.remove(id)) favorites.add(id)
                    ok(JsonArray().apply { favorites.forEach { add(it.asString) } })
                } else ok(brief(favorites, "image"))
            }
            path == listOf("user", "watch-list") -> {
                val watchList = user!!.getAsJsonArray("watch_list")
                if (request.method == "POST") {
                    val id = JsonParser.parseString(form.getValue("post_id"))
                    // The watch list only grows, so a repeated add leaves one entry and still
                    // answers success.
                    if (!watchList.contains(id)) watchList.add(id)
                    reply(200, json("success" to true, "message" to "Added to the watch list"))
                } else ok(brief(watchList, "image"))
            }
            // Takes the first 10 of each type in data order, without sorting or paging.
            path == listOf("post", "all") -> ok(json("movies" to items(posts.filter { type(it) == "movie" }.take(10)),
                "series" to items(posts.filter { type(it) == "series" }.take(10))))
            path == listOf("post", "search") -> {
                val text = url.queryParameter("search").orEmpty().lowercase()
                // The match ignores case, and an empty or absent search string matches every post.
                page(url, posts.filter { (it["title"].asString + it["fa_title"].asString).lowercase().contains(text) })
            }
            path.size == 2 && path[0] == "post" && path[1] in TYPES -> {
                val genres = url.queryParameter("genres")?.split(",")?.map { it.trim().toInt() }
                // "suggestions" maps to null and matches every type. genres=12,18 keeps a post
                // whose genre ids include 12 or 18.
                page(url, posts.filter { (path[1] == "suggestions" || type(it) == TYPES[path[1]]) && (genres == null || ids(it, "genres").any { id -> id in genres }) })
            }
            path.size == 3 && path[0] in listOf("actor", "director") && path[2] == "posts" ->
                page(url, posts.filter { path[1].toInt() in ids(it, path[0] + "s") })
            path[0] == "post" && path.size >= 2 -> post(path, url) ?: reply(404, json("code" to "not_found", "message" to "No such post"))
            else -> reply(404, json("code" to "no_route", "message" to "No route"))
        }
    }

    private fun post(path: List<String>, url: HttpUrl): MockResponse? {
        // path[1] is compared with the post id as text, so "101" finds post 101.
        val post = posts.find { it["id"].asString == path[1] } ?: return null
        val seasons = post.getAsJsonObject("episodes") ?: JsonObject()
        return when (path.size) {
            // Works on a deep copy, so removing "episodes" leaves the stored post whole for later
            // requests.
            2 -> ok(post.deepCopy().apply {
                remove("episodes")
                add("related_posts", brief(getAsJsonArray("related") ?: JsonArray(), "thumbnail"))
                add("all_seasons", JsonArray().apply { seasons.keySet().forEach { add(it.toInt()) } })
                add("seasons", JsonArray().apply {
                    // Each season reports the links of its first stored episode as its items.
                    seasons.keySet().forEach { add(json("items" to seasons.getAsJsonObject(it).entrySet().first().value)) }
                })
            })
            // Comments go through page for sorting and paging, but the transform keeps them whole
            // instead of cutting them to the five summary fields.
            3 -> if (path[2] == "comments") page(url, post.getAsJsonArray("comments")?.toList() ?: emptyList(), transform = { JsonArray().apply { it.forEach(::add) } }) else null
            4 -> seasons.getAsJsonObject(path[3])?.let { season ->
                ok(json("season" to path[3].toInt(), "episode_list" to JsonArray().apply { season.keySet().forEach { add(it.toInt()) } }))
            }
            // In post/201/x/1/y/2, path[3] is season "1" and path[5] is episode "2"; the middle
            // words are not checked. The links are keyed by their name.
            6 -> seasons.getAsJsonObject(path[3])?.getAsJsonArray(path[5])?.let { links ->
                ok(JsonObject().apply { links.forEach { add(it.asJsonObject["name"].asString, it) } })
            }
            else -> null
        }
    }

    private fun login(user: JsonObject?): MockResponse {
        // A failed login is still HTTP 200, with success false and the message.
        user ?: return reply(200, json("success" to false, "message" to "Wrong user name, password or code"))
        // Each login gets a new UUID, and earlier tokens for the same user keep working.
        val token = UUID.randomUUID().toString()
        tokens[token] = user
        return ok(profile(user).apply { addProperty("token", token) })
    }

    private fun profile(user: JsonObject) = JsonObject().apply {
        // Only these four fields leave the server, so password and code are never sent back.
        listOf("id", "username", "display_name", "email").forEach { add(it, user[it]) }
    }

    /** Sorts by orderby (date first) and answers the requested page with the total page count. */
    private fun page(url: HttpUrl, list: List<JsonElement>, transform: (List<JsonElement>) -> JsonArray = { items(it.map { p -> p.asJsonObject }) }): MockResponse {
        // An unknown or missing orderby falls back to date; "popular" sorts by views.
        val key = SORT_KEYS[url.queryParameter("orderby") ?: "date"] ?: "date"
        // Numeric values sort highest first, so "8.1" comes before "7.9". Values that don't parse
        // tie at null and fall behind the numbers, and ties are broken by text, descending.
        val sorted = list.sortedWith(compareByDescending<JsonElement> { it.asJsonObject[key]?.asString?.toDoubleOrNull() }
            .thenByDescending { it.asJsonObject[key]?.asString })
        val perPage = url.queryParameter("per_page")?.toInt() ?: 10
        val page = url.queryParameter("page")?.toInt() ?: 1
        // Ceiling division with a floor of 1: 23 items at 10 per page give 3 pages, and 0 items
        // give 1.
        val total = maxOf(1, (sorted.size + perPage - 1) / perPage)
        // Page 3 of 23 drops 20 and takes 3; a page past the end answers an empty data array.
        val body = json("success" to true, "data" to transform(sorted.drop((page - 1) * perPage).take(perPage)), "total_page" to total)
        return reply(200, body)
    }

    private fun items(list: List<JsonObject>) = JsonArray().apply {
        list.forEach { post -> add(JsonObject().apply { listOf("id", "title", "thumbnail", "release", "imdb_rate").forEach { add(it, post[it]) } }) }
    }

    private fun brief(ids: JsonArray, imageKey: String) = JsonArray().apply {
        // Ids with no matching post are dropped, and the stored order is kept.
        ids.mapNotNull { id -> posts.find { it["id"] == id } }.forEach { post ->
            add(json("id" to post["id"], "title" to post["title"], imageKey to post["thumbnail"]))
        }
    }

    private fun type(post: JsonObject) = post["type"].asString

    private fun ids(post: JsonObject, key: String) = post.getAsJsonArray(key)?.map { it.asJsonObject["id"].asInt } ?: emptyList()

    private fun form(body: String): Map<String, String> {
        // Multipart is tried first. The pattern takes the name from the part's header line, skips
        // any further header lines up to the blank line, and keeps one value line, so multi-line
        // values are cut.
        Regex("name=\"([^\"]+)\"[^\\n]*\\r?\\n(?:[^\\r\\n]+\\r?\\n)*\\r?\\n([^\\r\\n]*)").findAll(body).toList().takeIf { it.isNotEmpty() }
            ?.let { parts -> return parts.associate { it.groupValues[1] to it.groupValues[2] } }
        // Otherwise the body is read as URL-encoded: "a=1&b=x%20y" becomes a→1, b→"x y", and
        // pieces without "=" are skipped.
        return body.split("&").filter { "=" in it }.associate {
            val (k, v) = it.split("=", limit = 2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }
    }

    private fun ok(data: JsonElement) = reply(200, json("success" to true, "data" to data))

    private fun reply(code: Int, body: JsonObject) =
        MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body.toString())

    private fun json(vararg pairs: Pair<String, Any>) = JsonObject().apply {
        // Values that are not JSON elements go through Gson, so true becomes a JSON boolean and
        // Ints become numbers.
        pairs.forEach { (k, v) -> add(k, v as? JsonElement ?: Gson().toJsonTree(v)) }
    }

    companion object {
        /**
         * The keys are the path words the app sends; the values are the post "type" they select.
         */
        private val TYPES = mapOf("movies" to "movie", "series" to "series", "cartoons" to "cartoon", "suggestions" to null)
        private val SORT_KEYS = mapOf("date" to "date", "modified" to "modified", "popular" to "views",
            "imdb_rate" to "imdb_rate", "release_year" to "release")
    }
}
