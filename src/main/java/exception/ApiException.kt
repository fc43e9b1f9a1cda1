package exception

/**
 * A failed request: the server's status code and message, or a local code for a thrown error.
 */
class ApiException(val errCode: String, val errorMsg: String) : Exception(errorMsg) {
    companion object {
        /** Code given to requests that failed without an answer from the server. */
        const val CODE_NETWORK = "-1"

        fun of(e: Throwable): ApiException = when (e) {
            is ApiException -> e
            is retrofit2.HttpException -> ApiException(e.code().toString(), e.message())
            else -> ApiException(CODE_NETWORK, e.message ?: e.toString())
        }
    }
}
