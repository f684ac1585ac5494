package com.school.lfjc_uppal.onlineexam.ext

import android.content.Context
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

fun getContextColor(context: Context, @ColorRes colorId: Int): Int = ContextCompat.getColor(context, colorId)

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

/** Turns the view half round when up (the sheet is open), back when not. */
fun View.rotateUpDown(up: Boolean) {
    animate().rotation(if (up) 180f else 0f).start()
}
