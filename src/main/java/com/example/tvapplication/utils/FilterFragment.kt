/*
 * Shows a six-column grid of items loaded page by page from the URL passed in the arguments, with
 * a row of sort buttons above it. onCreate reads the URL and asks FilterViewModel for the first
 * page. The view then observes the view model's status to show progress, show errors or submit the
 * list. The adapter calls back on click, on focus change and when the last row is reached. Focus
 * is saved in the view model so onResume can restore it, and the last row requests the next page.
 * Pressing center on a sort button makes the view model reset the list and focus and load again.
 */
package com.example.tvapplication.utils

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.tvapplication.ActorMoviesAdapter
import com.example.tvapplication.OnItemsActionListener
import com.example.tvapplication.PostFragment
import com.example.tvapplication.R
import com.example.tvapplication.data.Item
import com.example.tvapplication.databinding.FragmentFilterBinding
import com.example.tvapplication.databinding.ItemGenreBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class FilterFragment : Hilt_FilterFragment(), OnItemsActionListener {

    private var _binding: FragmentFilterBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    private lateinit var filterAdapter: ActorMoviesAdapter
    /**
     * Scoped to the fragment, not the view, so the pages, the accumulated list and the saved focus
     * survive the view being destroyed and recreated.
     */
    private val viewModel: FilterViewModel by viewModels()
    private var url = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requires an arguments bundle; a missing "URL" key yields an empty string, which is then
        // used as the request URL.
        url = arguments?.getString("URL", "")!!
        // Started here rather than in onViewCreated so a recreated view does not trigger another
        // first-page load.
        viewModel.getItems(url)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentFilterBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        createSortByItems()
        initializeRecyclerView()
        // Tied to the view lifecycle so the observer goes away with the view; on re-observe
        // LiveData delivers the latest status, so a new view gets the whole list again.
        viewModel.items.observe(viewLifecycleOwner) { status ->
            if (status is Status.Initial)
                return@observe

            if (status is Status.Error) {
                getMainActivity().hideProgress()
                showToast(status.message)
                return@observe
            }

            if (status is Status.Loading) {
                getMainActivity().showProgress(true)
                return@observe
            }

            if (status is Status.Success) {
                getMainActivity().hideProgress()
                val items = status.data ?: return@observe
                AppLogger.d("DEBUG_LOG", "submit new list ${items.size}")
                // A fresh copy every time, so the adapter holds a list of its own.
                filterAdapter.submitList(ArrayList(items)) {
                    // The callback runs once the new list is applied; only a first load or a sort
                    // reset, which leave no saved position, move focus to item 0, so loading more
                    // pages does not pull focus back to the top.
                    if (viewModel.lastFocusedPosition == RecyclerView.NO_POSITION)
                        focusFirstItem()
                }
                return@observe
            }
        }
    }

    private fun initializeRecyclerView() {
        filterAdapter = ActorMoviesAdapter(6, this)
        val gridLayoutManager = GridLayoutManager(requireContext(), 6)
        binding.rvItems.layoutManager = gridLayoutManager
        binding.rvItems.adapter = filterAdapter
        // Lets the RecyclerView take focus before its children.
        binding.rvItems.descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
    }

    override fun onResume() {
        super.onResume()
        // Posted so it runs after layout, when holders are more likely to exist; _binding is
        // re-read because the view may be destroyed before the runnable runs.
        binding.rvItems.post {
            if (viewModel.lastFocusedPosition != RecyclerView.NO_POSITION) {
                // The view holder may not exist yet.
                _binding?.rvItems?.findViewHolderForAdapterPosition(viewModel.lastFocusedPosition)
                    ?.itemView?.requestFocus()
            }

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onItemClick(item: Item) {
        addTo(R.id.mainContainer, PostFragment.newInstance(item.id))
    }

    override fun onFocusChanged(pos: Int) {
        // Saved in the view model so onResume can restore focus after the view is recreated.
        viewModel.lastFocusedPosition = pos
    }

    override fun onLastRowReached() {
        // Asks for the next page; the view model ignores the call while a load is running or once
        // page passes totalPage.
        viewModel.getItems(url)
    }

    private fun focusFirstItem() {
        // Two tries: on the next message-loop pass, then 50 ms later if position 0 was not laid
        // out yet, both skipped if the view is gone.
        binding.rvItems.post {
            // First attempt - immediate
            val holder = _binding?.rvItems?.findViewHolderForAdapterPosition(0)
            if (holder != null) {
                holder.itemView.requestFocus()
                return@post
            }

            // Fallback - with delay
            _binding?.rvItems?.postDelayed({
                _binding?.rvItems?.findViewHolderForAdapterPosition(0)
                    ?.itemView?.requestFocus()
            }, 50)
        }
    }

    private fun createSortByItems() {
        // Cleared first so a recreated view does not add a second set of buttons.
        binding.sortByContainer.removeAllViews()
        // mapOf keeps insertion order, so buttons appear in declaration order; k is the sort value
        // sent and v is the label.
        for ((k, v) in sortItems) {
            val itemBinding = ItemGenreBinding.inflate(
                layoutInflater,
                binding.sortByContainer,
                false
            )

            itemBinding.txtValue.text = v
            binding.sortByContainer.addView(itemBinding.root)

            itemBinding.root.setOnKeyListener { _, keyCode, event ->
                if (event != null && event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    viewModel.sortItems(url, sort = k)
                    return@setOnKeyListener true
                }
                return@setOnKeyListener false
            }
        }
    }

    companion object {
        /**
         * Keys are the sort values passed to FilterViewModel.sortItems; values are shown as button
         * text.
         */
        private val sortItems =
            mapOf(
                Pair("date", "\u062c\u062f\u06cc\u062f\u062a\u0631\u06cc\u0646"),
                Pair("modified", "\u0622\u062e\u0631\u06cc\u0646 \u0628\u0631\u0648\u0632\u0631\u0633\u0627\u0646\u06cc"),
                Pair("popular", "\u0645\u062d\u0628\u0648\u0628\u200c\u062a\u0631\u06cc\u0646"),
                Pair("imdb_rate", "\u0627\u0645\u062a\u06cc\u0627\u0632 IMDb"),
                Pair("release_year", "\u0633\u0627\u0644 \u0627\u0646\u062a\u0634\u0627\u0631")
            )
    }
}
