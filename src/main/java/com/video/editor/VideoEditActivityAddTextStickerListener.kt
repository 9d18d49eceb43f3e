/*
 * Applies text sent from a TextStickerEditLayout to the activity's mRecoverTextSticker, then adds
 * that sticker to the sticker and multitrack edit fragments.
 */
package com.video.editor

import com.video.editor.view.TextStickerEditLayout

class VideoEditActivityAddTextStickerListener(  private val activity: VideoEditActivity  ) : TextStickerEditLayout.OnTextSendListener {
    override fun send(text: String) {
        // Without a sticker, the sent text is dropped.
        if (activity.mRecoverTextSticker != null) {
            activity.mRecoverTextSticker!!.text = text
            activity.getStickerEditFragment().addBubbleView(activity.mRecoverTextSticker!!)
            activity.getMultitrackEditFragment().addBaseImageView(
                activity.mRecoverTextSticker!!
            )
        }
    }
}
