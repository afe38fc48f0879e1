/*
 * Shows the signed-in user's watch list as a grid and opens a post when an entry is picked. The
 * fragment observes `watchList` on the `MainViewModel` it shares with its activity and maps each
 * `Status` to the activity's progress indicator, a toast, or a new grid. On success it swaps a
 * fresh `AppGridFragment` into its own container. Picking an entry records the id in `Repository`
 * and then adds a `PostFragment` over `mainContainer`. The view binding exists only between
 * `onCreateView` and `onDestroyView`.
 */
package com.example.tvapplication

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.example.tvapplication.data.WatchList
import com.example.tvapplication.databinding.FragmentWatchListBinding
import com.example.tvapplication.repo.Repository
import com.example.tvapplication.utils.Status
import com.example.tvapplication.utils.addTo
import com.example.tvapplication.utils.mainActivity
import com.example.tvapplication.utils.showToast
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class WatchListFragment : Hilt_WatchListFragment() {

    companion object {
        const val TAG = "WatchListFragment"
    }

    /**
     * Non-null only between `onCreateView` and `onDestroyView`, so the `binding` getter throws if
     * it is read outside that window.
     */
    private var _binding: FragmentWatchListBinding? = null
    private val binding get() = _binding!!

    /**
     * Scoped to the activity, so every fragment of that activity that asks for `MainViewModel`
     * gets the same instance, and a recreated view gets the last loaded status again.
     */
    private val viewModel: MainViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentWatchListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to the view's lifecycle, not the fragment's, so updates stop once the view is
        // destroyed and never reach a nulled `_binding`.
        viewModel.watchList.observe(viewLifecycleOwner) { status ->
            when (status) {
                is Status.Success -> {
                    mainActivity.hideProgress()

                    // A success without data stops here after hiding the progress, so the empty
                    // view and the old grid keep their last state.
                    val list = status.data ?: return@observe

                    binding.emptyView.visibility =
                        if (list.isEmpty()) View.VISIBLE else View.GONE

                    // Uses replace, so each new list swaps out the old grid instead of stacking
                    // another one on top. The child manager keeps the grid with this view.
                    childFragmentManager.beginTransaction()
                        .replace(
                            R.id.containerWatchList,
                            AppGridFragment.newInstance(
                                6,
                                list,
                            ).also { f ->
                                f.onItemSelectListener = { item ->
                                    (item as WatchList).let {
                                        // The id is stored in `Repository` before the post screen
                                        // is added, so it is already set when `PostFragment` is
                                        // created.
                                        Repository.setSelectedWatchListPostId(it.id)

                                        f.addTo(
                                            R.id.mainContainer,
                                            PostFragment.newInstance(it.id)
                                        )
                                    }
                                }
                            }
                        )
                        .commit()
                }

                is Status.Error -> {
                    // Hides the progress that `Loading` showed before the message is toasted.
                    mainActivity.hideProgress()
                    showToast(status.message)
                }

                is Status.Loading -> mainActivity.showProgress(true)

                is Status.Initial -> {}
            }
        }
    }

    override fun onDestroyView() {
        // Clears the progress in case the view goes away while a load is still running, since
        // nothing else would hide it then.
        mainActivity.hideProgress()
        super.onDestroyView()
        _binding = null
    }
}
