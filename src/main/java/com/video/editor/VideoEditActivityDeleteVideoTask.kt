/*
 * Removes the clip at index from the shared clip list and from the player's concatenated media
 * source, then re-seeks and pauses the player and refreshes the track and player views. It refuses
 * to delete when one clip or none remains, so the timeline never becomes empty. The work after
 * removal runs in the callback given to removeMediaSource, which is run through
 * activity.mainHandler. Failures inside that callback are swallowed, while a failure before it
 * shows an error toast.
 */
package com.video.editor

import com.base.common.utils.ToastDialogUtils
import com.blankj.utilcode.util.ActivityUtils
import com.video.editor.view.GlPlayerView
import nice.video.editor.R

class VideoEditActivityDeleteVideoTask(private val index: Int, private val activity: VideoEditActivity) : Runnable {
    override fun run() {
        try {
            // With two or more clips, an out-of-range index makes removeAt throw, and the catch
            // below shows the toast.
            if (VideoEditActivity.videoBeanList.size <= 1) {
                return
            }
            VideoEditActivity.videoBeanList.removeAt(index)
            // The list is shortened first, so the callback sees only the remaining clips; the
            // callback runs once the media source has dropped the item.
            activity.concatenatingMediaSource!!.removeMediaSource(index, activity.mainHandler) {
                try {
                    // Seeks to the clip before the removed one, or to the new first clip when the
                    // first was removed; for example, deleting index 2 seeks to window 1.
                    if (index != 0) {
                        activity.findViewById<GlPlayerView>(com.video.editor.R.id.player_view_mp).player
                            .seekTo(index - 1, 10L)
                        activity.findViewById<GlPlayerView>(com.video.editor.R.id.player_view_mp).player.playWhenReady =
                            false
                        // The ratio always comes from the first remaining clip, whichever clip was
                        // deleted.
                        activity.findViewById<GlPlayerView>(com.video.editor.R.id.player_view_mp).applyVideoRatio(
                            VideoEditActivity.videoBeanList[0].ratioLabel,
                            VideoEditActivity.videoBeanList[0].ratioValue,
                            VideoEditActivity.videoBeanList[0]
                        )
                    } else {
                        activity.findViewById<GlPlayerView>(com.video.editor.R.id.player_view_mp).player
                            .seekTo(index, 10L)
                        activity.findViewById<GlPlayerView>(com.video.editor.R.id.player_view_mp).player.playWhenReady =
                            false
                        activity.findViewById<GlPlayerView>(com.video.editor.R.id.player_view_mp).applyVideoRatio(
                            VideoEditActivity.videoBeanList[0].ratioLabel,
                            VideoEditActivity.videoBeanList[0].ratioValue,
                            VideoEditActivity.videoBeanList[0]
                        )
                    }
                    // lay the remaining clips end to end again
                    var durationSecond: Long = 0
                    val size = VideoEditActivity.videoBeanList.size
                    // Each clip keeps its own range of its file (startTime to endTime), which the
                    // export cuts by trimStart and trimEnd
                    for (i in 0 until size) {
                        // This overwrites any earlier trim with the clip's full startTime to
                        // endTime range.
                        VideoEditActivity.videoBeanList[i].trimStart = VideoEditActivity.videoBeanList[i].startTime
                        VideoEditActivity.videoBeanList[i].trimEnd =
                            VideoEditActivity.videoBeanList[i].endTime
                        durationSecond += VideoEditActivity.videoBeanList[i].duration
                    }
                    // Views are refreshed only after the trims are reset, so they show the new
                    // ranges.
                    activity.updateTrackViews()
                    activity.updatePlayerViews()
                } catch (e: Throwable) {
                }
            }
        } catch (e: Exception) {
            // This nested try keeps a failing toast, such as one with no top activity, from
            // escaping run.
            try {
                ToastDialogUtils.showToast(
                    activity,
                    ActivityUtils.getTopActivity().window.decorView,
                    activity.resources.getString(R.string.error),
                    ToastDialogUtils.Toast_SHORT
                )
            } catch (e1: java.lang.Exception) {
            }
        }
    }
}
