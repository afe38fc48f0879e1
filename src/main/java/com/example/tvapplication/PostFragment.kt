/*
 * Shows the detail screen for one post and routes D-pad presses from it to playback, favorites,
 * filtering and the post's people. onViewCreated reads ITEM_ID, asks PostViewModel for the post
 * and observes its post, episodes, episodeLinks and comments states, plus MainViewModel's favorite
 * toggle. A successful post load fills the views, stores the post in item and only then requests
 * comments. For series, Watch opens a season dialog, which loads episodes and then an episode
 * dialog, which loads links and then opens the player. onKey, the related-posts adapter callbacks
 * and the per-row key listeners share the binding, item and comments fields.
 */
package com.example.tvapplication

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.example.tvapplication.data.ActorType
import com.example.tvapplication.data.Comment
import com.example.tvapplication.data.Item
import com.example.tvapplication.data.PlayerLinks
import com.example.tvapplication.data.Post
import com.example.tvapplication.data.mapToItems
import com.example.tvapplication.databinding.FragmentPostBinding
import com.example.tvapplication.databinding.ItemActorBinding
import com.example.tvapplication.databinding.ItemGenreBinding
import com.example.tvapplication.repo.Repository
import com.example.tvapplication.utils.AppLogger
import com.example.tvapplication.utils.FilterFragment
import com.example.tvapplication.utils.Status
import com.example.tvapplication.utils.addTo
import com.example.tvapplication.utils.changeTextSize
import com.example.tvapplication.utils.getMainActivity
import com.example.tvapplication.utils.mapToEpisodes
import com.example.tvapplication.utils.mapToSeasons
import com.example.tvapplication.utils.removePersianWords
import com.example.tvapplication.utils.showCustomInfoToast
import com.example.tvapplication.utils.showToast
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt injects this fragment; the class extends the generated Hilt_PostFragment base and serves as
 * both the view key listener and the item callback for ItemAdapter.
 */
@AndroidEntryPoint(Fragment::class)
class PostFragment : Hilt_PostFragment(), View.OnKeyListener, SetOnItemKeyListener {

    private var _binding: FragmentPostBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    private val viewModel: PostViewModel by viewModels()
    /**
     * Holds ITEM_ID from the arguments; if the key is absent, getInt yields 0, and that id is
     * requested.
     */
    private var itemId: Int? = null
    /**
     * Read once per view creation, so login changes while the screen is open are not seen until
     * the view is rebuilt.
     */
    private var userIsLogin = false
    private lateinit var itemAdapter: ItemAdapter
    /**
     * One list instance reused across loads: cleared and refilled on each post success, then
     * handed to itemAdapter.
     */
    private val relatedPosts = ArrayList<Item>()
    private val mainViewModel: MainViewModel by activityViewModels()
    /**
     * Tracks whether the English plot is expanded; onKey flips it after calling expandText or
     * collapseText.
     */
    var enPlotIsExpanded = false
    private var comments: List<Comment> = arrayListOf()
    /**
     * Set only in the post success branch; the episode dialog, the season callback, btnSave and
     * onItemKeyUpListener read it, so those paths require a successful load first.
     */
    private lateinit var item : Post

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentPostBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        userIsLogin = Repository.userIsLogin()

        // All loading, observers and key wiring run only when arguments exist; newInstance always
        // supplies them.
        arguments?.let {
            itemId = it.getInt("ITEM_ID")
            viewModel.getPost(itemId!!)
            initRecyclerview()

            // The header image height is set before any data arrives, so the layout does not wait
            // on the network image.
            val layoutParams = binding.imgPost.layoutParams
            layoutParams.height = G.screenHeight
            binding.imgPost.layoutParams = layoutParams

            viewModel.post.observe(viewLifecycleOwner) { status ->
                when (status) {
                    is Status.Initial, is Status.Loading -> {
                    }

                    is Status.Error -> {
                        showToast(this, status.message)
                        AppLogger.e("DEBUG_LOG", status.message.toString())
                    }

                    is Status.Success -> {
                        // A success with null data is ignored, leaving the screen unchanged.
                        val data = status.data ?: return@observe
                        item = data
                        binding.txtTitleEn.text = item.title
                        binding.txtTitleFa.text = item.faTitle
                        // The IMDb rate is hidden both when empty and when it equals the literal
                        // "0.0"; for example, "7.8" shows and "0.0" hides.
                        binding.txtImdbRate.visibility =
                            if (item.imdbRate.isNotEmpty() && item.imdbRate != "0.0") View.VISIBLE else View.GONE
                        binding.txtImdbRate.text = getString(R.string.rate_imdb_, item.imdbRate)
                        binding.txtMetacritic.text = item.metacriticRate
                        binding.txtDuration.text = item.duration
                        binding.txtAwards.text = item.summaryAwards
                        binding.txtUpdate.text = item.updateText
                        binding.txtPlot.text = item.faPlot.trim()

                        // Passes the index of the first "/" in the rendered text with ratio 0.7f;
                        // indexOf gives -1 when there is no slash.
                        binding.txtImdbRate.changeTextSize(
                            binding.txtImdbRate.text.indexOf("/"), ratio = 0.7f
                        )
                        binding.txtMetacritic.changeTextSize(
                            binding.txtMetacritic.text.indexOf("%"), ratio = 0.7f
                        )

                        // Each create method first empties its container, so a repeated success
                        // rebuilds the rows instead of appending duplicates.
                        createGenres(item)
                        createActors(item)
                        createDirectors(item)
                        createCountries(item)

                        binding.btnTrailer.visibility =
                            if (item.trailer.isNotEmpty()) View.VISIBLE else View.GONE
                        binding.containerInfo.visibility = View.VISIBLE
                        binding.txtUpdate.visibility =
                            if (item.updateText.isNotEmpty()) View.VISIBLE else View.GONE
                        binding.groupMetacritic.visibility =
                            if (item.metacriticRate.isNotEmpty()) View.VISIBLE else View.GONE
                        binding.txtAwards.visibility =
                            if (item.summaryAwards.isNotEmpty()) View.VISIBLE else View.GONE
                        // Gives the Watch button the initial D-pad focus once content is shown.
                        binding.btnWatch.requestFocus()

                        relatedPosts.clear()
                        relatedPosts.addAll(item.relatedPosts.mapToItems())
                        // The callback runs after the adapter commits the list, so the
                        // related-posts group is hidden exactly when the list is empty.
                        itemAdapter.submitList(relatedPosts) {
                            binding.groupRelatedPosts.visibility =
                                if (relatedPosts.isEmpty()) View.GONE else View.VISIBLE
                        }

                        Glide
                            .with(this)
                            .load(item.backgroundImage)
                            .centerCrop()
                            .into(binding.imgPost)

                        val mainActivity = getMainActivity(this)
                        // Image level 1 marks the save button as a favorite, level 0 as not; the
                        // same convention is used by the toggleFavorite observer.
                        binding.btnSave.setImageLevel(if (mainActivity.isFavorite(data.id)) 1 else 0)

                        binding.txtEnPlot.text = item.enPlot
                        binding.containerPlot.visibility = if (item.enPlot.isNotEmpty()) View.VISIBLE else View.GONE

                        // Comments are requested only after the post loads, using the id from the
                        // loaded post rather than itemId.
                        viewModel.getComments(item.id)
                    }
                }
            }

            viewModel.episodeLinks.observe(viewLifecycleOwner) { status ->
                when (status) {
                    is Status.Initial, is Status.Loading -> {
                    }

                    is Status.Error -> {
                        showToast(this, status.message)
                    }

                    is Status.Success -> {
                        val data = status.data ?: return@observe
                        // Final step of the series flow: the loaded episode links go to a new
                        // PlayerFragment titled with the post title passed through
                        // removePersianWords.
                        addTo(
                            this, R.id.mainContainer, PlayerFragment.newInstance(
                                item.title.removePersianWords(),
                                PlayerLinks.SeriesEpisode(data)
                            )
                        )
                        // Called after the player is added, so the view model no longer holds the
                        // consumed links.
                        viewModel.makeEpisodeLinksCleared()
                    }
                }
            }

            viewModel.episodes.observe(viewLifecycleOwner) { status ->
                when (status) {
                    is Status.Initial, is Status.Loading -> {
                    }

                    is Status.Error -> {
                        showToast(this, status.message)
                    }

                    is Status.Success -> {

                        // Reached after a season is picked in the dialog opened by onKey for
                        // btnWatch.
                        val data = status.data ?: return@observe
                        val episodeList = data.episodeList
                        with(requireActivity() as MainActivity) {
                            // Clicking an episode requests its links with the post id and
                            // viewModel.selectedSeason; the result arrives in the episodeLinks
                            // observer above.
                            showRightSideDialog(
                                item.title.removePersianWords(),
                                ArrayList(episodeList.mapToEpisodes())
                            ) { episodeClicked ->
                                viewModel.getEpisodeLinks(item.id, viewModel.selectedSeason, episodeClicked)
                            }
                        }
                    }
                }
            }

            viewModel.comments.observe(viewLifecycleOwner) { status ->
                when (status) {
                    is Status.Initial, is Status.Loading -> {
                    }

                    is Status.Error -> {
                        showToast(this, status.message)
                        AppLogger.e("DEBUG_LOG", status.message.toString())
                    }

                    is Status.Success -> {
                        val data = status.data ?: return@observe
                        comments = data
                        // A null dataMap is passed when there are no comments; requestFocus false
                        // keeps focus on the Watch button instead of the comment rows.
                        val fragment = ItemRowsFragment.newInstance(
                            dataMap = if (comments.isNotEmpty()) linkedMapOf(
                                getString(R.string.user_comments) to ArrayList(comments)
                            ) else null,
                            requestFocus = false
                        )
                        // Hosted by this fragment's child manager, as commentContainer is in its
                        // view; replace keeps at most one comments fragment there.
                        childFragmentManager.beginTransaction()
                            .replace(R.id.commentContainer, fragment).commit()
                    }
                }
            }

            // These six views share onKey, which dispatches on the view id.
            binding.btnWatch.setOnKeyListener(this@PostFragment)
            binding.containerPlot.setOnKeyListener(this@PostFragment)
            binding.btnTrailer.setOnKeyListener(this@PostFragment)
            binding.btnSave.setOnKeyListener(this@PostFragment)
            binding.btnLike.setOnKeyListener(this@PostFragment)
            binding.btnDislike.setOnKeyListener(this@PostFragment)

            mainViewModel.toggleFavorite.observe(viewLifecycleOwner) { status ->
                when (status) {
                    is Status.Initial -> {}
                    is Status.Error -> { showToast(this, status.message) }
                    is Status.Loading -> {}
                    is Status.Success -> {
                        val data = status.data
                        // Level 1 only when the returned data contains itemId as text; if itemId
                        // were null the search string would be "null".
                        val level = if (data?.contains(itemId.toString()) == true) 1 else 0
                        binding.btnSave.setImageLevel(level)
                        // Resets the shared toggle state after handling so the result is not
                        // applied again.
                        mainViewModel.makeFavoriteInitialized()
                    }
                }
            }
        }
    }

    private fun createCountries(post: Post) {
        // Country names joined by ", "; an empty list gives an empty string.
        binding.txtCountries.text = post.countries.joinToString(", ") { it.name }
    }

    private fun createGenres(item: Post) {
        binding.genresContainer.removeAllViews()
        for (value in item.genres) {
            // Inside this initializer the local binding is not yet declared, so
            // binding.genresContainer still refers to the fragment's binding; later lines use
            // this.binding for the same reason.
            val binding = ItemGenreBinding.inflate(layoutInflater, binding.genresContainer, false)
            binding.txtValue.text = value.name
            this.binding.genresContainer.addView(binding.root)
            // Acts only on the release of DPAD_CENTER; other keys return false so focus navigation
            // still works.
            binding.root.setOnKeyListener { _, keyCode, event ->
                if (event?.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    // The path is relative; "movie" posts query the movies list and every other
                    // type queries series, filtered by the genre id, e.g. genre 12 on a movie
                    // gives ".../movies?genres=12".
                    val genreUrl =
                        "wp-json/mapi/v1/post/${if (item.type == "movie") "movies" else "series"}?genres=${value.id}"
                    AppLogger.d("DEBUG_LOG", "URL= $genreUrl")
                    val fragment = FilterFragment().apply {
                        arguments = bundleOf("URL" to genreUrl)
                    }
                    addTo(this, R.id.mainContainer, fragment)
                    true
                } else false
            }
        }
    }


    private fun createActors(item: Post) {
        binding.actorsContainer.removeAllViews()

        // At most the first five actors are shown.
        for (actor in item.actors.take(5)) {
            val binding =
                ItemActorBinding.inflate(layoutInflater, binding.actorsContainer, false)
            binding.txtTitle.text = actor.name
            // Avatars are loaded at 192 by 192 pixels and cropped to a circle.
            Glide.with(this).load(actor.avatar).override(192, 192).circleCrop()
                .into(binding.imgAvatar)
            this.binding.actorsContainer.addView(binding.root)

            // The listener is on the avatar image, not the row root, so the avatar must be the
            // focused view.
            binding.imgAvatar.setOnKeyListener { _, keyCode, event ->
                if (event?.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    // Opens the person's titles with type ACTOR; directors use the same fragment
                    // with type DIRECTOR.
                    val moviesFragment = ActorMoviesFragment().apply {
                        arguments = bundleOf(
                            "TYPE" to ActorType.ACTOR, "ACTOR" to actor
                        )
                    }
                    addTo(
                        this, R.id.mainContainer, moviesFragment
                    )
                    true
                } else false
            }
        }
    }

    private fun createDirectors(item: Post) {
        binding.directorsContainer.removeAllViews()

        // Mirrors createActors for directors, capped at five, but with a placeholder avatar and no
        // fixed size.
        for (actor in item.directors.take(5)) {
            val binding =
                ItemActorBinding.inflate(layoutInflater, binding.directorsContainer, false)
            binding.txtTitle.text = actor.name

            Glide.with(this).load(actor.avatar).placeholder(R.drawable.ic_avatar).circleCrop()
                .into(binding.imgAvatar)

            this.binding.directorsContainer.addView(binding.root)

            binding.imgAvatar.setOnKeyListener { _, keyCode, event ->
                if (event?.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    val moviesFragment = ActorMoviesFragment().apply {
                        arguments = bundleOf(
                            "TYPE" to ActorType.DIRECTOR, "ACTOR" to actor
                        )
                    }
                    addTo(
                        this, R.id.mainContainer, moviesFragment
                    )
                    true
                } else false
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view tree; binding must not be read after this.
        _binding = null
    }

    /**
     * Handles the release of DPAD_CENTER for the six wired views and consumes it even for other
     * ids; any other key or action returns false.
     */
    override fun onKey(v: View?, keyCode: Int, keyEvent: KeyEvent?): Boolean {
        if (keyEvent?.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            when (v?.id) {
                R.id.btnWatch -> {
                if (userIsLogin) {
                    // Uses the view model's current post; if it is null, the key is not consumed.
                    val item = viewModel.currentPost ?: return false
                    mainViewModel.addToWatchList(item)

                    // Movies play straight from their playerLinks; any other type is expected to
                    // carry PlayerLinks.Series, since the cast below throws otherwise.
                    if (item.type == "movie") {
                        addTo(
                            this,
                            R.id.mainContainer,
                            PlayerFragment.newInstance(
                                title = item.title.removePersianWords(),
                                item.playerLinks
                            )
                        )
                    } else {
                        // The series flow starts here: season dialog, then getEpisodesList, then
                        // the episodes observer.
                        val allSeasons = (item.playerLinks as PlayerLinks.Series).allSeasons
                            AppLogger.d(
                                "SEASONS_LOG",
                            allSeasons.map { season -> "$season\n" }.toString()
                        )
                        with(requireActivity() as MainActivity) {
                            showRightSideDialog(
                                item.title.removePersianWords(),
                                ArrayList(allSeasons.mapToSeasons())
                            ) { seasonId ->
                                viewModel.getEpisodesList(this@PostFragment.item.id, seasonId)
                            }
                        }
                    }
                } else {
                    showCustomInfoToast(this, getString(R.string.please_login))
                }
            }

                R.id.btnTrailer -> {
                    // The trailer is played from currentPost; Watch and Trailer do not depend on
                    // the item field.
                    val currentPost = viewModel.currentPost ?: return false
                    addTo(
                        this, R.id.mainContainer, PlayerFragment.newInstance(
                            title = currentPost.title.removePersianWords(),
                            trailer = currentPost.trailer
                        )
                    )
                }

                R.id.btnSave -> {
                    if (userIsLogin) {
                        // The result arrives through the toggleFavorite observer, which updates
                        // the save icon level.
                        mainViewModel.toggleFavorite(item)
                    } else {
                        showCustomInfoToast(this, getString(R.string.please_login))
                    }
                }

                R.id.btnLike -> {
                    showToast(this, "Like")
                }

                R.id.btnDislike -> {
                    showToast(this, "Dislike")
                }

                R.id.containerPlot -> {
                    if (enPlotIsExpanded) {
                        collapseText()
                    } else {
                        expandText()
                    }
                    // The flag flips after the call, so it always records the state just applied.
                    enPlotIsExpanded = !enPlotIsExpanded
                }
            }

            return true
        }

        return false
    }

    private fun initRecyclerview() {
        // The related-posts row scrolls horizontally, and its adapter reports taps and edge key
        // presses back to this fragment.
        binding.rvSimilarItems.setHasFixedSize(true)
        binding.rvSimilarItems.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        itemAdapter = ItemAdapter(this)
        binding.rvSimilarItems.adapter = itemAdapter
    }

    override fun onItemTapListener(item: Item) {
        // Opens a new PostFragment for the tapped related item in mainContainer.
        addTo(this, R.id.mainContainer, newInstance(item.id))
    }

    /**
     * Moving up out of the related row scrolls to the top and focuses the actors, or Watch if the
     * post has none.
     */
    override fun onItemKeyUpListener() {
        binding.scrollView.fullScroll(View.FOCUS_UP)
        if (item.actors.isNotEmpty()) {
            binding.actorsContainer.requestFocus()
        } else {
            binding.btnWatch.requestFocus()
        }
    }

    override fun onItemKeyDownListener() {
        // Moving down from the related row goes to comments only when some loaded; otherwise focus
        // returns to Watch.
        if (comments.isNotEmpty()) {
            binding.commentContainer.requestFocus()
        } else {
            binding.btnWatch.requestFocus()
        }
    }

    fun expandText() {
        binding.apply {
            // Clearing the ellipsis and lifting the line limit shows the full English plot.
            txtEnPlot.ellipsize = null
            txtEnPlot.maxLines = Int.MAX_VALUE
            txtEnPlot.animate().alpha(1f).setDuration(200).start()
            // Sets the see-more button label for the expanded state.
            btnSeeMore.text = "نمایش کمتر"
        }

    }

    fun collapseText() {
        binding.apply {
            // Collapsed state: two lines with a trailing ellipsis, plus the matching label.
            txtEnPlot.maxLines = 2
            txtEnPlot.ellipsize = TextUtils.TruncateAt.END
            txtEnPlot.animate().alpha(1f).setDuration(200).start()
            btnSeeMore.text = "نمایش بیشتر"
        }
    }

    companion object {

        /**
         * Stores the id under ITEM_ID, the key onViewCreated reads.
         */
        fun newInstance(itemId: Int): PostFragment = PostFragment().apply {
            arguments = Bundle().apply {
                putInt("ITEM_ID", itemId)
            }
        }
    }
}
