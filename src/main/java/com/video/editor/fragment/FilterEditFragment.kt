/*
 * Shows a horizontal timeline of video thumbnails with draggable filter bubbles, and passes filter
 * edits to a FilterEditListener supplied by the host. initProgressRecyclerView sizes the timeline
 * from VideoBean.totalDuration and a per-thumbnail time slot. reloadProgress refills the adapter
 * and starts a background frame extractor whose frames reach the adapter through uiHandler, and
 * onHiddenChanged schedules that reload when the fragment is shown again. Bubble callbacks update
 * the selected FilterInfo and copy its times into ConfigUtils statics, which an
 * "update_filter_state" local broadcast later hands to the listener. The host must call
 * setControlView, setVideoBeanList4 and setFilterInfoList before the code that reads those
 * lateinit fields runs.
 */
package com.video.editor.fragment

import com.base.common.utils.SaveBitmapUtils
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView

import com.base.common.utils.ConfigUtils
import com.base.common.utils.PackageCheckUtils
import com.base.common.utils.VideoCodecUtils
import com.bean.VideoBean
import com.blankj.utilcode.util.AppUtils
import com.video.editor.R.id as EditorId
import com.video.editor.VideoEditActivity
import com.video.editor.adapter.ProgressRvAdapter
import com.video.editor.bean.FilterInfo
import com.video.editor.bean.VideoEditInfo
import com.video.editor.util.DisplayUtil
import com.video.editor.util.ExtractFrameWorkThread
import com.video.editor.view.CustomPlayerControlView
import com.video.editor.view.FilterBubbleHandleView
import com.video.editor.view.FilterProgressRecyclerView
import com.video.editor.view.ProgressLinearLayoutManager
import com.video.editor.view.VideoThumbSpacingItemDecoration

import java.io.File
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.Vector

import nice.video.editor.R

class FilterEditFragment : Fragment(), View.OnClickListener,
    FilterProgressRecyclerView.IProgressRecyclerViewListener {

    /**
     * Kept across onCreateView calls, so a recreated view hierarchy reuses the first inflated
     * layout.
     */
    private var mainView: View? = null
    /**
     * Target of the delete button; setFilterInfoList sets it to the last filter, and
     * onBubbleSelected replaces it. Until it is first set, refreshDeleteButton shows the disabled
     * look.
     */
    private lateinit var currentFilterInfo: FilterInfo
    private lateinit var videoBeanList: Vector<VideoBean>
    /**
     * Set from outside through setFilterLoaded; onHiddenChanged reloads thumbnails once while it
     * is true, then clears it.
     */
    private var filterLoaded = false

    private lateinit var context: Context

    private lateinit var progressRecyclerView: FilterProgressRecyclerView
    private lateinit var progressAdapter: ProgressRvAdapter

    private var screenWidth = 0

    /**
     * Milliseconds of video per thumbnail slot; the 1000 default holds only until
     * initProgressRecyclerView sets 333 or 500.
     */
    private var frameDurationMs: Long = 1000L
    private lateinit var thumbSpacingDecoration: VideoThumbSpacingItemDecoration
    private lateinit var controlView: CustomPlayerControlView
    private lateinit var listener: FilterEditListener

    private var filterInfoList: ArrayList<FilterInfo> = arrayListOf()
    private var extractThread: ExtractFrameWorkThread? = null
    /**
     * Bumped for each new extraction and on destroy; a frame handler forwards messages only while
     * its captured value still equals this, so frames from a replaced thread are dropped.
     */
    private var extractGeneration = 0

    /**
     * True until the fragment is first shown, so the first onHiddenChanged(false) always reloads
     * with animation on.
     */
    private var restorePosition = true
    /**
     * Id-to-view lookups for findCachedView; cleared in onDestroyView so views from a destroyed
     * hierarchy are not reused.
     */
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Created without an explicit Looper, so it runs on the looper of the thread that builds the
     * fragment. It also runs the delayed tasks posted by onHiddenChanged; messages other than what
     * 0 are ignored.
     */
    private val uiHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 0) {
                val info = msg.obj as VideoEditInfo
                progressAdapter.setEditInfo(info, msg.arg1)
            }
        }
    }

    /**
     * Clears frames and resets widths and counts, and stops the earlier extraction thread, before
     * starting a new one, so thumbnails from an earlier thread are not mixed in.
     */
    private fun reloadProgress(restore: Boolean) {
        progressAdapter.setAnimating(restore)
        progressAdapter.clearEditInfos()
        // Widths come from videoBeanList, while the count and decoration come from
        // VideoEditActivity's list, so both lists must hold the same videos.
        progressAdapter.setItemWidths(getFrameWidths())
        progressAdapter.resetItems(getFrameCount())
        progressAdapter.setVideoList(VideoEditActivity.getVideoBeanList())
        thumbSpacingDecoration.setItemCount(getFrameCount())

        val picPath = Environment.getExternalStorageDirectory().absolutePath +
            File.separator + "DCIM" + File.separator + "CoolVideoEditor" + File.separator + "tempPics"

        // Thumbnails are 50 by 50 and are passed on to uiHandler with what 0, the frame index in
        // arg1, while this thread is the newest.
        extractThread?.interrupt()
        // Each handler captures its own generation; after the next reload or onDestroy bumps the
        // counter, its late frames no longer reach the adapter.
        val generation = ++extractGeneration
        val frameHandler = object : Handler() {
            override fun handleMessage(msg: Message) {
                if (generation == extractGeneration) uiHandler.handleMessage(msg)
            }
        }
        extractThread = ExtractFrameWorkThread(
            context, 50, 50, frameHandler,
            VideoEditActivity.getVideoBeanList(), picPath, 0L
        )
        try {
            // A failed start is swallowed; the timeline below is still sized, only without
            // thumbnails.
            extractThread?.start()
        } catch (_: Exception) {
        }

        // The range is read back after setItemWidths, so the scroll range matches the thumbnail
        // strip rather than the estimate from initProgressRecyclerView.
        val range = progressAdapter.getTotalWidth()
        progressRecyclerView.setRangeWidth(range)
        progressRecyclerView.setmDuration(VideoBean.totalDuration)
        progressRecyclerView.clampScrollPanel()
    }

    /**
     * Forwards the ConfigUtils filter range, written by the handle callbacks, to the listener
     * whenever "update_filter_state" arrives; it is skipped until onAttach has set the listener.
     */
    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent?) {
            val action = intent?.action
            if (action != null && action == "update_filter_state" &&
                this@FilterEditFragment::listener.isInitialized
            ) {
                getListener().onFilterRangeChanged(
                    ConfigUtils.sFilterStartTime,
                    ConfigUtils.sFilterEndTime,
                    ConfigUtils.sFilterIndex
                )
            }
        }
    }

    /**
     * Same effect as setCurrentBubble: hands the given filter's bubble to the recycler view's
     * control.
     */
    fun focusFilter(currentEditBaseInfo: FilterInfo) {
        progressRecyclerView.setCertainBubbleHandleInControl(currentEditBaseInfo)
    }

    fun setCurrentBubble(currentEditBaseInfo: FilterInfo) {
        progressRecyclerView.setCertainBubbleHandleInControl(currentEditBaseInfo)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onCreateView, so mainView is set when initProgressRecyclerView dereferences
        // it.
        initProgressRecyclerView()
        setClickListeners()
        progressRecyclerView.setProgressRecyclerViewListener(this)
    }

    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)
        context = ctx
        // The host must implement FilterEditListener or this cast throws; setListener can replace
        // it later.
        listener = ctx as FilterEditListener
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.filter_edit_confirm -> onConfirmClicked()

            R.id.delete -> {
                // Delete does nothing unless the recycler view reports a selected bubble.
                if (!progressRecyclerView.bubbleSelected) return
                if (filterInfoList.size > 0) {
                    var index = 0
                    // The current filter's own bubble; when none matches, index stays 0 and the
                    // first bubble is removed.
                    for (j in 0 until filterInfoList.size) {
                        if (filterInfoList[j] === currentFilterInfo) {
                            index = j
                            break
                        }
                    }
                    progressRecyclerView.removeBubbleAt(index)
                    listener.onFilterDeleteRequested(currentFilterInfo)
                }
            }

            R.id.addfilter -> listener.onAddFilterRequested()
        }
    }

    override fun onBubbleSelected(bubble: FilterBubbleHandleView?, index: Int) {
        refreshDeleteButton()
        // refreshDeleteButton runs first in every case; an index of -1 or past the list end leaves
        // currentFilterInfo unchanged.
        if (filterInfoList.size <= index || index == -1) return
        currentFilterInfo = filterInfoList[index]
    }

    fun onFilterDeselected() {
        refreshDeleteButton()
    }

    override fun onBubbleSelectionChanged(anySelected: Boolean?) {
        // A null argument throws here.
        setDeleteEnabled(anySelected!!)
    }

    override fun onRecyclerScrolled(dx: Int, dy: Int, scrollTime: Long) {
        // Dragging the timeline pauses playback and seeks the player to the time under the scroll
        // position.
        controlView.player.setPlayWhenReady(false)
        controlView.seekToPosition(scrollTime)
    }

    override fun onLeftHandleChanged(bubble: FilterBubbleHandleView?, startMs: Int) {
        // Stores the new start in the bubble's own FilterInfo, then mirrors its start and end into
        // ConfigUtils. The index is currentFilterInfo's position, or -1 if it is not in the list.
        bubble?.filterInfo?.setStartTime(startMs.toLong())
        ConfigUtils.sFilterStartTime = bubble?.filterInfo?.getStartTime()!!
        ConfigUtils.sFilterEndTime = bubble.filterInfo?.getEndTime()!!
        ConfigUtils.sFilterIndex = filterInfoList.indexOf(currentFilterInfo)
    }

    override fun onRightHandleChanged(bubble: FilterBubbleHandleView?, endMs: Int) {
        // Same flow as the left handle, but it changes only the end time.
        bubble?.filterInfo?.setEndTime(endMs.toLong())
        ConfigUtils.sFilterStartTime = bubble?.filterInfo?.getStartTime()!!
        ConfigUtils.sFilterEndTime = bubble.filterInfo?.getEndTime()!!
        ConfigUtils.sFilterIndex = filterInfoList.indexOf(currentFilterInfo)
    }

    override fun onScrollPanelChanged(bubble: FilterBubbleHandleView?, startPx: Int, endPx: Int) {
        // The two pixel values are stored unchanged as start and end times.
        bubble?.filterInfo?.setStartTime(startPx.toLong())
        bubble?.filterInfo?.setEndTime(endPx.toLong())
        ConfigUtils.sFilterStartTime = bubble?.filterInfo?.getStartTime()!!
        ConfigUtils.sFilterEndTime = bubble.filterInfo?.getEndTime()!!
        ConfigUtils.sFilterIndex = filterInfoList.indexOf(currentFilterInfo)
    }

    fun onConfirmClicked() {
        // Confirm is forwarded only when the package check passes and a listener is set.
        if (PackageCheckUtils.checkPkgName(AppUtils.getAppPackageName()) && ::listener.isInitialized) {
            listener.onConfirmRequested()
        }
    }

    fun clearProgressState() {
        // Releases the controlled bubble, then selects the first one.
        progressRecyclerView.clearBubbleControl()
        progressRecyclerView.selectFirstBubble()
    }

    fun showFilterBubble(filterInfo: FilterInfo) {
        try {
            // Any failure to add the bubble is swallowed, and the filter simply gets no bubble.
            progressRecyclerView.addBubble(filterInfo)
        } catch (_: Exception) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val filter = IntentFilter()
        filter.addAction("update_filter_state")
        // context is already set here because onAttach runs before onCreate.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.fragment_filter_edit, null)
        }
        return mainView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Bumping the generation before interrupting drops any frames the thread still posts.
        extractGeneration++
        extractThread?.interrupt()
        // Resets the static flag shared by every FilterProgressRecyclerView.
        FilterProgressRecyclerView.bubbleRangeInitialized = false
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver)
    }

    /**
     * When shown, pauses playback and after 50 ms scrolls to the start, then picks one delayed
     * branch. Each branch nudges playback 20 ms forward if more than 40 ms remain, otherwise back;
     * for example, total 10000 and current 9980 leave 20, so it seeks to 9960. The first showing
     * reloads after 200 ms, a pending filter load reloads after 50 ms, and otherwise it only
     * clamps the bubbles.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) return
        controlView.player.setPlayWhenReady(false)
        uiHandler.postDelayed({
            try {
                progressRecyclerView.scrollToPosition(0, false, false)
                progressRecyclerView.setHeadPosition(0)
                if (restorePosition) {
                    uiHandler.postDelayed({
                        if (controlView.totalDuration - controlView.totalCurrentPosition > 40L) {
                            controlView.seekToPosition(controlView.totalCurrentPosition + 20)
                        } else {
                            controlView.seekToPosition(controlView.totalCurrentPosition - 20)
                        }
                        reloadProgress(restorePosition)
                        progressRecyclerView.clampBubblesToEnd()
                        // Cleared after the first reload, so later showings use the other two
                        // branches.
                        restorePosition = false
                    }, 200L)
                } else if (isFilterLoaded()) {
                    uiHandler.postDelayed({
                        if (controlView.totalDuration - controlView.totalCurrentPosition > 40L) {
                            controlView.seekToPosition(controlView.totalCurrentPosition + 20)
                        } else {
                            controlView.seekToPosition(controlView.totalCurrentPosition - 20)
                        }
                        // restorePosition is already false in this branch, so the reload runs
                        // without animation.
                        reloadProgress(restorePosition)
                        progressRecyclerView.clampBubblesToEnd()
                        setFilterLoaded(false)
                    }, 50L)
                } else {
                    uiHandler.postDelayed({
                        if (controlView.totalDuration - controlView.totalCurrentPosition > 40L) {
                            controlView.seekToPosition(controlView.totalCurrentPosition + 20)
                        } else {
                            controlView.seekToPosition(controlView.totalCurrentPosition - 20)
                        }
                        progressRecyclerView.clampBubblesToEnd()
                    }, 50L)
                }
                // Sent right after the delayed task is scheduled, so it goes out before that
                // reload runs.
                LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(Intent("set_video_thumb_position"))
            } catch (_: Exception) {
            }
        }, 50)
    }

    /**
     * Counts only sources that are not images; for example, 3 videos and 2 images give 3.
     */
    override fun onResume() {
        super.onResume()
        var composableCount = 0
        for (info in VideoEditActivity.getVideoBeanList()) {
            if (!SaveBitmapUtils.isImage(info.sourcePath)) composableCount++
        }
        progressRecyclerView.setVideoBeanListSize(composableCount)
    }

    fun refreshDeleteButton() {
        // Depends only on whether a filter was ever chosen, not on the current bubble selection;
        // setDeleteEnabled takes an explicit flag instead.
        if (::currentFilterInfo.isInitialized) {
            findCachedView<ImageView>(EditorId.delete_icon)?.setImageResource(R.drawable.ic_delete_animate_on)
            findCachedView<TextView>(EditorId.delete_text)?.setTextColor(Color.parseColor("#ffffff"))
        } else {
            findCachedView<ImageView>(EditorId.delete_icon)?.setImageResource(R.drawable.ic_delete_animate_off)
            findCachedView<TextView>(EditorId.delete_text)?.setTextColor(Color.parseColor("#4c4c4c"))
        }
    }

    //设置控制View
    fun setControlView(view: CustomPlayerControlView) {
        controlView = view
    }

    fun setDeleteEnabled(enabled: Boolean) {
        if (enabled) {
            findCachedView<ImageView>(EditorId.delete_icon)?.setImageResource(R.drawable.ic_delete_animate_on)
            findCachedView<TextView>(EditorId.delete_text)?.setTextColor(Color.parseColor("#ffffff"))
        } else {
            findCachedView<ImageView>(EditorId.delete_icon)?.setImageResource(R.drawable.ic_delete_animate_off)
            findCachedView<TextView>(EditorId.delete_text)?.setTextColor(Color.parseColor("#4c4c4c"))
        }
    }

    //设置滤镜信息列表
    fun setFilterInfoList(list: ArrayList<FilterInfo>) {
        filterInfoList = list
        //设置初始选中
        currentFilterInfo = filterInfoList[list.size - 1]
    }

    fun scrollRecyclerTo(time: Int, fromTrim: Boolean, fromTimeline: Boolean) {
        try {
            // RecyclerView scroll states 1 and 2 are dragging and settling, so outside time
            // updates move the timeline only while it is idle.
            if (progressRecyclerView.scrollState != 2 && progressRecyclerView.scrollState != 1) {
                progressRecyclerView.scrollToTime(time, fromTrim, fromTimeline)
            }
        } catch (_: Exception) {
        }
    }

    /**
     * 设置控制监听
     */
    fun setListener(listener: FilterEditListener) {
        this.listener = listener
    }

    fun initProgressRecyclerView() {
        val dur = VideoCodecUtils.SELECT_VIDEO_DURATION
        // Durations in (0, 60000] ms get 333 ms slots; anything else, including 0, gets 500.
        frameDurationMs = if (dur > 0 && dur <= 60000) 333L else 500L

        screenWidth = context.resources.displayMetrics.widthPixels
        // Estimated strip width is slots times 20dp; for example, 30000 / 333 is about 90.1 slots,
        // times 60 px at density 3 is 5405 px. reloadProgress later replaces this with the
        // adapter's total width.
        val totalWidth = (VideoBean.totalDuration / (frameDurationMs * 1.0f) * DisplayUtil.dp2px(20f)).toInt()
        progressRecyclerView = mainView!!.findViewById(R.id.rv_sticker_trim)
        progressRecyclerView.layoutManager = ProgressLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false)
        progressAdapter = ProgressRvAdapter(context, RecyclerView.HORIZONTAL)

        // Zeroing all four item-animator durations makes thumbnail inserts and updates show at
        // once.
        try {
            if (progressRecyclerView.itemAnimator != null) {
                progressRecyclerView.itemAnimator!!.addDuration = 0L
            }
            if (progressRecyclerView.itemAnimator != null) {
                progressRecyclerView.itemAnimator!!.changeDuration = 0L
            }
            if (progressRecyclerView.itemAnimator != null) {
                progressRecyclerView.itemAnimator!!.moveDuration = 0L
            }
            if (progressRecyclerView.itemAnimator != null) {
                progressRecyclerView.itemAnimator!!.removeDuration = 0L
            }
        } catch (_: Exception) {
        }

        progressRecyclerView.adapter = progressAdapter
        progressRecyclerView.setScrollPanelLeft(DisplayUtil.dp2px(40f))
        progressRecyclerView.setScrollPanelRight(DisplayUtil.dp2px(120f))
        progressRecyclerView.initViews()
        progressRecyclerView.setRangeWidth(totalWidth)
        progressRecyclerView.setmDuration(VideoBean.totalDuration)

        // The decoration is built with a half-screen-width value and the frame count, and both end
        // offsets are set to half the screen width.
        setThumbSpacingDecoration(
            VideoThumbSpacingItemDecoration(screenWidth / 2, getFrameCount())
        )
        getThumbSpacingDecoration().setLeftOffset(screenWidth / 2)
        getThumbSpacingDecoration().setRightOffset(screenWidth / 2)
        progressRecyclerView.addItemDecoration(getThumbSpacingDecoration())
    }

    // One thumbnail width per frame slot of each video
    fun getFrameWidths(): MutableList<Int> {
        // Rounds each video's slot count up; for example, 1000 ms at 333 gives 3 with remainder 1,
        // so 4 slots, each 60dp (3 × 20dp) wide.
        return videoBeanList.flatMap { item ->
            var frameCount = (item.getDuration() * 1.0f / (frameDurationMs * 1.0f)).toInt()
            if (item.getDuration() % frameDurationMs != 0L) frameCount++
            List(frameCount) { DisplayUtil.dp2px(20f) * 3 }
        } as MutableList<Int>
    }

    fun getFrameCount(): Int {
        // Uses the same round-up rule as getFrameWidths, but over VideoEditActivity's list.
        var count = 0
        for (item in VideoEditActivity.getVideoBeanList()) {
            var frames = (item.getDuration() * 1.0f / (frameDurationMs * 1.0f)).toInt()
            if (item.getDuration() % frameDurationMs != 0L) frames++
            count += frames
        }
        return count
    }

    fun setClickListeners() {
        // Each lookup is forced non-null, so a layout missing any of these ids throws.
        findCachedView<FrameLayout>(EditorId.filter_edit_confirm)!!.setOnClickListener(this)
        findCachedView<LinearLayout>(EditorId.addfilter)!!.setOnClickListener(this)
        findCachedView<LinearLayout>(EditorId.delete)!!.setOnClickListener(this)
    }

    fun setVideoBeanList4(beanList: Vector<VideoBean>) {
        videoBeanList = beanList
    }

    fun setFilterLoaded(loaded: Boolean) {
        filterLoaded = loaded
    }

    fun seekProgressTo(start: Int, end: Int) {
        progressRecyclerView.moveSelectedBubble(start, end)
    }

    fun updateVideoBeanRanges(beans: Vector<VideoBean>, ranges: ArrayList<Rect>) {
        // Hands the same bean list to the adapter and the recycler view, and gives the recycler
        // view one range per video.
        progressAdapter.setVideoList(beans)
        progressRecyclerView.setVideoBeanList(beans)
        progressRecyclerView.setPerVideoItemRanges(ranges)
    }

    fun isFilterLoaded(): Boolean {
        return filterLoaded
    }

    fun getThumbSpacingDecoration(): VideoThumbSpacingItemDecoration {
        return thumbSpacingDecoration
    }

    fun setThumbSpacingDecoration(thumbSpacingDecoration: VideoThumbSpacingItemDecoration) {
        this.thumbSpacingDecoration = thumbSpacingDecoration
    }

    fun getListener(): FilterEditListener {
        return listener
    }

    fun getControlView(): CustomPlayerControlView {
        return controlView
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    private fun <T : View> findCachedView(id: Int): T? {
        // When there is no view or no match, the non-local return exits with null before anything
        // is stored, so misses are not cached. The cast to T is unchecked.
        return viewCache.getOrPut(id) { view?.findViewById<View>(id) ?: return null } as T?
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Callbacks the host receives for range changes, delete, add and confirm.
     */
    interface FilterEditListener {
        fun onFilterRangeChanged(startMs: Long, endMs: Long, index: Int)
        fun onFilterDeleteRequested(filterInfo: FilterInfo?)
        fun onAddFilterRequested()
        fun onConfirmRequested()
    }
}
