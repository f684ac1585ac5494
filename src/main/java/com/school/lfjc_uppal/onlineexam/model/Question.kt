package com.school.lfjc_uppal.onlineexam.model

import java.io.Serializable

/**
 * One exam question as the server sends it. "mcq" questions have options, the others a typed
 * answer; selectedAnswer holds the user's choice.
 */
class Question(
    val question_id: String?,
    val question: String?,
    val question_type: String?,
    val answer: String?,
    val options: ArrayList<String>?,
    val image: String?,
    var selectedAnswer: String? = null
) : Serializable
