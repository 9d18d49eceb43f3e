/*
 * Drives a horizontal timeline for placing effect filters over the edited video: it sizes a
 * thumbnail strip from clip durations, starts a background frame extractor, and reports bubble
 * drags on the strip to the host as start and duration changes. Extracted frames come back through
 * main-thread Handlers and fill adapter slots by index. The host must implement
 * FxFilterEditListener (cast in onAttach) and must call setControlView, setVideoBeanList5 and
 * setFilterInfoList before the code that reads those lateinit fields runs. initProgressView runs
 * in onActivityCreated, and the strip is reset and possibly rebuilt each time the fragment is
 * shown again, after short posted delays. Scrubbing the strip pauses and seeks the player, and
 * playback moves the strip through scrollToPosition unless the user is scrolling it.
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
import com.video.editor.bean.FxFilterInfo
import com.video.editor.bean.VideoEditInfo
import com.video.editor.util.DisplayUtil
import com.video.editor.util.ExtractFrameWorkThread
import com.video.editor.view.CustomPlayerControlView
import com.video.editor.view.FxFilterBubbleHandleView
import com.video.editor.view.FxFilterProgressRecyclerView
import com.video.editor.view.ProgressLinearLayoutManager
import com.video.editor.view.VideoThumbSpacingItemDecoration

import java.io.File
import java.util.Vector

import nice.video.editor.R

class FxFilterEditFragment  : Fragment(), View.OnClickListener, FxFilterProgressRecyclerView.IProgressRecyclerViewListener {

    /**
     * Set in onAttach and used to build the adapter and the frame extractor.
     */
    private lateinit var mContext: Context

    /**
     * Cached root view, so onCreateView returns the same hierarchy each time the fragment's view
     * is re-created.
     */
    private var mainView: View? = null

    /**
     * The filter that delete acts on and whose list index is sent with every range change.
     * setFilterInfoList sets it to the last entry, and bubble selection replaces it.
     */
    private lateinit var mCurrentFxFilterInfo: FxFilterInfo
    /**
     * Held by reference from setFilterInfoList and never changed here, so it reflects whatever the
     * caller does to that list.
     */
    private var mFxFilterInfoList = ArrayList<FxFilterInfo>()


    /**
     * Clip list read by buildThumbWidths and set only through setVideoBeanList5.
     */
    private lateinit var videoBeanList: Vector<VideoBean>

    /**
     * Set by the host. When it is true and this is not the first show, onHiddenChanged rebuilds
     * the strip and then clears it.
     */
    private var seekPending = false

    private lateinit var mProgressRecyclerView: FxFilterProgressRecyclerView

    private lateinit var mProgressRvAdapter: ProgressRvAdapter

    /**
     * Display width in pixels, read in initProgressView. Half of it pads each end of the strip.
     */
    private var screenWidth = 0
    // 抽帧间隔: as the frame extractor sends them, 333 ms for an edit up to a minute, else 500 ms
    private val thumbDuration: Long get() = if (VideoCodecUtils.SELECT_VIDEO_DURATION in 1L..60000L) 333L else 500L

    private lateinit var mVideoThumbSpacingItemDecoration: VideoThumbSpacingItemDecoration

    private lateinit var controlView: CustomPlayerControlView

    private var mExtractFrameWorkThread: ExtractFrameWorkThread? = null
    /**
     * Raised on every rebuild and in onDestroy. Each extraction's handler keeps the value it
     * started with and forwards frames only while the two still match.
     */
    private var extractGeneration = 0


    private var mListener: FxFilterEditListener? = null

    /**
     * True until the first time the fragment is shown again. That first pass waits 200 ms and
     * builds the strip with animation.
     */
    private var resumePlayback  = true

    /**
     * Only what == 0 is handled: obj is a VideoEditInfo and arg1 is its slot index.
     * initProgressView must have created the adapter before any frame arrives.
     */
    private val mUIHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // 抽帧线程回传的缩略图
            if (msg.what == 0) {
                val info = msg.obj as VideoEditInfo
                mProgressRvAdapter.setEditInfo(info, msg.arg1)
            }
        }
    }

    interface FxFilterEditListener {
        fun onFilterRangeChanged(start: Long, duration: Long, index: Int)
        fun onConfirm()
        fun onFilterDeleted(info: FxFilterInfo)
        fun onAddFilter()
    }

    /**
     * Rebuilds the strip in a fixed order: the adapter is cleared and given its widths and count
     * before frame extraction starts, so frames the thread sends back have slots to land in. The
     * previous extraction is stopped, and frames it still sends are ignored.
     */
    private fun setupThumbnailStrip(fromInitialSetup: Boolean) {
        mProgressRvAdapter.setAnimating(fromInitialSetup)
        mProgressRvAdapter.clearEditInfos()
        mProgressRvAdapter.setItemWidths(buildThumbWidths())
        mProgressRvAdapter.resetItems(countThumbs())
        mProgressRvAdapter.setVideoList(VideoEditActivity.getVideoBeanList())
        getThumbSpacingDecoration().setItemCount(countThumbs())


        // 开始抽帧
        val pathDirectory =  Environment.getExternalStorageDirectory().absolutePath +
                File.separator + "DCIM" + File.separator + "CoolVideoEditor" + File.separator + "tempPics"
        mExtractFrameWorkThread?.interrupt()
        // Pre-incrementing here makes this run's value the only one accepted. Messages from the
        // interrupted thread that are already queued fail the check in frameHandler and are
        // dropped.
        val generation = ++extractGeneration
        // The no-argument Handler binds to the calling thread's Looper, which is the main thread
        // here, because the rebuild runs from posted runnables.
        val frameHandler = object : Handler() {
            override fun handleMessage(msg: Message) {
                // Forwards directly to mUIHandler.handleMessage, so an accepted frame reaches the
                // adapter without being queued a second time.
                if (generation == extractGeneration) mUIHandler.handleMessage(msg)
            }
        }
        // The extractor gets the generation-filtering handler, the current clip list and the
        // temporary image directory built above.
        mExtractFrameWorkThread = ExtractFrameWorkThread(
            mContext,
            50,
            50,
            frameHandler,
            VideoEditActivity.getVideoBeanList(),
            pathDirectory,
            0
        )
        try {
            mExtractFrameWorkThread!!.start()
        } catch (e: Exception) {
        }

        // Read only after the new widths are set, so the range and scroll panel are fitted to the
        // rebuilt strip.
        val mThumbTotalWidth = mProgressRvAdapter.getTotalWidth()

        mProgressRecyclerView.setRangeWidth(mThumbTotalWidth)
        mProgressRecyclerView.setmDuration(VideoBean.totalDuration)
        mProgressRecyclerView.clampScrollPanel()
    }

    fun focusFilterInfo(fxFilterInfo: FxFilterInfo

    ) {
        // Places a bubble for the given filter on the strip.
        mProgressRecyclerView.addBubble(fxFilterInfo)
    }

    /**
     * The right handle changes only the width. The listener gets the bubble's filter start and
     * duration, along with the list index of the current filter, which is -1 if that filter is not
     * in the list. When a listener is set, the bubble and its filter must be non-null because of
     * the !! unwraps.
     */
    override fun onRightHandleMoved(bubble: FxFilterBubbleHandleView?, newWidth: Int) {
        bubble?.fxFilterInfo?.setWidth(newWidth)
        if (mListener != null) {
            getListener().onFilterRangeChanged(
                bubble?.fxFilterInfo?.getStartTime()!!,
                bubble?.fxFilterInfo?.getDuration()!!,
                mFxFilterInfoList.indexOf(mCurrentFxFilterInfo)
            )
        }
    }

    /**
     * Moving the panel changes both offset and width before the new range is reported.
     */
    override fun onScrollPanelMoved(bubble: FxFilterBubbleHandleView?, offset: Int, width: Int) {
        bubble?.fxFilterInfo?.setOffset(offset)
        bubble?.fxFilterInfo?.setWidth(width)
        if (mListener != null) {
            getListener().onFilterRangeChanged(
                bubble?.fxFilterInfo?.getStartTime()!!,
                bubble?.fxFilterInfo?.getDuration()!!,
                mFxFilterInfoList.indexOf(mCurrentFxFilterInfo)
            )
        }
    }

    /**
     * An index of -1 or one past the list's end leaves the current filter unchanged. The delete
     * button is refreshed first, based only on whether a current filter was ever set.
     */
    override fun onBubbleSelected(bubble: FxFilterBubbleHandleView?, index: Int) {
        refreshDeleteButton()
        if (mFxFilterInfoList.size > index && index != -1) {
            mCurrentFxFilterInfo = mFxFilterInfoList[index]
        }
    }

    /**
     * The left handle changes only the offset, which moves the reported start time.
     */
    override fun onLeftHandleMoved(bubble: FxFilterBubbleHandleView?, offset: Int) {
        bubble?.fxFilterInfo?.setOffset(offset)
        if (mListener != null) {
            getListener().onFilterRangeChanged(
                bubble?.fxFilterInfo?.getStartTime()!!,
                bubble?.fxFilterInfo?.getDuration()!!,
                mFxFilterInfoList.indexOf(mCurrentFxFilterInfo)
            )
        }
    }

    /**
     * Pausing before seeking keeps the player from running on past the position being scrubbed.
     */
    override fun onProgressScrolled(l: Int, t: Int, time: Long) {
        getControlView().getPlayer().setPlayWhenReady(false)
        getControlView().seekToPosition(time)
    }

    override fun onPanelToggled(show: Boolean) {
        updateDeleteButton(show)
    }

    fun confirmEdit() {
        // Returns without notifying the host when the package-name check fails.
        if (!PackageCheckUtils.checkPkgName(AppUtils.getAppPackageName())) {
            return
        }
        if (mListener != null) {
            getListener().onConfirm()
        }
    }

    fun getControlView(): CustomPlayerControlView {
        return controlView
    }

    fun getListener(): FxFilterEditListener {
        // Throws if no listener is set. onAttach sets one, so this only fails before attachment.
        return mListener!!
    }

    fun getThumbSpacingDecoration(): VideoThumbSpacingItemDecoration {
        return mVideoThumbSpacingItemDecoration
    }

    fun isSeekPending(): Boolean {
        return seekPending
    }



    // 计算每个视频切片在抽帧后需要占用的横向宽度

    fun buildThumbWidths(): MutableList<Int> {
        val list: MutableList<Int> = ArrayList()
        for (i in videoBeanList.indices) {
            val videoBean = videoBeanList[i]
            // Ceiling division per clip: 1200 ms at 500 ms per frame gives 2 from the float
            // division, and the 200 ms remainder adds a third thumbnail. A clip of exactly 1500 ms
            // gives 3.
            var num = (videoBean.getDuration() * 1.0f / (thumbDuration * 1.0f)).toInt()
            if (videoBean.getDuration() % thumbDuration != 0L) {
                num += 1
            }
            for (j in 0 until num) {
                // Every thumbnail gets the same width, three times the pixel value of 20dp. A 1200
                // ms clip at 500 ms per frame therefore takes three such slots.
                list.add(DisplayUtil.dpToPx(20f) * 3)
            }
        }
        return list
    }


    // countThumbs 和 buildThumbWidths 必须使用相同分片规则，否则缩略图数量和宽度列表不一致会导致 UI 错位。
    fun countThumbs(): Int {
        // Example at 500 ms per frame: clips of 1000 ms and 1200 ms give 2 + 3 = 5 slots.
        var count = 0
        for (videoBean in VideoEditActivity.getVideoBeanList()) {
            val num:Int = (videoBean.getDuration() * 1.0f / (thumbDuration * 1.0f)).toInt()
            count += if (videoBean.getDuration() % thumbDuration == 0L) {
                num
            } else {
                num + 1
            }
        }
        return count
    }

    fun bindClickListeners() {
        requireView().findViewById<FrameLayout>(R.id.filter_edit_confirm).setOnClickListener(this)

        requireView().findViewById<LinearLayout>(R.id.addfilter).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.delete).setOnClickListener(this)
    }

    fun initProgressView() {
        val dm = mContext.resources.displayMetrics
        screenWidth = dm.widthPixels
        // This is only the starting range width, totalDuration / 4.3 truncated, so 43000 ms gives
        // 10000. setupThumbnailStrip later replaces it with the adapter's total width.
        val per_video_range_width = (VideoBean.totalDuration / 4.3).toInt()


        mProgressRecyclerView =
            mainView!!.findViewById(R.id.rv_sticker_trim)
        mProgressRecyclerView.setLayoutManager(ProgressLinearLayoutManager(context, RecyclerView.HORIZONTAL, false))
        mProgressRvAdapter = ProgressRvAdapter(mContext, 0)
        mProgressRecyclerView.setAdapter(mProgressRvAdapter)
        // The scroll panel starts at 40dp from the left and 120dp from the right, converted to
        // pixels.
        mProgressRecyclerView.setScrollPanelLeft(DisplayUtil.dpToPx(40f))
        mProgressRecyclerView.setScrollPanelRight(DisplayUtil.dpToPx(120f))
        mProgressRecyclerView.initViews()
        mProgressRecyclerView.setRangeWidth(per_video_range_width)
        mProgressRecyclerView.setmDuration(VideoBean.totalDuration)


        // 计算头尾的占位符
        val thumbHalfScreen = screenWidth / 2
        // The decoration takes half the screen width and the thumbnail count, and both ends get
        // half the screen width as offset.
        val spacingCount = countThumbs()

        setThumbSpacingDecoration(
            VideoThumbSpacingItemDecoration(
                thumbHalfScreen,
                spacingCount
            )
        )
        getThumbSpacingDecoration().setLeftOffset(screenWidth / 2)
        getThumbSpacingDecoration().setRightOffset(screenWidth / 2)
        // The decoration is added only once, here. Rebuilds only update its item count.
        mProgressRecyclerView.addItemDecoration(getThumbSpacingDecoration())
    }

    fun setBubbleHandleInControl(currentEditBaseInfo: FxFilterInfo) {
        mProgressRecyclerView.setCertainBubbleHandleInControl(currentEditBaseInfo)
    }

    fun updateBubbleHandle(currentEditBaseInfo: FxFilterInfo) {
        // Removes the filter's bubble from the strip.
        mProgressRecyclerView.removeBubble(currentEditBaseInfo)
    }

    fun refreshDeleteButtonFromActivity() {
        refreshDeleteButton()
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initProgressView()
        bindClickListeners()
        // The listener is registered after the views and adapter exist, so strip callbacks never
        // see uninitialized fields.
        mProgressRecyclerView.setProgressRecyclerViewListener(this)
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // Throws ClassCastException if the host context does not implement FxFilterEditListener.
        setListener(context as FxFilterEditListener)
    }

    override fun onClick(v: View?) {
        when (v?.getId()) {
            R.id.addfilter -> {
                getListener().onAddFilter()
            }

            R.id.delete -> {
                // Delete does nothing unless the strip's panel is enabled.
                if (!mProgressRecyclerView.panelEnabled) return
                // The list starts empty and is only replaced through setFilterInfoList, which also
                // sets the current filter, so a non-empty list means mCurrentFxFilterInfo is
                // initialized. The filter is matched by id, and index stays 0 if no entry matches.
                if (mFxFilterInfoList.size > 0) {
                    var index = 0

                    for (i in 0 until mFxFilterInfoList.size) {
                        if (mFxFilterInfoList[i].getFilterId() == mCurrentFxFilterInfo.getFilterId()) {
                            index = i
                            break
                        }
                    }
                    mProgressRecyclerView.removeBubbleAt(index)
                    getListener().onFilterDeleted(mCurrentFxFilterInfo)
                    return
                }
            }

            R.id.filter_edit_confirm -> {
                confirmEdit()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (mainView == null) {
            // Inflated once with a null parent, so the view is not attached here.
            mainView = inflater.inflate(R.layout.fragment_fxfilter_edit, null)
        }
        return mainView
    }

    override fun onDestroy() {
        super.onDestroy()
        // The generation is raised so that frames already queued from the running extractor are
        // ignored after destruction.
        extractGeneration++
        mExtractFrameWorkThread?.interrupt()
        // Resets a flag held on the strip class itself, so it is shared by every instance.
        FxFilterProgressRecyclerView.firstBubbleAdded = false
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // On each show the player is paused. After 50 ms the strip returns to time zero, and
            // then one of three delayed paths runs. Any exception in the outer runnable ends it
            // silently.
            getControlView().getPlayer().setPlayWhenReady(false)
            mUIHandler.postDelayed({
                try {
                    mProgressRecyclerView.scrollToPositionPx(0, false, false)
                    mProgressRecyclerView.setHeadPosition(0)
                    if (resumePlayback){
                        // Nudge example: with total 10000 ms at 9970 ms, the remaining 30 ms is
                        // not above 40, so the seek goes back to 9950. At 5000 ms it goes forward
                        // to 5020.
                        mUIHandler.postDelayed({
                            // 微调播放位置
                            if (getControlView().getTotalDuration() - getControlView().getTotalCurrentPosition() > 40) {
                                getControlView().seekToPosition(getControlView().getTotalCurrentPosition() + 20)
                            } else {
                                getControlView().seekToPosition(getControlView().getTotalCurrentPosition() - 20)
                            }
                            // resumePlayback is still true here, so the first rebuild animates. It
                            // is cleared only after the rebuild.
                            setupThumbnailStrip(resumePlayback)
                            mProgressRecyclerView.clampBubblesToEnd()
                            resumePlayback = false;
                        }, 200)
                    }else if (isSeekPending()){
                        // Pending seek: rebuild after 50 ms without animation, because
                        // resumePlayback is already false, then clear the flag.
                        mUIHandler.postDelayed({
                            if (getControlView().getTotalDuration() - getControlView().getTotalCurrentPosition() > 40) {
                                getControlView().seekToPosition(getControlView().getTotalCurrentPosition() + 20)
                            } else {
                                getControlView().seekToPosition(getControlView().getTotalCurrentPosition() - 20)
                            }
                            setupThumbnailStrip(resumePlayback)
                            mProgressRecyclerView.clampBubblesToEnd()
                            setSeekPending(false)
                        }, 50)
                    } else {
                        // Otherwise the strip is not rebuilt. Only the nudge and the bubble clamp
                        // run.
                        mUIHandler.postDelayed({
                            if (getControlView().getTotalDuration() - getControlView().getTotalCurrentPosition() > 40) {
                                getControlView().seekToPosition(getControlView().getTotalCurrentPosition() + 20)
                            } else {
                                getControlView().seekToPosition(getControlView().getTotalCurrentPosition() - 20)
                            }
                            mProgressRecyclerView.clampBubblesToEnd()
                        }, 50)
                    }
                } catch (e: java.lang.Exception) {
                    return@postDelayed
                }
            }, 50)
        }
    }

    override fun onResume() {
        super.onResume()
        var videoCount = 0
        // Counts clips whose source is not an image and passes that count to the strip on every
        // resume.
        for (videoBean in VideoEditActivity.getVideoBeanList()) {
            if (!SaveBitmapUtils.isImage(videoBean.sourcePath)) {
                videoCount++
            }
        }
        mProgressRecyclerView.setVideoBeanListSize(videoCount)
    }


    fun setControlView(m: CustomPlayerControlView) {
        controlView = m
    }

    fun setFilterInfoList(infoList: ArrayList<FxFilterInfo>) {
        mFxFilterInfoList = infoList
        // The list must not be empty, since the last entry becomes the current filter.
        mCurrentFxFilterInfo = infoList[infoList.size-1]
    }

    fun setListener(listener: FxFilterEditListener) {
        mListener = listener
    }

    fun setThumbSpacingDecoration(l: VideoThumbSpacingItemDecoration) {
        mVideoThumbSpacingItemDecoration = l
    }

    fun setSeekPending(g: Boolean) {
        seekPending = g
    }

    fun setVideoBeanList5(videoBeanList: Vector<VideoBean>) {
        this.videoBeanList = videoBeanList
    }

    fun setVideoData(
        videoBeanList: Vector<VideoBean>,
        videoItemRanges: ArrayList<Rect>
    ) {
        // The adapter and the strip get the same list, and the strip also gets the per-clip
        // rectangles.
        mProgressRvAdapter.setVideoList(videoBeanList)
        mProgressRecyclerView.setVideoBeanList(videoBeanList)
        mProgressRecyclerView.setPerVideoItemRanges(videoItemRanges)
    }

    fun refreshDeleteButton() {
        // The button shows as enabled whenever a current filter has ever been set, even if the
        // list is empty now. requireView throws when there is no view.
        if (this::mCurrentFxFilterInfo.isInitialized) {
            requireView().findViewById<ImageView>(R.id.delete_icon).setImageResource(R.drawable.ic_delete_animate_on)
            requireView().findViewById<TextView>(R.id.delete_text).setTextColor(Color.parseColor("#ffffff"))
        } else {
            requireView().findViewById<ImageView>(R.id.delete_icon).setImageResource(R.drawable.ic_delete_animate_off)
            requireView().findViewById<TextView>(R.id.delete_text).setTextColor(Color.parseColor("#4c4c4c"))
        }
    }

    fun updateDeleteButton(enable: Boolean) {
        // Uses the nullable view, so panel toggles that arrive without a view change nothing.
        if (enable) {
            val deleteIcon =
                view?.findViewById<ImageView>(R.id.delete_icon)
            deleteIcon?.setImageResource(R.drawable.ic_delete_animate_on)
            val deleteText =
                view?.findViewById<TextView>(R.id.delete_text)
            deleteText?.setTextColor(Color.parseColor("#ffffff"))
        } else {
            val deleteIcon =
                view?.findViewById<ImageView>(R.id.delete_icon)
            deleteIcon?.setImageResource(R.drawable.ic_delete_animate_off)
            val deleteText =
                view?.findViewById<TextView>(R.id.delete_text)
            deleteText?.setTextColor(Color.parseColor("#4c4c4c"))
        }
    }

    fun scrollToPosition(position: Int, isSmooth: Boolean, force: Boolean) {
        try {
            // 时间轴正在滚动时不跟随播放进度
            if (mProgressRecyclerView.scrollState == RecyclerView.SCROLL_STATE_SETTLING
                || mProgressRecyclerView.scrollState == RecyclerView.SCROLL_STATE_DRAGGING
            ) {
                return
            }
            mProgressRecyclerView.scrollToTime(position, isSmooth, force)
        } catch (e: Exception) {
            return
        }
    }
}
