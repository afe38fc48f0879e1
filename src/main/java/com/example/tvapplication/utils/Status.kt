package com.example.tvapplication.utils

/**
 * The state of one load, as the view models publish it.
 */
sealed class Status<T>(val data: T? = null, val message: String? = null) {
    class Initial<T> : Status<T>()
    class Loading<T> : Status<T>()
    class Success<T>(data: T?) : Status<T>(data)
    class Error<T>(message: String?) : Status<T>(message = message)
}
