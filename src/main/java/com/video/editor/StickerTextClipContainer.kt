/*
 * Provides a video timeline strip in which the user drags a left and a right frame bar over a
 * horizontal RecyclerView of thumbnails to pick a time range. It shades the parts outside the
 * range and reports times through Callback. The touch listeners move the bars by translationX and
 * keep at least minClipWidth between them. They then call onFrameMoved and the per-side method,
 * which turn pixel positions into milliseconds using frameWidth and millSecInFrame. When
 * mediaDutaion exceeds Config.getMaxDurationMs(), the RecyclerView scroll offset from scrollInfo
 * is added. Sizes come from init, views from onFinishInflate, and frame geometry from
 * updateFrameBounds and setupClips, which onLayout runs while first is true.
 */
package com.video.editor

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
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
import nice.video.editor.R

class StickerTextClipContainer :
    FrameLayout {

    /**
     * Configured in onFinishInflate and applied as the default options for every thumbnail load in
     * MyAdapter.
     */
    val requestOptions: RequestOptions = RequestOptions()
    /**
     * Right end in pixels of the left shaded region; dispatchDraw draws the left shadow only while
     * this exceeds leftShadowStart.
     */
    var leftShadowEnd: Int = 0

    /**
     * downX is in the bar's own coordinates. Because the bar itself moves by the drag distance,
     * each MOVE's offset from downX is the step since the last applied move. Every branch returns
     * false so the bar's own clickable touch handling still runs.
     */
    private val LeftTouchListener = object : View.OnTouchListener {
        private var downX = 0f

        override fun onTouch(v: View, event: MotionEvent): Boolean {

            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.x
                    return false
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // Release and cancel report with fromUser true; MOVE reports false, so
                    // listeners can tell intermediate updates from the end of a drag.
                    onFrameMoved(true)
                    onLeftFrameMoved(true)
                    return false
                }
                MotionEvent.ACTION_MOVE -> {
                    val xDistance = event.x - downX
                    if (xDistance == 0f) {
                        return false
                    }

                    var newTransx = v.translationX + xDistance
                    // The bar may not move left of its laid-out position.
                    if (newTransx < 0) {
                        newTransx = 0f
                    }
                    // handle out of bounds
                    if (newTransx + v.width > cutRightX - minClipWidth) {
                        // Keeps the bar's right edge at least minClipWidth left of cutRightX; e.g.
                        // cutRightX 700, minClipWidth 120, bar width 40 gives a maximum
                        // translation of 540.
                        newTransx = cutRightX - minClipWidth - v.width.toFloat()
                    }

                    Log.d("StickerClipContainer", "v.translateX = " + v.translationX)
                    Log.d("StickerClipContainer", "xDistance = $xDistance")
                    Log.d("StickerClipContainer", "newTransx = $newTransx")

                    v.translationX = newTransx
                    // leftFrameX is the bar's visual left edge in container coordinates;
                    // getCutLeftX adds the bar width to it.
                    leftFrameX = newTransx + leftFrameBar.left
                    scrollOffset = (leftFrameX + v.width).toInt()

                    // Geometry must be updated before these calls, because onFrameMoved reads
                    // leftFrameX and cutRightX.
                    onFrameMoved(false)
                    onLeftFrameMoved(false)
                    this@StickerTextClipContainer.invalidate()
                    return false
                }
            }
            return false
        }
    }

    /**
     * Mirror of the left handler; the right bar rests at the right edge, so its translation is
     * capped at 0 and only moves left.
     */
    private val rightTouchListener = object : View.OnTouchListener {
        private var downX = 0f

        override fun onTouch(v: View, event: MotionEvent): Boolean {

            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.x
                    return false
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    onFrameMoved(true)
                    onRightFrameMoved(true)
                    return false
                }
                MotionEvent.ACTION_MOVE -> {
                    val xDistance = event.x - downX
                    if (xDistance == 0f) {
                        return false
                    }

                    var newTransx = v.translationX + xDistance
                    if (newTransx > 0) {
                        newTransx = 0f
                    }
                    // handle right out of bounds
                    if (this@StickerTextClipContainer.getWidth() - v.width + newTransx <
                        leftFrameX + leftFrameBar.width + this@StickerTextClipContainer.minClipWidth
                    ) {
                        // Translation that puts the bar's left edge exactly at leftFrameX + left
                        // bar width + minClipWidth; e.g. container 1000, right bar 40, leftFrameX
                        // 100, left bar 40, min 120: limit 260, translation -(1000-260-40) = -700,
                        // and the resting left 960 minus 700 gives 260.
                        val outBound = -(this@StickerTextClipContainer.getWidth().toFloat() -
                                (leftFrameX + leftFrameBar.width +
                                        this@StickerTextClipContainer.minClipWidth) - v.width)
                        newTransx = outBound
                    }

                    v.translationX = newTransx
                    // cutRightX is the right bar's visual left edge, which marks the end of the
                    // selection.
                    cutRightX = v.left + newTransx

                    onFrameMoved(false)
                    onRightFrameMoved(false)
                    this@StickerTextClipContainer.invalidate()
                    return false
                }
            }
            return false
        }
    }

    /**
     * Values set here last only until the next onFrameMoved recomputes the shadows.
     */
    fun setBeginningShadowLeft(value: Int) {
        this.leftShadowEnd = value
    }

    fun setBeginningShadowRight(value: Int) {
        this.rightShadowStart = value
    }


    /**
     * Shadows are drawn after the children so they cover the thumbnails. The left rectangle starts
     * 200 px before leftShadowStart and stops 32 px short of leftShadowEnd, and the right one runs
     * 200 px past rightShadowEnd. A dark line is drawn along the vertical center of each.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (leftShadowEnd > leftShadowStart) {
            canvas.drawRect(
                    Rect(leftShadowStart - 200, 0, leftShadowEnd - 32, height),
                    shadowPaint
            )
            canvas.drawLine(
                (leftShadowStart - 200).toFloat(),
                height / 2f,
                (leftShadowEnd - 32) * 1f,
                height / 2f,
                linePaint
            )
        }
        if (rightShadowEnd > rightShadowStart) {
            canvas.drawRect(
                    Rect(rightShadowStart, 0, rightShadowEnd + 200, height),
                    shadowPaint
            )
            // The right line stops half the right bar's width before rightShadowEnd.
            canvas.drawLine(
                rightShadowStart.toFloat(),
                height / 2f, rightShadowEnd.toFloat() - this.rightFrameBar.getWidth() / 2,
                height / 2f,
                linePaint
            )
        }

    }

    /**
     * The selection start in pixels is the left bar's right edge.
     */
    fun getCutLeftX(): Float {
        return leftFrameX + leftFrameBar.getWidth()
    }

    fun getCutRightX(): Float {
        return cutRightX
    }

    /**
     * Fixed distance from the container's left to the frame interior; it is subtracted when
     * converting cut positions to time.
     */
    fun getFrameFixLeftX(): Int {
        return leftFrameBar.getWidth()
    }


    companion object {

        private val TAG = "ClipContainer"

        private val shadowOffset = 0
    }


    /**
     * Set only by the left drag handler; it stays 0 until the left bar is first dragged.
     */
    private var leftFrameX = 0f
    /**
     * 0 means frame bounds have not been computed; onWindowFocusChanged and setupClips call
     * updateFrameBounds only in that case, so a dragged right bar is not reset.
     */
    private var cutRightX = 0f

    private var scrollOffset = 0


    var framebarPadding = 80
    var framebarImageWidth = 42

    /**
     * Minimum pixel gap between the bars; init sets it from a dimension, and setupClips replaces
     * it with a duration-based value.
     */
    private var minClipWidth = 120f


    /**
     * Runs from both constructors before inflation, so it reads only resources and builds paints;
     * child views are not available yet.
     */
    fun init(context: Context) {
        this.setWillNotDraw(false)
        shadowPaint = Paint()
        shadowPaint.setColor(context.getResources().getColor(R.color.clip_shadow_color))
        shadowPaint.setStyle(Paint.Style.FILL)

        linePaint = Paint()
        linePaint.setColor(Color.parseColor("#232428"))
        linePaint.setStyle(Paint.Style.FILL)
        linePaint.setStrokeWidth(6f)
        frameBarPaint = Paint()
        frameBarPaint!!.setColor(context.getResources().getColor(R.color.frame_bar_color))
        frameBarPaint!!.setStyle(Paint.Style.FILL)
        playProgressPaint = Paint()
        playProgressPaint!!.setColor(
            context.getResources().getColor(R.color.video_clip_progress_color)
        )
        playProgressPaint!!.setStyle(Paint.Style.FILL)
        // This second assignment replaces the first paint, so shadows use
        // sticker_clip_shadow_color.
        shadowPaint = Paint()
        shadowPaint.setColor(context.getResources().getColor(R.color.sticker_clip_shadow_color))
        shadowPaint.setStyle(Paint.Style.FILL)

        minClipWidth =
            context.getResources().getDimensionPixelSize(R.dimen.video_clip_min_length).toFloat()
        context.getResources().getDimensionPixelSize(R.dimen.video_clip_progressbar_width)
        recyclerViewPadding = context.getResources()
            .getDimensionPixelSize(R.dimen.clip_recyclerview_paddingleft)
        framebarHeight =
            context.getResources().getDimensionPixelSize(R.dimen.clip_frame_bar_height)
        itemWidth = context.getResources().getDimensionPixelSize(R.dimen.clip_frame_item_width)
        // Ends as the outer bar width minus the bar image width; e.g. 50 and 42 give 8, which is
        // added to leftFrameX for the left shadow end.
        framebarPadding = context.getResources()
            .getDimensionPixelSize(R.dimen.clip_frame_bar_width_outer)
        framebarPadding -= context.getResources()
            .getDimensionPixelSize(R.dimen.clip_frame_bar_width)
        framebarImageWidth =
            context.getResources().getDimensionPixelSize(R.dimen.clip_frame_bar_width)
        realProgressBarWidth = context.getResources()
            .getDimensionPixelSize(R.dimen.clip_frame_progressbar_width)
        minProgressBarX =
            context.getResources()
            .getDimensionPixelSize(R.dimen.clip_recyclerview_paddingleft)

        this.invalidate()
    }

    /**
     * Needs a measured width. It puts cutRightX at the right bar's resting left edge and sets
     * frameWidth to the space between the bars; e.g. width 1000 with 40 px bars gives cutRightX
     * 960 and frameWidth 920.
     */
    private fun updateFrameBounds() {
        cutRightX = (this.width - rightFrameBar.getWidth()).toFloat()
        leftFrameBar.getWidth()

        maxProgressBarX =
            getWidth() - resources.getDimensionPixelSize(R.dimen.clip_recyclerview_paddingleft)

        frameWidth = (this.getWidth() - leftFrameBar.getWidth()) - rightFrameBar.getWidth()
    }

    /**
     * Converts both cut positions to milliseconds, e.g. frameWidth 920, millSecInFrame 15000, cut
     * left 240 and fixed left 40 give start 200/920*15000 ≈ 3261. Short media takes the shadow
     * ends from the view widths. Long media takes them from the scroll position and also shifts
     * both times by the scrolled duration before calling onClipRangeChanged.
     */
    private fun onFrameMoved(fromUser: Boolean) {
        startMillSec = (getCutLeftX() - getFrameFixLeftX()) * 1f / frameWidth * millSecInFrame
        endMillSec = (getCutRightX() - getFrameFixLeftX()) * 1f / frameWidth * millSecInFrame

        if (mediaDutaion <= Config.getMaxDurationMs()) {
            leftShadowStart = (0 + (getFrameFixLeftX() - 0))
            if (leftShadowStart < 0) {
                leftShadowStart = 0
            }
            leftShadowEnd =
                    leftFrameX.toInt() + framebarPadding + shadowOffset
            rightShadowStart = (cutRightX + framebarImageWidth).toInt() -
                    shadowOffset
            // The right shadow ends at the thumbnail list's width, capped below to the container
            // width.
            rightShadowEnd = recyclerView.width
            Log.d("ClipFragment", "  " + cutRightX + "  " + framebarImageWidth)
            if (rightShadowEnd > width) {
                rightShadowEnd = width
            }
            updateShadowVisibility()
            Log.d(
                TAG,
                "onFrameMoved: rightShadowStart:$rightShadowStart, rightShadowEnd:$rightShadowEnd"
            )


            callback?.onClipRangeChanged(
                itemCount, startMillSec.toLong(), endMillSec.toLong(), fromUser
            )

            invalidate()
        } else {
            val infos = scrollInfo(recyclerView)
            val position = infos.first
            val itemLeft = infos.second
            val scrollX = infos.third

            Log.d(
                TAG,
                "onFrameMoved: position:$position, itemLeft:$itemLeft,  scrollX:$scrollX"
            )

            // This reduces to -scrollX, so after the clamp it is 0 for any non-negative scroll.
            leftShadowStart = (0 + (getFrameFixLeftX() - (scrollX + getFrameFixLeftX())))
            if (leftShadowStart < 0) {
                leftShadowStart = 0
            }
            leftShadowEnd =
                    leftFrameX.toInt() + framebarPadding + shadowOffset
            rightShadowStart = (cutRightX + framebarImageWidth).toInt() - shadowOffset
            // Reduces to totalItemsWidth - scrollX, the on-screen end of the thumbnail strip,
            // capped at the container width.
            rightShadowEnd =
                    (getFrameFixLeftX() + (totalItemsWidth - (scrollX + getFrameFixLeftX())))
            if (rightShadowEnd > width) {
                rightShadowEnd = width
            }
            updateShadowVisibility()
            Log.d(
                TAG,
                "onFrameMoved: rightShadowStart:$rightShadowStart, rightShadowEnd:$rightShadowEnd"
            )

            // The fraction of the strip scrolled past; e.g. scrollX 460, fixed left 40,
            // totalItemsWidth 5000 give 0.1, so 60000 ms of media adds 6000 ms to both ends.
            val scale = (scrollX + getFrameFixLeftX()) * 1.0f / totalItemsWidth
            val newStart = mediaDutaion * scale + startMillSec
            val newEnd = mediaDutaion * scale + endMillSec

            startMillSec = newStart
            endMillSec = newEnd

            callback?.onClipRangeChanged(
                itemCount, startMillSec.toLong(), endMillSec.toLong(), fromUser
            )

            invalidate()
        }

    }


    /**
     * Uses only the bar's translationX, not its cut position. For example, translation 92 with
     * frameWidth 920 and 15000 ms per frame gives 1500 ms. For long media the scrolled duration is
     * added, as in onFrameMoved. The result goes to onTimeChanged.
     */
    fun onLeftFrameMoved(fromUser: Boolean) {
        var barX = leftFrameBar.getTranslationX()
        Log.d(TAG, "leftFrameBar.translationX = " + leftFrameBar.getTranslationX())
        Log.d(TAG, "recyclerView.width = " + recyclerView.getWidth())
        var newLocation = barX * 1f / frameWidth * millSecInFrame

        if (mediaDutaion <= Config.getMaxDurationMs()) {
            // do nothing
        } else {
            val infos = scrollInfo(recyclerView)
            val position = infos.first
            val itemLeft = infos.second
            val scrollX = infos.third
            val scale = (getFrameFixLeftX() + scrollX) * 1f / totalItemsWidth
            newLocation += mediaDutaion * scale
        }


        callback?.onTimeChanged(newLocation.toLong(), fromUser)
        invalidate()
    }

    fun onRightFrameMoved(fromUser: Boolean) {
        var barX = rightFrameBar.getTranslationX()
        // The right bar's translation is 0 or negative, so at rest it maps to
        // recyclerView.width/frameWidth*millSecInFrame and dragging left lowers the time.
        var newLocation = (barX + recyclerView.getWidth()) * 1f / frameWidth * millSecInFrame

        if (mediaDutaion <= Config.getMaxDurationMs()) {
            // do nothing
        } else {
            val infos = scrollInfo(recyclerView)
            val position = infos.first
            val itemLeft = infos.second
            val scrollX = infos.third
            val scale = (getFrameFixLeftX() + scrollX) * 1f / totalItemsWidth
            newLocation += mediaDutaion * scale
        }
        callback?.onTimeChanged(newLocation.toLong(), fromUser)
        invalidate()
    }

    /**
     * Only clears bar image backgrounds when a shadow has no width; nothing here sets them back.
     */
    fun updateShadowVisibility() {
        if (rightShadowEnd <= rightShadowStart) {
            rightFrameBarIv.setBackgroundColor(Color.TRANSPARENT)
        }
        if (leftShadowEnd <= leftShadowStart) {
            leftFrameBarIv.setBackgroundColor(Color.TRANSPARENT)
        }
    }


    /**
     * Binds the child views; touch, layout and setupClips rely on these lateinit fields being set.
     * Glide is asked for the video frame at 1000 microseconds, no disk caching, centered crop
     * without animation, scaled to 200x200.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        requestOptions.frame(1000).diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop().dontAnimate().override(200, 200)

        recyclerView = findViewById<RecyclerView>(R.id.recyclerview)
        leftFrameBar = findViewById<View>(R.id.frame_left)
        rightFrameBar = findViewById<View>(R.id.frame_right)
        leftFrameBarIv = findViewById<View>(R.id.frame_left_iv)
        rightFrameBarIv = findViewById<View>(R.id.frame_right_iv)


        // The frame bars are made clickable, clicks themselves are ignored
        val onClickListener = OnClickListener { }
        leftFrameBar.setOnClickListener(onClickListener)
        rightFrameBar.setOnClickListener(onClickListener)
        // Because the touch listeners return false, the clickable bar's own onTouchEvent consumes
        // ACTION_DOWN, which keeps the later MOVE and UP events coming to the listener.
        leftFrameBar.setOnTouchListener(LeftTouchListener)
        rightFrameBar.setOnTouchListener(rightTouchListener)
        adapter = MyAdapter()
    }


    /**
     * One cell per entry in list, each forced to itemWidth and tinted with the accent color behind
     * its thumbnail.
     */
    inner class MyAdapter : RecyclerView.Adapter<VH>() {


        override fun onBindViewHolder(viewholder: VH, position: Int) {
            if (viewholder.itemView != null) {
                val lp = viewholder.itemView.layoutParams
                lp.width = this@StickerTextClipContainer.itemWidth
                viewholder.itemView.setBackgroundColor(
                    this@StickerTextClipContainer.context.resources
                        .getColor(R.color.theme_default_accent_color)
                )
                viewholder.itemView.layoutParams = lp
            }

            if (list[position] != null) {
                // Any exception from the Glide load is caught, leaving the image view unchanged.
                try {

                    val manager = Glide.with(this@StickerTextClipContainer.context)
                    manager.applyDefaultRequestOptions(requestOptions)
                    manager.load(list[position])
                        .into(viewholder.image)
                } catch (e: Exception) {
                }

            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val view = LayoutInflater.from(
                parent
                    .context
            ).inflate(R.layout.audio_item_layout, parent, false)
            return VH(view)
        }

        override fun getItemCount(): Int {
            return list.size
        }
    }

    inner class VH(itemview: View) :
        RecyclerView.ViewHolder(itemview) {
        private val title: TextView
        val image: ImageView

        init {
            title = itemview.findViewById<TextView>(androidx.media.R.id.title)
            image = itemview.findViewById<ImageView>(R.id.image)
        }
    }


    /**
     * The duration that frameWidth pixels represent; setupClips sets it to the smaller of the
     * media duration and Config.getMaxDurationMs().
     */
    var millSecInFrame: Long = Config.getMaxDurationMs()
        get() = field

    var callback: Callback? = null

    lateinit var shadowPaint: Paint
    lateinit var linePaint: Paint

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }


    lateinit var adapter: MyAdapter


    /**
     * While true, onLayout runs setupClips; onLayout clears it after its first pass.
     */
    private var first = true
    lateinit var recyclerView: RecyclerView

    private var frameBarPaint: Paint? = null
    private var playProgressPaint: Paint? = null


    var recyclerViewPadding = 0
    var framebarHeight = 0

    var itemCount = 0
    var itemWidth = 0

    // group width
    var totalItemsWidth = 0


    /**
     * Number of thumbnails that fit across frameWidth; setupClips divides frameWidth by it to get
     * itemWidth.
     */
    var itemCountInFrame = 10


    /**
     * Total media length in milliseconds, truncated to Int in setupClips; comparing it with
     * Config.getMaxDurationMs() selects the fixed or scrolling mode.
     */
    var mediaDutaion = 0

    // itemCountInFrame * itemWidth
    var frameWidth = 900
    var realProgressBarWidth = 6
    var minProgressBarX = 120
    var maxProgressBarX = 900

    lateinit var leftFrameBar: View
    lateinit var rightFrameBar: View
    lateinit var playProgressBar: View
    lateinit var leftFrameBarIv: View
    lateinit var rightFrameBarIv: View

    /**
     * Thumbnail sources handed to Glide; its size becomes the item count on the first layout.
     */
    var list: List<String> = ArrayList()

    /**
     * Setting true makes the next onLayout rerun setupClips.
     */
    fun setFirst(value: Boolean) {
        this.first = value
    }

    var startMillSec = 0f
    var endMillSec = 0f

    var leftShadowStart: Int = 0
    var rightShadowEnd: Int = 0
    var rightShadowStart: Int = 0

    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        super.onLayout(changed, left, top, right, bottom)
        // Sums every video's duration so setupClips sizes the strip for the whole project.
        if (first) {
            var totalDuration: Long = 0
            for (item in VideoEditActivity.getVideoBeanList()) {
                totalDuration += item.duration
            }
            Log.d("StickerClipContainer", "totalDuration = $totalDuration")
            setupClips(totalDuration, list.size)
        }
        first = false
    }


    interface Callback {
        fun onClipRangeChanged(
            clipItemCount: Int,
            startMill: Long,
            endMill: Long,
            fromUser: Boolean
        )

        fun onTimeChanged(time: Long, fromUser: Boolean)
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        // Computes bounds once the window has focus if setupClips has not already done it.
        if (hasWindowFocus && cutRightX == 0f) {
            updateFrameBounds()
        }
    }

    /**
     * Example: width 1000 and 40 px bars give frameWidth 920 and itemWidth 92, and 30 items give
     * totalItemsWidth 2760. With minClipDuration 1000, max 15000 and duration 60000, minClipWidth
     * = 920*1000/15000 ≈ 61.3 px.
     */
    fun setupClips(duration: Long, itemcount: Int) {
        this.itemCount = itemcount
        this.mediaDutaion = duration.toInt()

        if (cutRightX == 0f) {
            updateFrameBounds()
        }

        frameWidth = this.getWidth() - leftFrameBar.getWidth() - rightFrameBar.getWidth()
        itemWidth = (frameWidth * 1f / itemCountInFrame).toInt()

        // item width * item count
        totalItemsWidth = itemcount * itemWidth

        minClipWidth =
            frameWidth * ((Config.minClipDuration() * 1f) / Math.min(Config.getMaxDurationMs(), duration))

        millSecInFrame = if (duration > Config.getMaxDurationMs()) Config.getMaxDurationMs() else duration

        // Rebinds the cells so they pick up the new itemWidth.
        this.adapter.notifyDataSetChanged()

        // Long media: the right shadow runs from the right bar to the end of the strip, capped at
        // the container width.
        if (duration > Config.getMaxDurationMs()) {
            rightShadowStart = (cutRightX + framebarImageWidth).toInt() - shadowOffset
            rightShadowEnd = getFrameFixLeftX() + totalItemsWidth
            if (rightShadowEnd > width) {
                rightShadowEnd = width
            }
        }

        updateShadowVisibility()

        this.invalidate()

    }
}

// Returns the first visible position, its left edge and the horizontal scroll offset.
private fun scrollInfo(recyclerView: RecyclerView): Triple<Int, Int, Int> {
    val llm = recyclerView.layoutManager as LinearLayoutManager?
    val position = llm!!.findFirstVisibleItemPosition()
    val view = llm!!.findViewByPosition(position) ?: return Triple(0, 0, 0)
    val itemLeft = view!!.left
    // Assumes equal-width items, so the scroll offset is position times item width minus the
    // visible item's left; e.g. position 3, width 92, left -20 give 296. Returns zeros when no
    // view is found at that position.
    val scrollX = -itemLeft + position * view!!.width
    return Triple(position, itemLeft, scrollX)

}
