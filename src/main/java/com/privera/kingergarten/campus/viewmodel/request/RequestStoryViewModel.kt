/*
 * Uploads the chosen images first, then posts the story text together with the returned resource
 * identifiers as one JSON body. publish passes postStory and publishResult to launchRequest with a
 * loading message. postStory throws ApiException when the upload fails or returns no identifiers,
 * so the news post is never sent without pictures.
 */
package com.privera.kingergarten.campus.viewmodel.request

import androidx.lifecycle.MutableLiveData
import com.privera.kingergarten.campus.CampusNewsApiProvider
import com.privera.kingergarten.common.base.ext.UploadApiProvider
import com.privera.kingergarten.common.network.statecallback.ApiResponse
import com.privera.kingergarten.framework.base.viewmodel.BaseViewModel
import com.privera.kingergarten.framework.ext.launchRequest
import exception.ApiException
import state.ResultState
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

class RequestStoryViewModel :BaseViewModel(){
    var publishResult = MutableLiveData<ResultState<String>>()
    suspend fun postStory(content: String, url:List<String>): ApiResponse<String> {
        val uploadResponse = UploadApiProvider.get().uploadImages(url)
        // A failed upload aborts with the upload's own status code and message.
        if(!uploadResponse.isSuccess()){
            throw ApiException(uploadResponse.statusCode,uploadResponse.message)
        }
        // A successful upload that returns no identifiers still counts as a failure, reported with
        // code "300".
        if(uploadResponse.data.isEmpty()){
            throw ApiException("300","上传图片失败")
        }
        // several uploaded images are sent as one comma-separated value
        val resourceNos = StringBuilder()
        if(uploadResponse.data.size == 1){
            resourceNos.append(uploadResponse.data[0])
        }else{
            // Commas go only between items; for example, ["a","b","c"] gives "a,b,c" with no
            // trailing comma.
            for (i in 0 until uploadResponse.data.size){
                resourceNos.append(uploadResponse.data[i])
                if(i!= uploadResponse.data.size -1){
                    resourceNos.append(",")
                }
            }
        }
        // The JSON is sent as a text/plain body carrying the fields "description" and "picture".
        return CampusNewsApiProvider.getApi().addNews(
            RequestBody.create(
                MediaType.parse("text/plain;charset=utf-8"),
                JSONObject().put("description", content).put("picture", resourceNos.toString()).toString()
            )
        )
    }
    fun publish(content: String, url: List<String>){
        launchRequest({
            postStory(content,url)
        },publishResult,true,"正在发表...")
    }
}
