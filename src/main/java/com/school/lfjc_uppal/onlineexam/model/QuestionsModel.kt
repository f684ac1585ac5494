/*
 * Gson model of get_exam_questions' answer; questions is null when the key is absent.
 */
package com.school.lfjc_uppal.onlineexam.model

class QuestionsModel(val questions: ArrayList<Question>?)
