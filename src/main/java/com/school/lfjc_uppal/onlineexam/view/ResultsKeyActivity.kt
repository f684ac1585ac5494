/*
 * Shows a numbered answer key for the questions in the "array" extra, with a count of right
 * answers, in one scrolling text view.
 */
package com.school.lfjc_uppal.onlineexam.view

import android.os.Bundle
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.school.lfjc_uppal.onlineexam.model.Question

/**
 * Answer key of a submitted exam: each question with the chosen and the right answer, and how
 * many of "totalQuestions" were right.
 */
class ResultsKeyActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "Answer key"
        // The cast assumes the extra holds an ArrayList of Question.
        @Suppress("UNCHECKED_CAST")
        val questions = intent.getSerializableExtra("array") as ArrayList<Question>
        // The comparison ignores case and trims the choice, so answer "Paris" matches " paris "; a
        // null answer never counts as right.
        val right = questions.count { it.answer != null && it.answer.equals(it.selectedAnswer?.trim(), true) }
        // Without the extra, the total is the number of questions passed in.
        val header = "Right: $right/${intent.getIntExtra("totalQuestions", questions.size)}\n\n"
        val key = TextView(this)
        key.setPadding(32, 32, 32, 32)
        key.textSize = 16f
        key.text = questions.withIndex().joinToString("\n\n", header) { (i, q) ->
            "${i + 1}. ${q.question}\nYour answer: ${q.selectedAnswer ?: "-"}\nRight answer: ${q.answer}"
        }
        setContentView(ScrollView(this).apply { addView(key) })
    }
}
