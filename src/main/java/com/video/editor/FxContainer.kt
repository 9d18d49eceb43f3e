/*
 * Turns this layout into a horizontal trim strip for a video: a RecyclerView of frame thumbnails,
 * two draggable handles that mark the cut range, and a draggable playhead. Handle drags move
 * `leftFrameX`/`rightFrameX`, and `updateShadows` turns those pixel positions into
 * `startMillSec`/`endMillSec` and the dimmed ranges outside the cut. Playhead drags are clamped
 * between the handles, and `notifyProgress` reports the matching time through `Callback`. When the
 * media is longer than `Config.getMaxDurationMs()`, both conversions add a time offset taken from
 * the RecyclerView's scroll position. `onFinishInflate` must bind the child views before any
 * listener fires, and `measureFrameBars` sets the real widths on the first window focus.
 */
package com.video.editor

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.video.editor.bean.FxEditBean
import com.video.editor.view.getFirstVisibleItemInfo
import nice.video.editor.R
import kotlin.math.abs

class FxContainer : FrameLayout {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    /**
     * Pixel ranges of the dimmed areas left of the left handle and right of the right handle;
     * `updateShadows` recomputes them after every handle move or scroll.
     */
    var leftShadowStart = 0
    var leftShadowEnd = 0
    var rightShadowStart = 0
    var rightShadowEnd = 0
    /**
     * Left handle's current x (layout left plus translation); the cut starts one handle width to
     * its right, see `cutLeftX`.
     */
    private var leftFrameX = 0f
    /**
     * Right handle's current x, which is also the cut end; it stays 0 until `measureFrameBars`
     * runs, and `onWindowFocusChanged` uses that 0 to detect the first measurement.
     */
    private var rightFrameX = 0f
    /**
     * Written on each left-handle drag as the left handle's right edge; nothing in this class
     * reads it.
     */
    private var rightFrameEnd = 0f

    // 视频帧图片的间距
    var framebarPadding = 80

    // 视频帧图片的宽度
    var framebarImageWidth = 42

    // 最小裁剪长度
    private var minCutLength = 120f

    /**
     * Duration that spans `frameWidth` pixels: a position p pixels into the frame maps to p /
     * frameWidth * millSecInFrame.
     */
    var millSecInFrame = Config.getMaxDurationMs() // 最大剪辑时长

    var callback: Callback? = null

    lateinit var adapter: MyAdapter

    var startFxTime = 0L
    var endFxTime = 0L

    var startDraw = 0
    var endDraw = 0


    interface Callback {
        fun onProgressChanged(millSec: Long, fromUser: Boolean)
    }

    fun setNeedDraw(b: Boolean) {

    }

    lateinit var recyclerView: RecyclerView

    lateinit var endPaint: Paint

    lateinit var shadowPaint: Paint

    lateinit var transparentPaint: Paint

    // 剪辑视图容器的高度
    var framebarHeight = 0

    // 记录RecyclerView两端的间距
    var recyclerViewPadding = 0

    var itemCount = 0

    // 每个视频帧数据的宽度
    var itemWidth  = 0

    // 所有视频帧的总宽度
    var totalItemsWidth  = 0

    // 视频时长
    var mediaDutaion = 0

    // 剪辑框的画笔
    private lateinit var frameBarPaint: Paint

    // 播放进度条的画笔
    private lateinit var progressBarPaint: Paint

    // 左边剪辑框
    lateinit var leftFrameBar: View

    // 右边剪辑框
    lateinit var rightFrameBar: View

    // 播放进度条容器
    lateinit var playProgressBar: View

    // 左边剪辑框中的缩略图
    lateinit var leftFrameBarIv: View

    // 右边剪辑框中的缩略图
    lateinit var rightFrameBarIv: View

    // 裁剪的开始时间
    var startMillSec = 0f

    // 裁剪的结束时间
    var endMillSec = 0f

    var itemCountInFrame = 10

    // 裁剪框的宽度
    var frameWidth  = 900

    // 播放进度条的真正宽度
    var realProgressBarWidth = 6

    // 进度条滑动的最小x坐标
    var minProgressBarX = 120

    // 进度条滑动的最大x坐标
    var maxProgressBarX  = 900

    /**
     * May hold null entries queued by `addNullItems`; the adapter shows nothing for those
     * positions.
     */
    var list: MutableList<String?> = mutableListOf()   // 所有视频帧的图片地址
        set(value) {
            field = value
        }
    var fxList: ArrayList<FxEditBean> = ArrayList()
    var fxCacheList: ArrayList<FxEditBean> = ArrayList()

    val requestOptions: RequestOptions = RequestOptions()

    /**
     * Drags the left handle: it moves by translation only, never goes left of its layout position,
     * and keeps at least `minCutLength` pixels before the right handle.
     */
    private val LeftTouchListener = object : View.OnTouchListener {
        private var downX = 0f

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.action) {
                // `event.x` is local to the moving view, so after each move the finger sits near
                // `downX` again and `dx` is the step since the last event.
                MotionEvent.ACTION_DOWN -> downX = event.x
                MotionEvent.ACTION_MOVE -> {
                    val dx: Float = event.x - downX
                    if (dx != 0f) {
                        var translationX = v.translationX + dx

                        // The left handle only moves right from its laid-out place, so the
                        // translation is floored at 0.
                        translationX =
                            if (translationX < 0) 0f else translationX

                        // Keeps the handle's right edge at least `minCutLength` left of
                        // `rightFrameX`; e.g. rightFrameX 800, minCutLength 120, width 50 gives a
                        // maximum translation of 630.
                        translationX = if (translationX + v.width > rightFrameX -
                            minCutLength
                        ) {
                            rightFrameX - minCutLength - v.width
                        } else {
                            translationX
                        }

                        v.translationX = translationX
                        // Adds the layout left back so `leftFrameX` is in container coordinates,
                        // the same space `rightFrameX` uses.
                        leftFrameX = translationX + leftFrameBar.left
                        rightFrameEnd = leftFrameX + v.width
                        // `false` updates the shadows and times during the drag; the same call
                        // with `true` runs again on release.
                        updateShadows(false)
                        invalidate()
                    }
                }
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    // 更新图片开始的起点
                    updateShadows(true)
                }
            }
            // Returning false lets the handle's own touch handling and click listener still run.
            return false
        }
    }

    /**
     * Mirror of the left handle: the translation is never positive, so the right handle only moves
     * left from its laid-out place.
     */
    private val rightTouchListener = object : View.OnTouchListener {
        private var downX = 0f

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> downX = event.x
                MotionEvent.ACTION_MOVE -> {
                    val dx: Float = event.x - downX
                    if (dx != 0f) {
                        var translationX = v.translationX + dx

                        translationX = if (translationX > 0) {
                            0f
                        } else {
                            translationX
                        }

                        // Keeps the cut at least `minCutLength` wide. E.g. width 1000, handle 50,
                        // leftFrameX 100, left handle 50, minCutLength 120: the right handle's x
                        // may not go below 270, so the translation is clamped to -680.
                        translationX = if (width - v.width + translationX < leftFrameX + leftFrameBar.width + minCutLength
                        ) {
                            -(width.toFloat() - leftFrameX - leftFrameBar.width - minCutLength - v.width)
                        } else {
                            translationX
                        }

                        v.translationX = translationX
                        // Stored as the handle's left edge in container coordinates; this is the
                        // cut end used by `cutRightX`.
                        rightFrameX = v.left + v.translationX

                        updateShadows(false)
                        invalidate()
                    }
                }
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    // 更新图片开始的起点
                    updateShadows(true)
                }
            }
            return false
        }
    }

    /**
     * Drags the playhead; `moveFrameBar` keeps it inside the cut, and each move reports progress
     * with `fromUser` false, while release reports it with true.
     */
    private val progressBarTouchListener = object : View.OnTouchListener {
        private var downX = 0f

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> downX = event.x
                MotionEvent.ACTION_MOVE -> {
                    Log.e("ssssssssssssss", "      ")
                    val x = event.x
                    val dx: Float = x - downX
                    if (dx != 0f) {
                        val translationX = v.translationX + dx

                        moveFrameBar(v, translationX)

                        notifyProgress(false)
                    }
                }
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    notifyProgress(true)
                }
            }
            // Consumes the whole gesture so the playhead keeps receiving move events.
            return true
        }
    }

    private var first = true
    
    /**
     * Converts handle positions to cut times and shadow ranges; `isScroll` is not read here.
     */
    private fun updateShadows(isScroll: Boolean) {
        // `cutLeftX - frameFixLeftX` equals `leftFrameX`, so with leftFrameX 90, frameWidth 900
        // and millSecInFrame 15000 the start is 1500 ms; right after `measureFrameBars` the end
        // works out to exactly `millSecInFrame`.
        startMillSec = 1f * (cutLeftX - frameFixLeftX) / frameWidth * millSecInFrame
        endMillSec = 1f * (cutRightX - frameFixLeftX) / frameWidth * millSecInFrame

        // Short media fits the strip without scrolling, so shadows are measured from the fixed
        // left edge with no scroll correction.
        if (mediaDutaion <= Config.getMaxDurationMs()) {
            leftShadowStart = frameFixLeftX
            if (leftShadowStart < 0) {
                leftShadowStart = 0
            }
            // The left shadow reaches the handle's outer edge; `framebarPadding` is the outer
            // handle width minus the inner one, as set in `init`.
            leftShadowEnd = leftFrameX.toInt() + framebarPadding + shadowOffset
            rightShadowStart = (rightFrameX + framebarImageWidth).toInt() - shadowOffset

            // The right shadow ends where the thumbnails end, but never past the view's own width.
            rightShadowEnd = frameFixLeftX + totalItemsWidth
            if (rightShadowEnd > width) {
                rightShadowEnd = width
            }

           updateFrameBarIv()
            invalidate()
        } else {
            // 当RecyclerView滚动时，需要校准左右两端的阴影
            val (a, b, scrollOffset) = recyclerView.getFirstVisibleItemInfo()
            val orgin = scrollOffset + frameFixLeftX

            leftShadowStart = frameFixLeftX - orgin
            if (leftShadowStart < 0) {
                leftShadowStart = 0
            }
            leftShadowEnd = leftFrameX.toInt() + framebarPadding + shadowOffset
            rightShadowStart = (rightFrameX + framebarImageWidth).toInt() - shadowOffset

            rightShadowEnd = frameFixLeftX + totalItemsWidth - orgin
            if (rightShadowEnd > width) {
                rightShadowEnd = width
            }

            updateFrameBarIv()

            // Adds the scrolled-away share of the media to both times; e.g. orgin 300 of
            // totalItemsWidth 3000 with a 60000 ms media adds 6000 ms.
            var percent: Float = orgin * 1.0f / totalItemsWidth
            var increaseMillSec = mediaDutaion * percent
            startMillSec += increaseMillSec
            endMillSec += increaseMillSec

            invalidate()
        }
    }

    // 父view要求子view的绘制
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
    }

    private fun onFrameBarClick(v: View) {

    }

    /**
     * The cut starts at the left handle's right edge and ends at the right handle's left edge.
     */
    val cutLeftX: Float
        get() = leftFrameX + leftFrameBar.width
    val cutRightX: Float
        get() = rightFrameX

    /**
     * Needs the final `width`, which is why it runs on window focus rather than at inflation.
     */
    private fun measureFrameBars() {
        rightFrameX = (width - rightFrameBar.width).toFloat()
        // The upper playhead bound mirrors the RecyclerView's left padding on the right side.
        maxProgressBarX = width - resources
                .getDimensionPixelSize(R.dimen.clip_recyclerview_paddingleft)

        // The cut area is whatever width is left between the two handles at their laid-out places.
        frameWidth = width - leftFrameBar.width - rightFrameBar.width
    }

    /**
     * `b` is passed on as `fromUser`; the playhead's translation is mapped to time the same way
     * the handles are.
     */
    fun notifyProgress(b: Boolean) {
        // E.g. translation 500, frameFixLeftX 50, frameWidth 900 and millSecInFrame 15000 give
        // 7500 ms before any scroll correction.
        var millSec = (playProgressBar.translationX - frameFixLeftX) * 1f / frameWidth * millSecInFrame
        if (mediaDutaion > Config.getMaxDurationMs()) {
            val (a, b, orgin) = recyclerView.getFirstVisibleItemInfo()
            // For long media, adds the time of the scrolled distance, using the third value of
            // `getFirstVisibleItemInfo` plus the left edge, as a share of `totalItemsWidth`.
            millSec += (orgin + frameFixLeftX) * 1f / totalItemsWidth *
                    mediaDutaion
        }
        callback?.onProgressChanged(millSec.toLong(), b)
        invalidate()
    }

    // 更新视频内容的遮罩
    fun updateFrameBarIv() {
        // Only clears a thumbnail's background when its shadow range is empty; nothing here sets a
        // background back.
        if (rightShadowEnd <= rightShadowStart) {
            rightFrameBarIv.setBackgroundColor(Color.TRANSPARENT)
        }
        if (leftShadowEnd <= leftShadowStart) {
            leftFrameBarIv.setBackgroundColor(Color.TRANSPARENT)
        }
    }


    
    fun refresh() {
        updateShadows(true)
    }

    fun setCallBack(mCallBack : Callback){
        callback = mCallBack
    }
    
    /**
     * Records the end time, then maps it to a pixel x in `endDraw` using the same formula as
     * `setFxStartTime`.
     */
    fun setFxEndTime(time : Long){
        endFxTime = time

        // If start and end are less than 100 ms apart, `endDraw` keeps its old value.
        if(abs(endFxTime - startFxTime) < 100){
            return
        }

        // Requires `mediaDutaion` to be set first; `endDraw` sits after the left thumbnail and
        // scales the time over the RecyclerView width minus twice its left padding.
        endDraw = (leftFrameBarIv.width + (time.toFloat() / mediaDutaion) * (recyclerView.width - recyclerView.paddingLeft * 2)).toInt()
    }
    
    fun setFxStartTime(time : Long){
        startFxTime = time
        
        // E.g. thumbnail 40 px, time 5000 of 20000 ms, RecyclerView 1000 px with padding 100: 40 +
        // 0.25 * 800 = 240.
        startDraw = (leftFrameBarIv.width + (time.toFloat() / mediaDutaion) * (recyclerView.width - recyclerView.paddingLeft * 2)).toInt()
    }

    /**
     * The fixed left edge of the cut area, equal to the left handle's width.
     */
    val frameFixLeftX: Int
        get() = leftFrameBar.width.toInt()

    fun setFirst(b: Boolean) {
        first = b
    }
    
    /**
     * Clamps the playhead so its full width stays between `cutLeftX` and `cutRightX`, then applies
     * the `minProgressBarX` floor.
     */
    fun moveFrameBar(v: View, translationX: Float){
        var clampedX = translationX
        clampedX = if (clampedX + realProgressBarWidth > cutRightX) {
            cutRightX - realProgressBarWidth
        } else {
            clampedX
        }
        clampedX = if (clampedX < cutLeftX) {
            cutLeftX
        } else {
            clampedX
        }

        // Checked last, so this floor wins over the right-edge clamp above.
        if (clampedX < minProgressBarX) {
            clampedX = minProgressBarX.toFloat()
        }
        

        v.translationX = clampedX
    }

    protected override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        first = false
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (hasWindowFocus) {
            // Measures only once, while `rightFrameX` is still 0; later focus changes keep any
            // handle positions already set.
            if (rightFrameX == 0f) {
                measureFrameBars()
            }
        }
    }

    fun setShadowPaintColor(color: Int) {
    }

    fun init(context: Context) {
        setWillNotDraw(false) // 这个FrameLayout需要绘制


        endPaint = Paint()
        endPaint.color = context.resources.getColor(R.color.clip_shadow_color)
        endPaint.style = Paint.Style.FILL

        transparentPaint = Paint()
        transparentPaint.color = Color.parseColor("#00ffffff")
        transparentPaint.style = Paint.Style.FILL


        frameBarPaint = Paint()
        frameBarPaint.color = context.resources.getColor(R.color.frame_bar_color)
        frameBarPaint.style = Paint.Style.FILL

        progressBarPaint = Paint()
        progressBarPaint.color = context.resources.getColor(R.color.video_clip_progress_color)
        progressBarPaint.style = Paint.Style.FILL

        shadowPaint = Paint()
        shadowPaint.color = context.resources.getColor(R.color.clip_shadow_color)
        shadowPaint.style = Paint.Style.FILL

        // Minimum gap in pixels that both handle listeners keep between the handles.
        minCutLength = context.resources.getDimensionPixelSize(R.dimen.video_clip_min_length)
            .toFloat()
         context.resources.getDimensionPixelSize(R.dimen.video_clip_progressbar_width)

        val resources = context.resources
        recyclerViewPadding = resources
            .getDimensionPixelSize(R.dimen.clip_recyclerview_paddingleft)
        framebarHeight = resources.getDimensionPixelSize(R.dimen.clip_frame_bar_height)
        itemWidth  = resources.getDimensionPixelSize(R.dimen.clip_frame_item_width)

        // Extra outer width of a handle beyond its image, used to push `leftShadowEnd` out to the
        // handle's outer edge.
        framebarPadding = resources.getDimensionPixelSize(R.dimen.clip_frame_bar_width_outer) -
                resources.getDimensionPixelSize(R.dimen.clip_frame_bar_width)
        framebarImageWidth = resources.getDimensionPixelSize(R.dimen.clip_frame_bar_width)


        realProgressBarWidth = resources
            .getDimensionPixelSize(R.dimen.clip_frame_progressbar_width)

        minProgressBarX = resources.getDimensionPixelSize(R.dimen.clip_recyclerview_paddingleft)
    }
    
    // 插入空的缩略图任务
    fun addNullItems(size : Int){
        for (i in 0 until size){
            list.add(null)
        }
    }


    override fun onFinishInflate() {
        super.onFinishInflate()
        // Glide's `frame` takes microseconds, so thumbnails are taken from 1 ms into each video.
        requestOptions.frame(1000L)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .centerCrop()
            .dontAnimate()

        recyclerView = findViewById(R.id.recyclerview)
        leftFrameBar = findViewById(R.id.frame_left)
        rightFrameBar = findViewById(R.id.frame_right)
        playProgressBar = findViewById(R.id.clip_play_progress_ll)
        leftFrameBarIv = findViewById(R.id.frame_left_iv)
        rightFrameBarIv = findViewById(R.id.frame_right_iv)

        // Both handles get a click listener as well, so returning false from their touch listeners
        // does not stop the gesture.
        leftFrameBar.setOnClickListener(::onFrameBarClick)
        rightFrameBar.setOnClickListener(::onFrameBarClick)
        leftFrameBar.setOnTouchListener(LeftTouchListener)
        rightFrameBar.setOnTouchListener(rightTouchListener)
        playProgressBar.setOnTouchListener(progressBarTouchListener)

        adapter = MyAdapter()
        recyclerView.adapter = adapter
        // A horizontal list lays the thumbnails out left to right along the strip.
        recyclerView.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }

        // Any horizontal scroll changes the offset used in `updateShadows`, so the shadows and cut
        // times are recomputed; vertical-only events are ignored.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if(dx != 0){
                    // `findViewById` checks this view's own id before its children, so this finds
                    // the container whose id is `fxContainer`.
                    findViewById<FxContainer>(R.id.fxContainer).refresh()
                }
            }
        })

    }

    inner class VH(itemview: View) : RecyclerView.ViewHolder(itemview) {
        public val imageView: ImageView
        private val titleView: TextView

        init {
            titleView = itemview.findViewById(androidx.media.R.id.title)
            imageView = itemview.findViewById(R.id.image)
        }
    }

    /**
     * Binds each `list` entry to one item view, with one item per entry, nulls included.
     */
    inner class MyAdapter () : RecyclerView.Adapter<VH>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {

            return VH(
                LayoutInflater.from(parent.context).inflate(R.layout.fx_item_layout, parent, false)
            )
        }

        override fun onBindViewHolder(viewholder: VH, position: Int) {
            // Null placeholders get no load, so their item view is left as inflated or as last
            // bound.
            if(list[position] != null){
                try {
                    // `run` returns the builder from `load`, so `into` starts the request with the
                    // shared `requestOptions` applied as defaults; any exception thrown here is
                    // ignored.
                    Glide.with(context).run {
                        applyDefaultRequestOptions(requestOptions)
                        load(list[position]!!)
                    } .into( viewholder.imageView)
                    
                }catch (ex: Exception){
                }
            }
        }

        override fun getItemCount() = list.size
    }

    companion object {
        private const val shadowOffset = 0 // 阴影和内部图片的微调
    }
}
