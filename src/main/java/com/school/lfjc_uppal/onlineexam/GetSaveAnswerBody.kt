package com.school.lfjc_uppal.onlineexam

/** Body of save_answer; the property names are the JSON keys. */
data class GetSaveAnswerBody(
    val user_id: String?,
    val exam_id: String,
    val question_id: String?,
    val answer: String?,
    val selected_answer: String,
    val question_type: String?
)
