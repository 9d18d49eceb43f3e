/*
 * Passes text and text-size edits from a BubbleEditLayout to the activity's mRecoverBubble; a null
 * bubble throws NullPointerException to the caller.
 */
package com.video.editor

import com.video.editor.view.BubbleEditLayout

class VideoEditActivityAddRecoverBubbleListener(private val activity: VideoEditActivity
) : BubbleEditLayout.OnTextSendListener {
    override fun onTextSend(text: String) {
        activity.mRecoverBubble!!.setText(text)
    }

    override fun onTextSizeChange(textSize: Int) {
        activity.mRecoverBubble!!.setTextSize(textSize)
    }
}
