/*
 * Drives the sticker and effect editing bar of the video editor: a horizontal thumbnail timeline,
 * bubble handles for overlay views, and buttons for adding, editing, deleting and confirming. The
 * host context implements StickerEditListener and receives the button actions, while
 * ProgressRecyclerView reports handle drags, scrolls and selection back through
 * IProgressRecyclerViewListener. Handle moves write start and end times into the overlay view and,
 * for effect-type views, into shared ConfigUtils fields; the seekTo methods then compare the
 * player position with that range to select or clear the item in VideoEditActivity. Thumbnails are
 * rebuilt in loadThumbnails when the fragment is shown, with an ExtractFrameWorkThread posting
 * frames to the adapter through a generation-checked handler.
 */
package com.video.editor.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.util.Log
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
import com.camera.function.main.ui.CameraApplication
import com.blankj.utilcode.util.AppUtils
import com.util.CountDownUtils
import com.util.FrameUtils
import com.util.MaterialUtils
import com.video.editor.VideoEditActivity
import com.video.editor.adapter.ProgressRvAdapter
import com.video.editor.bean.VideoEditInfo
import com.video.editor.util.DisplayUtil
import com.video.editor.util.DraftConfig
import com.video.editor.util.ExtractFrameWorkThread
import com.video.editor.view.BaseImageView
import com.video.editor.view.BubbleHandleView
import com.video.editor.view.CountDownView
import com.video.editor.view.CustomPlayerControlView
import com.video.editor.view.EffectView
import com.video.editor.view.FrameView
import com.video.editor.view.MaterialView
import com.video.editor.view.ProgressLinearLayoutManager
import com.video.editor.view.ProgressRecyclerView
import com.video.editor.view.VideoThumbSpacingItemDecoration

import java.io.File
import java.util.ArrayList
import java.util.Vector

import nice.video.editor.R

/**
 * The host must call setVideoBeanList and setViewList and assign controlView before the timeline,
 * selection or seek paths run, because those fields are lateinit and are read without checks.
 */
class StickerEditFragment : Fragment(), View.OnClickListener, ProgressRecyclerView.IProgressRecyclerViewListener {
    /**
     * 上下文
     */
    private lateinit var mContext: Context

    /**
     * 贴纸编辑栏
     */
    private var mainView: View? = null

    /**
     * 已添加的贴纸列表
     */
    private lateinit var mViewList: ArrayList<BaseImageView>

    /**
     * 当前编辑的控件
     */
    private var mCurrentView: BaseImageView? = null
    /**
     * Assigned by the host, not by this fragment; the seek methods, onScrolled2 and
     * onHiddenChanged read it and fail on access if it was never set.
     */
    lateinit var controlView: CustomPlayerControlView
    /**
     * Read only by buildThumbWidths; countThumbs and loadThumbnails read
     * VideoEditActivity.getVideoBeanList() instead.
     */
    private lateinit var videoBeanList: Vector<VideoBean>

    private lateinit var mProgressRecyclerView: ProgressRecyclerView
    private lateinit var mProgressRvAdapter: ProgressRvAdapter
    /**
     * Filled in initRecyclerView from the display width; half of it is used as the start and end
     * padding of the timeline.
     */
    private var screenWidth = 0
    lateinit var mVideoThumbSpacingItemDecoration: VideoThumbSpacingItemDecoration
    /**
     * Set from outside; when true at the next show, onHiddenChanged reloads thumbnails after a 50
     * ms delay and clears it again.
     */
    var mSeeking = false
    /**
     * Milliseconds of video per thumbnail. It stays at 1000 until initRecyclerView sets it to 333
     * or 500, so thumbnail counts computed earlier use 1000.
     */
    private var durations = 1000L
    private val TAG = StickerEditFragment::class.java.name
    /**
     * True until the first time the fragment is shown; that first show takes the 200 ms restore
     * path and loads thumbnails in animating mode.
     */
    private var mPendingRestore = true
    /**
     * Replaced on each loadThumbnails call; the previous thread is interrupted before the new one
     * starts.
     */
    private lateinit var mExtractFrameWorkThread: ExtractFrameWorkThread
    /**
     * Incremented before each extraction and in onDestroy. A thread's frames reach the adapter
     * only while the value it captured still equals this field, so frames from an older thread are
     * dropped.
     */
    private var extractGeneration = 0
    /**
     * Only messages with what == 0 are handled. obj must be a VideoEditInfo and arg1 is passed
     * along with it to the adapter; other messages are ignored. The ExtractFrameWorkThread started
     * in loadThumbnails sends its frames here while it is the newest.
     */
    private val mUIHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 0) {
                val editInfo = msg.obj as VideoEditInfo
                mProgressRvAdapter.setEditInfo(editInfo, msg.arg1)
            }
        }
    }
    /**
     * Assigned in onAttach by casting the host context, so a host that does not implement
     * StickerEditListener fails with a ClassCastException there.
     */
    lateinit var mListener: StickerEditListener

    /**
     * The fragment only forwards button presses to this listener; adding, editing, deleting and
     * saving overlays all happen in the host.
     */
    interface StickerEditListener{
        /**
         * 点击添加贴纸按钮
         */
        fun onAddStickerClicked()

        /**
         * 点击添加文本按钮
         */
        fun onAddTextClicked()

        /**
         * 点击添加动画按钮
         */
        fun onAnimateClicked()

        /**
         * 点击编辑控件
         */
        fun onEditView(baseImageView: BaseImageView)

        /**
         * 点击删除控件
         */
        fun onDeleteView(baseImageView: BaseImageView)

        /**
         * 点击保存按钮
         */
        fun onConfirmClicked()

    }
    /**
     * Hands a pixel start and a duration straight to ProgressRecyclerView.positionBubble.
     */
    fun scrollTo(startPx: Int, duration: Int) {
        mProgressRecyclerView.positionBubble(startPx, duration)
    }

    /**
     * Stores the new start time on the handle's view, then, for effect-type views only, copies it
     * into the matching ConfigUtils start field and re-evaluates the current position. The cast to
     * Boolean throws when the handle or its view is null, so both must be present.
     */
    override fun onLeftHandleMove(bubbleHandleView: BubbleHandleView?, playTime: Int) {
        bubbleHandleView?.getBaseImageView()?.setStartTime(playTime.toLong())
        // Only one branch can match, checked in the order EffectView, MaterialView, FrameView,
        // CountDownView; a view with getIsEffect false keeps its new time but touches no shared
        // field.
        var Iseffect = bubbleHandleView?.getBaseImageView()?.getIsEffect() as Boolean
        if(Iseffect==true && bubbleHandleView?.getBaseImageView() is EffectView){
            ConfigUtils.sEffectStartTime = playTime.toLong()
            seekToEffect()
        }else if(Iseffect==true && bubbleHandleView?.getBaseImageView() is MaterialView){
            ConfigUtils.sMaterialStartTime = playTime.toLong()
            seekToMaterial()
        }else if(Iseffect==true && bubbleHandleView?.getBaseImageView() is FrameView){
            ConfigUtils.sFrameStartTime = playTime.toLong()
            seekToFrame()
        } else if(Iseffect==true && bubbleHandleView?.getBaseImageView() is CountDownView){
            ConfigUtils.sCountDownStartTime = playTime.toLong()
            seekToCountDown()
        }

    }

    /**
     * Mirrors onLeftHandleMove for the end time, writing the matching ConfigUtils end field and
     * re-running the same seek check.
     */
    override fun onRightHandleMove(bubbleHandleView: BubbleHandleView?, playTime: Int) {
        bubbleHandleView?.getBaseImageView()?.setEndTime(playTime.toLong())
        var Iseffect = bubbleHandleView?.getBaseImageView()?.getIsEffect() as Boolean
        if(Iseffect==true && bubbleHandleView?.getBaseImageView() is EffectView){
            ConfigUtils.sEffectEndTime = playTime.toLong()
            seekToEffect()
        }else if(Iseffect==true && bubbleHandleView?.getBaseImageView() is MaterialView){
            ConfigUtils.sMaterialEndTime = playTime.toLong()
            seekToMaterial()
        }else if(Iseffect==true && bubbleHandleView?.getBaseImageView() is FrameView){
            ConfigUtils.sFrameEndTime = playTime.toLong()
            seekToFrame()
        }else if(Iseffect==true && bubbleHandleView?.getBaseImageView() is CountDownView){
            ConfigUtils.sCountDownEndTime = playTime.toLong()
            seekToCountDown()
        }
    }

    fun setVideoBeanList(videoBeanList: Vector<VideoBean>) {
        this.videoBeanList = videoBeanList
    }

    /**
     * Gives the same bean list to the adapter and the recycler view, plus one Rect per video
     * describing its item range on the timeline.
     */
    fun setVideoData(videoBeanList: Vector<VideoBean>, videoItemRanges: ArrayList<Rect>) {
        mProgressRvAdapter.setVideoList(videoBeanList)
        mProgressRecyclerView.setVideoBeanList(videoBeanList)
        mProgressRecyclerView.setPerVideoItemRanges(videoItemRanges)
    }

    /**
     * Stores the host's list itself, so views the host adds or removes later are seen by
     * onBubbleSelected.
     */
    fun setViewList(viewList: ArrayList<BaseImageView>) {
        mViewList = viewList
    }

    /**
     * 隐藏覆盖层
     */
    fun hideCoverView() {
        // Returns quietly when the fragment has no view yet, since the safe call skips the lookup.
        val coverView = view?.findViewById<View>(R.id.cover_view)
        coverView?.visibility = View.GONE
    }

    /**
     * 显示覆盖层
     */
    fun showCoverView() {
        val coverView = view?.findViewById<View>(R.id.cover_view)
        coverView?.visibility = View.VISIBLE
    }

    /**
     * Shows the delete button as active only for a selected, unlocked view; no selection or a
     * locked view gets the off drawable and #4c4c4c text. Any exception, including requireView
     * failing when there is no view, is swallowed and leaves the button as it was.
     */
    fun updateDeleteButton() {
        try {
            val rootView = requireView()
            if (mCurrentView == null) {
                (rootView.findViewById<View>(R.id.iv_delete) as ImageView).setImageResource(R.drawable.ic_delete_animate_off)
                (rootView.findViewById<View>(R.id.tv_delete) as TextView)
                    .setTextColor(Color.parseColor("#4c4c4c"))
                return
            }
            if (!mCurrentView!!.isLocked) {
                (rootView.findViewById<View>(R.id.iv_delete) as ImageView).setImageResource(R.drawable.ic_delete_animate_on)
                (rootView.findViewById<View>(R.id.tv_delete) as TextView)
                    .setTextColor(Color.parseColor("#ffffff"))
            } else {
                (rootView.findViewById<View>(R.id.iv_delete) as ImageView).setImageResource(R.drawable.ic_delete_animate_off)
                (rootView.findViewById<View>(R.id.tv_delete) as TextView)
                    .setTextColor(Color.parseColor("#4c4c4c"))
            }
        } catch (e: Exception) {
        }

    }

    /**
     * The animation-edit button is active only when a view is selected, unlocked and not an effect
     * view; the other three cases all show the off state.
     */
    fun updateEditAnimButton() {
        try {
            val rootView = requireView()
            if (mCurrentView == null) {
                (rootView.findViewById<View>(R.id.iv_edit_anim) as ImageView).setImageResource(R.drawable.ic_anim_edit_off)
                (rootView.findViewById<View>(R.id.tv_edit_anim) as TextView)
                    .setTextColor(Color.parseColor("#4c4c4c"))
                return
            }
            if (!mCurrentView!!.isLocked) {
                if (mCurrentView!!.getIsEffect() == true) {
                    (rootView.findViewById<View>(R.id.iv_edit_anim) as ImageView).setImageResource(R.drawable.ic_anim_edit_off)
                    (rootView.findViewById<View>(R.id.tv_edit_anim) as TextView)
                        .setTextColor(Color.parseColor("#4c4c4c"))
                } else {
                    (rootView.findViewById<View>(R.id.iv_edit_anim) as ImageView).setImageResource(R.drawable.ic_anim_edit)
                    (rootView.findViewById<View>(R.id.tv_edit_anim) as TextView)
                        .setTextColor(Color.parseColor("#ffffff"))
                }
            } else {
                (rootView.findViewById<View>(R.id.iv_edit_anim) as ImageView).setImageResource(R.drawable.ic_anim_edit_off)
                (rootView.findViewById<View>(R.id.tv_edit_anim) as TextView)
                    .setTextColor(Color.parseColor("#4c4c4c"))
            }
        } catch (e: Exception) {
        }

    }

    fun addBubbleView(bubble: BaseImageView) {
        mProgressRecyclerView.refreshBubble(bubble)
    }

    /**
     * Selects the stored countdown item when the player's total position is inside the inclusive
     * start to end range and selects item 0 outside it. Example: start 3000, end 8000, position
     * 3040 selects the item and, being within 50 ms of the start, resumes the countdown; position
     * 3100 selects it without resuming; position 9000 selects 0.
     */
    fun seekToCountDown() {
        try {
            if (controlView.totalCurrentPosition >= ConfigUtils.sCountDownStartTime && controlView.totalCurrentPosition <= ConfigUtils.sCountDownEndTime) {
                // Throws when the control view's activity is not a VideoEditActivity; the catch
                // below absorbs that and any other failure, so nothing is selected.
                val activity = CustomPlayerControlView.getActivity(controlView) as VideoEditActivity
                activity.selectCountDownItem(ConfigUtils.sCountDownItemPosition)
                if (controlView.totalCurrentPosition <= ConfigUtils.sCountDownStartTime+50){
                    CountDownUtils.resumeCountDown()
                }
            } else {
                val activity = CustomPlayerControlView.getActivity(controlView) as VideoEditActivity
                activity.selectCountDownItem(0)
            }
        }catch (ex:Exception){

        }
    }

    /**
     * Same range test as seekToCountDown, using the frame times; inside the first 50 ms it
     * restarts all frame animations through FrameUtils.startAll.
     */
    fun seekToFrame() {
        try {
            if (controlView.totalCurrentPosition >= ConfigUtils.sFrameStartTime && controlView.totalCurrentPosition <= ConfigUtils.sFrameEndTime ) {
                val activity = CustomPlayerControlView.getActivity(controlView) as VideoEditActivity
                activity.selectFrameItem(ConfigUtils.sFrameItemPosition)
                if (controlView.totalCurrentPosition <= ConfigUtils.sFrameStartTime+50){
                    FrameUtils.startAll()
                }
            } else {
                val activity = CustomPlayerControlView.getActivity(controlView) as VideoEditActivity
                activity.selectFrameItem(0)
            }
        }catch (ex:Exception){

        }
    }

    /**
     * Same range test using the material times; inside the first 50 ms it restarts animations
     * through MaterialUtils.startAnimations.
     */
    fun seekToMaterial() {
        try {
            if (controlView.totalCurrentPosition >= ConfigUtils.sMaterialStartTime && controlView.totalCurrentPosition <= ConfigUtils.sMaterialEndTime) {
                val activity = CustomPlayerControlView.getActivity(controlView) as VideoEditActivity
                activity.selectMaterialItem(ConfigUtils.sMaterialItemPosition)
                if (controlView.totalCurrentPosition <= ConfigUtils.sMaterialStartTime+50){
                    MaterialUtils.startAnimations()
                }
            } else {
                val activity = CustomPlayerControlView.getActivity(controlView) as VideoEditActivity
                activity.selectMaterialItem(0)
            }
        }catch (ex:Exception){

        }
    }

    /**
     * Unlike the other three seek methods it has no 50 ms restart step; it only selects the effect
     * item inside the range or item 0 outside it.
     */
    fun seekToEffect() {
        try {
            if (controlView.totalCurrentPosition >= ConfigUtils.sEffectStartTime && controlView.totalCurrentPosition <= ConfigUtils.sEffectEndTime ) {
                val activity = CustomPlayerControlView.getActivity(controlView) as VideoEditActivity
                activity.selectEffectItem(ConfigUtils.sEffectItemPosition)
            } else {
                val activity = CustomPlayerControlView.getActivity(controlView) as VideoEditActivity
                activity.selectEffectItem(0)
            }
        }catch (ex:Exception){

        }
    }

    /**
     * Called on selection changes from the recycler view. With visible true it ignores the lock
     * state, always enables delete and enables animation editing unless the view is an effect
     * view; visible true needs mCurrentView to be set, since it is dereferenced with !!.
     */
    fun updateEditButtons(visible: Boolean) {
        val rootView = view
        if (visible) {
            if (mCurrentView!!.getIsEffect() == true) {
                if (rootView != null) {
                    (rootView.findViewById<View>(R.id.iv_edit_anim) as ImageView?)?.setImageResource(R.drawable.ic_anim_edit_off)
                    (rootView.findViewById<View>(R.id.tv_edit_anim) as TextView?)
                        ?.setTextColor(Color.parseColor("#4c4c4c"))
                }
            } else {
                if (rootView != null) {
                    (rootView.findViewById<View>(R.id.iv_edit_anim) as ImageView?)?.setImageResource(R.drawable.ic_anim_edit)
                    (rootView.findViewById<View>(R.id.tv_edit_anim) as TextView?)
                        ?.setTextColor(Color.parseColor("#ffffff"))
                }
            }
            if (rootView != null) {
                (rootView.findViewById<View>(R.id.iv_delete) as ImageView?)?.setImageResource(R.drawable.ic_delete_animate_on)
                (rootView.findViewById<View>(R.id.tv_delete) as TextView?)
                    ?.setTextColor(Color.parseColor("#ffffff"))
            }
        } else {
            if (rootView != null) {
                (rootView.findViewById<View>(R.id.iv_edit_anim) as ImageView?)?.setImageResource(R.drawable.ic_anim_edit_off)
                (rootView.findViewById<View>(R.id.tv_edit_anim) as TextView?)
                    ?.setTextColor(Color.parseColor("#4c4c4c"))
                (rootView.findViewById<View>(R.id.iv_delete) as ImageView?)?.setImageResource(R.drawable.ic_delete_animate_off)
                (rootView.findViewById<View>(R.id.tv_delete) as TextView?)
                    ?.setTextColor(Color.parseColor("#4c4c4c"))
            }
        }
    }

    /**
     * Scrolls only while the list is idle: a settling fling is left alone and a user drag returns
     * early, so playback updates never fight a gesture. Exceptions from scrollToTime are
     * swallowed.
     */
    fun scrollRecyclerTo(playTime: Int, edit: Boolean, selected: Boolean) {
        try {
            if (mProgressRecyclerView.scrollState != RecyclerView.SCROLL_STATE_SETTLING) {
                if (mProgressRecyclerView.scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    return
                }
                mProgressRecyclerView.scrollToTime(playTime, edit, selected)
            }
        }catch (ex:Exception){

        }
    }

    /**
     * Passes the list and the current view on; the edit flag is not forwarded.
     */
    fun setBubbleViews(bubbleViews: ArrayList<BaseImageView>, currentView: BaseImageView, edit: Boolean) {
        mProgressRecyclerView.addBubble(bubbleViews, currentView)
    }

    /**
     * A timeline scroll pauses playback first and then seeks the player to the time the recycler
     * computed for the scroll position.
     */
    override fun onScrolled2(dx: Int, dy: Int, playTime: Long) {
        controlView.player.playWhenReady = false
        controlView.seekToPosition(playTime)
    }

    override fun onSelectionChanged(visible: Boolean?) {
        // The recycler must pass a non-null value, or the !! throws.
        updateEditButtons(visible!!)
    }

    /**
     * Forwards the confirm press only when PackageCheckUtils.checkPkgName returns true for this
     * app's own package name and the listener has been assigned; otherwise the press does nothing.
     */
    fun confirmSticker() {
        if(PackageCheckUtils.checkPkgName(AppUtils.getAppPackageName()) && ::mListener.isInitialized)
            mListener.onConfirmClicked()
    }

    /**
     * Clears the edit state on every view in the host's list, then marks the handle's view as the
     * one being edited and raises it above its siblings before the buttons are refreshed. A null
     * handle or view throws through the !!.
     */
    override fun onBubbleSelected(bubbleHandleView: BubbleHandleView?) {
        for (baseImageView in mViewList) {
            baseImageView.setInEdit(false)
        }
        mCurrentView = bubbleHandleView?.getBaseImageView()!!
        mCurrentView!!.setInEdit(true)
        mCurrentView!!.bringToFront()
        updateEditAnimButton()
        updateDeleteButton()
    }


    /**
     * Builds one width per thumbnail, each dp2px(20f) times 3, with the same rounded-up count per
     * bean as countThumbs. Needs setVideoBeanList to have been called. Example: durations 500 and
     * a 2000 ms bean give exactly 4 entries, since the remainder is 0.
     */
    private fun buildThumbWidths(): List<Int> {
        val thumbCount: MutableList<Int> = ArrayList()
        for (bean in videoBeanList) {
            // Rounds up, so each bean contributes ceil(duration / durations) thumbnails. With
            // duration 1000 and durations 333, 1000/333 is 3.003, truncated to 3, and the
            // remainder 1 raises it to 4.
            var count = (1.0f * bean.duration / (durations * 1.0f)).toInt()
            if (bean.duration % durations != 0L) {
                count++
            }
            val offset = (bean.startTime - 0).toInt()
            val lengths = (bean.seekPosition - 0).toInt()
            for (i in 0 until count) {
                thumbCount.add(DisplayUtil.dp2px(20f) * 3)
            }
        }
        return thumbCount
    }

    /**
     * Reads VideoEditActivity.getVideoBeanList(), not the videoBeanList field; the widths list and
     * the adapter item count agree only while both lists hold the same durations. Example: beans
     * of 1000 and 2000 ms at 333 ms give 4 and 7, total 11.
     */
    private fun countThumbs(): Int {
        var count = 0
        for (bean in VideoEditActivity.getVideoBeanList()) {
            var c = (1.0f * bean.duration / (durations * 1.0f)).toInt()
            if (bean.duration % durations != 0L) {
                c++
            }
            count += c
        }
        return count
    }

    /**
     * Needs the view to exist; requireView throws if it is called before onCreateView has returned
     * a view.
     */
    fun setClickListeners() {
        requireView().findViewById<FrameLayout>(R.id.iv_sticker_edit_confirm).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.rl_addanimate).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.rl_addsticker).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.rl_addtext).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.rl_delete).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.rl_edit).setOnClickListener(this)
    }

    /**
     * Must run after onAttach and onCreateView, because it reads mContext and mainView. Chooses
     * 333 ms per thumbnail for a selected duration from 1 to 60000 ms and 500 ms otherwise,
     * including 0 or negative values.
     */
    fun initRecyclerView() {
        val duration = VideoCodecUtils.SELECT_VIDEO_DURATION
        if (duration > 0 && duration <= 60000) {
            //1000 / 3 毫秒截取一帧，每秒取3帧
            durations = 333
        } else {
            durations = 500
        }
        screenWidth = mContext.getResources().getDisplayMetrics().widthPixels
        // Initial range width before thumbnails exist: dp2px(20f) pixels per thumbnail step.
        // Example: if dp2px(20f) is 60 and VideoBean.lastModified is 9990 at 333 ms, that is 30
        // steps and 1800 px; loadThumbnails later replaces it with the adapter's total width.
        val rangeWidth = (DisplayUtil.dp2px(20f) * (VideoBean.lastModified / (durations * 1.0f))).toInt()
        mProgressRecyclerView = mainView!!.findViewById(R.id.rv_sticker_trim)
        mProgressRecyclerView.setLayoutManager(
            ProgressLinearLayoutManager(
                context,
                RecyclerView.HORIZONTAL,
                false
            )
        )
        mProgressRvAdapter = ProgressRvAdapter(mContext, 0)
        try {
            // Zero durations turn off item animations, so thumbnails replaced by resetItems and
            // frame updates appear at once.
            mProgressRecyclerView.getItemAnimator()?.setAddDuration(0)
            mProgressRecyclerView.getItemAnimator()?.setChangeDuration(0)
            mProgressRecyclerView.getItemAnimator()?.setMoveDuration(0)
            mProgressRecyclerView.getItemAnimator()?.setRemoveDuration(0)
        } catch (e: Exception) {
        }
        mProgressRecyclerView.setAdapter(mProgressRvAdapter)
        mProgressRecyclerView.setScrollPanelLeft(DisplayUtil.dp2px(40f))
        mProgressRecyclerView.setScrollPanelRight(DisplayUtil.dp2px(120f))
        mProgressRecyclerView.initViews()
        mProgressRecyclerView.setRangeWidth(rangeWidth)
        mProgressRecyclerView.setmDuration(VideoBean.lastModified)
        // Half a screen of padding on each side lets the first and last thumbnail scroll to the
        // centre of the screen.
        val end = screenWidth / 2

        val count = countThumbs()
        mVideoThumbSpacingItemDecoration =
            VideoThumbSpacingItemDecoration(end, count)
        mVideoThumbSpacingItemDecoration.setLeftOffset(screenWidth / 2)
        mVideoThumbSpacingItemDecoration.setRightOffset(screenWidth / 2)
        mProgressRecyclerView.addItemDecoration(mVideoThumbSpacingItemDecoration)
    }


    /**
     * initRecyclerView has to come before setProgressRecyclerViewListener, since
     * mProgressRecyclerView is first assigned inside it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initRecyclerView()
        setClickListeners()
        mProgressRecyclerView.setProgressRecyclerViewListener(this)
        if (DraftConfig.isModified) {
            // Waits 1100 ms while a draft is exporting and 1000 ms otherwise; the restore
            // broadcast is sent only when at least one filter or sticker count in the draft is
            // above zero.
            var delay: Long = if (DraftConfig.isExporting) 1100 else 1000
            if (DraftConfig.adjustFilterCount > 0
                || DraftConfig.lottieStickerCount > 0
                || DraftConfig.textStickerCount > 0
                || DraftConfig.stickerCount > 0
            ) {
                activity?.window?.decorView?.postDelayed({
                    try {
                        val activity = requireActivity()
                        LocalBroadcastManager.getInstance(activity)
                            .sendBroadcast(Intent("restore_sticker_view"))
                        // Records the current head position as the last one once the restore has
                        // been requested.
                        mProgressRecyclerView.lastHeadPosition = mProgressRecyclerView.headPosition
                    } catch (e: java.lang.Exception) {
                        // Reached when requireActivity throws because the fragment is no longer
                        // attached; the broadcast is then sent through the application instance
                        // instead.
                        LocalBroadcastManager.getInstance(CameraApplication.getInstance())
                            .sendBroadcast(Intent("restore_sticker_view"))
                        mProgressRecyclerView.lastHeadPosition = mProgressRecyclerView.headPosition
                    }
                }, delay)
            }
        }
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        mListener = context as StickerEditListener
    }

    /**
     * Add actions are forwarded straight away. Edit and delete need a selected bubble and an
     * unlocked current view, and edit is also refused for effect views.
     */
    override fun onClick(view: View?) {
        when (view?.getId()) {
            R.id.rl_addtext -> {
                mListener!!.onAddTextClicked()
                return
            }
            R.id.rl_addanimate -> {
                mListener!!.onAnimateClicked()
                return
            }
            R.id.rl_addsticker -> {
                mListener!!.onAddStickerClicked()
                return
            }
            R.id.rl_edit -> {
                if (!mProgressRecyclerView.selected) return
                if (mCurrentView != null && !mCurrentView!!.isLocked) {
                    if (!mCurrentView!!.getIsEffect()) {
                        mListener!!.onEditView(mCurrentView!!)
                    }
                }
                return
            }
            R.id.rl_delete -> {
                if (!mProgressRecyclerView.selected) return
                if (mCurrentView != null && !mCurrentView!!.isLocked) {
                    mListener!!.onDeleteView(mCurrentView!!)
                    // After the host deletes the view, the bubble page is reset and the shared
                    // sticky flag on ProgressRecyclerView is set.
                    mProgressRecyclerView.resetBubblePage()
                    ProgressRecyclerView.sticky = true
                }
                return
            }
            R.id.iv_sticker_edit_confirm -> {
                confirmSticker()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated view is cached in mainView and returned again if the view is recreated, so
        // the timeline set up earlier is reused rather than rebuilt.
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.fragment_sticker_edit, null)
        }
        return mainView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Bumping the generation first makes the frame handler ignore frames that the interrupted
        // thread still sends.
        extractGeneration++
        if (this::mExtractFrameWorkThread.isInitialized) mExtractFrameWorkThread.interrupt()
    }

    /**
     * On each show: pause playback, then after 50 ms rewind the timeline to 0 and choose one of
     * three paths. Exceptions in the outer block are swallowed; the set_video_thumb_position
     * broadcast goes out before the delayed steps below run.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            controlView.player.playWhenReady = false
            mUIHandler.postDelayed({
                try {
                    mProgressRecyclerView.scrollToPx(0, false, false)
                    mProgressRecyclerView.headPosition = 0
                    // 播放位置前后微调 20 毫秒
                    if (mPendingRestore) {
                        mUIHandler.postDelayed({
                            // Moves the player 20 ms forward when more than 40 ms remain,
                            // otherwise 20 ms back, so the seek stays inside the video. Example:
                            // total 10000 and position 9970 leaves 30 ms, so it seeks to 9950.
                            if (controlView!!.totalDuration - controlView!!.totalCurrentPosition > 40) {
                                controlView!!.seekToPosition(controlView!!.totalCurrentPosition + 20)
                            } else {
                                controlView!!.seekToPosition(controlView!!.totalCurrentPosition - 20)
                            }
                            loadThumbnails(mPendingRestore)
                            mProgressRecyclerView.clampBubblesToEnd()
                            mPendingRestore = false
                        }, 200)
                    } else if (mSeeking) {
                        mUIHandler.postDelayed({
                            Log.d(
                                TAG,
                                "onhiddenChanged controlView.totalCurrentPosition = " + controlView!!.totalCurrentPosition
                            )
                            if (controlView!!.totalDuration - controlView!!.totalCurrentPosition > 40) {
                                controlView!!.seekToPosition(controlView!!.totalCurrentPosition + 20)
                            } else {
                                controlView!!.seekToPosition(controlView!!.totalCurrentPosition - 20)
                            }
                            loadThumbnails(mPendingRestore)
                            mProgressRecyclerView.clampBubblesToEnd()
                            mSeeking = false
                        }, 50)
                    } else {
                        Log.d(TAG, "onhiddenChanged 3")
                        mUIHandler.postDelayed({
                            if (controlView!!.totalDuration - controlView!!.totalCurrentPosition > 40) {
                                controlView!!.seekToPosition(controlView!!.totalCurrentPosition + 20)
                            } else {
                                controlView!!.seekToPosition(controlView!!.totalCurrentPosition - 20)
                            }
                            mProgressRecyclerView.clampBubblesToEnd()
                        }, 50)
                    }
                    LocalBroadcastManager.getInstance(mContext)
                        .sendBroadcast(Intent("set_video_thumb_position"))
                } catch (e: Exception) {
                }
            }, 50)
        }
    }

    /**
     * Order matters here. Item widths are set before items are reset, the decoration count is kept
     * equal to the adapter count, and the range width is read from the adapter only after the
     * widths are in place. The previous extraction is stopped, and frames it still sends are
     * ignored.
     */
    private fun loadThumbnails(isEdit: Boolean) {
        // Every call clears the adapter's frames and rebuilds its items, so even an unchanged
        // video list shows empty thumbnails until the new thread sends frames.
        mProgressRvAdapter.setAnimating(isEdit)
        mProgressRvAdapter.clearEditInfos()
        mProgressRvAdapter.setItemWidths(buildThumbWidths())
        mProgressRvAdapter.resetItems(countThumbs())
        mProgressRvAdapter.setVideoList(VideoEditActivity.getVideoBeanList())
        mVideoThumbSpacingItemDecoration.setItemCount(countThumbs())

        // Extracted frames are written under DCIM/CoolVideoEditor/tempPics in external storage.
        val destPath = Environment.getExternalStorageDirectory().absolutePath +
                File.separator + "DCIM" + File.separator + "CoolVideoEditor" + File.separator + "tempPics"
        if (this::mExtractFrameWorkThread.isInitialized) mExtractFrameWorkThread.interrupt()
        // The new generation is captured by the handler below, so only this thread's messages pass
        // the check until the next call or onDestroy.
        val generation = ++extractGeneration
        // Created on the thread that calls loadThumbnails, which here is the thread of
        // mUIHandler's posted tasks; it then calls mUIHandler.handleMessage directly.
        val frameHandler = object : Handler() {
            override fun handleMessage(msg: Message) {
                if (generation == extractGeneration) mUIHandler.handleMessage(msg)
            }
        }
        mExtractFrameWorkThread = ExtractFrameWorkThread(
            mContext, 50, 50,
            frameHandler, VideoEditActivity.getVideoBeanList(), destPath, 0
        )
        // A failed start is swallowed, leaving the timeline with items but no frames.
        try {
            mExtractFrameWorkThread.start()
        } catch (e: Exception) {
        }
        // Read after setItemWidths, so it reflects the thumbnails just built rather than the
        // estimate from initRecyclerView.
        val rangeWidth = mProgressRvAdapter.totalWidth
        mProgressRecyclerView.setRangeWidth(rangeWidth)
        mProgressRecyclerView.setmDuration(VideoBean.lastModified)
        mProgressRecyclerView.clampScrollPanel()
    }

    /**
     * Counts the beans whose videoEnabled is false and passes that count, not the full list size,
     * to the recycler view.
     */
    override fun onResume() {
        super.onResume()
        var listSize = 0
        for (item in VideoEditActivity.getVideoBeanList()) {
            if (!item.videoEnabled) {
                listSize++
            }
        }
        mProgressRecyclerView.setVideoBeanListSize(listSize)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Changes only the field; the button states are refreshed by the next updateEditAnimButton and
     * updateDeleteButton calls.
     */
    fun setCurrentView(currentView: BaseImageView) {
        mCurrentView = currentView
    }

    fun setCurrentBubble(currentEditBaseImageView: BaseImageView) {
        mProgressRecyclerView.setCertainBubbleHandleInControl(currentEditBaseImageView)
    }

    /**
     * Removes the view's bubble from the timeline and then refreshes both buttons from
     * mCurrentView, which this method leaves unchanged.
     */
    fun refreshEditState(currentEditBaseImageView: BaseImageView) {
        mProgressRecyclerView.removeBubble(currentEditBaseImageView)
        updateEditAnimButton()
        updateDeleteButton()
    }

    /**
     * Only refreshes the two buttons from mCurrentView; the list and view passed in are not read.
     */
    fun onBubbleViewsChanged(bubbleViews: ArrayList<BaseImageView>, currentEditBaseImageView: BaseImageView) {
        updateEditAnimButton()
        updateDeleteButton()
    }

    /**
     * The third argument is stored as the view's end time, and the same value goes into the
     * ConfigUtils end field, so it is used as an end position rather than a length.
     */
    override fun onScrollPanelMove(
        calender: BubbleHandleView?,
        startPlayTime: Int,
        duration: Int
    ) {

        calender?.getBaseImageView()?.setStartTime(startPlayTime.toLong())
        calender?.getBaseImageView()?.setEndTime(duration.toLong())
        // Throws when the handle or its view is null, so the ConfigUtils fields are not touched
        // for a missing view.
        var Iseffect = calender?.getBaseImageView()?.getIsEffect() as Boolean

        // Writes start and end together before one seek check, so the range test never sees a new
        // start paired with an old end.
        if(Iseffect==true && calender?.getBaseImageView() is EffectView){
            ConfigUtils.sEffectStartTime = startPlayTime.toLong()
            ConfigUtils.sEffectEndTime = duration.toLong()
            seekToEffect()
        }else if(Iseffect==true && calender?.getBaseImageView() is MaterialView){
            ConfigUtils.sMaterialStartTime = startPlayTime.toLong()
            ConfigUtils.sMaterialEndTime = duration.toLong()
            seekToMaterial()
        }else if(Iseffect==true && calender?.getBaseImageView() is FrameView){
            ConfigUtils.sFrameStartTime = startPlayTime.toLong()
            ConfigUtils.sFrameEndTime = duration.toLong()
            seekToFrame()
        }else if(Iseffect==true && calender?.getBaseImageView() is CountDownView){
            ConfigUtils.sCountDownStartTime = startPlayTime.toLong()
            ConfigUtils.sCountDownEndTime = duration.toLong()
            seekToCountDown()
        }
    }
}
