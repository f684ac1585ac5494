/*
 * Gives ViewPager2 count pages, each a QuestionFragment that receives only its position and reads
 * its question from ExamActivity.
 */
package com.school.lfjc_uppal.onlineexam.view.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/** One QuestionFragment page per question of the exam screen. */
class ExamPagerAdapter(activity: FragmentActivity, private val count: Int) : FragmentStateAdapter(activity) {

    override fun getItemCount() = count

    override fun createFragment(position: Int): Fragment = QuestionFragment.newInstance(position)
}
