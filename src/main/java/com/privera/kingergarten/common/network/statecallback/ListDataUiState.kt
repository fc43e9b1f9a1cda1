package com.privera.kingergarten.common.network.statecallback

/**
 * A loaded page as a list screen shows it.
 */
data class ListDataUiState<T>(
    val isSuccess: Boolean,
    val errMessage: String = "",
    val isRefresh: Boolean = false,
    val isEmpty: Boolean = false,
    val hasMore: Boolean = false,
    val isFirstEmpty: Boolean = false,
    val listData: List<T> = arrayListOf()
)
