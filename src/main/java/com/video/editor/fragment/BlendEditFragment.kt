/*
 * Shows a horizontal strip of video thumbnails on which blend overlays appear as bubbles, and
 * copies the bubbles' handle positions into each overlay's start and end times. onActivityCreated
 * builds the strip, adapter and spacing decoration, and loadThumbnails reads all three, so it must
 * run after that. loadThumbnails lays out one item per thumbnail and starts a worker thread that
 * posts frames back through uiHandler. While the player is paused, scrolling the strip seeks it.
 * During playback, scrollToPosition moves the strip, but only while the user is not scrolling it.
 */
package com.video.editor.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.base.common.utils.VideoCodecUtils
import com.bean.VideoBean
import com.video.editor.VideoEditActivity
import com.video.editor.adapter.ProgressRvAdapter
import com.video.editor.bean.VideoEditInfo
import com.video.editor.util.DisplayUtil
import com.video.editor.util.ExtractFrameWorkThread
import com.video.editor.view.BaseImageView
import com.video.editor.view.BubbleHandleView
import com.video.editor.view.CustomPlayerControlView
import com.video.editor.view.ProgressLinearLayoutManager
import com.video.editor.view.ProgressRecyclerView
import com.video.editor.view.VideoThumbSpacingItemDecoration
import nice.video.editor.R
import java.io.File

/**
 * The time line of the blend overlays: each overlay is a bubble whose ends set when it shows.
 */
class BlendEditFragment : Fragment(), ProgressRecyclerView.IProgressRecyclerViewListener {

    val TAG = "BlendEditFragment"

    lateinit var controlView: CustomPlayerControlView
    lateinit var mProgressRecyclerView: ProgressRecyclerView

    /** The thumbnails are read on the first show. */
    var isFirstLoad = true

    /** A blend overlay is being fetched; the thumbnails are read again once it is in. */
    var downloading = false

    private lateinit var progressAdapter: ProgressRvAdapter
    /**
     * The overlay views behind the bubbles. addBubble hands this whole list to the strip along
     * with the new view, so set it before adding bubbles.
     */
    private var viewList: ArrayList<BaseImageView> = ArrayList()
    private var mainView: View? = null
    private var firstShow = true
    private var extractThread: ExtractFrameWorkThread? = null

    /**
     * Runs on the main looper, so the adapter is changed only on the UI thread. A message with
     * what 0 carries a VideoEditInfo in obj, and arg1 is passed along with it.
     */
    private val uiHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 0) {
                progressAdapter.setEditInfo(msg.obj as VideoEditInfo, msg.arg1)
            }
        }
    }

    companion object {
        @JvmStatic
        fun reloadThumbnails(fragment: BlendEditFragment, firstLoad: Boolean) {
            fragment.loadThumbnails(firstLoad)
        }
    }

    fun setViewList(list: ArrayList<BaseImageView>) {
        viewList = list
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates once and keeps the view, so later calls return the same tree.
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.fragment_blend_edit, container, false)
        }
        return mainView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // onCreateView has already run at this point, so mainView is set.
        mProgressRecyclerView = mainView!!.findViewById(R.id.rv_sticker_trim)
        mProgressRecyclerView.layoutManager = ProgressLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        progressAdapter = ProgressRvAdapter(context, 0)
        mProgressRecyclerView.adapter = progressAdapter
        mProgressRecyclerView.setScrollPanelLeft(DisplayUtil.dp2px(40f))
        mProgressRecyclerView.setScrollPanelRight(DisplayUtil.dp2px(120f))
        mProgressRecyclerView.initViews()
        mProgressRecyclerView.setProgressRecyclerViewListener(this)
        val screenWidth = resources.displayMetrics.widthPixels
        // Half a screen of padding at each end lets the first and last thumbnails scroll to the
        // middle. On a 1080 px screen that is 540 px on each side.
        val decoration = VideoThumbSpacingItemDecoration(screenWidth / 2, 0)
        decoration.setLeftOffset(screenWidth / 2)
        decoration.setRightOffset(screenWidth / 2)
        mProgressRecyclerView.addItemDecoration(decoration)
        mainView!!.findViewById<View>(R.id.iv_blend_confirm).setOnClickListener {
            (activity as? VideoEditActivity)?.onConfirm()
        }
    }

    /**
     * One thumbnail every 333 ms of each clip of an edit up to a minute long, else every half
     * second, as the frame extractor sends them and the adapter places them.
     */
    fun loadThumbnails(firstLoad: Boolean) {
        // Quits unless this is the first load or a download is pending. Any other call leaves the
        // strip as it is.
        if (!firstLoad && !downloading) {
            return
        }
        val widths = ArrayList<Int>()
        // The step is chosen from the selected duration: 45000 or 60000 gives 333 ms, while 0 or
        // 90000 gives 500 ms.
        val step = if (VideoCodecUtils.SELECT_VIDEO_DURATION in 1L..60000L) 333L else 500L
        for (bean in VideoEditActivity.getVideoBeanList()) {
            // Rounds up. A 1000 ms clip at a 333 ms step gives 3 whole steps plus a 1 ms
            // remainder, so 4 thumbnails, each 20 dp wide.
            var count = (bean.duration / step).toInt()
            if (bean.duration % step != 0L) count++
            for (i in 0 until count) widths.add(DisplayUtil.dp2px(20f))
        }
        progressAdapter.setItemWidths(widths)
        progressAdapter.resetItems(widths.size)
        // the last thumbnail gets the half screen after it, so the strip scrolls to the edit's end
        (mProgressRecyclerView.getItemDecorationAt(0) as VideoThumbSpacingItemDecoration).setItemCount(widths.size)
        progressAdapter.setVideoList(VideoEditActivity.getVideoBeanList())
        progressAdapter.notifyDataSetChanged()
        // The strip gets both its total pixel width and the edit's total duration, so it can turn
        // a scroll offset into a time.
        mProgressRecyclerView.setRangeWidth(progressAdapter.totalWidth)
        mProgressRecyclerView.setmDuration(VideoBean.totalDuration)
        val picPath = requireContext().getExternalFilesDir(null)!!.absolutePath + File.separator + "tempPics"
        try {
            // Any exception from building or starting the worker is caught and ignored, and the
            // items laid out above stay in place.
            extractThread = ExtractFrameWorkThread(requireContext(), 50, 50, uiHandler, VideoEditActivity.getVideoBeanList(), picPath, 0L).also { it.start() }
        } catch (e: Exception) {
        }
    }

    fun addBubble(view: BaseImageView) {
        // Needs mProgressRecyclerView, so call it only after onActivityCreated.
        mProgressRecyclerView.addBubble(viewList, view)
    }

    /**
     * Each time the fragment is shown, the main player is paused and a delayed runnable is posted.
     * The first show waits 200 ms; later shows wait 50 ms and pick the runnable by the downloading
     * flag. onDestroy removes any of these still pending.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) return
        controlView.player.playWhenReady = false
        when {
            firstShow -> {
                firstShow = false
                uiHandler.postDelayed(BlendEditHiddenRunnable1(this), 200)
            }
            downloading -> uiHandler.postDelayed(BlendEditHiddenRunnable2(this), 50)
            else -> uiHandler.postDelayed(BlendEditHiddenRunnable3(this), 50)
        }
    }

    /**
     * Follows playback (not while the strip is being dragged).
     */
    fun scrollToPosition(progress: Int, fromUser: Boolean, playWhenReady: Boolean) {
        // Calls that arrive before onActivityCreated has set up the strip are ignored.
        if (!::mProgressRecyclerView.isInitialized) return
        // Only an idle strip follows playback, so a drag or fling in progress is not overridden.
        if (mProgressRecyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            mProgressRecyclerView.scrollToTime(progress, fromUser, playWhenReady)
        }
    }

    override fun onScrolled2(dx: Int, dy: Int, scrollX: Long) {
        // Only a paused player is sought to the strip's time. Scrolls that happen during playback
        // leave the player alone.
        if (!controlView.player.playWhenReady) {
            controlView.seekToPosition(scrollX)
        }
    }

    override fun onBubbleSelected(bubbleHandleView: BubbleHandleView?) {
    }

    override fun onScrollPanelMove(selectedBubble: BubbleHandleView?, leftTime: Int, rightTime: Int) {
        // Moving the whole panel sets both ends. For example, left 2000 and right 5000 give the
        // overlay 2000 to 5000.
        selectedBubble?.getBaseImageView()?.setStartTime(leftTime.toLong())
        selectedBubble?.getBaseImageView()?.setEndTime(rightTime.toLong())
    }

    override fun onLeftHandleMove(selectedBubble: BubbleHandleView?, position: Int) {
        selectedBubble?.getBaseImageView()?.setStartTime(position.toLong())
    }

    override fun onRightHandleMove(selectedBubble: BubbleHandleView?, position: Int) {
        selectedBubble?.getBaseImageView()?.setEndTime(position.toLong())
    }

    override fun onSelectionChanged(flag: Boolean?) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the frame worker and drops queued frames and delayed runnables, so none of them
        // reaches the view after destruction.
        extractThread?.interrupt()
        uiHandler.removeCallbacksAndMessages(null)
    }
}
