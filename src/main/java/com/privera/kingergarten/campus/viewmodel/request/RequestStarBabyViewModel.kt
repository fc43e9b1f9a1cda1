/*
 * Loads star baby records from CampusApiProvider and adds, updates or deletes them, uploading a
 * head image and video through UploadApiProvider first where needed. Each public method starts one
 * launchRequest and publishes its outcome to one LiveData field: listState for pages,
 * babyListResult for details, and addResult, deleteResult or updateResult for edits. Edit requests
 * send a JSON text body built from string templates, with each string value passed through
 * JSONObject.quote. Paging keeps pageNo as state shared between loadBabyPage calls, and a refresh
 * resets it.
 */
package com.privera.kingergarten.campus.viewmodel.request

import androidx.lifecycle.MutableLiveData

import com.privera.kingergarten.campus.CampusApiProvider
import com.privera.kingergarten.campus.bean.CampusBabyBean
import com.privera.kingergarten.common.base.ext.UploadApiProvider
import com.privera.kingergarten.common.network.statecallback.ApiPagerResponse
import com.privera.kingergarten.common.network.statecallback.ApiResponse
import com.privera.kingergarten.common.network.statecallback.ListDataUiState
import com.privera.kingergarten.framework.base.viewmodel.BaseViewModel
import com.privera.kingergarten.framework.ext.launchRequest
import com.privera.kingergarten.framework.logger.Logger

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import state.ResultState

import exception.ApiException

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONObject

class RequestStarBabyViewModel : BaseViewModel() {
    //用于列表分页加载
    val listState = MutableLiveData<ListDataUiState<CampusBabyBean>>()
    val addResult = MutableLiveData<ResultState<String>>()
    val deleteResult = MutableLiveData<ResultState<String>>()
    /**
     * The four update methods all write here, so an observer can't tell which of them produced a
     * value.
     */
    var updateResult = MutableLiveData<ResultState<String>>()
    /**
     * Holds the flattened detail rows built by loadBabyDetails, not a page of records.
     */
    var babyListResult = MutableLiveData<ResultState<List<CampusBabyBean>>>()
    /**
     * The next page to request. It starts at 1, a refresh resets it to 1, and only a successful
     * page load moves it forward.
     */
    private var pageNo = 1

    fun addBaby(
        name: String,
        headUrl: String,
        classAndGradeName: String,
        description: String,
        videoFile: File?,
        picture: String,
        sex: String,
        isUpdate: Boolean
    ) {
        Logger.d(
            TAG,
            "name: $name, headUrl: $headUrl, classAndGradeName: $classAndGradeName, desc: $description, sex $sex, file: ${videoFile?.absolutePath} isUpdate: $isUpdate"
        )
        // Takes the same upload-then-save path as updateBabyWithFile, but with id -1 and the
        // outcome in addResult. Whether it ends in an add or an update still depends on isUpdate.
        launchRequest({
            uploadBabyMedia(
                -1,
                name,
                headUrl,
                classAndGradeName,
                description,
                videoFile,
                picture,
                sex,
                isUpdate
            )
        }, addResult, true, "正在添加...")
    }

    /**
     * Only deleteResult is set here. listState is not touched, so a shown page keeps the deleted
     * entry until it is reloaded.
     */
    fun deleteBaby(id: Int) {
        launchRequest({
            CampusApiProvider.getApi().deleteStarBaby(id)
        }, deleteResult, true, "正在删除...")
    }

    fun loadBabyDetails(loginType : String, id : Int){
        launchRequest({
            // Only the exact value "relation" uses the school endpoint. Any other loginType,
            // including an empty one, uses getStarBabyById.
            if (loginType == "relation"){
                CampusApiProvider.getApi().getSchoolStarBabyById(id)
            }else {
                CampusApiProvider.getApi().getStarBabyById(id)
            }
        }, {
            // Turns one record into rows for a multi-type list: the record itself as type 0, then
            // a video row (type 1) and a description row (type 2) only when those strings are
            // non-empty. For example, a record with an empty video and description "hi" gives two
            // rows, of types 0 and 2.
            val list = ArrayList<CampusBabyBean>()
            it.itemType = 0
            list.add(it)
            if (it.video.isNotEmpty()) {
                // This extra bean carries only the video copied from the loaded record. The
                // description row below is built the same way.
                val bean: CampusBabyBean = CampusBabyBean()
                bean.itemType = 1
                bean.video = it.video
                list.add(bean)
            }
            if (it.description.isNotEmpty()) {
                val bean: CampusBabyBean = CampusBabyBean()
                bean.itemType = 2
                bean.description = it.description
                list.add(bean)
            }
            babyListResult.value = ResultState.success(list)
        }, {
            // On failure no rows are published, only the error state.
            babyListResult.value = ResultState.error(it)
        })
    }

    /**
     * loginType may be null or empty. Either way the call is not a relation request, because only
     * "relation" compares equal.
     */
    fun loadBabyPage(loginType :String?= "", schoolId : Int?, isRefresh: Boolean) {
        if (isRefresh) {
            pageNo = 1
        }
        // The page is copied before launching, so the callbacks use the page this request asked
        // for even if another call changes pageNo meanwhile.
        val page = pageNo
        launchRequest({
            fetchBabyPage(loginType == "relation", schoolId, page)
    }, {
        // pageNo moves past the page this request asked for, only after a successful load, so a
        // failed load-more asks for the same page again. For example, a refresh requests page 1
        // and leaves pageNo at 2, and the next load-more requests page 2, even if an older
        // load-more answers between them.
        pageNo = page + 1
        //如果是首页并且没有数据，界面需要显示为空
        val isEmpty = isRefresh && it.isEmpty()
        // hasMore comes from the server's pager response and tells the list whether a further
        // load-more should be offered.
        val listDataUiState =
            ListDataUiState(
                isSuccess = true,
                isRefresh = isRefresh,
                hasMore = it.hasMore(),
                isFirstEmpty = isEmpty,
                listData = it.datas
            )
        listState.value = listDataUiState
    }, {
        //请求失败，通知列表
        listState.value = ListDataUiState(
            isSuccess = false,
            isRefresh = isRefresh,
            listData = arrayListOf()
        )
    })
}

/**
 * Saves the given values without uploading anything, so headUrl and video must already be server
 * values.
 */
fun updateBabyJson(
    id: Int, name: String,
    headUrl: String,
    classAndGradeName: String,
    description: String,
    video: String,
    videoName: String,
    picture: String,
    sex: String
) {
    Logger.d(
        TAG,
        "name: $name, headUrl: $headUrl, classAndGradeName: $classAndGradeName, desc: $description, sex $sex, video: $video videoName: $videoName"
    )
    // The body is JSON sent as text/plain. id is written as a quoted string, so id 7 becomes "id":
    // "7". JSONObject.quote adds the surrounding quotes and escapes the contents, so a name
    // containing a quote mark still gives valid JSON.
    var body = RequestBody.create(
        MediaType.parse("text/plain;charset=utf-8"),
        "{\n  \"name\": ${JSONObject.quote(name)},\n  \"id\": \"$id\",\n  \"headUrl\": ${JSONObject.quote(headUrl)}," +
            "\n  \"classAndGradeName\": ${JSONObject.quote(classAndGradeName)},\n  \"description\": ${JSONObject.quote(description)}," +
            "\n  \"video\": ${JSONObject.quote(video)},\n  \"videoName\": ${JSONObject.quote(videoName)}," +
            "\n  \"picture\": ${JSONObject.quote(picture)},\n  \"sex\": ${JSONObject.quote(sex)}\n}"
    )
    launchRequest({
        CampusApiProvider.getApi()
            .updateStarBaby(body)
    }, updateResult, true, "正在修改")
}

fun updateBabyWithImage(
    id: Int, name: String,
    headUrl: String,
    classAndGradeName: String,
    description: String,
    video: String,
    videoName: String,
    picture: String,
    sex: String
) {
    Logger.d(
        TAG,
        "name: $name, headUrl: $headUrl, classAndGradeName: $classAndGradeName, desc: $description, sex $sex, video: $video videoName: $videoName"
    )

    // Only the head image is re-uploaded. The video and videoName passed in are sent unchanged.
    launchRequest({
            uploadImageAndUpdate(
                id,
                name,
                headUrl,
                classAndGradeName,
                description,
                video,
                videoName,
                picture,
                sex
            )
    }, updateResult, true, "正在修改...")
}

fun updateBabyWithFile(
    id: Int, name: String,
    headUrl: String,
    classAndGradeName: String,
    description: String,
    videoFile: File,
    picture: String,
    sex: String,
    isUpdate: Boolean
) {
    Logger.d(
        TAG,
        "name: $name, headUrl: $headUrl, classAndGradeName: $classAndGradeName, desc: $description, sex $sex, file: ${videoFile.absolutePath} isUpdate: $isUpdate"
    )
    // Both the head image and the video file are uploaded again before the update, with isUpdate
    // choosing between update and add.
    launchRequest({
        uploadBabyMedia(
            id,
            name,
            headUrl,
            classAndGradeName,
            description,
            videoFile,
            picture,
            sex,
            isUpdate
        )
    }, updateResult, true, "正在修改...")
}

suspend fun uploadBabyMedia(
    id: Int,
    name: String,
    headUrl: String,
    classAndGradeName: String,
    description: String,
    videoFile: File?,
    picture: String,
    sex: String,
    isUpdate: Boolean
):
    ApiResponse<String> {
    // Runs on the IO dispatcher. The image upload finishes before the video upload starts, and any
    // failure throws before the add or update call is made.
    return withContext(Dispatchers.IO) {
        //创建并执行两个任务
        val imageResponse = UploadApiProvider.get().uploadImages(listOf(headUrl))
        // A successful response with no URLs is treated the same as a failed one. Both throw
        // ApiException with code "300".
        if (!imageResponse.isSuccess || imageResponse.data.isEmpty()) {
            throw ApiException("300", "上传图片失败")
        }
        val videoResponse = UploadApiProvider.get().uploadVideo(videoFile)
        if (!videoResponse.isSuccess || videoResponse.data.isEmpty()) {
            throw ApiException("300", "上传视频失败")
        }
        val updateResponse: ApiResponse<String>
        // isUpdate chooses between updateStarBaby, whose body includes id, and addStarBaby, whose
        // body leaves id out.
        if (isUpdate) {
            // headUrl is replaced by the first URL returned from the image upload. The video url
            // and name come from the first entry of the video upload.
            var body = RequestBody.create(
                MediaType.parse("text/plain;charset=utf-8"),
                "{\n  \"name\": ${JSONObject.quote(name)},\n  \"id\": \"$id\",\n  \"headUrl\": ${JSONObject.quote(imageResponse.data[0])}," +
                    "\n  \"classAndGradeName\": ${JSONObject.quote(classAndGradeName)},\n  \"description\": ${JSONObject.quote(description)}," +
                    "\n  \"video\": ${JSONObject.quote(videoResponse.data[0].url)},\n  \"videoName\": ${JSONObject.quote(videoResponse.data[0].name)}," +
                    "\n  \"picture\": ${JSONObject.quote(picture)},\n  \"sex\": ${JSONObject.quote(sex)}\n}"
            )
            //修改
            updateResponse = CampusApiProvider.getApi().updateStarBaby(body)
        } else {
            // Same fields as the update body except id, which the add request does not send.
            var body = RequestBody.create(
                MediaType.parse("text/plain;charset=utf-8"),
                "{\n  \"name\": ${JSONObject.quote(name)},\n  \"headUrl\": ${JSONObject.quote(imageResponse.data[0])}," +
                    "\n  \"classAndGradeName\": ${JSONObject.quote(classAndGradeName)},\n  \"description\": ${JSONObject.quote(description)}," +
                    "\n  \"video\": ${JSONObject.quote(videoResponse.data[0].url)},\n  \"videoName\": ${JSONObject.quote(videoResponse.data[0].name)}," +
                    "\n  \"picture\": ${JSONObject.quote(picture)},\n  \"sex\": ${JSONObject.quote(sex)}\n}"
            )
            //新增Star Baby
            updateResponse = CampusApiProvider.getApi().addStarBaby(body)

        }

        return@withContext updateResponse

    }
}


/**
 * Unlike uploadBabyMedia, this does not switch to Dispatchers.IO. It runs in whatever context
 * launchRequest gives the block.
 */
suspend fun uploadImageAndUpdate(
    id: Int,
    name: String,
    headUrl: String,
    classAndGradeName: String,
    description: String,
    video: String,
    videoName: String,
    picture: String,
    sex: String
): ApiResponse<String> {
    val imageResponse = UploadApiProvider.get().uploadImages(listOf(headUrl))
    // A server-side failure keeps the server's statusCode and message. Only a successful but empty
    // result gets the local code "300".
    if (!imageResponse.isSuccess) {
        throw ApiException(imageResponse.statusCode, imageResponse.message)
    } else if (imageResponse.data.isEmpty()) {
        throw ApiException("300", "上传图片失败")
    }
    // Only headUrl changes, taken from the first uploaded image URL. The video fields are sent as
    // passed in.
    var body = RequestBody.create(
        MediaType.parse("text/plain;charset=utf-8"),
        "{\n  \"name\": ${JSONObject.quote(name)},\n  \"id\": \"$id\",\n  \"headUrl\": ${JSONObject.quote(imageResponse.data[0])}," +
            "\n  \"classAndGradeName\": ${JSONObject.quote(classAndGradeName)},\n  \"description\": ${JSONObject.quote(description)}," +
            "\n  \"video\": ${JSONObject.quote(video)},\n  \"videoName\": ${JSONObject.quote(videoName)}," +
            "\n  \"picture\": ${JSONObject.quote(picture)},\n  \"sex\": ${JSONObject.quote(sex)}\n}"
    )
    return CampusApiProvider.getApi().updateStarBaby(body)
}

fun updateBabyWithVideoFile(
    id: Int, name: String,
    headUrl: String,
    classAndGradeName: String,
    description: String,
    videoFile: File,
    picture: String,
    sex: String
) {
    Logger.d(
        TAG,
        "name: $name, headUrl: $headUrl, classAndGradeName: $classAndGradeName, desc: $description, sex $sex, file: ${videoFile.absolutePath} "
    )
    // Only the video is re-uploaded. The headUrl passed in is sent unchanged.
    launchRequest({
        uploadVideoAndUpdate(
            id,
            name,
            headUrl,
            classAndGradeName,
            description,
            videoFile,
            picture,
            sex
        )
    }, updateResult, true, "正在修改...")
}

suspend fun uploadVideoAndUpdate(
    id: Int,
    name: String,
    headUrl: String,
    classAndGradeName: String,
    description: String,
    videoFile: File,
    picture: String,
    sex: String
): ApiResponse<String> {
    val videoResponse = UploadApiProvider.get().uploadVideo(videoFile)
    if (!videoResponse.isSuccess) {
        // Same split as the image case: the server's own code and message on failure, and code
        // "300" when no video entry came back.
        throw ApiException(videoResponse.statusCode, videoResponse.message)
    } else if (videoResponse.data.isEmpty()) {
        throw ApiException("300", "上传视频失败")
    }
    // The video url and name are taken from the first uploaded entry, and the other fields are
    // sent as given.
    var body = RequestBody.create(
        MediaType.parse("text/plain;charset=utf-8"),
        "{\n  \"name\": ${JSONObject.quote(name)},\n  \"id\": \"$id\",\n  \"headUrl\": ${JSONObject.quote(headUrl)}," +
            "\n  \"classAndGradeName\": ${JSONObject.quote(classAndGradeName)},\n  \"description\": ${JSONObject.quote(description)}," +
            "\n  \"video\": ${JSONObject.quote(videoResponse.data[0].url)},\n  \"videoName\": ${JSONObject.quote(videoResponse.data[0].name)}," +
            "\n  \"picture\": ${JSONObject.quote(picture)},\n  \"sex\": ${JSONObject.quote(sex)}\n}"
    )
    return CampusApiProvider.getApi().updateStarBaby(body)
}


companion object {
    /**
     * Log tag for the Logger.d calls that print each edit's inputs.
     */
    private const val TAG = "RequestStarBabyViewModel"
}
    /**
     * The page size is fixed at 10. The school endpoint also takes schoolId, passed on as is even
     * when it is null.
     */
    suspend fun fetchBabyPage(relation: Boolean, schoolId: Int?, pageNo : Int) : ApiResponse<ApiPagerResponse<List<CampusBabyBean>>> {
        return if (relation){
            CampusApiProvider.getApi().getSchoolStarBabyPage(schoolId, 10, pageNo)
        }else{
            CampusApiProvider.getApi().getStarBabyPage(10, pageNo)
        }
    }
}
