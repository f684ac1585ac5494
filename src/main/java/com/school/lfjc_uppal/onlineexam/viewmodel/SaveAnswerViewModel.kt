/*
 * Posts one answer to save_answer; the server's status code and message arrive in responseData.
 */
package com.school.lfjc_uppal.onlineexam.viewmodel

import android.app.Application
import com.ralbezo.school.models.CommonApiRes

class SaveAnswerViewModel(application: Application) :
    ApiViewModel<CommonApiRes>(application, "save_answer", CommonApiRes::class.java) {

    fun saveAnswerForQuestion(body: Any) = post(body)
}
