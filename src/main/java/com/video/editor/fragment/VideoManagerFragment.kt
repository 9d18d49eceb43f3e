/*
 * Manages overlay videos shown over the main player. Each overlay plays on its own ExoVideoPlayer
 * inside a container view and has a bubble on a multi-track thumbnail strip. addVideoFromPath
 * reads a file's duration, places it at the current play position, attaches a texture view and
 * adds a bubble. Dragging a bubble rewrites the overlay's time-line start and source range. The
 * main player drives updateProgress and seekAllVideo, which play, pause, seek, show or hide each
 * overlay depending on whether the position falls in its range. onActivityCreated reads the list
 * given to setVideoInfoList and onHiddenChanged reads the control view, so call setVideoInfoList
 * and setControlView first.
 */
package com.video.editor.fragment

import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.base.common.utils.VideoCodecUtils
import com.bean.VideoBean
import com.video.editor.VideoEditActivity
import com.video.editor.adapter.VideoProgressRvAdapter
import com.video.editor.bean.VideoEditInfo
import com.video.editor.util.DisplayUtil
import com.video.editor.util.ExtractFrameWorkThread
import com.video.editor.video.ExoVideoPlayer
import com.video.editor.video.VideoInfo
import com.video.editor.video.VideoTextureView
import com.video.editor.view.CustomPlayerControlView
import com.video.editor.view.ProgressLinearLayoutManager
import com.video.editor.view.VideoHandleView
import com.video.editor.view.VideoManagerProgressView
import com.video.editor.view.VideoThumbSpacingItemDecoration
import nice.video.editor.R
import java.io.File

/**
 * The overlay track: videos shown picture-in-picture over the edit. Each overlay plays on its own
 * player, in step with the edit, over the range of the time line it covers.
 */
class VideoManagerFragment : Fragment(), View.OnClickListener,
    VideoManagerProgressView.IProgressRecyclerViewListener, VideoTextureView.onVideoActionListener {

    val LOG_TAG = "VideoManagerFragment"

    /** The thumbnails are read on the next show. */
    var isInitialLoad = true

    lateinit var mVideoProgressView: VideoManagerProgressView
    private lateinit var controlView: CustomPlayerControlView
    private lateinit var progressAdapter: VideoProgressRvAdapter
    /**
     * This is the same list object passed to setVideoInfoList, so adds and removes here also
     * change the caller's list.
     */
    private var videoInfoList: ArrayList<VideoInfo> = ArrayList()
    private var overlayContainer: FrameLayout? = null
    /**
     * The overlay that trim and delete act on. A bubble selection, a touch on an overlay or a new
     * add sets it, and a delete clears it.
     */
    private var currentVideo: VideoInfo? = null
    private var mainView: View? = null
    private var firstShow = true
    private var extractThread: ExtractFrameWorkThread? = null

    /**
     * A message with what 0 carries a VideoEditInfo in obj, and the handler applies it to the
     * adapter with arg1 on the main thread.
     */
    private val uiHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 0) {
                progressAdapter.updateItem(msg.obj as VideoEditInfo, msg.arg1)
            }
        }
    }

    fun setControlView(view: CustomPlayerControlView) {
        controlView = view
    }

    fun setVideoInfoList(list: ArrayList<VideoInfo>) {
        videoInfoList = list
    }

    /** The layer over the player where the overlays are shown. */
    fun setOverlayContainer(container: FrameLayout) {
        overlayContainer = container
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates once; later calls reuse the same view.
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.fragment_video_manager, container, false)
        }
        return mainView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mVideoProgressView = mainView!!.findViewById(R.id.rv_multi_track)
        mVideoProgressView.layoutManager = ProgressLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        progressAdapter = VideoProgressRvAdapter(context, 0)
        mVideoProgressView.adapter = progressAdapter
        mVideoProgressView.setVideoBeanList(VideoEditActivity.getVideoBeanList())
        mVideoProgressView.initPanels()
        mVideoProgressView.setProgressRecyclerViewListener(this)
        val screenWidth = resources.displayMetrics.widthPixels
        val decoration = VideoThumbSpacingItemDecoration(screenWidth / 2, 0)
        decoration.setLeftOffset(screenWidth / 2)
        decoration.setRightOffset(screenWidth / 2)
        mVideoProgressView.addItemDecoration(decoration)
        // Rebuilds a bubble for each overlay already in the list, passing the whole list with each
        // one.
        for (videoInfo in videoInfoList) {
            mVideoProgressView.addVideoBubble(videoInfoList, videoInfo)
        }
        mainView!!.findViewById<View>(R.id.add_video).setOnClickListener(this)
        mainView!!.findViewById<View>(R.id.video_trim).setOnClickListener(this)
        mainView!!.findViewById<View>(R.id.delete).setOnClickListener(this)
        mainView!!.findViewById<View>(R.id.iv_overlay_confirm).setOnClickListener(this)
    }

    /**
     * One thumbnail every 333 ms of each clip of an edit up to a minute long, else every half
     * second, as the frame extractor sends them and the adapter places them.
     */
    fun startThumbnailExtraction(initial: Boolean) {
        // Only the initial flag gates extraction here; there is no download condition.
        if (!initial) {
            return
        }
        val widths = ArrayList<Int>()
        // The step boundary is inclusive: a selected duration of 60000 gives 333 ms, and 60001
        // gives 500 ms.
        val step = if (VideoCodecUtils.SELECT_VIDEO_DURATION in 1L..60000L) 333L else 500L
        for (bean in VideoEditActivity.getVideoBeanList()) {
            var count = (bean.duration / step).toInt()
            // A 2000 ms clip at a 500 ms step leaves no remainder, so it gets exactly 4 items.
            if (bean.duration % step != 0L) count++
            for (i in 0 until count) widths.add(DisplayUtil.dp2px(20f))
        }
        progressAdapter.setItemWidths(widths)
        progressAdapter.setItemCount(widths.size)
        // the last thumbnail gets the half screen after it, so the strip scrolls to the edit's end
        (mVideoProgressView.getItemDecorationAt(0) as VideoThumbSpacingItemDecoration).setItemCount(widths.size)
        progressAdapter.setVideos(VideoEditActivity.getVideoBeanList())
        progressAdapter.notifyDataSetChanged()
        mVideoProgressView.setRangeWidth(progressAdapter.totalWidth)
        mVideoProgressView.setmDuration(VideoBean.totalDuration)
        val picPath = requireContext().getExternalFilesDir(null)!!.absolutePath + File.separator + "tempPics"
        try {
            // Any exception from starting the worker is caught and ignored, and the item layout
            // above stays in place.
            extractThread = ExtractFrameWorkThread(requireContext(), 50, 50, uiHandler, VideoEditActivity.getVideoBeanList(), picPath, 0L).also { it.start() }
        } catch (e: Exception) {
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) return
        // Pauses the main player, then posts one of three runnables: after 200 ms on the first
        // show, otherwise after 50 ms, chosen by isInitialLoad.
        controlView.player.playWhenReady = false
        when {
            firstShow -> {
                firstShow = false
                uiHandler.postDelayed(SeekNudgeWithResetRunnable(this), 200)
            }
            isInitialLoad -> uiHandler.postDelayed(SeekNudgeRunnable(this), 50)
            else -> uiHandler.postDelayed(SeekNudgeLoggedRunnable(this), 50)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.add_video -> (activity as? VideoEditActivity)?.onAddVideo()
            // Trim and delete do nothing until an overlay has been selected.
            R.id.video_trim -> currentVideo?.let { (activity as? VideoEditActivity)?.openOverlayTrim(it) }
            R.id.delete -> currentVideo?.let { deleteVideo(it) }
            R.id.iv_overlay_confirm -> {
                // Overlays are paused before the activity handles the confirm.
                pauseAllVideo()
                (activity as? VideoEditActivity)?.onConfirm()
            }
        }
    }

    /**
     * Shows the file over the edit from the play position on (cut at the end of the edit).
     */
    fun addVideoFromPath(path: String): VideoInfo? {
        // Returns null if the fragment has no context.
        val context = context ?: return null
        val retriever = MediaMetadataRetriever()
        // A missing duration, a non-numeric value or any retriever error all yield 0. The
        // retriever is released in every case.
        val duration: Long = try {
            retriever.setDataSource(path)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0L
        } catch (e: Exception) {
            0L
        } finally {
            retriever.release()
        }
        // Rejects zero or unreadable durations before any player is created.
        if (duration <= 0) return null
        val total = VideoBean.totalDuration
        // The start is clamped into the edit and the length is cut at its end. With total 10000,
        // position 4000 and a duration of 8000, the start is 4000 and the length 6000. A position
        // of 12000 becomes 9999 with length 1. A total of 0 gives start 0 and length 1.
        val start = CustomPlayerControlView.totalCurrentPosition.coerceIn(0, maxOf(0L, total - 1))
        val length = minOf(duration, maxOf(1L, total - start))
        val videoInfo = VideoInfo()
        videoInfo.setName(path)
        videoInfo.setTitle(File(path).nameWithoutExtension)
        videoInfo.setSourceDuration(duration)
        // as its player plays it: its sound whole (VideoInfo's volume is 0 until set)
        videoInfo.setVolume(1f)
        videoInfo.setTimelineStart(start.toInt())
        val player = ExoVideoPlayer(context)
        player.load(context, path)
        videoInfo.setPlayer(player)
        // Plays the source from 0 to the clamped length, and also receives the edit's total
        // duration.
        videoInfo.setRange(0, length.toInt(), total)
        videoInfoList.add(videoInfo)
        currentVideo = videoInfo
        // Without a container, the overlay still gets a player and a bubble but no view, so
        // updateProgress has nothing to show or hide for it.
        overlayContainer?.let { container ->
            val overlay = VideoTextureView(context, path, container.width, container.height)
            overlay.setVideoPlayer(player)
            overlay.setVideoActionListener(this)
            container.addView(overlay)
            videoInfo.textureView = overlay
        }
        // If the strip does not exist yet, the bubble is skipped here; onActivityCreated later
        // adds bubbles for everything in the list.
        if (::mVideoProgressView.isInitialized) {
            mVideoProgressView.addVideoBubble(videoInfoList, videoInfo)
        }
        return videoInfo
    }

    private fun deleteVideo(videoInfo: VideoInfo) {
        // Releases the player before removing the overlay from the list; after removal, the seek,
        // pause and progress loops no longer reach it.
        videoInfo.player?.release()
        videoInfoList.remove(videoInfo)
        overlayContainer?.removeView(videoInfo.textureView)
        mVideoProgressView.deleteBubbleHandleView(videoInfo)
        currentVideo = null
    }

    fun pauseAllVideo() {
        for (videoInfo in videoInfoList) {
            videoInfo.player?.pause()
        }
    }

    fun onPlaybackRestarted() {
        // Seeks every overlay to time-line position 0. Overlays whose time-line range covers 0 go
        // to their source start, and the rest are paused.
        seekAllVideo(0)
    }

    /**
     * Moves every overlay to the time line position: the ones under it to their matching place,
     * the others are paused.
     */
    fun seekAllVideo(positionMs: Long) {
        for (videoInfo in videoInfoList) {
            val player = videoInfo.player ?: continue
            // The range includes its start but not its end. With timelineStart 3000, timelineEnd
            // 7000 and start 500, position 4000 seeks to 1500, while position 7000 pauses.
            if (positionMs >= videoInfo.timelineStart && positionMs < videoInfo.timelineEnd) {
                player.seek(videoInfo.start + (positionMs - videoInfo.timelineStart))
            } else {
                player.pause()
            }
        }
    }

    /**
     * Follows playback: the overlays under the position play while the edit plays, the others
     * are hidden.
     */
    fun updateProgress(progress: Int, fromUser: Boolean, playWhenReady: Boolean) {
        // Only playback-driven progress moves the strip; progress that comes from the user is not
        // applied to the strip.
        if (::mVideoProgressView.isInitialized && !fromUser) {
            mVideoProgressView.updateProgress(progress, fromUser, playWhenReady)
        }
        for (videoInfo in videoInfoList) {
            val player = videoInfo.player ?: continue
            val inRange = progress >= videoInfo.timelineStart && progress < videoInfo.timelineEnd
            // INVISIBLE hides the overlay but keeps its place in the layout.
            videoInfo.textureView?.visibility = if (inRange) View.VISIBLE else View.INVISIBLE
            if (playWhenReady && inRange) {
                // Seeks only when an overlay starts playing, so one that is already playing is not
                // sought again on every progress call.
                if (!player.isPlayWhenReady) {
                    player.seek(videoInfo.start + (progress - videoInfo.timelineStart))
                    player.play()
                }
            } else if (player.isPlayWhenReady) {
                player.pause()
            }
        }
    }

    override fun onProgressScrolled(dx: Int, dy: Int, progress: Long) {
        // Only a paused main player follows the strip's scroll; scrolling during playback does not
        // seek it.
        if (!controlView.player.playWhenReady) {
            controlView.seekToPosition(progress)
        }
    }

    override fun onBubbleRangeChanged(videoHandleView: VideoHandleView, startTimeFromBubble: Int, endTimeFromBubble: Int, durationFromParent: Long) {
        val videoInfo = videoHandleView.videoInfo ?: return
        videoInfo.setTimelineStart(startTimeFromBubble)
        // Keeps the source start and sets the length from the bubble's span. With start 500 and a
        // bubble from 2000 to 5000, the time-line start becomes 2000 and the source range 500 to
        // 3500.
        videoInfo.setRange(videoInfo.start.toInt(), (videoInfo.start + (endTimeFromBubble - startTimeFromBubble)).toInt(), durationFromParent)
    }

    override fun onBubbleSelected(videoHandleView: VideoHandleView) {
        currentVideo = videoHandleView.videoInfo
    }

    /** A tap on an overlay selects it, and its bubble on the time line. */
    override fun onOverlayClick(videoTextureView: VideoTextureView) {
        // Ignores views that match no overlay in the list; otherwise it selects the overlay and
        // puts its bubble in control.
        currentVideo = videoInfoList.firstOrNull { it.textureView == videoTextureView } ?: return
        mVideoProgressView.setCertainVideoBubbleHandleInControl(currentVideo)
    }

    /** The overlay's edit button: the panel's trim, on the selected overlay (a touch on one selects it). */
    override fun onEditRequested() {
        // Calls onClick with the trim button's view, so the edit button follows the same path as
        // the panel button.
        onClick(mainView!!.findViewById(R.id.video_trim))
    }

    override fun onDeleteRequested(videoTextureView: VideoTextureView) {
        // Selects the touched overlay first, so the delete removes that one rather than whichever
        // was selected before.
        onOverlayClick(videoTextureView)
        onClick(mainView!!.findViewById(R.id.delete))
    }

    /** A drag, pinch or turn of an overlay selects it. */
    override fun onGestureStart(videoTextureView: VideoTextureView) {
        onOverlayClick(videoTextureView)
    }

    override fun onSliderToggled(isEnabled: Boolean?) {
    }

    override fun onBubbleOutOfRange(currentBubbleHandleRect: VideoHandleView) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the frame worker and clears queued frames and delayed runnables, so none of them
        // reaches the view after destruction.
        extractThread?.interrupt()
        uiHandler.removeCallbacksAndMessages(null)
    }
}
