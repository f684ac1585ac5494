/*
 * Binds one colored square per question into the bottom sheet's grid, numbered from 1, and passes
 * taps back through IQuestionClicked. Colors are read from selectedAnswer at bind time, so the
 * grid shows new answers only after it is rebound.
 */
package com.school.lfjc_uppal.onlineexam.view.adapter

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralbezo.school.R
import com.school.lfjc_uppal.onlineexam.ext.getContextColor
import com.school.lfjc_uppal.onlineexam.model.Question

/**
 * The grid of question numbers in the exam's bottom sheet: answered numbers in button_color, the
 * others in fab_disable. A tap jumps to the question, a long press shows its text.
 */
class QuestionsAdapter(
    private val context: Context,
    private val questions: ArrayList<Question>,
    private val questionClicked: IQuestionClicked
) : RecyclerView.Adapter<QuestionsAdapter.NumberHolder>() {

    /**
     * Both calls pass the zero-based position and the question object itself, so the receiver can
     * change that question in place.
     */
    interface IQuestionClicked {
        fun onQuestionItemClicked(pos: Int, examItem: Question)
        fun showPopUpQuestion(pos: Int, examItem: Question, view: View)
    }

    class NumberHolder(val number: TextView) : RecyclerView.ViewHolder(number)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NumberHolder {
        val number = TextView(context)
        /**
         * Converts 48 dp to pixels: at density 2 that is 96 px, with a 16 px margin on every side.
         */
        val size = (48 * context.resources.displayMetrics.density).toInt()
        number.layoutParams = RecyclerView.LayoutParams(size, size).apply { setMargins(size / 6, size / 6, size / 6, size / 6) }
        number.gravity = Gravity.CENTER
        number.setTextColor(Color.WHITE)
        return NumberHolder(number)
    }

    override fun getItemCount() = questions.size

    override fun onBindViewHolder(holder: NumberHolder, position: Int) {
        val question = questions[position]
        holder.number.text = (position + 1).toString()
        // A null or empty answer counts as unanswered; whitespace alone counts as answered.
        val answered = !question.selectedAnswer.isNullOrEmpty()
        holder.number.setBackgroundColor(getContextColor(context, if (answered) R.color.button_color else R.color.fab_disable))
        // Listeners capture the position and question of this bind, and a rebind replaces them.
        holder.number.setOnClickListener { questionClicked.onQuestionItemClicked(position, question) }
        holder.number.setOnLongClickListener {
            questionClicked.showPopUpQuestion(position, question, it)
            // Returning true consumes the long press, so no click follows it.
            true
        }
    }
}
