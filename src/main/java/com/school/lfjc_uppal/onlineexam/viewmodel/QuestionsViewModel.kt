/*
 * Fetches an exam's questions from get_exam_questions; QuestionFragment reads the last result from
 * responseData when its page is rebuilt.
 */
package com.school.lfjc_uppal.onlineexam.viewmodel

import android.app.Application
import com.school.lfjc_uppal.onlineexam.model.QuestionsModel

class QuestionsViewModel(application: Application) :
    ApiViewModel<QuestionsModel>(application, "get_exam_questions", QuestionsModel::class.java) {

    fun getQuestionsForExam(body: Any) = post(body)
}
