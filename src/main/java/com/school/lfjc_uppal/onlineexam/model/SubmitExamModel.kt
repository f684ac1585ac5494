/*
 * Gson model of submit_exam's answer: a status code and a message.
 */
package com.school.lfjc_uppal.onlineexam.model

class SubmitExamModel(val statusCode: String?, val statusMsg: String?)
