/*
 * Adds a position listener and a UI Handler to MPlayerView, and clears the handler's queued work
 * on release.
 */
package com.video.editor.view

import android.content.Context
import android.os.Handler
import android.util.AttributeSet

class GlPlayerView(context: Context, attributeSet: AttributeSet) : MPlayerView(context, attributeSet){

    var listener: ((position: Long) -> Unit)? = null

    var uiHandler: Handler = Handler()

    override fun release() {
        super.release()
        stopped = true
        // A null token drops every queued callback and message, so none runs after release.
        uiHandler.removeCallbacksAndMessages(null)
    }

    fun setPause(pause: Boolean) {

    }


}
