package com.school.lfjc_uppal.onlineexam.view.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.core.os.bundleOf
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import coil.api.load
import com.ralbezo.school.R
import com.school.lfjc_uppal.onlineexam.ext.show
import com.school.lfjc_uppal.onlineexam.view.ExamActivity
import com.school.lfjc_uppal.onlineexam.viewmodel.QuestionsViewModel
import kotlinx.android.synthetic.main.fragment_question.view.*

/**
 * One page of the exam: the question of position "pos" of ExamActivity, its image (a tap opens it
 * full screen), and its options for "mcq", else a typed answer. The choice goes to selectedAnswer.
 */
class QuestionFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_question, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val examActivity = requireActivity() as ExamActivity
        val pos = requireArguments().getInt("pos")
        // A page restored after a rotation is built before the new screen has its questions back,
        // so it takes its question from the view model that kept them.
        val question = examActivity.getQuestion(pos)
            ?: ViewModelProvider(examActivity).get(QuestionsViewModel::class.java).responseData.value?.questions?.getOrNull(pos)
            ?: return
        view.txtQuestion.text = question.question
        question.image?.let { imageUrl ->
            view.imgQuestion.show()
            view.imgQuestion.load(imageUrl)
            view.imgQuestion.setOnClickListener { examActivity.showFullScreenView(imageUrl) }
        }
        if (question.question_type.equals("mcq", true)) {
            question.options?.forEach { option ->
                val radioButton = RadioButton(context)
                radioButton.text = option
                radioButton.setOnClickListener { question.selectedAnswer = option }
                view.rgOptions.addView(radioButton)
                radioButton.isChecked = option == question.selectedAnswer
            }
        } else {
            view.edtAnswer.show()
            view.edtAnswer.setText(question.selectedAnswer)
            view.edtAnswer.doAfterTextChanged { question.selectedAnswer = it.toString() }
        }
    }

    companion object {
        fun newInstance(pos: Int) = QuestionFragment().apply { arguments = bundleOf("pos" to pos) }
    }
}
