/*
 * Hosts the canvas editing panel of the video editor: choosing an aspect ratio and ratio mode, and
 * picking a background of colour, blur or picture. Taps and adapter callbacks update the icons,
 * store the current choice in the ratio, ratioName, ratioModel and blurType fields, and forward it
 * through OnCanvasEditListener to the host activity, which must implement that interface. Views
 * are looked up through findCachedView, whose cache lives until onDestroyView. Restoring state
 * works by replaying performClick on the same views, either after a delay when a draft was
 * modified or when the fragment is shown again.
 */
package com.video.editor.fragment

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.video.editor.util.MobClickUtil
import com.lanbetec.imageselector.utils.ImageSelectorUtils
import com.video.editor.VideoEditActivity
import com.video.editor.adapter.BackgroundComplexRvAdapter
import com.video.editor.util.DraftConfig
import com.video.editor.view.CustomPlayerControlView
import com.video.editor.view.MPlayerView

import nice.video.editor.R

/**
 * Acts as the click listener for every ratio and ratio-mode option and as the colour, blur and
 * bitmap callback of the background adapter.
 */
class CanvasFragment : Fragment(), View.OnClickListener,
    BackgroundComplexRvAdapter.OnBgColorAddClickListener,
    BackgroundComplexRvAdapter.OnBlurItemClickListener,
    BackgroundComplexRvAdapter.OnBitmapItemClickListener {

    // ========== 缓存视图 ==========
    val viewCache = mutableMapOf<Int, View>()

    // ========== 核心属性 ==========
    lateinit var rootView: View
    /**
     * Created in setupRecyclerView; every item gets the full span, so the 5-column grid shows one
     * item per row.
     */
    private lateinit var gridLayoutManager: GridLayoutManager
    /**
     * Created in setupRecyclerView, so onHiddenChanged and onDestroy assume that step has already
     * run.
     */
    private lateinit var backgroundAdapter: BackgroundComplexRvAdapter

    /**
     * Set only in onAttach, so every callback sent out goes to the host activity.
     */
    var listener: OnCanvasEditListener? = null
        private set

    /**
     * Current aspect ratio as width over height, for example 0.8 for 4:5; onCanvasConfirm sends it
     * with ratioName.
     */
    private var ratio = 1.0f
    /**
     * 0 after ratio_have_item is tapped and 1 after ratio_no_item; restoreRatioSelection repaints
     * the two mode icons from it.
     */
    private var ratioModel = 0
    private var ratioName = "1:1"
    /**
     * Blur type last chosen in onBlurClick, which the seek bar listener sends again with each
     * progress change.
     */
    private var blurType = 0

    /**
     * Stored in onAttach; setupRecyclerView dereferences it with !!, so it may only run after
     * attach.
     */
    private var context: Context? = null

    // ========== 接口定义（核心：提供给Activity的回调） ==========
    interface OnCanvasEditListener {
        fun onRatioChanged(ratioName: String, ratio: Float)
        fun onRatioModelChanged(ratioModel: Int)
        fun onBackgroundColorChanged(color: Int)
        fun onBlurChanged(blurType: Int, progress: Int)
        fun onBackgroundBitmapReady(bitmap: Bitmap, url: String)
        fun onCanvasConfirmed(ratioName: String, ratio: Float)
    }

    // ========== 生命周期方法 ==========
    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
        // A host that does not implement OnCanvasEditListener makes this cast throw
        // ClassCastException when the fragment attaches.
        listener = context as OnCanvasEditListener
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val width = resources.displayMetrics.widthPixels
        val height = resources.displayMetrics.heightPixels
        // Inflated with attachToRoot false, so the container only supplies layout params and the
        // fragment manager adds the view itself.
        val rootView = inflater.inflate(R.layout.fragment_canvas_layout, container, false)
        this.rootView = rootView
        return this.rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // All wiring happens here because findCachedView needs getView(), which is only non-null
        // after onCreateView has returned.
        super.onActivityCreated(savedInstanceState)

        // 1. 初始化RecyclerView
        setupRecyclerView()

        // 2. 绑定Tab切换
        val btnRatio = findCachedView(R.id.btn_ratio) as LinearLayout
        // Both tabs switch panels in place; neither replaces the fragment.
        btnRatio.setOnClickListener { showRatioPanel(it) }

        val bgRatio = findCachedView(R.id.btn_background) as LinearLayout
        bgRatio.setOnClickListener { showBackgroundPanel(it) }

        // 3. 绑定确认按钮
        (findCachedView(R.id.canvas_confirm) as FrameLayout).setOnClickListener { onCanvasConfirm(it) }

        // 4. 绑定所有比例选项点击
        (findCachedView(R.id.fl_orifinal) as FrameLayout).setOnClickListener(this)
        (findCachedView(R.id.fl_1_1) as FrameLayout).setOnClickListener(this)
        (findCachedView(R.id.fl_4_5) as FrameLayout).setOnClickListener(this)
        (findCachedView(R.id.fl_16_9) as FrameLayout).setOnClickListener(this)
        (findCachedView(R.id.fl_9_16) as FrameLayout).setOnClickListener(this)
        (findCachedView(R.id.ratio_have_item) as ImageView).setOnClickListener(this)
        (findCachedView(R.id.ratio_no_item) as ImageView).setOnClickListener(this)

        // 默认选中Ratio Tab
        val ratio = findCachedView(R.id.btn_ratio) as LinearLayout
        // Simulated tap, so the ratio panel and its highlighted tab are the default state every
        // time the view is created.
        ratio.performClick()

        // 从草稿加载画布配置
        val needsRestore = DraftConfig.isModified

        // Draft state is replayed only when DraftConfig reports a modification; otherwise the
        // defaults of 1:1 and ratio 1.0 stay.
        if (needsRestore) {
            val useLongDelay = DraftConfig.isExporting
            // Waits 1100 ms when DraftConfig.isExporting is set and 1000 ms otherwise.
            val delayTime = if (useLongDelay) 1100L else 1000L

            // Posted on the decor view, so applyDraftState runs on the main thread after the
            // delay, through the same click handlers a user would trigger.
            activity?.window?.decorView?.postDelayed({
                applyDraftState()
            }, delayTime)
        }
        // 模糊进度条关闭
        val blurClose = findCachedView(R.id.close_blur_layout) as ImageView
        blurClose.setOnClickListener { hideBlurLayout(it) }

        // 模糊进度条变化
        val blurSeekBar = findCachedView(R.id.blur_seekbar) as SeekBar
        // setProgress also triggers onProgressChanged when the value changes, so programmatic
        // resets reach the listener as well as drags.
        blurSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Reads progress from the cached SeekBar instead of the parameter; both refer to
                // the same widget. The blur type sent here is the one last picked in onBlurClick.
                listener?.onBlurChanged(blurType, (findCachedView(R.id.blur_seekbar) as SeekBar).progress)
            }
            // Only live progress matters, so the start and end of a drag are ignored.
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    /**
     * Called when the fragment is shown or hidden; on show, the icons are resynced from the
     * current video, whose ratio may have been changed elsewhere.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            val currentVideoIndex = CustomPlayerControlView.currentVideoIndex
            // Guards the index so that a cleared or shorter video list skips the resync rather
            // than throwing.
            if (currentVideoIndex >= 0 && currentVideoIndex < VideoEditActivity.videoBeanList.size) {
                restoreRatioSelection(
                    VideoEditActivity.videoBeanList[CustomPlayerControlView.currentVideoIndex].orgRatio,
                    VideoEditActivity.videoBeanList[CustomPlayerControlView.currentVideoIndex].ratioValue
                )
            }
            // Rebinds every background item so the list reflects any change made while the
            // fragment was hidden.
            backgroundAdapter.notifyDataSetChanged()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the adapter when the fragment itself is destroyed, not only its view.
        backgroundAdapter.reset()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy; clearing them makes the next
        // findCachedView look up the new views.
        clearViewCache()
    }

    // ========== 核心业务方法 ==========

    /**
     * 初始化RecyclerView
     */
    fun setupRecyclerView() {
        // Uses the application context, which lives longer than the fragment's host activity.
        gridLayoutManager = GridLayoutManager(context!!.getApplicationContext(), 5)
        // Both branches return spanCount, so each item, whatever its view type, fills a whole row.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Reads the adapter from the RecyclerView, which only exists once rv.adapter has
                // been set below.
                val adapter = (findCachedView(R.id.rv_background) as RecyclerView).adapter!!
                return if (adapter.getItemViewType(position) == 1) {
                    gridLayoutManager.spanCount
                } else {
                    gridLayoutManager.spanCount
                }
            }
        }
        val rv = findCachedView(R.id.rv_background) as RecyclerView
        rv.layoutManager = gridLayoutManager
        // The fragment registers itself for all three adapter events before the adapter is
        // attached.
        backgroundAdapter = BackgroundComplexRvAdapter(context!!.getApplicationContext())
        backgroundAdapter.setBgColorAddClickListener(this)
        backgroundAdapter.setBitmapItemClickListener(this)
        backgroundAdapter.setBlurItemClickListener(this)
        rv.adapter = backgroundAdapter
    }

    /**
     * 切换到比例面板
     */
    fun showRatioPanel(view: View?) {
        (findCachedView(R.id.ratio_layout) as LinearLayout).visibility = View.VISIBLE
        (findCachedView(R.id.background_layout) as LinearLayout).visibility = View.GONE

        (findCachedView(R.id.btn_ratio_icon) as ImageView).setImageResource(R.drawable.edit_ratio_select)
        (findCachedView(R.id.btn_ratio_text) as TextView).setTextColor(resources.getColor(R.color.nice_accent_color))

        (findCachedView(R.id.btn_background_icon) as ImageView).setImageResource(R.drawable.edit_background)
        (findCachedView(R.id.btn_background_text) as TextView).setTextColor(resources.getColor(R.color.theme_default_text_color))

        (findCachedView(R.id.blur_layout) as FrameLayout).visibility = View.GONE
    }

    /**
     * 切换到背景面板
     */
    fun showBackgroundPanel(view: View?) {
        (findCachedView(R.id.ratio_layout) as LinearLayout).visibility = View.GONE
        (findCachedView(R.id.background_layout) as LinearLayout).visibility = View.VISIBLE

        (findCachedView(R.id.btn_ratio_icon) as ImageView).setImageResource(R.drawable.edit_ratio)
        (findCachedView(R.id.btn_ratio_text) as TextView).setTextColor(resources.getColor(R.color.theme_default_text_color))

        (findCachedView(R.id.btn_background_icon) as ImageView).setImageResource(R.drawable.edit_background_select)
        (findCachedView(R.id.btn_background_text) as TextView).setTextColor(resources.getColor(R.color.nice_accent_color))

        // The block runs once per install: the preference is read with default true and written
        // false at the end.
        val sp = PreferenceManager.getDefaultSharedPreferences(activity)
        if (sp.getBoolean("first_click_bg", true)) {
            // On the first background visit with a ratio other than original, ratio mode 1 is
            // forced through the same clicks a user would make.
            if (ratioName != "original") {
                // A video whose original ratio is not 1.0 gets 1:1; a square video gets 4:5, so
                // the canvas differs from the video and the background has room to show.
                if (VideoEditActivity.videoBeanList[MPlayerView.currentVideoIndex].orgRatio != 1.0f) {
                    (findCachedView(R.id.ratio_have_item) as ImageView).performClick()
                    (findCachedView(R.id.fl_1_1) as FrameLayout).performClick()
                } else {
                    (findCachedView(R.id.ratio_have_item) as ImageView).performClick()
                    (findCachedView(R.id.fl_4_5) as FrameLayout).performClick()
                }
            }
            // Cleared even when the ratio was original and nothing was clicked.
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("first_click_bg", false).apply()
        }
    }

    /**
     * 画布确认
     */
    fun onCanvasConfirm(view: View?) {
        // With the blur slider open, the first tap only closes it; a second tap sends the
        // confirmation.
        if ((findCachedView(R.id.blur_layout) as FrameLayout).visibility == View.VISIBLE) {
            (findCachedView(R.id.blur_layout) as FrameLayout).visibility = View.GONE
        } else {
            // Sends the ratio stored by the last ratio click or restoreRatioSelection.
            listener?.onCanvasConfirmed(ratioName, ratio)
        }
    }

    /**
     * Rebuilds the canvas from the draft by simulating clicks, so the icons, the fields and the
     * listener callbacks all update together.
     */
    fun applyDraftState() {
        try {
            // Original ratio taps ratio_have_item first, so ratioModel becomes 0 before the
            // original option is applied.
            if (VideoEditActivity.isOriginalRatio()) {
                (findCachedView(R.id.ratio_have_item) as ImageView).performClick()
                (findCachedView(R.id.fl_orifinal) as FrameLayout).performClick()
            } else {
                // Mode 1 maps to ratio_have_item and mode 0 to ratio_no_item; any other value
                // leaves the mode unchanged.
                val ratioModelType = VideoEditActivity.getRatioMode()
                if (ratioModelType == 1) {
                    (findCachedView(R.id.ratio_have_item) as ImageView).performClick()
                } else if (ratioModelType == 0) {
                    (findCachedView(R.id.ratio_no_item) as ImageView).performClick()
                }

                // Float values are compared exactly against the constants onClick uses, for
                // example 0.5625 for 9:16; any other value selects no ratio option.
                val ratioValue = VideoEditActivity.getRatio()
                if (ratioValue == 1.0f) {
                    (findCachedView(R.id.fl_1_1) as FrameLayout).performClick()
                } else if (ratioValue == 0.8f) {
                    (findCachedView(R.id.fl_4_5) as FrameLayout).performClick()
                } else if (ratioValue == 1.7777778f) {
                    (findCachedView(R.id.fl_16_9) as FrameLayout).performClick()
                } else if (ratioValue == 0.5625f) {
                    (findCachedView(R.id.fl_9_16) as FrameLayout).performClick()
                }
            }
        } catch (ignored: Exception) {}

        // Background type 0 restores a blur, 1 a solid colour and 2 a picture; each branch then
        // resets draftBackgroundType to 0.
        val backgroundType = VideoEditActivity.draftBackgroundType
        try {
            if (backgroundType == 0) {
                // Blur is restored with type 0 and progress 5, the same progress onBlurClick uses.
                listener?.onBlurChanged(0, 5)
                VideoEditActivity.draftBackgroundType = 0
            } else if (backgroundType == 1) {
                listener?.onBackgroundColorChanged(VideoEditActivity.getVideoBackgroundColor())
                VideoEditActivity.draftBackgroundType = 0
            } else if (backgroundType == 2 && VideoEditActivity.getBackgroundBitmapUrl() != null) {
                val assetManager = activity?.resources?.assets
                var bitmap: Bitmap? = null
                try {
                    val url = VideoEditActivity.getBackgroundBitmapUrl()
                    // A path containing the app's package name is read from the file system; any
                    // other path is opened as an asset.
                    if (url.contains(activity!!.packageName)) {
                        bitmap = BitmapFactory.decodeFile(url)
                    } else {
                        val open = assetManager?.open(url)
                        bitmap = BitmapFactory.decodeStream(open)
                        // The stream is closed only when decoding returns normally; if opening or
                        // decoding throws, the inner catch skips the close.
                        open?.close()
                    }
                } catch (ignored: Exception) {}
                // Any failure leaves bitmap null, so nothing is sent but the draft type is still
                // reset.
                if (bitmap != null) {
                    listener?.onBackgroundBitmapReady(bitmap, VideoEditActivity.getBackgroundBitmapUrl())
                }
                VideoEditActivity.draftBackgroundType = 0
            }
        } catch (ignored: Exception) {}
    }

    /**
     * Hides only the blur slider; the chosen blur stays applied.
     */
    fun hideBlurLayout(view: View?) {
        (findCachedView(R.id.blur_layout) as FrameLayout).visibility = View.GONE
    }

    // ========== 适配器回调 ==========
    override fun onBgColorAdd(color: Int) {
        // Colours from the adapter are sent on unchanged and not stored in the fragment.
        if (listener != null) {
            listener!!.onBackgroundColorChanged(color)
        }
    }

    override fun onGalleryClick() {
        // The picked image comes back to the activity, not to this fragment.
        ImageSelectorUtils.openPhoto(activity, 291, false, 6)
        val sp = PreferenceManager.getDefaultSharedPreferences(activity)
        // Sets is_image_cutout to true each time the gallery opens.
        sp.edit().putBoolean("is_image_cutout", true).apply()
    }

    override fun onBlurClick(type: Int) {
        (findCachedView(R.id.blur_layout) as FrameLayout).visibility = View.VISIBLE
        // Stored so that later slider moves send this type too.
        blurType = type
        (findCachedView(R.id.blur_seekbar) as SeekBar).progress = 5
        // Progress is 5 here; if setting it changed the value, the seek bar listener has already
        // sent a second onBlurChanged.
        if (listener != null) {
            listener!!.onBlurChanged(type, (findCachedView(R.id.blur_seekbar) as SeekBar).progress)
        }
    }

    override fun onBitmapSelected(bitmap: Bitmap, url: String) {
        if (listener == null) return
        listener!!.onBackgroundBitmapReady(bitmap, url)
    }

    // ========== 比例选项点击回调 ==========
    override fun onClick(view: View?) {
        // Only views registered in onActivityCreated call this, so view is never null in practice.
        when (view!!.id) {
            // Uses the current video's own ratio; the catch absorbs an index outside
            // videoBeanList, leaving the fields and icons as they were.
            R.id.fl_orifinal -> {
                try {
                    resetRatioIcons()
                    (findCachedView(R.id.img_original) as ImageView).setImageResource(R.drawable.ratio_original_selected)
                    if (listener != null) {
                        listener!!.onRatioChanged(
                            "original",
                            VideoEditActivity.videoBeanList[CustomPlayerControlView.currentVideoIndex].orgRatio
                        )
                    }

                    // The stored ratio comes from the bean at MPlayerView.currentVideoIndex, while
                    // the listener value used CustomPlayerControlView.currentVideoIndex.
                    ratio = VideoEditActivity.videoBeanList[MPlayerView.currentVideoIndex].orgRatio
                    ratioName = "original"
                } catch (ignored: Exception) {}
            }

            // Every fixed ratio case clears all icons, highlights one, notifies the listener and
            // then stores the same name and value.
            R.id.fl_1_1 -> {
                resetRatioIcons()
                (findCachedView(R.id.img_1_1) as ImageView).setImageResource(R.drawable.ratio_1_1_selected)
                if (listener != null) {
                    listener!!.onRatioChanged("1:1", 1.0f)
                }

                ratio = 1.0f
                ratioName = "1:1"
            }

            R.id.fl_4_5 -> {
                resetRatioIcons()
                (findCachedView(R.id.img_4_5) as ImageView).setImageResource(R.drawable.ratio_4_5_selected)
                if (listener != null) {
                    listener!!.onRatioChanged("4:5", 0.8f)
                }

                ratio = 0.8f
                ratioName = "4:5"
            }

            // 16 / 9 = 1.7777778 as a float; 9 / 16 = 0.5625 and 4 / 5 = 0.8 for the other cases.
            R.id.fl_16_9 -> {
                resetRatioIcons()
                (findCachedView(R.id.img_16_9) as ImageView).setImageResource(R.drawable.ratio_16_9_selected)
                if (listener != null) {
                    listener!!.onRatioChanged("16:9", 1.7777778f)
                }

                ratio = 1.7777778f
                ratioName = "16:9"
            }

            R.id.fl_9_16 -> {
                resetRatioIcons()
                (findCachedView(R.id.img_9_16) as ImageView).setImageResource(R.drawable.ratio_9_16_selected)
                if (listener != null) {
                    listener!!.onRatioChanged("9:16", 0.5625f)
                }

                ratio = 0.5625f
                ratioName = "9:16"
            }

            // Logs an analytics event, swaps the two mode icons, sends mode 1 to the listener and
            // stores ratioModel 0.
            R.id.ratio_have_item -> {
                MobClickUtil.onEvent(context, "edit_click_ratio_model", "0")
                (findCachedView(R.id.ratio_have_item) as ImageView).setImageResource(R.drawable.ratio_no_item_select)
                (findCachedView(R.id.ratio_no_item) as ImageView).setImageResource(R.drawable.ratio_have_item_noselect)
                if (listener != null) {
                    listener!!.onRatioModelChanged(1)
                }

                ratioModel = 0
            }

            // Mirror of the case above: sends mode 0 and stores ratioModel 1.
            R.id.ratio_no_item -> {
                MobClickUtil.onEvent(context, "edit_click_ratio_model", "1")
                (findCachedView(R.id.ratio_have_item) as ImageView).setImageResource(R.drawable.ratio_no_item_noselect)
                (findCachedView(R.id.ratio_no_item) as ImageView).setImageResource(R.drawable.ratio_have_item_select)
                if (listener != null) {
                    listener!!.onRatioModelChanged(0)
                }

                ratioModel = 1
            }
        }
    }

    // ========== 缓存获取的View ==========
    fun findCachedView(res: Int): View? {
        // A cached view is returned without checking it is still attached, which is why
        // clearViewCache runs in onDestroyView.
        if (viewCache.containsKey(res)) {
            return viewCache.get(res)
        }
        // Before onCreateView or after the view is destroyed this returns null; callers cast with
        // a non-null as, so that null throws.
        if (getView() != null) {
            val view = getView()!!.findViewById<View>(res)
            // An id missing from the layout is not cached, so later calls search again.
            if (view != null) {
                viewCache[res] = view
                return view
            }
        }
        return null
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    // ========== 比例状态同步方法 ==========
    fun resetRatioIcons() {
        (findCachedView(R.id.img_original) as ImageView).setImageResource(R.drawable.ratio_original_noselected)
        (findCachedView(R.id.img_1_1) as ImageView).setImageResource(R.drawable.ratio_1_1_noselected)
        (findCachedView(R.id.img_4_5) as ImageView).setImageResource(R.drawable.ratio_4_5_noselected)
        (findCachedView(R.id.img_9_16) as ImageView).setImageResource(R.drawable.ratio_9_16_noselected)
        (findCachedView(R.id.img_16_9) as ImageView).setImageResource(R.drawable.ratio_16_9_noselected)
    }

    /**
     * Highlights the first branch that matches; an unmatched ratio leaves all ratio icons cleared
     * and the fields unchanged.
     */
    fun restoreRatioSelection(originalRatio: Float, selectedRatio: Float) {
        resetRatioIcons()

        // Original is shown only with exactly one video; with two videos and both ratios 1.0, the
        // 1:1 branch is taken instead.
        if (selectedRatio == originalRatio && VideoEditActivity.videoBeanList.size == 1) {
            resetRatioIcons()
            ratio = selectedRatio
            (findCachedView(R.id.img_original) as ImageView).setImageResource(R.drawable.ratio_original_selected)
        } else if (selectedRatio == 1.0f) {
            resetRatioIcons()
            (findCachedView(R.id.img_1_1) as ImageView).setImageResource(R.drawable.ratio_1_1_selected)
            ratio = 1.0f
            ratioName = "1:1"
        } else if (selectedRatio == 0.8f) {
            resetRatioIcons()
            (findCachedView(R.id.img_4_5) as ImageView).setImageResource(R.drawable.ratio_4_5_selected)
            ratio = 0.8f
            ratioName = "4:5"
        } else if (selectedRatio == 1.7777778f) {
            resetRatioIcons()
            (findCachedView(R.id.img_16_9) as ImageView).setImageResource(R.drawable.ratio_16_9_selected)
            ratio = 1.7777778f
            ratioName = "16:9"
        } else if (selectedRatio == 0.5625f) {
            resetRatioIcons()
            (findCachedView(R.id.img_9_16) as ImageView).setImageResource(R.drawable.ratio_9_16_selected)
            ratio = 0.5625f
            ratioName = "9:16"
        }

        // Repaints the mode icons from ratioModel without sending anything to the listener.
        if (ratioModel == 0) {
            (findCachedView(R.id.ratio_have_item) as ImageView).setImageResource(R.drawable.ratio_no_item_select)
            (findCachedView(R.id.ratio_no_item) as ImageView).setImageResource(R.drawable.ratio_have_item_noselect)
        } else if (ratioModel == 1) {
            (findCachedView(R.id.ratio_have_item) as ImageView).setImageResource(R.drawable.ratio_no_item_noselect)
            (findCachedView(R.id.ratio_no_item) as ImageView).setImageResource(R.drawable.ratio_have_item_select)
        }
    }

    /**
     * Simulated clicks give the same result as user taps, callbacks included; the catch covers
     * calls made while the view is absent.
     */
    fun selectOneToOneRatio() {
        try {
            (findCachedView(R.id.ratio_have_item) as ImageView).performClick()
            (findCachedView(R.id.fl_1_1) as FrameLayout).performClick()
        } catch (ignored: Exception) {}
    }

    /**
     * Same as selectOneToOneRatio but picks the video's original ratio.
     */
    fun selectOriginalRatio() {
        try {
            (findCachedView(R.id.ratio_have_item) as ImageView).performClick()
            (findCachedView(R.id.fl_orifinal) as FrameLayout).performClick()
        } catch (ignored: Exception) {}
    }

    /**
     * Sends an externally supplied bitmap through the same callback the adapter's picture items
     * use.
     */
    fun notifyBackgroundChanged(bitmap: Bitmap, url: String) {
        listener?.onBackgroundBitmapReady(bitmap, url)
    }
}
