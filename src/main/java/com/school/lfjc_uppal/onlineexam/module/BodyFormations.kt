/*
 * Builds request bodies; ApiViewModel.post turns each map into JSON through Gson.
 */
package com.school.lfjc_uppal.onlineexam.module

object BodyFormations {

    /** Body of get_exam_questions. */
    fun formGetQuestionsBody(examId: String) = mapOf("exam_id" to examId)
}
