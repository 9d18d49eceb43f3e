/*
 * Docks a DialogFragment's window to the screen bottom at full width and content height, with the
 * dialogAnim animation. The dialog must already exist, because window is force-unwrapped.
 */
package com.video.editor.ext

import android.view.Gravity
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import nice.video.editor.R

fun DialogFragment.applyBottomDialogStyle() {
    val window = dialog?.window
    window!!.setLayout(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )
    val params = window.attributes
    params.gravity = Gravity.BOTTOM
    params.width = ViewGroup.LayoutParams.MATCH_PARENT
    window.setWindowAnimations(R.style.dialogAnim)
    window.attributes = params
}
