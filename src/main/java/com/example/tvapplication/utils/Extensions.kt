package com.example.tvapplication.utils

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.util.TypedValue
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.example.tvapplication.MainActivity
import com.example.tvapplication.data.KeyValue
import retrofit2.HttpException

/**
 * The HTTP status (0 when there was no reply) and the message of a failed call.
 */
fun Exception.extractInfo(): Pair<Int, String?> =
    if (this is HttpException) code() to message() else 0 to message

/**
 * Shows the fragment in the activity's container and puts it on the back stack; going back
 * recreates the view of the one it replaced.
 */
fun Fragment.addTo(containerId: Int, fragment: Fragment) {
    requireActivity().supportFragmentManager.beginTransaction()
        .replace(containerId, fragment)
        .addToBackStack(null)
        .commit()
}

@JvmName("addToHost")
fun addTo(host: Fragment, containerId: Int, fragment: Fragment) = host.addTo(containerId, fragment)

fun Fragment.getMainActivity(): MainActivity = requireActivity() as MainActivity

@JvmName("getMainActivityOf")
fun getMainActivity(fragment: Fragment): MainActivity = fragment.getMainActivity()

val Fragment.mainActivity: MainActivity
    @JvmName("mainActivity") get() = getMainActivity()

fun Fragment.showToast(message: String?) {
    Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
}

@JvmName("showToastOn")
fun showToast(fragment: Fragment, message: String?) = fragment.showToast(message)

fun showCustomInfoToast(fragment: Fragment, message: String) {
    Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_LONG).show()
}

/**
 * Draws the text from index on at ratio of its size; a negative index leaves the text as it is.
 */
fun TextView.changeTextSize(index: Int, ratio: Float) {
    if (index < 0) return
    text = SpannableString(text).apply {
        setSpan(RelativeSizeSpan(ratio), index, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}

fun Context.toPx(dp: Float): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics).toInt()

/**
 * Drops the words in Persian script and the spaces they leave.
 */
fun String.removePersianWords(): String =
    replace(Regex("[\\u0600-\\u06FF\\u200C]+"), " ").replace(Regex("\\s+"), " ").trim()

fun List<Int>.mapToSeasons(): List<KeyValue> = map { KeyValue(it, "Season $it") }

fun List<Int>.mapToEpisodes(): List<KeyValue> = map { KeyValue(it, "Episode $it") }
