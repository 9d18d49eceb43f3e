/*
 * Hosts a horizontal timeline where art-filter ranges appear as draggable bubbles over a strip of
 * video thumbnails, and passes edits back to the host activity. The host must implement
 * ArtFilterEditListener and must supply videoBeanList, controlView and the filter list. On the
 * first show, applyPlaybackState sizes one slot per step of each clip and starts a worker thread.
 * That thread's frames reach the adapter through uiHandler, filtered by a generation counter.
 * Handle drags, panel scrolls and button taps go back out through the listener or the player
 * control view.
 */
package com.video.editor.fragment

import com.base.common.utils.SaveBitmapUtils
import android.content.Context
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
import androidx.recyclerview.widget.RecyclerView
import com.base.common.utils.PackageCheckUtils
import com.base.common.utils.VideoCodecUtils
import com.bean.VideoBean
import com.blankj.utilcode.util.AppUtils
import com.video.editor.VideoEditActivity
import com.video.editor.adapter.ProgressRvAdapter
import com.video.editor.bean.ArtFilterInfo
import com.video.editor.bean.VideoEditInfo
import com.video.editor.util.DisplayUtil
import com.video.editor.util.ExtractFrameWorkThread
import com.video.editor.view.ArtFilterBubbleHandleView
import com.video.editor.view.ArtFilterProgressRecyclerView
import com.video.editor.view.ArtFilterProgressRecyclerView.IProgressRecyclerViewListener
import com.video.editor.view.CustomPlayerControlView
import com.video.editor.view.ProgressLinearLayoutManager
import com.video.editor.view.VideoThumbSpacingItemDecoration
import java.io.File
import java.util.Vector
import nice.video.editor.R

/**
 * Also acts as the click listener for three buttons and as the timeline's callback target, which
 * onActivityCreated registers.
 */
class ArtFilterEditFragment : Fragment(),View.OnClickListener,IProgressRecyclerViewListener {
    private lateinit var mContext:Context
    private var rootView: View? = null
    private var artFilterInfoList:ArrayList<ArtFilterInfo> = arrayListOf()
    private lateinit var currentArtFilterInfo:ArtFilterInfo
    private lateinit var videoBeanList: Vector<VideoBean>
    /**
     * Set from outside. When it is true at the next show, onHiddenChanged rebuilds the strip after
     * a delay and then clears it.
     */
    var isSeeking = false
    private lateinit var progressRecyclerView: ArtFilterProgressRecyclerView
    private lateinit var progressRvAdapter: ProgressRvAdapter
    private var screenWidth:Int = 0
    /** As the frame extractor sends them: 333 ms for an edit up to a minute, else 500 ms. */
    private val stepDuration: Long get() = if (VideoCodecUtils.SELECT_VIDEO_DURATION in 1L..60000L) 333L else 500L
    lateinit var videoThumbSpacingItemDecoration: VideoThumbSpacingItemDecoration
    /**
     * The host must assign this before the panel is scrolled or the fragment is shown, because
     * onPanelScrolled and the delayed steps of onHiddenChanged read it without a check.
     */
    lateinit var controlView: CustomPlayerControlView

    /**
     * Rebuilds the thumbnail strip from scratch: clears old frames, sizes one slot per step of
     * video, stops the previous extraction thread, then starts a new one whose frames arrive
     * through uiHandler. Range width and duration are pushed again because the item count may
     * have changed.
     */
    private fun applyPlaybackState(isPlaying: Boolean) {
        progressRvAdapter.setAnimating(isPlaying)
        progressRvAdapter.clearEditInfos()
        progressRvAdapter.setItemWidths(buildItemWidths())
        // resetItems and the decoration take their count from getTotalFrameCount, which reads the
        // activity's list, while buildItemWidths reads this fragment's own list. Both lists must
        // describe the same clips for widths and item count to agree.
        progressRvAdapter.resetItems(getTotalFrameCount())
        progressRvAdapter.setVideoList(VideoEditActivity.videoBeanList)
        videoThumbSpacingItemDecoration.setItemCount(getTotalFrameCount())
        val tempPath =
            Environment.getExternalStorageDirectory().absolutePath + File.separator + "DCIM" + File.separator + "CoolVideoEditor" + File.separator + "tempPics"
        // Each call creates and starts a new thread; a start failure is ignored and the strip
        // stays empty. Frames the stopped thread still sends are ignored.
        if (this::extractFrameThread.isInitialized) extractFrameThread.interrupt()
        // The counter is bumped and its value captured in a local, so each handler compares its
        // own generation with the latest one. onDestroy bumps it as well.
        val generation = ++extractGeneration
        val frameHandler = object : Handler() {
            override fun handleMessage(msg: Message) {
                if (generation == extractGeneration) uiHandler.handleMessage(msg)
            }
        }
        extractFrameThread = ExtractFrameWorkThread(mContext, 50, 50, frameHandler,  VideoEditActivity.videoBeanList, tempPath, 0)
        try {
            extractFrameThread.start()
        } catch (e: Exception) {
        }
        // Read after resetItems so the width reflects the new slots, replacing the estimate set in
        // initRecyclerView.
        val rangeWidth = progressRvAdapter.getTotalWidth()
        progressRecyclerView.setRangeWidth(rangeWidth)
        progressRecyclerView.setmDuration(VideoBean.totalDuration)
        progressRecyclerView.clampScrollPanel()
    }

    /**
     * Stays true until the first show finishes its delayed rebuild, so only that show passes true
     * to applyPlaybackState.
     */
    private var resumeNeeded = true
    private lateinit var extractFrameThread: ExtractFrameWorkThread
    private var extractGeneration = 0

    /**
     * Bound to the Looper of the thread that constructs the fragment. Only what == 0 is used: obj
     * carries the frame's VideoEditInfo and arg1 its slot index, and other codes are dropped. It
     * also schedules the delayed steps of onHiddenChanged.
     */
    private val uiHandler = object : Handler() {

        override fun handleMessage(msg: Message) {
            if (msg.what == 0) {
                val videoEditInfo = msg.obj as VideoEditInfo
                progressRvAdapter.setEditInfo(videoEditInfo,msg.arg1)
            }
        }
    }

    lateinit var listener: ArtFilterEditListener

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The root is inflated once and cached, so a recreated view hierarchy reuses it. It is
        // inflated with no parent, so layout attributes on its root element are not turned into
        // layout params.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_artfilter_edit, null)
        }
        return rootView
    }

    fun setCurrentArtFilter(artFilterInfo: ArtFilterInfo){
        // Only adds a bubble to the timeline. The fragment's own filter list is replaced
        // separately through setArtFilterInfoList.
        progressRecyclerView.addBubble(artFilterInfo)
    }

    fun confirmEdit() {
        // onConfirm fires only when the package-name check passes and a listener is attached;
        // otherwise the tap does nothing.
        if (PackageCheckUtils.checkPkgName(AppUtils.getAppPackageName())) {
            if (this::listener.isInitialized) {
                listener.onConfirm()
            }
        }
    }

    /**
     * One fixed-width slot of 60 dp per started step of each clip, so its size must match
     * getTotalFrameCount. For example, a 1250 ms clip at 500 ms steps gives 2.5 truncated to 2,
     * plus 1 for the remainder, so 3 slots.
     */
    fun buildItemWidths(): List<Int> {
        val slotWidth = DisplayUtil.dp2px(20f) * 3
        val list = mutableListOf<Int>()
        for (videoBean in videoBeanList) {
            val wholeSteps = (videoBean.duration * 1.0f / (stepDuration * 1.0f)).toInt()
            val slotCount =
                if (videoBean.duration % stepDuration != 0L) wholeSteps + 1 else wholeSteps
            for (slot in 0 until slotCount) {
                list.add(slotWidth)
            }
        }
        return list
    }

    /**
     * Counts steps per clip, rounded up: at 500 ms, 1500 ms gives 3 and 1501 ms gives 4. A
     * zero-length clip adds nothing.
     */
    fun getTotalFrameCount():Int {
        var total = 0
        for (videoBean in VideoEditActivity.videoBeanList) {
            val wholeSteps = (videoBean.duration * 1.0f / (stepDuration * 1.0f)).toInt()
            val slotCount =
                if (videoBean.duration % stepDuration != 0L) wholeSteps + 1 else wholeSteps
            total += slotCount
        }
        return total
    }

    fun bindClickListeners() {
        // Needs the view from onCreateView, since requireView throws without one.
        requireView().findViewById<FrameLayout>(R.id.filter_edit_confirm).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.addfilter).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.delete).setOnClickListener(this)
    }

    fun initRecyclerView() {
        screenWidth = mContext.resources.displayMetrics.widthPixels
        // Starting range width of one pixel per 4.3 ms of total duration, so 43000 ms gives 10000
        // px. applyPlaybackState later replaces it with the adapter's summed slot width.
        val rangeWidth = (VideoBean.totalDuration / 4.3).toInt()
        progressRecyclerView = rootView!!.findViewById(R.id.rv_sticker_trim)
        progressRecyclerView.layoutManager = ProgressLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        progressRvAdapter = ProgressRvAdapter(mContext, 0)
        progressRecyclerView.adapter = progressRvAdapter
        progressRecyclerView.setScrollPanelLeft(DisplayUtil.dp2px(40f))
        progressRecyclerView.setScrollPanelRight(DisplayUtil.dp2px(120f))
        progressRecyclerView.initViews()
        progressRecyclerView.setRangeWidth(rangeWidth)
        progressRecyclerView.setmDuration(VideoBean.totalDuration)

        // Half the screen width pads each end of the strip, for example 540 px on a 1080 px
        // screen. applyPlaybackState updates the decoration's item count again.
        val spacingValue = screenWidth / 2
        val totalFrames = getTotalFrameCount()
        videoThumbSpacingItemDecoration = VideoThumbSpacingItemDecoration(spacingValue, totalFrames)
        videoThumbSpacingItemDecoration.setLeftOffset(screenWidth / 2)
        videoThumbSpacingItemDecoration.setRightOffset(screenWidth / 2)
        progressRecyclerView.addItemDecoration(videoThumbSpacingItemDecoration)
    }

    fun showBubbleHandle(currentEditBaseInfo:ArtFilterInfo){
        progressRecyclerView.setCertainBubbleHandleInControl(currentEditBaseInfo)
    }

    fun setCurrentBubbleHandle(currentEditBaseInfo:ArtFilterInfo){
        // Removes this filter's bubble from the timeline.
        progressRecyclerView.removeBubble(currentEditBaseInfo)
    }

    fun refreshDeleteState(){
        refreshDeleteButton()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initRecyclerView must run first, because it creates progressRecyclerView, which the
        // listener registration below uses.
        initRecyclerView()
        bindClickListeners()

        progressRecyclerView.setProgressRecyclerViewListener(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
        // The host context must implement ArtFilterEditListener, or this cast throws
        // ClassCastException during attach.
        this.listener = context as ArtFilterEditListener
    }

    override fun onClick(view: View?) {
        when(view?.id){
            R.id.addfilter->{
                listener.onAddFilter()
            }
            R.id.filter_edit_confirm->{
                confirmEdit()
            }
            R.id.delete->{
                // Delete is ignored while the timeline reports no selectable bubble.
                if (!progressRecyclerView.bubbleSelectable){
                    return
                }
                if (artFilterInfoList.size > 0){
                    // Finds the current filter by id. When no entry matches, the index stays 0 and
                    // the first bubble is removed. A non-empty list means setArtFilterInfoList
                    // ran, so currentArtFilterInfo is set.
                    val length = artFilterInfoList.size
                    var lastStickerIndex = 0
                    for (i in 0 until length){
                        if (artFilterInfoList[i].id == currentArtFilterInfo.id){
                            lastStickerIndex = i
                            break
                        }
                    }
                    progressRecyclerView.removeBubbleAt(lastStickerIndex)
                    listener.onFilterDelete(currentArtFilterInfo)
                }
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Drops any frames still queued from the extractor before stopping it. It also resets the
        // static flag shared by all ArtFilterProgressRecyclerView instances.
        extractGeneration++
        if (this::extractFrameThread.isInitialized) extractFrameThread.interrupt()
        ArtFilterProgressRecyclerView.sFirstBubbleAdded = false
    }

    override fun onResume() {
        super.onResume()
        // Counts clips whose source path is not an image, so two videos and one photo give 2.
        // progressRecyclerView exists here because onActivityCreated runs before onResume.
        var videoCount = 0
        for (bean in VideoEditActivity.videoBeanList) {
            if (!SaveBitmapUtils.isImage(bean.sourcePath)) {
                videoCount++
            }
        }
        progressRecyclerView.setVideoBeanListSize(videoCount)
    }

    override fun onLeftHandleMoved( view: ArtFilterBubbleHandleView?, position: Int) {
        // Updates the dragged bubble's own info, then reports its new span. The index sent is that
        // of currentArtFilterInfo found by equality, or -1 if it is absent. The !! operators throw
        // if the view or its info is null.
        view?.artFilterInfo?.updateStartPx(position)
        if (this::listener.isInitialized) {
            listener.onFilterRangeChanged(view?.artFilterInfo?.startPx!!, view?.artFilterInfo?.endPx!!, artFilterInfoList.indexOf(currentArtFilterInfo))
        }
    }

    override fun onScrollPanelMoved(view: ArtFilterBubbleHandleView?, start: Int, end: Int) {
        // Start is applied before end, so the report carries the updated pair.
        view?.artFilterInfo?.updateStartPx(start)
        view?.artFilterInfo?.updateEndPx(end)

        if (this::listener.isInitialized) {
            listener.onFilterRangeChanged(view?.artFilterInfo?.startPx!!, view?.artFilterInfo?.endPx!!, artFilterInfoList.indexOf(currentArtFilterInfo))
        }
    }

    override fun onRightHandleMoved( view:ArtFilterBubbleHandleView?, position: Int) {
        // Same report as onLeftHandleMoved, after moving only the end.
        view?.artFilterInfo?.updateEndPx(position)
        if (this::listener.isInitialized) {
            listener.onFilterRangeChanged(view?.artFilterInfo?.startPx!!, view?.artFilterInfo?.endPx!!, artFilterInfoList.indexOf(currentArtFilterInfo))
        }
    }

    override fun onPanelScrolled( left: Int, top: Int, currentTime: Long) {
        // Pauses first, so after the seek the player holds currentTime instead of playing on.
        controlView.player.setPlayWhenReady(false)
        controlView.seekToPosition(currentTime)
    }

    override fun onBubbleSelected(view: ArtFilterBubbleHandleView?, select: Int) {
        // The button look is refreshed before the range check. When select is -1 or past the end
        // of the list, the look still updates but the current filter is kept.
        refreshDeleteButton()

        if (artFilterInfoList.size <= select || select == -1){
            return
        }
        currentArtFilterInfo = artFilterInfoList[select]
    }

    override fun onInControlChanged(inin: Boolean) {
        setDeleteButtonEnabled(inin)
    }

    fun setArtFilterInfoList(infoList: java.util.ArrayList<ArtFilterInfo>) {
        artFilterInfoList = infoList
        // The last entry becomes the current filter. An empty list throws
        // IndexOutOfBoundsException after the list has been stored. The list is kept by reference,
        // so the caller's later changes are seen here.
        currentArtFilterInfo = infoList[infoList.size - 1]
    }

    fun refreshDeleteButton() {
        // A lateinit property cannot be reset, so the button keeps its on look once any filter has
        // been current. This method throws without a view, while setDeleteButtonEnabled does
        // nothing in that case.
        if (this::currentArtFilterInfo.isInitialized){
            requireView().findViewById<ImageView>(R.id.delete_icon).setImageResource(R.drawable.ic_delete_animate_on)
            requireView().findViewById<TextView>(R.id.delete_text).setTextColor(Color.parseColor("#ffffff"))
        }else{
            requireView().findViewById<ImageView>(R.id.delete_icon).setImageResource(R.drawable.ic_delete_animate_off)
            requireView().findViewById<TextView>(R.id.delete_text).setTextColor(Color.parseColor("#4c4c4c"))
        }
    }
    fun setDeleteButtonEnabled(enabled: Boolean){
        if (enabled){
            view?.findViewById<ImageView>(R.id.delete_icon)?.setImageResource(R.drawable.ic_delete_animate_on)
            view?.findViewById<TextView>(R.id.delete_text)?.setTextColor(Color.parseColor("#ffffff"))
        }else{
            view?.findViewById<ImageView>(R.id.delete_icon)?.setImageResource(R.drawable.ic_delete_animate_off)
            view?.findViewById<TextView>(R.id.delete_text)?.setTextColor(Color.parseColor("#4c4c4c"))
        }
    }

    fun scrollToPosition(pos: Int, fromRelease: Boolean, hasResource: Boolean) {
        try {
            // Programmatic scrolls are skipped while a fling settles or the user drags, so
            // touch-driven scrolling is not overridden. Any exception is swallowed.
            if (progressRecyclerView.scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
                return
            }
            if (progressRecyclerView.scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                return
            }
            progressRecyclerView.scrollToTimePx(pos, fromRelease, hasResource)
        } catch (e2: Exception) {
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // On each show the player is paused. After 50 ms the strip and head are reset to 0, then
        // exactly one delayed branch runs. The try covers only this first runnable; the nested
        // runnables run later, outside it.
        if (!hidden) {
            controlView.player.setPlayWhenReady(false)
            uiHandler.postDelayed(object :Runnable{
                override fun run() {
                    try {
                        progressRecyclerView.scrollToPositionPx(0, false, false)
                        progressRecyclerView.setHeadPosition(0)
                        // First show: after a further 200 ms the strip is rebuilt with true and
                        // resumeNeeded is cleared, so later shows take the other branches.
                        if (resumeNeeded) {
                            uiHandler.postDelayed(object :Runnable{
                                override fun run() {
                                    // Moves playback 20 ms forward, or 20 ms back when 40 ms or
                                    // less remain. With 10000 ms total, 9970 ms moves to 9950 ms
                                    // and 5000 ms moves to 5020 ms.
                                    if (controlView.getTotalDuration() - controlView.getTotalCurrentPosition() > 2 * 20L) {
                                        controlView.seekToPosition(controlView.getTotalCurrentPosition() + 20)
                                    } else {
                                        controlView.seekToPosition(controlView.getTotalCurrentPosition() - 20)
                                    }
                                    applyPlaybackState(resumeNeeded)
                                    progressRecyclerView.clampBubbleEnds()
                                    resumeNeeded = false
                                }
                            },200L
                            )
                        } else if (isSeeking) {
                            uiHandler.postDelayed(object :Runnable{
                                override fun run() {
                                if (controlView.getTotalDuration() - controlView.getTotalCurrentPosition() > 2 * 20L) {
                                    controlView.seekToPosition(controlView.getTotalCurrentPosition() + 20)
                                } else {
                                    controlView.seekToPosition(controlView.getTotalCurrentPosition() - 20)
                                }
                                applyPlaybackState(resumeNeeded)
                                progressRecyclerView.clampBubbleEnds()
                                isSeeking = false}
                            },50L)
                        } else {
                            // A plain show only applies the 20 ms move and the bubble clamp, with
                            // no rebuild.
                            uiHandler.postDelayed(object :Runnable{
                                override fun run() {
                                if (controlView.getTotalDuration() - controlView.getTotalCurrentPosition() > 2 * 20L) {
                                    controlView.seekToPosition(controlView.getTotalCurrentPosition() + 20)
                                } else {
                                    controlView.seekToPosition(controlView.getTotalCurrentPosition() - 20)
                                }
                                progressRecyclerView.clampBubbleEnds()
                            }},50L)
                        }
                    } catch (e: Exception) {
                    }
                }
            },50L)
        }
    }

    /**
     * The host context implements this and onAttach binds it. Range callbacks pass the bubble's
     * pixel ends as Long plus the current filter's list index.
     */
    interface ArtFilterEditListener {
        fun onAddFilter()
        fun onFilterDelete(artFilterInfo:ArtFilterInfo)
        fun onFilterRangeChanged(startPxInAllScroller:Long, endPxInAllScroller:Long,indexOfCurrentStickerInList:Int);
        fun onConfirm()
    }
    fun setVideoData(videoBeans: Vector<VideoBean>, mPerVideoItemRanges: ArrayList<Rect>) {
        // The same clip list goes to both the adapter and the timeline, along with the per-item
        // ranges.
        progressRvAdapter.setVideoList(videoBeans)
        progressRecyclerView.setVideoBeanList(videoBeans)
        progressRecyclerView.setPerVideoItemRanges(mPerVideoItemRanges)
    }

    fun setVideoBeanList(videoBeanList: Vector<VideoBean>) {
        // Must be called before the first show, since applyPlaybackState reaches buildItemWidths,
        // which reads this lateinit list.
        this.videoBeanList = videoBeanList
    }
}
