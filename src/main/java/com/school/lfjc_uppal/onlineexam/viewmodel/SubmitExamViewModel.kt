/*
 * Posts an exam's submission to submit_exam; the single-request queue sends it after any answer
 * saves queued before it.
 */
package com.school.lfjc_uppal.onlineexam.viewmodel

import android.app.Application
import com.school.lfjc_uppal.onlineexam.model.SubmitExamModel

class SubmitExamViewModel(application: Application) :
    ApiViewModel<SubmitExamModel>(application, "submit_exam", SubmitExamModel::class.java) {

    fun submitExam(body: Any) = post(body)
}
