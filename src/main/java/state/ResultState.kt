package state

import exception.ApiException

/**
 * What a request posts to its LiveData: the data on success, or the error.
 */
abstract class ResultState<out T> {
    data class Success<out T>(val data: T) : ResultState<T>()
    data class Error(val error: ApiException) : ResultState<Nothing>()
    object Loading : ResultState<Nothing>()

    companion object {
        fun <T> success(data: T): ResultState<T> = Success(data)
        fun error(error: ApiException): ResultState<Nothing> = Error(error)
    }
}
