package com.school.lfjc_uppal.onlineexam.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.ralbezo.school.util.Utilities
import com.ralbezo.school.util.VolleyCallback
import org.json.JSONObject

/**
 * Posts a body as JSON to one endpoint of the school API through the app's request queue. Calls
 * may come from any thread, so the results are posted to the LiveData, never set.
 */
open class ApiViewModel<T>(application: Application, private val endpoint: String, private val type: Class<T>) :
    AndroidViewModel(application) {

    val responseData = MutableLiveData<T>()
    val apiError = MutableLiveData<String>()
    val loadingIndicator = MutableLiveData<Boolean>()

    protected fun post(body: Any) {
        loadingIndicator.postValue(true)
        Utilities.JsonRequestPost(getApplication(), JSONObject(Gson().toJson(body)), Utilities.BASE_URL + endpoint,
            object : VolleyCallback {
                override fun onSuccessResponse(result: String) {
                    responseData.postValue(Gson().fromJson(result, type))
                    loadingIndicator.postValue(false)
                }

                override fun onErrorResponse(error: String) {
                    apiError.postValue(error)
                    loadingIndicator.postValue(false)
                }
            })
    }
}
