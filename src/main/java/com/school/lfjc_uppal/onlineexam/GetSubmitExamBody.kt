package com.school.lfjc_uppal.onlineexam

/** Body of submit_exam; the property names are the JSON keys. */
data class GetSubmitExamBody(val user_id: String?, val exam_id: String, val total_questions: String)
