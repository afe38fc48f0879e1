/*
 * Lists one actor's items in a six-column grid, loading them through ActorMoviesViewModel and
 * reacting to its Status values with a progress indicator, toasts and list updates. onCreate reads
 * the arguments and starts the first load, and onViewCreated sets up the grid and the observer.
 * The fragment is also the adapter's listener: focus changes are saved in the view model so
 * onResume can restore focus, focusing the last row triggers another getItems call, and a
 * centre-key press opens PostFragment.
 */
package com.example.tvapplication

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.tvapplication.data.Actor
import com.example.tvapplication.data.ActorType
import com.example.tvapplication.data.Item
import com.example.tvapplication.databinding.FragmentActorMoviesBinding
import com.example.tvapplication.utils.AppLogger
import com.example.tvapplication.utils.Status
import com.example.tvapplication.utils.addTo
import com.example.tvapplication.utils.getMainActivity
import com.example.tvapplication.utils.showToast
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class ActorMoviesFragment : Hilt_ActorMoviesFragment(), OnItemsActionListener {
	
	private var _binding: FragmentActorMoviesBinding? = null
	/**
	 * Non-null only between onCreateView and onDestroyView; the delayed callbacks below use
	 * _binding instead, so they do nothing once the view is gone.
	 */
	private val binding get() = _binding!!
	private lateinit var actorMoviesAdapter: ActorMoviesAdapter
	private val viewModel: ActorMoviesViewModel by viewModels()
	
	private var actor: Actor? = null
	private var type: ActorType? = null
	
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		
		
		arguments?.let {
			// Nothing loads when the ACTOR argument is missing; TYPE may be null and is passed
			// through as it is.
			it.getParcelable<Actor>("ACTOR")?.let { parcelable ->
				actor = parcelable
				type = arguments?.getParcelable("TYPE")
				viewModel.getItems(type, actor!!.id)
			}
		}
	}
	
	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
	): View {
		_binding = FragmentActorMoviesBinding.inflate(inflater, container, false)
		return binding.root
	}
	
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		binding.txtTitle.text = actor?.name
		
		// Initialize RecyclerView
		initializeRecyclerView()
		
		// Observe ViewModel data
		viewModel.items.observe(viewLifecycleOwner) { status ->
			when (status) {
				is Status.Initial -> {
				}
				
				
				is Status.Error -> {
					getMainActivity()?.hideProgress()
					showToast(status.message)
				}
				
				is Status.Loading -> {
					getMainActivity()?.showProgress(true)
				}
				
				is Status.Success -> {
					getMainActivity()?.hideProgress()
					
					status.data?.let {
						AppLogger.d("DEBUG_LOG", "submit new list ${it.size}")
						// Submit a new copy of the list so ListAdapter detects changes reliably
						val copy = ArrayList(it)
						// The completion callback runs after the diff is applied, so holder 0 can
						// exist when focus is requested; when a position is already saved,
						// onResume restores focus instead.
						actorMoviesAdapter.submitList(copy) {
							// Focus first item only on first load
							if (viewModel.lastFocusedPosition == RecyclerView.NO_POSITION)
								focusFirstItem()
						}
					}
				}
			}
			
		}
	}
	
	
	private fun initializeRecyclerView() {
		// The adapter and the layout manager must share the column count, since the adapter's
		// last-row test uses it.
		actorMoviesAdapter = ActorMoviesAdapter(6, this)
		val gridLayoutManager = GridLayoutManager(requireContext(), 6)
		binding.rvItems.apply {
			layoutManager = gridLayoutManager
			adapter = actorMoviesAdapter
		}
		binding.rvItems.descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
	}
	
	override fun onResume() {
		super.onResume()
		binding.rvItems.post {
			if (viewModel.lastFocusedPosition != RecyclerView.NO_POSITION) {
				// Only a holder that is currently laid out can take focus; if the saved position
				// is off screen, nothing is focused.
				_binding?.rvItems?.findViewHolderForAdapterPosition(viewModel.lastFocusedPosition)?.itemView?.requestFocus()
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
		viewModel.lastFocusedPosition = pos
	}
	
	override fun onLastRowReached() {
		viewModel.getItems(type, actor!!.id)
	}
	
	private fun focusFirstItem() {
		binding.rvItems.post {
			// If item 0 is not laid out yet on the first post, one retry follows 50 ms later.
			_binding?.rvItems?.findViewHolderForAdapterPosition(0)?.itemView?.requestFocus() ?:
			_binding?.rvItems?.postDelayed({
				_binding?.rvItems?.findViewHolderForAdapterPosition(0)?.itemView?.requestFocus()
			}, 50)
		}
	}
	
}
