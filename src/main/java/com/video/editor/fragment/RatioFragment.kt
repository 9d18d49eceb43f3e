/*
 * Fragment offering an aspect-ratio picker (original, 1:1, 4:5, 16:9, 9:16) and a two-state model
 * toggle, reporting choices to its host through OnRatioEditListener. The host must implement that
 * interface, since onAttach casts it. Taps in onClick update the icons, call onRatioChanged or
 * onModelChanged, and record ratio, ratioLabel and itemType; confirmRatio later sends the recorded
 * pair through onRatioConfirmed. selectRatio and onHiddenChanged redraw the same state from the
 * current clip without calling the listener. A saved draft is replayed as simulated clicks after a
 * delay, and every view lookup goes through findCachedView.
 */
package com.video.editor.fragment

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.video.editor.util.MobClickUtil
import com.video.editor.VideoEditActivity
import com.video.editor.util.DraftConfig
import com.video.editor.view.CustomPlayerControlView
import com.video.editor.view.MPlayerView
import nice.video.editor.R

class RatioFragment : Fragment(), View.OnClickListener {
    lateinit var mView: View
    /**
     * Maps view ids to views already found by findCachedView; it holds only non-null results and
     * is emptied in onDestroyView.
     */
    var viewCache = mutableMapOf<Int, View>()
    private var context: Context? = null
    private var editListener: OnRatioEditListener? = null
    /**
     * 0 or 1, set by the two model buttons in onClick and read by selectRatio to redraw the
     * toggle; any other value leaves the toggle icons as they are.
     */
    private var itemType = 0
    /**
     * Last ratio and label chosen here, which confirmRatio sends; they start as 1:1 with value
     * 1.0.
     */
    private var ratio = 1.0f
    private var ratioLabel = "1:1"

    interface OnRatioEditListener {
        fun onRatioConfirmed(label: String, ratio: Float)

        fun onModelChanged(model: Int)

        fun onRatioChanged(label: String, ratio: Float)
    }

    /**
     * Sends the recorded fields rather than reading any view, so it reflects the latest tap or
     * selectRatio call.
     */
    private fun confirmRatio(v: View) {
        editListener?.onRatioConfirmed(ratioLabel, ratio)
        return
    }

    /**
     * Redraws the ratio and model icons to match the given values and stores ratio and ratioLabel,
     * without calling the listener. A targetRatio matching no branch, such as 0.75 when it differs
     * from videoRatio, leaves every ratio icon unselected and keeps the previous ratio and label.
     * Comparisons use exact float equality, so 16:9 matches only 1.7777778f.
     */
    fun selectRatio(videoRatio: Float, targetRatio: Float) {
        resetRatioIcons()
        when {
            // Checked first, so with a single clip whose ratio equals targetRatio (say 1.0),
            // "original" wins over 1:1. This branch sets ratioLabel to "original".
            targetRatio == videoRatio && VideoEditActivity.videoBeanList.size == 1 -> {
                resetRatioIcons()
                ratio = targetRatio
                ratioLabel = "original"
                (findCachedView(R.id.img_original) as ImageView).setImageResource(R.drawable.ratio_original_selected)
            }
            targetRatio == 1.0f -> {
                resetRatioIcons()
                (findCachedView(R.id.img_1_1) as ImageView).setImageResource(R.drawable.ratio_1_1_selected)
                ratio = 1.0f
                ratioLabel = "1:1"
            }
            targetRatio == 0.8f -> {
                resetRatioIcons()
                (findCachedView(R.id.img_4_5) as ImageView).setImageResource(R.drawable.ratio_4_5_selected)
                ratio = 0.8f
                ratioLabel = "4:5"
            }
            targetRatio == 1.7777778f -> {
                resetRatioIcons()
                (findCachedView(R.id.img_16_9) as ImageView).setImageResource(R.drawable.ratio_16_9_selected)
                ratio = 1.7777778f
                ratioLabel = "16:9"
            }
            targetRatio == 0.5625f -> {
                resetRatioIcons()
                (findCachedView(R.id.img_9_16) as ImageView).setImageResource(R.drawable.ratio_9_16_selected)
                ratio = 0.5625f
                ratioLabel = "9:16"
            }
        }
        // Branch 0 draws the same icons as tapping ratio_have_item, and branch 1 the same as
        // ratio_no_item.
        when (itemType) {
            0 -> {
                (findCachedView(R.id.ratio_have_item) as ImageView).setImageResource(R.drawable.ratio_no_item_select)
                (findCachedView(R.id.ratio_no_item) as ImageView).setImageResource(R.drawable.ratio_have_item_noselect)
            }
            1 -> {
                (findCachedView(R.id.ratio_have_item) as ImageView).setImageResource(R.drawable.ratio_no_item_noselect)
                (findCachedView(R.id.ratio_no_item) as ImageView).setImageResource(R.drawable.ratio_have_item_select)
            }
        }
    }

    /**
     * Listeners are attached here, after onCreateView, because findCachedView needs the fragment's
     * root view to exist.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (findCachedView(R.id.iv_ratio_confirm) as ImageView).setOnClickListener { view -> confirmRatio(view) }
        (findCachedView(R.id.fl_orifinal) as FrameLayout).setOnClickListener(this)
        (findCachedView(R.id.fl_1_1) as FrameLayout).setOnClickListener(this)
        (findCachedView(R.id.fl_4_5) as FrameLayout).setOnClickListener(this)
        (findCachedView(R.id.fl_16_9) as FrameLayout).setOnClickListener(this)
        (findCachedView(R.id.fl_9_16) as FrameLayout).setOnClickListener(this)
        (findCachedView(R.id.ratio_have_item) as ImageView).setOnClickListener(this)
        (findCachedView(R.id.ratio_no_item) as ImageView).setOnClickListener(this)
        // When a draft is restored, its track count and start ratio are replayed as clicks, so the
        // listener gets the same calls a user tap would make.
        if (DraftConfig.isModified) {
            val delay = if (DraftConfig.isExporting) 1100L else 1000L
            // If the activity or its window is gone, the ?. chain posts nothing. Any exception
            // inside, such as a null view after the fragment's view is destroyed, is caught and
            // ignored.
            activity?.window?.decorView?.postDelayed({
                try {
                    // trackCount 1 taps ratio_have_item and 0 taps ratio_no_item; any other count
                    // leaves the toggle untouched.
                    if (DraftConfig.trackCount == 1) {
                        (findCachedView(R.id.ratio_have_item) as ImageView).performClick()
                    } else if (DraftConfig.trackCount == 0) {
                        (findCachedView(R.id.ratio_no_item) as ImageView).performClick()
                    }
                    // Only the four fixed ratios are replayed; any other startScale, such as an
                    // original clip ratio, triggers no click.
                    if (DraftConfig.startScale == 1.0f) {
                        (findCachedView(R.id.fl_1_1) as FrameLayout).performClick()
                    } else if (DraftConfig.startScale == 0.8f) {
                        (findCachedView(R.id.fl_4_5) as FrameLayout).performClick()
                    } else if (DraftConfig.startScale == 1.7777778f) {
                        (findCachedView(R.id.fl_16_9) as FrameLayout).performClick()
                    } else if (DraftConfig.startScale == 0.5625f) {
                        (findCachedView(R.id.fl_9_16) as FrameLayout).performClick()
                    }
                } catch (e: Exception) {
                }
            }, delay)
        }
    }

    /**
     * The host context must implement OnRatioEditListener, or this cast throws ClassCastException
     * during attach.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
        this.editListener = context as OnRatioEditListener
    }

    /**
     * Each ratio button resets all ratio icons, highlights one, calls onRatioChanged, then records
     * the ratio and label for confirmRatio. A null view throws at v!!.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            // An out-of-range clip index throws inside the try and the tap is ignored, though the
            // icons have already been reset and highlighted by then.
            R.id.fl_orifinal -> {
                try {
                    resetRatioIcons()
                    (findCachedView(R.id.img_original) as ImageView).setImageResource(R.drawable.ratio_original_selected)
                    Log.d("ratio", "videoRatio = " + VideoEditActivity.videoBeanList[CustomPlayerControlView.currentVideoIndex].getOrgRatio())
                    editListener?.onRatioChanged("original", VideoEditActivity.videoBeanList[CustomPlayerControlView.currentVideoIndex].getOrgRatio())
                    ratio = VideoEditActivity.videoBeanList[MPlayerView.currentVideoIndex].getOrgRatio()
                    ratioLabel = "original"
                } catch (e: Exception) {
                }
            }
            R.id.fl_1_1 -> {
                resetRatioIcons()
                (findCachedView(R.id.img_1_1) as ImageView).setImageResource(R.drawable.ratio_1_1_selected)
                editListener?.onRatioChanged("1:1", 1.0f)
                ratio = 1.0f
                ratioLabel = "1:1"
            }
            R.id.fl_4_5 -> {
                resetRatioIcons()
                (findCachedView(R.id.img_4_5) as ImageView).setImageResource(R.drawable.ratio_4_5_selected)
                editListener?.onRatioChanged("4:5", 0.8f)
                ratio = 0.8f
                ratioLabel = "4:5"
            }
            R.id.fl_16_9 -> {
                resetRatioIcons()
                (findCachedView(R.id.img_16_9) as ImageView).setImageResource(R.drawable.ratio_16_9_selected)
                editListener?.onRatioChanged("16:9", 1.7777778f)
                ratio = 1.7777778f
                ratioLabel = "16:9"
            }
            R.id.fl_9_16 -> {
                resetRatioIcons()
                (findCachedView(R.id.img_9_16) as ImageView).setImageResource(R.drawable.ratio_9_16_selected)
                editListener?.onRatioChanged("9:16", 0.5625f)
                ratio = 0.5625f
                ratioLabel = "9:16"
            }
            // Sends model 1 to the listener but stores itemType 0, the value selectRatio maps back
            // to these same icons; ratio_no_item mirrors this, sending 0 and storing 1.
            R.id.ratio_have_item -> {
                MobClickUtil.onEvent(context, "edit_click_ratio_model", "0")
                (findCachedView(R.id.ratio_have_item) as ImageView).setImageResource(R.drawable.ratio_no_item_select)
                (findCachedView(R.id.ratio_no_item) as ImageView).setImageResource(R.drawable.ratio_have_item_noselect)
                editListener?.onModelChanged(1)
                itemType = 0
            }
            R.id.ratio_no_item -> {
                MobClickUtil.onEvent(context, "edit_click_ratio_model", "1")
                (findCachedView(R.id.ratio_have_item) as ImageView).setImageResource(R.drawable.ratio_no_item_noselect)
                (findCachedView(R.id.ratio_no_item) as ImageView).setImageResource(R.drawable.ratio_have_item_select)
                editListener?.onModelChanged(0)
                itemType = 1
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val screenWidth = resources.displayMetrics.widthPixels
        val screenHeight = resources.displayMetrics.heightPixels
        // Inflated with attachToRoot false, because the fragment manager adds the returned view to
        // the container itself.
        mView = inflater.inflate(R.layout.fragment_ratio_layout, container, false)
        return mView
    }

    /**
     * Re-syncs icons whenever the fragment is shown again, and only for a valid clip index. The
     * clip's getRatioValue() value is passed as the target.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            val idx = CustomPlayerControlView.currentVideoIndex
            if (idx >= 0 && idx < VideoEditActivity.videoBeanList.size) {
                selectRatio(VideoEditActivity.videoBeanList[CustomPlayerControlView.currentVideoIndex].getOrgRatio(), VideoEditActivity.videoBeanList[CustomPlayerControlView.currentVideoIndex].getRatioValue())
            }
        }
    }

    /**
     * Sets all five ratio icons to their unselected images; each caller then highlights at most
     * one.
     */
    fun resetRatioIcons() {
        (findCachedView(R.id.img_original) as ImageView).setImageResource(R.drawable.ratio_original_noselected)
        (findCachedView(R.id.img_1_1) as ImageView).setImageResource(R.drawable.ratio_1_1_noselected)
        (findCachedView(R.id.img_4_5) as ImageView).setImageResource(R.drawable.ratio_4_5_noselected)
        (findCachedView(R.id.img_9_16) as ImageView).setImageResource(R.drawable.ratio_9_16_noselected)
        (findCachedView(R.id.img_16_9) as ImageView).setImageResource(R.drawable.ratio_16_9_noselected)
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Finds a view under this fragment's root once and reuses it afterwards. It returns null
     * before onCreateView and after onDestroyView, and the call sites cast with as ImageView or as
     * FrameLayout, so a null result throws there.
     */
    open fun findCachedView(viewId: Int): View? {
        // 先从缓存中查找
        var view = viewCache[viewId]
        if (view == null) {
            // 缓存中没有找到，从根视图中查找
            view = this@RatioFragment.view?.findViewById<View>(viewId)
            // 找到了就缓存起来
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }

    /**
     * Clearing the cache drops views from the destroyed hierarchy, so lookups after the next
     * onCreateView find the new views instead of stale ones.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
