/*
 * Shows a grid of bubble and sticker choices and passes each pick to the hosting
 * VideoEditActivity, which adds the text bubble or sticker. onAttach stores the host as both
 * context and selection listener, then onCreateView inflates the layout. onActivityCreated then
 * builds the grid adapter and layout managers and wires the clicks, so it needs the earlier
 * context. Every pick or add request increments bubbleCount before forwarding to the host. Views
 * are fetched through findCachedView, whose cache is emptied in onDestroyView. Hiding and showing
 * the fragment switch the grid between pick and trim modes.
 */
package com.video.editor.fragment

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.video.editor.R as EditorR
import com.video.editor.VideoEditActivity
import com.video.editor.adapter.BubbleListHolder
import com.video.editor.adapter.ComplexRvAdapter
import com.video.editor.adapter.RenderedStickerListAdapter
import com.video.editor.bean.StickerInfo
import nice.video.editor.R

class BubbleTextFragment : Fragment() {

    companion object {
        private val trimStickerMode: String = "TRIM_STICKER"
        private val pickStickerMode: String = "PICK_STICKER"
    }

    private lateinit var stickerGroupLayoutManager: LinearLayoutManager
    private lateinit var renderedStickerLayoutManager: LinearLayoutManager
    private lateinit var gridLayoutManager: GridLayoutManager
    private lateinit var bubbleTextAdapter: ComplexRvAdapter

    private var context: Context? = null
    private lateinit var rootView: View

    /**
     * Read only in onHiddenChanged; when true, the next show switches to trim mode and resets the
     * flag.
     */
    private var pendingSwitchToTrim = false
    private var currentMode: String = pickStickerMode
    private val logTag = BubbleTextFragment::class.java.name

    /**
     * Keyed by view id and filled by findCachedView; cleared in onDestroyView so lookups after the
     * view is rebuilt search the new hierarchy.
     */
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Counts bubbles requested from this fragment; it is incremented even when the host is not a
     * VideoEditActivity, and setBubbleCount overwrites it.
     */
    private var bubbleCount = 0
    private var listener: OnBubbleTextClipSelectionChangeListener? = null
    private var bitmapList: MutableList<Bitmap>? = ArrayList()

    init {
        // Inserts a delivered bitmap at the index carried in arg1
        object : Handler() {
            override fun handleMessage(msg: Message) {
                bitmapList?.add(msg.arg1, msg.obj as Bitmap)
            }
        }
    }

    /**
     * Does nothing unless the host is a VideoEditActivity. The sticker is always added with keepOpen
     * false.
     */
    fun addStickerBubble(stickerInfo: StickerInfo) {
        Log.d(logTag, "addBubble")
        val activity = context
        if (activity is VideoEditActivity) {
            activity.addSticker(stickerInfo, false)
        }
    }

    /**
     * Same effect as tapping the add-label item: count first, then ask the host.
     */
    fun incrementAndAddBubble() {
        bubbleCount++
        addBubble()
    }

    fun addBubble() {
        Log.d(logTag, "addBubble")
        val activity = context
        if (activity is VideoEditActivity) {
            activity.addTextBubble()
        }
    }

    fun getBubbleCount(): Int {
        return bubbleCount
    }

    fun initRecyclerViews() {
        stickerGroupLayoutManager = LinearLayoutManager(context)
        renderedStickerLayoutManager = LinearLayoutManager(context)

        // Five columns; the span lookup below decides how many each item takes.
        gridLayoutManager = GridLayoutManager(context!!.applicationContext, 5)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Items of view type 1 fill a whole row and all others take one cell. With a type-1
            // item followed by seven others, the rows hold 1, 5 and 2 items.
            override fun getSpanSize(position: Int): Int {
                val recyclerView = findCachedView(EditorR.id.rv_bubbletext) as RecyclerView
                return if (recyclerView.adapter!!.getItemViewType(position) != 1)
                    1
                else
                    gridLayoutManager.spanCount
            }
        }

        // The sticker groups scroll sideways.
        stickerGroupLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)

        // Every `!!` on context here relies on onAttach having run first, which holds when this is
        // called from onActivityCreated.
        bubbleTextAdapter = ComplexRvAdapter(context!!.applicationContext)
        bubbleTextAdapter.setBubbleItemClickListener { stickerInfo, position ->
            onStickerPicked(stickerInfo, position)
        }
        bubbleTextAdapter.setLabelAddClickListener {
            onAddBubbleRequested()
        }

        (findCachedView(EditorR.id.rv_bubbletext) as RecyclerView).setAdapter(bubbleTextAdapter)
        (findCachedView(EditorR.id.rv_bubbletext) as RecyclerView).setLayoutManager(gridLayoutManager)

        val renderedStickerAdapter = RenderedStickerListAdapter(
            context!!.applicationContext,
            (context as VideoEditActivity).getRenderedStickerBitmaps()
        )
        renderedStickerLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
    }

    /**
     * A null stickerInfo throws at the `!!` after bubbleCount has already been incremented.
     */
    private fun onStickerPicked(stickerInfo: StickerInfo?, position: Int) {
        bubbleCount++
        addStickerBubble(stickerInfo!!)
        // Records the picked position for the adapter; the confirm button resets it to -1.
        // notifyDataSetChanged then rebinds every item.
        BubbleListHolder.selectedPosition = position
        bubbleTextAdapter.notifyDataSetChanged()
    }

    private fun onAddBubbleRequested() {
        bubbleCount++
        addBubble()
    }

    fun bindConfirmButton() {
        (findCachedView(EditorR.id.iv_bubbletext_confirm) as ImageView).setOnClickListener { view ->
            listener?.onClipSelectionChanged(false)
            BubbleListHolder.selectedPosition = -1
            bubbleTextAdapter.notifyDataSetChanged()
        }
    }

    fun setBubbleCount(count: Int) {
        bubbleCount = count
    }

    /**
     * Strings other than the two mode constants change nothing. The null checks let this run
     * before the view exists, such as from onHiddenChanged.
     */
    fun switchMode(targetMode: String) {
        when (targetMode) {
            pickStickerMode -> {
                currentMode = pickStickerMode
                if (findCachedView(EditorR.id.rv_bubbletext) != null) {
                    (findCachedView(EditorR.id.rv_bubbletext) as RecyclerView).setVisibility(View.VISIBLE)
                }
            }
            // Trim mode hides the sticker grid and swaps the confirm button's image.
            trimStickerMode -> {
                currentMode = trimStickerMode
                if (findCachedView(EditorR.id.rv_bubbletext) != null) {
                    (findCachedView(EditorR.id.rv_bubbletext) as RecyclerView).setVisibility(View.GONE)
                }
                if (findCachedView(EditorR.id.iv_bubbletext_confirm) != null) {
                    (findCachedView(EditorR.id.iv_bubbletext_confirm) as ImageView).setImageResource(R.drawable.confirm)
                }
            }
        }
        currentMode = currentMode
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        initRecyclerViews()
        setupListeners()
        bindConfirmButton()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
        // Throws ClassCastException if the host does not implement
        // OnBubbleTextClipSelectionChangeListener.
        listener = context as OnBubbleTextClipSelectionChangeListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View {
        rootView = inflater.inflate(R.layout.fragment_bubbletext_layout, container, false)
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after onDestroyView, so it releases the adapter's bitmaps only once the fragment
        // itself is gone, not on each view rebuild.
        bubbleTextAdapter.recycleBubbleBitmaps()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Log.d(logTag, "hidden = $hidden")
        // Showing applies a pending switch to trim mode; hiding always returns to pick mode, so
        // the grid is visible again the next time.
        if (!hidden) {
            if (pendingSwitchToTrim) {
                switchMode(trimStickerMode)
                pendingSwitchToTrim = false
            }
            bubbleTextAdapter.notifyDataSetChanged()
        } else {
            switchMode(pickStickerMode)
        }
        if (!hidden) {
            bubbleTextAdapter.notifyDataSetChanged()
        }
    }

    override fun onStart() {
        super.onStart()
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Returns null when the view is not created yet or the id is absent. Misses are not cached, so
     * a later call searches the hierarchy again.
     */
    fun findCachedView(id: Int): View? {
        val view = viewCache[id]
        if (view == null) {
            val root = getView()
            if (root != null) {
                val found = root.findViewById<View>(id)
                if (found != null) {
                    viewCache[id] = found
                    return found
                }
            }
            return null
        }
        return view
    }

    fun setupListeners() {}

    /**
     * The host must implement this, because onAttach casts the context to it. The confirm button
     * calls it with false.
     */
    interface OnBubbleTextClipSelectionChangeListener {
        fun onClipSelectionChanged(selected: Boolean)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
