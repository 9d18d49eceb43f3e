/*
 * Passes text and text-size edits from a BubbleEditLayout on to the activity's mRecoverBubble.
 */
package com.video.editor

import com.video.editor.view.BubbleEditLayout

class VideoEditActivityAddBubbleListener(  private val activity: VideoEditActivity  ) : BubbleEditLayout.OnTextSendListener {
    override fun onTextSend(text: String) {
        try{
            // If the bubble is null, this throws and the catch drops the edit.
            activity.mRecoverBubble!!.setText(text)
        }catch (e:Exception){

        }
    }

    override fun onTextSizeChange(textSize: Int) {
        try {
            activity.mRecoverBubble!!.setTextSize(textSize)
        }catch (e:Exception){

        }
    }
}
