/*
 * Backs the campus story screens: publishing a story with images, deleting stories and comments,
 * liking, collecting, commenting and paging story lists. Most actions build a small JSON body and
 * hand a request block to launchRequest, which either writes the outcome into one of the LiveData
 * fields or runs the given success and error callbacks. Publishing is a two-step suspend chain:
 * upload the images, then post the text with the returned addresses. Both list loaders share
 * pageIndex and publish into storyListState.
 */
package com.privera.kingergarten.campus.viewmodel

import androidx.lifecycle.MutableLiveData
import com.privera.kingergarten.campus.CampusNewsApiProvider
import com.privera.kingergarten.campus.bean.CampusStoryBean
import com.privera.kingergarten.campus.bean.CommentConfig
import com.privera.kingergarten.campus.bean.CommentItem
import com.privera.kingergarten.common.base.ext.UploadApiProvider
import com.privera.kingergarten.common.network.statecallback.ApiResponse
import com.privera.kingergarten.common.network.statecallback.ListDataUiState
import com.privera.kingergarten.framework.base.viewmodel.BaseViewModel
import com.privera.kingergarten.framework.ext.launchRequest
import com.privera.kingergarten.framework.utils.ToastUtils
import exception.ApiException
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject
import state.ResultState

/**
 * @ Description: 发布动态
 */
class RequestServiceStoryViewModel : BaseViewModel() {
    /**
     * Written by both loadStories and loadFavoriteStories, so an observer knows which list a page
     * belongs to only by which loader it called.
     */
    var storyListState: MutableLiveData<ListDataUiState<CampusStoryBean>> = MutableLiveData()
    var publishState: MutableLiveData<ResultState<String>> = MutableLiveData()
    var deleteState = MutableLiveData<ResultState<String>>()
    var commentItemState = MutableLiveData<ResultState<CommentItem>>()
    /**
     * On a successful comment delete this carries the adapter position and comment id, so the UI
     * can remove that row.
     */
    var commentConfigState = MutableLiveData<ResultState<CommentConfig>>()
    var likeState = MutableLiveData<ResultState<String>>()
    var collectState = MutableLiveData<ResultState<String>>()

    /**
     * Set only locally through updateReplyConfig; no request is made.
     */
    var replyConfigState= MutableLiveData<ResultState<CommentConfig>>()

    fun updateReplyConfig(config: CommentConfig) {
        replyConfigState.value = ResultState.success(config)
    }

    /**
     * Next page to request, starting at 1; refresh resets it and only a successful load advances
     * it.
     */
    private var pageIndex = 1

    /**
     * Throws ApiException when the upload fails or returns no addresses; called through
     * publishStory, that exception reaches the error path of launchRequest.
     */
    suspend fun submitStory(
        content: String,
        url: List<String>,
    ): ApiResponse<String> {
        val uploadImg = UploadApiProvider.get().uploadImages(url)
        if (uploadImg.isSuccess) {
            if (uploadImg.data.isNotEmpty()) {
                val builder = StringBuilder()
                var images = ""
                // A single address is sent unchanged. Several are joined by ",", which is what
                // the adapter splits them on.
                if (uploadImg.data.size == 1) {
                    images = uploadImg.data[0]
                } else {
                    for (image in uploadImg.data) {
                        // The emptiness check keeps the comma off the first entry, e.g.
                        // ["a","b","c"] gives "a" then ",b" and ",c", making "a,b,c".
                        builder.append(if (builder.isEmpty()) image else ",$image")
                    }
                    images = builder.toString()
                }

                // values are quoted so that user text cannot break the JSON body
                val json = """{"description": ${JSONObject.quote(content)}, "picture": ${JSONObject.quote(images)}}"""
                val body = RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), json)
                return CampusNewsApiProvider.getApi().addNews(body)
            } else {
                // The upload reported success but produced no addresses, so the post is not
                // attempted.
                throw ApiException("300", "上传图片失败")
            }
        } else {
            // Passes on the upload's own status code and message.
            throw ApiException(uploadImg.statusCode, uploadImg.message)
        }
    }

    fun deleteComment(adapterPosition: Int, id: Int) {
        // The id is an Int, so it cannot break the JSON; 42 is sent as the string "42".
        val json = """{"id": "$id"}"""
        val body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json)
        // adapterPosition is not sent to the server; it only comes back in CommentConfig. The
        // success toast shows the message the request returned.
        launchRequest(block = { CampusNewsApiProvider.getApi().deleteComment(body) }, success = {
            ToastUtils.show(it)
            commentConfigState.value = ResultState.success(CommentConfig(adapterPosition, commentId = id))
        }, error = {
            commentConfigState.value = ResultState.error(it)
        }, showLoading = true, loadingMessage = "正在删除评论...")
    }

    fun deleteStory(id: Int) {
        launchRequest(block = { CampusNewsApiProvider.getApi().deleteNews(id) },
            resultState = deleteState)
    }

    /**
     * Both directions write collectState, so the observer cannot tell collect from uncollect by
     * the state alone.
     */
    fun collectStory(isCollect: Boolean, newsId: Int) {
        val json = """{"schoolNewsId": "$newsId"}"""
        val body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json)
        if (isCollect) {
            launchRequest(block = { CampusNewsApiProvider.getApi().collectNews(body) },
                resultState = collectState)
        } else {
            launchRequest(block = { CampusNewsApiProvider.getApi().uncollectNews(body) },
                resultState = collectState)
        }
    }


    fun commentStory(id: Int, comment: String) {
        // the comment is quoted so that user text cannot break the JSON body
        val json = """{"schoolNewsId": "$id", "commentContent": ${JSONObject.quote(comment)}}"""
        val body = RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), json)

        // Arguments are positional here: the request block, then the state that receives the
        // posted CommentItem.
        launchRequest({ CampusNewsApiProvider.getApi().postComment(body) }, commentItemState)
    }


    /**
     * Like and unlike share likeState in the same way as collect and uncollect share collectState.
     */
    fun likeStory(islike: Boolean, newsId: Int) {
        val json = """{"schoolNewsId": "$newsId"}"""
        val body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json)
        if (islike) {
            launchRequest(block = { CampusNewsApiProvider.getApi().likeNews(body) },
                resultState = likeState)
        } else {
            launchRequest(block = { CampusNewsApiProvider.getApi().unlikeNews(body) },
                resultState = likeState)
        }

    }


    fun publishStory(
        content: String,
        url: List<String>,
    ) {
        // Runs upload and post as one request under a single loading dialog, so any failure in
        // either step ends up in publishState.
        launchRequest(block = { submitStory(content, url) },
            resultState = publishState,
            showLoading = true,
            loadingMessage = "正在发表...")
    }

    fun loadStories(isRefresh: Boolean) {
        if (isRefresh) {
            pageIndex = 1
        }
        // The page is captured before launching, so success sets pageIndex from the page actually
        // fetched: page 3 succeeding gives 4, and a failure leaves it so the next call retries
        // page 3.
        val page = pageIndex
        launchRequest(block = { CampusNewsApiProvider.getApi().getNewsPage(page, 10) },
            success = {
                pageIndex = page + 1
                if (it.datas.isNotEmpty()) {
                    // Every fetched item is marked with item type 1 and starts collapsed.
                    for (data in it.datas) {
                        data.itemType = 1
                        data.isExpand = false
                    }
                }
                val state = ListDataUiState(true,
                    isRefresh = isRefresh,
                    isEmpty = it.isEmpty(),
                    hasMore = it.hasMore(),
                    isFirstEmpty = it.isEmpty() && isRefresh,
                    listData = it.datas)
                storyListState.value = state

            }, error = {
                val state = ListDataUiState(false,
                    it.errorMsg,
                    isRefresh,
                    listData = ArrayList<CampusStoryBean>())
                storyListState.value = state

            })
    }

    /**
     * Same flow as loadStories but for collected stories; since pageIndex is shared, a refresh
     * resets the counter to 1 for whichever list is loaded next.
     */
    fun loadFavoriteStories(isRefresh: Boolean) {
        if (isRefresh) {
            pageIndex = 1
        }
        val page = pageIndex
        launchRequest(block = { CampusNewsApiProvider.getApi().getCollectPage(page, 10) },
            success = {
                pageIndex = page + 1
                if (it.datas.isNotEmpty()) {
                    // Items are normalised the same way as in loadStories.
                    for (data in it.datas) {
                        data.itemType = 1
                        data.isExpand = false
                    }
                }
                val state = ListDataUiState(true,
                    isRefresh = isRefresh,
                    isEmpty = it.isEmpty(),
                    hasMore = it.hasMore(),
                    isFirstEmpty = it.isEmpty() && isRefresh,
                    listData = it.datas)
                storyListState.value = state

            }, error = {
                val state = ListDataUiState(false,
                    it.errorMsg,
                    isRefresh,
                    listData = ArrayList<CampusStoryBean>())
                storyListState.value = state

            })
    }
}
