/*
 * Shows a horizontal thumbnail track for a multi-clip video editor and passes edits from the
 * hosting screen to the MultiTrackProgressRecyclerView. onActivityCreated builds the track, its
 * adapter and a spacing decoration. refreshTrackData then sizes the items from the clip durations
 * and starts an ExtractFrameWorkThread, whose frames reach the adapter through mUIHandler.
 * Dragging the track pauses the player and seeks it through onProgressChanged. The setters for the
 * add button and the change-position widgets must run before initProgressRecyclerView, and
 * setVideoBeanList must run before refreshTrackData, because these fields are lateinit.
 */
package com.video.editor.fragment

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.base.common.utils.VideoCodecUtils
import com.bean.VideoBean
import com.video.editor.VideoEditActivity
import com.video.editor.adapter.MultiTrackProgressRvAdapter
import com.video.editor.adapter.RecyclerAdapter
import com.video.editor.bean.VideoEditInfo
import com.video.editor.util.DisplayUtil
import com.video.editor.util.ExtractFrameWorkThread
import com.video.editor.view.BaseImageView
import com.video.editor.view.CustomPlayerControlView
import com.video.editor.view.MPlayerView
import com.video.editor.view.MultiTrackProgressRecyclerView
import com.video.editor.view.ProgressLinearLayoutManager
import com.video.editor.view.VideoThumbSpacingItemDecoration
import java.io.File
import java.util.Vector
import nice.video.editor.R

class MultitrackEditFragment : Fragment(),
    MultiTrackProgressRecyclerView.IProgressRecyclerViewListener {
    private lateinit var mProgressRvAdapter: MultiTrackProgressRvAdapter
    private lateinit var mProgressRecyclerView: MultiTrackProgressRecyclerView
    lateinit var mVideoThumbSpacingItemDecoration: VideoThumbSpacingItemDecoration
    private lateinit var mContext: Context
    private var mainView: View? = null
    lateinit var controlView: CustomPlayerControlView
    private lateinit var videoBeanList: Vector<VideoBean>
    private var currentEditView: BaseImageView? = null
    private lateinit var mAddVideoBtn: ImageView
    /**
     * Length of one thumbnail slice. initProgressRecyclerView replaces it with 500 or 333, so the
     * default of 1000 only applies to calls made before that.
     */
    private var DURATION = 1000L
    private lateinit var mChangeVideoPositionLayout: RelativeLayout
    private lateinit var mChangeVideoPositionTipText: TextView
    private lateinit var mChangeVideoPositionAdapter: RecyclerAdapter
    /**
     * Set when the track's add button is clicked. onResume clears it and calls
     * mMultitrackAddVideoListener once, so the listener must already be registered by then.
     */
    private var addVideoPending: Boolean = false
    private var screenWidth: Int = 0
    lateinit var mMultitrackAddVideoListener: OnMultitrackAddVideoListener
    /**
     * While true, showing the fragment refreshes the track in selection mode after a 200 ms wait.
     * Later showings refresh the data only when needsRefresh is set.
     */
    private var isFirstScroll: Boolean = true
    var needsRefresh: Boolean = false
    /**
     * Maps view ids to views found under the fragment's root view. onDestroyView clears it so
     * views from a destroyed hierarchy are not handed out.
     */
    val viewCache = mutableMapOf<Int, View>()
    private lateinit var mExtractFrameWorkThread: ExtractFrameWorkThread
    /**
     * onDestroy also increments this counter, so any frame handler created earlier stops
     * forwarding messages.
     */
    private var extractGeneration = 0
    /**
     * A Handler built with no Looper argument uses the looper of the thread that creates the
     * fragment. Messages with what 0 carry a VideoEditInfo in obj and the item index in arg1;
     * other what values are ignored. onHiddenChanged also uses it to run its delayed steps.
     */
    private val mUIHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                0 -> {
                    val editInfo = msg.obj as VideoEditInfo
                    val index = msg.arg1
                    mProgressRvAdapter.setEditInfo(editInfo, index)
                }
            }
        }
    }
    /**
     * Reads the adapter's trackRects on every access, so it throws until initProgressRecyclerView
     * has created the adapter.
     */
    val videoItemRanges: ArrayList<Rect>
        get() = mProgressRvAdapter.trackRects

    interface OnMultitrackAddVideoListener {
        fun onAddVideo()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
    }

    fun registerAddVideoListener(listener: OnMultitrackAddVideoListener) {
        mMultitrackAddVideoListener = listener
    }

    fun insertVideoTrack(title: String, path: String) {
        try {
            // Any exception, including access to the track before it is initialised, is caught and
            // ignored.
            mProgressRecyclerView.loadVideoThumbnail(title, path)
        } catch (unused: Exception) {
        }
    }

    fun setPlayerView(mPlayerView: MPlayerView) {
        mProgressRecyclerView.setPlayerView(mPlayerView)
    }

    fun requestTrackLayout() {
        try {
            mProgressRecyclerView.requestLayout()
        } catch (unused: Exception) {
        }
    }

    fun setVideoBeanList(videoBeanList: Vector<VideoBean>) {
        // Holds the list that buildRangeWidthList iterates. countTotalRanges reads the activity's
        // list instead, so the two counts agree only when both lists hold the same clips.
        this.videoBeanList = videoBeanList
    }

    fun updateVideoCount(size: Int) {
        try {
            mProgressRecyclerView.setVideoBeanListSize(size)
            refreshTrackData(false)
        } catch (unused: Exception) {
        }
    }

    fun updateVideoBeanList(videoBeanList: Vector<VideoBean>) {
        // The adapter gets the beans first, so the trackRects read afterwards describe the new
        // list. The selection is reset last.
        mProgressRvAdapter.setVideoBeans(videoBeanList)
        mProgressRecyclerView.setVideoBeanList(videoBeanList)
        mProgressRecyclerView.setPerVideoItemRanges(mProgressRvAdapter.trackRects)
        mProgressRecyclerView.resetSelection()
    }

    fun setVideoEditActivity(activity: VideoEditActivity) {
        mProgressRecyclerView.setVideoEditActivity(activity)
    }

    fun setVideoKeyFrameTimes(keyFrameTimes: ArrayList<Long>) {
        mProgressRecyclerView.setVideoKeyFrameTimes(keyFrameTimes)
    }

    fun onViewListUpdated(viewList: ArrayList<BaseImageView>) {}

    fun addBaseImageView(baseImageView: BaseImageView) {
        mProgressRecyclerView.resetBubbleForView(baseImageView)
    }

    fun clearProgressTrack() {
        mProgressRecyclerView.loadOverlayPrefs()
    }

    fun scrollProgressTo(position: Int, firstFlag: Boolean, secondFlag: Boolean) {
        try {
            // Returns early while getScrollState reports 2 or 1, so only other states reach
            // applyTransformAt.
            if (mProgressRecyclerView.getScrollState() == 2) return
            if (mProgressRecyclerView.getScrollState() == 1) return
            mProgressRecyclerView.applyTransformAt(position, firstFlag, secondFlag)
        } catch (unused: Exception) {

        }
    }

    fun refreshProgressTrack() {
        mProgressRecyclerView.updateMuteButton()
    }

    fun changeVideoPosition(baseImageViews: ArrayList<BaseImageView>, baseImageView: BaseImageView, flag: Boolean) {
        mProgressRecyclerView.addBubbleHandle(baseImageViews, baseImageView)
    }

    override fun onProgressChanged(index: Int, offset: Int, position: Long) {
        // Playback is switched off before seeking, so the player stays at the dragged position.
        controlView.player.playWhenReady = false
        controlView.seekToPosition(position)
    }

    /**
     * Returns one width per slice, and every width is dip2px(20) * 3. For example, clips of 1000
     * and 1200 with DURATION 500 give 2 + 3 = 5 entries. An empty list of clips gives an empty
     * result.
     */
    fun buildRangeWidthList(): List<Int> {
        val list = arrayListOf<Int>()
        for (videoBean: VideoBean in videoBeanList) {
            // One entry per DURATION slice of the clip's length, rounded up, each dip2px(20) * 3
            // wide. For example, a length of 1200 with DURATION 500 gives 2.4, truncated to 2, and
            // the remainder of 200 raises it to 3.
            var i = (videoBean.getDuration() * 1.0f / (DURATION * 1.0f)).toInt()
            if (videoBean.duration % DURATION != 0L) i++
            val startTime = videoBean.startTime
            val seekPosition = videoBean.seekPosition
            var index = 0
            while (index < i) {
                list.add(DisplayUtil.dip2px(20f) * 3)
                index++
            }
        }
        return list
    }

    /**
     * Counts slices across every clip. For the same two clips of 1000 and 1200 this gives 5, which
     * is the adapter's item count.
     */
    fun countTotalRanges(): Int {
        var i = 0
        for (videoBean: VideoBean in VideoEditActivity.videoBeanList) {
            // Same round-up rule as buildRangeWidthList, but this reads the activity's shared
            // VideoEditActivity.videoBeanList rather than videoBeanList.
            var intValue = (videoBean.getDuration() * 1.0f / (DURATION * 1.0f)).toInt()
            if (videoBean.duration % DURATION != 0L) intValue++
            i += intValue
        }
        return i
    }

    fun initProgressRecyclerView() {
        screenWidth = mContext.resources.displayMetrics.widthPixels
        // A selected duration outside the range 1 to 60000 gives 500-unit slices; anything inside
        // it gives 333.
        if (VideoCodecUtils.SELECT_VIDEO_DURATION <= 0 || VideoCodecUtils.SELECT_VIDEO_DURATION > 60 * 1000) {
            DURATION = 500L
        } else {
            DURATION = 333L
        }
        // Initial track width is dip2px(20) per slice of VideoBean.lastModified. For example, 3000
        // with DURATION 500 gives 6 * dip2px(20), truncated to an Int. refreshTrackData later
        // replaces this with the sum of the item widths.
        val rangeWidth = (DisplayUtil.dip2px(20f) * (VideoBean.lastModified / (DURATION * 1.0f))).toInt()
        // Requires onCreateView to have set mainView; otherwise the !! throws.
        this.mProgressRecyclerView = mainView!!.findViewById(R.id.rv_multi_track)
        this.mProgressRecyclerView.setLayoutManager(ProgressLinearLayoutManager(context, 0, false))
        mProgressRvAdapter = MultiTrackProgressRvAdapter(this.mContext, 0)
        try {
            // Zero durations make item changes apply without animation. Any exception here is
            // ignored.
            this.mProgressRecyclerView.getItemAnimator()?.setAddDuration(0L)
            this.mProgressRecyclerView.getItemAnimator()?.setChangeDuration(0L)
            this.mProgressRecyclerView.getItemAnimator()?.setMoveDuration(0L)
            this.mProgressRecyclerView.getItemAnimator()?.setRemoveDuration(0L)
        } catch (unused: Exception) {
        }
        this.mProgressRecyclerView.setAdapter(mProgressRvAdapter)
        this.mProgressRecyclerView.setScrollPanelLeft(DisplayUtil.dip2px(40f))
        this.mProgressRecyclerView.setScrollPanelRight(DisplayUtil.dip2px(120f))
        this.mProgressRecyclerView.initViews()
        this.mProgressRecyclerView.setRangeWidth(rangeWidth)
        this.mProgressRecyclerView.setmDuration(VideoBean.lastModified)
        // Removes the previous decoration, so calling this method again does not stack a second
        // set of offsets.
        if (this::mVideoThumbSpacingItemDecoration.isInitialized) {
            this.mProgressRecyclerView.removeItemDecoration(mVideoThumbSpacingItemDecoration)
        }
        // The item count comes from countTotalRanges at build time. refreshTrackData keeps it in
        // step afterwards through setItemCount.
        this.mVideoThumbSpacingItemDecoration = VideoThumbSpacingItemDecoration(screenWidth / 2, countTotalRanges())
        this.mVideoThumbSpacingItemDecoration.setLeftOffset(screenWidth / 2)
        this.mVideoThumbSpacingItemDecoration.setRightOffset(screenWidth / 2)
        this.mProgressRecyclerView.addItemDecoration(mVideoThumbSpacingItemDecoration)
        // Requires the fragment's view to contain this id. The click forwards to mAddVideoBtn and
        // marks addVideoPending, so onResume notifies the listener when the fragment resumes.
        getCachedView(com.video.editor.R.id.multi_addvideo)!!.setOnClickListener {
            mAddVideoBtn.performClick()
            addVideoPending = true
        }
        this.mProgressRecyclerView.setChangeVideoPositionLayout(this.mChangeVideoPositionLayout)
        this.mProgressRecyclerView.setChangeVideoPositionTipText(this.mChangeVideoPositionTipText)
        this.mProgressRecyclerView.setChangeVideoPositionAdapter(this.mChangeVideoPositionAdapter)
    }

    fun setBubbleHandleInControl(currentEditBaseImageView: BaseImageView) {
        mProgressRecyclerView.setCertainBubbleHandleInControl(currentEditBaseImageView)
    }

    fun clearBubbleHandle(currentEditBaseImageView: BaseImageView) {
        mProgressRecyclerView.removeBubble(currentEditBaseImageView)
    }

    fun refreshTrackData(selectionMode: Boolean) {
        mProgressRvAdapter.setSelectionMode(selectionMode)
        // Old frame info is dropped before a new extraction thread starts, so results for the
        // previous list are not shown. Each call stops the previous thread, starts a fresh one
        // and replaces mExtractFrameWorkThread; frames the old one still sends are ignored.
        mProgressRvAdapter.clearEditInfos()
        mProgressRvAdapter.setItemWidths(buildRangeWidthList())
        val countTotalRanges = countTotalRanges()
        mProgressRvAdapter.setItemCount(countTotalRanges)
        mVideoThumbSpacingItemDecoration.setItemCount(countTotalRanges)
        // Extracted frames are written to a fixed folder under external storage.
        val path = Environment.getExternalStorageDirectory().absolutePath + File.separator + "DCIM" + File.separator + "CoolVideoEditor" + File.separator + "tempPics"
        val vector = VideoEditActivity.videoBeanList
        // Interrupting the old thread comes before the generation is incremented. The generation
        // check alone decides whether its late messages are forwarded.
        if (this::mExtractFrameWorkThread.isInitialized) mExtractFrameWorkThread.interrupt()
        val generation = ++extractGeneration
        // Each handler captures the generation it was created with. It forwards a message to
        // mUIHandler only while that generation is still the newest.
        val frameHandler = object : Handler() {
            override fun handleMessage(msg: Message) {
                if (generation == extractGeneration) mUIHandler.handleMessage(msg)
            }
        }
        ExtractFrameWorkThread(
            this.mContext,
            50,
            50,
            frameHandler,
            vector,
            path,
            0L
        ).also { mExtractFrameWorkThread = it }
        // If starting the thread fails, the error is ignored and the track keeps its cleared frame
        // info.
        try {
            mExtractFrameWorkThread.start()
        } catch (unused: Exception) {

        }
        // Runs after setItemWidths, so the track's range width equals the total width of all
        // items, followed by the duration and a clamp of the scroll panel.
        mProgressRecyclerView.setRangeWidth(mProgressRvAdapter.sumItemWidths())
        mProgressRecyclerView.setmDuration(VideoBean.lastModified)
        mProgressRecyclerView.clampScrollPanel()
    }

    /**
     * Builds the track before registering this fragment as its listener, because the listener call
     * needs mProgressRecyclerView to be assigned.
     */
    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        initProgressRecyclerView()
        this.mProgressRecyclerView.setProgressRecyclerViewListener(this)
    }

    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        // The inflated view is kept and returned again whenever the view is recreated. It is
        // inflated without a parent.
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.fragment_multitrack_edit, null)
        }
        return mainView
    }

    /**
     * The generation is incremented before the interrupt, so frames already queued by the running
     * thread are dropped.
     */
    override fun onDestroy() {
        super.onDestroy()
        extractGeneration++
        if (this::mExtractFrameWorkThread.isInitialized) mExtractFrameWorkThread.interrupt()
    }

    /**
     * Acts only when the fragment becomes visible. It pauses playback, and after 50 ms returns the
     * track and head to 0, then runs one of three delayed follow-ups.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) return
        controlView.player.playWhenReady= false
        this.mUIHandler.postDelayed({
            try {
                mProgressRecyclerView.scrollToTime(0, false, false)
                mProgressRecyclerView.setHeadPosition(0)
                // Each branch moves the position by 20 ms, backwards when less than 40 ms remain
                if (isFirstScroll) {
                    mUIHandler.postDelayed({
                        // Example: with a total of 10000 and a current position of 9970, only 30
                        // remain, so the seek goes to 9950 instead of 9990.
                        if (controlView.getTotalDuration() - controlView.totalCurrentPosition > 40) {
                            controlView.seekToPosition(controlView.getTotalCurrentPosition() + 20)
                        } else {
                            controlView.seekToPosition(controlView.getTotalCurrentPosition() - 20)
                        }
                        // isFirstScroll is still true at this point, so the first refresh runs in
                        // selection mode. The flag is cleared only afterwards.
                        refreshTrackData(isFirstScroll)
                        mProgressRecyclerView.refreshLayout()
                        isFirstScroll = false
                    }, 200L)
                } else if (needsRefresh) {
                    mUIHandler.postDelayed({
                        if (controlView.getTotalDuration() - controlView.getTotalCurrentPosition() > 40) {
                            controlView.seekToPosition(controlView.getTotalCurrentPosition() + 20)
                        } else {
                            controlView.seekToPosition(controlView.getTotalCurrentPosition() - 20)
                        }
                        // isFirstScroll is already false in this branch, so the refresh runs
                        // without selection mode and then clears needsRefresh.
                        refreshTrackData(isFirstScroll)
                        mProgressRecyclerView.refreshLayout()
                        needsRefresh = false
                    }, 50L)
                } else {
                    mUIHandler.postDelayed({
                        if (controlView.getTotalDuration() - controlView.getTotalCurrentPosition() > 40) {
                            controlView.seekToPosition(controlView.getTotalCurrentPosition() + 20)
                        } else {
                            controlView.seekToPosition(controlView.getTotalCurrentPosition() - 20)
                        }
                        // This branch only nudges the position and relays out the track, leaving
                        // the thumbnail data unchanged.
                        mProgressRecyclerView.refreshLayout()
                    }, 50L)
                }
            } catch (unused: Exception) {
            }
        }, 50L)

    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before the listener runs, so the listener is called once per click
        // even if it resumes the fragment again.
        if (addVideoPending) {
            addVideoPending = false
            mMultitrackAddVideoListener.onAddVideo()
        }
    }

    fun stopProgressScroll() {
        mProgressRecyclerView.refreshLayout()
    }

    fun notifyProgressChanged() {
        mProgressRecyclerView.resetSelection()
    }

    fun setAddVideoButton(addVideoBtn: ImageView) {
        mAddVideoBtn = addVideoBtn
    }

    fun setChangeVideoPositionAdapter(adapter: RecyclerAdapter) {
        mChangeVideoPositionAdapter = adapter
    }

    fun setChangeVideoPositionLayout(layout: RelativeLayout) {
        mChangeVideoPositionLayout = layout
    }

    fun setChangeVideoPositionTipText(tipText: TextView) {
        mChangeVideoPositionTipText = tipText
    }

    fun setCurrentEditView(currentView: BaseImageView) {
        currentEditView = currentView
    }

    fun setFirstVideoFrame(bitmap: Bitmap?) {
        try {
            mProgressRecyclerView.setFirstVideoFrame(bitmap)
        } catch (unused: Exception) {
        }
    }

    fun showFilterTrack(enabled: Boolean, filterTitle: String) {
        try {
            mProgressRecyclerView.updateFilterInfo(enabled, filterTitle)
        } catch (unused: Exception) {

        }
    }

    fun showMusicTrack(enabled: Boolean, musicTitle: String) {
        try {
            mProgressRecyclerView.updateMusicInfo(enabled, musicTitle)
        } catch (unused: Exception) {

        }
    }

    /**
     * Returns null when the fragment has no view or the id is not found. Null results are not
     * cached, so a later call looks the view up again.
     */
    fun getCachedView(id: Int): View? {
        var cachedView = viewCache[id]
        if (cachedView == null) {
            cachedView = view?.findViewById<View>(id) ?: return null
            viewCache[id] = cachedView
        }
        return cachedView
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Clearing here keeps views from the destroyed hierarchy out of the cache when onCreateView
     * returns the view again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
