/*
 * Shows a five-column grid of background choices through BackgroundComplexRvAdapter and forwards
 * each color, blur level, bitmap or confirm action to the host. The host must implement
 * OnBackgroundEditListener because onAttach casts the context to it. Setup runs in
 * onActivityCreated: initRecyclerView builds the layout manager and adapter, then initListener
 * wires the confirm button, so onAttach and onCreateView must have run first. When DraftConfig
 * reports a modified draft, a delayed restoreDraftState replays the saved background choice to the
 * listener. The first color, blur or bitmap pick shows one ratio toast per fragment instance.
 */
package com.video.editor.fragment

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.base.common.utils.ToastDialogUtils
import com.blankj.utilcode.util.ActivityUtils
import com.video.editor.R
import com.video.editor.adapter.BackgroundComplexRvAdapter
import java.io.InputStream

class BackgroundFragment2 : Fragment(), BackgroundComplexRvAdapter.OnBgColorAddClickListener, BackgroundComplexRvAdapter.OnBlurItemClickListener, BackgroundComplexRvAdapter.OnBitmapItemClickListener {
    private lateinit var mBackGroundAdapter: BackgroundComplexRvAdapter
    /**
     * Shared by onBgColorAdd, onBitmapSelected and onBlurClick, so only the first of those picks
     * shows the toast.
     */
    private var mRatioToastShown = false
    private lateinit var mGridLayoutMananger: GridLayoutManager
    private var mContext: Context? = null
    private lateinit var mListener: OnBackgroundEditListener
    private lateinit var mView: View
    /**
     * Inserts the message's Bitmap at index arg1 of mBitmapList. arg1 must lie between 0 and the
     * current list size, or add throws.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (mBitmapList != null) {
                mBitmapList!!.add(msg.arg1, msg.obj as Bitmap)
            }
        }
    }
    private var mBitmapList: MutableList<Bitmap>? = ArrayList()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // The host context must implement OnBackgroundEditListener, or this cast throws
        // ClassCastException.
        mListener = mContext as OnBackgroundEditListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mView = inflater.inflate(nice.video.editor.R.layout.fragmeng_background2_layout, container, false)
        return mView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initRecyclerView()
        initData()
        initListener()

        // Restore draft-based selection after UI/adapters are ready
        if (com.video.editor.util.DraftConfig.isModified) {
            // Waits 1000 ms, or 1100 ms while exporting, and posts on the window's decor view. If
            // there is no activity or window, nothing is posted.
            val extraDelay = if (com.video.editor.util.DraftConfig.isExporting) 100L else 0L
            val delayMs = 1000L + extraDelay
            activity?.window?.decorView?.postDelayed({ this.restoreDraftState() }, delayMs)
        }
    }

    /**
     * Applies the saved draftBackgroundType. Type 1 sends the saved video background color, and
     * type 2 decodes the saved asset path into a bitmap and sends it with the path. The type is
     * reset to 0 after a successful apply so a later call does nothing, but with type 2 and a null
     * path it stays unchanged. Any exception is swallowed.
     */
    private fun restoreDraftState() {
        try {
            val idx = com.video.editor.VideoEditActivity.draftBackgroundType
            when (idx) {
                1 -> { // background color
                    val color = com.video.editor.VideoEditActivity.getVideoBackgroundColor()
                    mListener.onColorSelected(color)
                    com.video.editor.VideoEditActivity.draftBackgroundType = 0
                }
                2 -> { // asset background
                    val path = com.video.editor.VideoEditActivity.getBackgroundBitmapUrl()
                    if (path != null) {
                        val assets = activity?.resources?.assets
                        var bitmap: Bitmap? = null
                        var inputStream: InputStream? = null
                        try {
                            inputStream = assets?.open(path)
                            bitmap = BitmapFactory.decodeStream(inputStream)
                            try { inputStream?.close() } catch (e: Exception) {}
                        } catch (e: Exception) {
                        }
                        // An unreadable or undecodable asset clears the draft type without
                        // notifying the listener.
                        if (bitmap == null) {
                            com.video.editor.VideoEditActivity.draftBackgroundType = 0
                            return
                        }
                        mListener.onBackgroundBitmap(bitmap, path)
                        com.video.editor.VideoEditActivity.draftBackgroundType = 0
                    }
                }
                else -> {
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onBgColorAdd(selectColor: Int) {
        if (!mRatioToastShown) {
            mRatioToastShown = true
            try {
                ToastDialogUtils.showToast(
                    activity,
                    ActivityUtils.getTopActivity().window.decorView,
                    "Need change video ratio",
                    ToastDialogUtils.Toast_LENGTH
                )
            } catch (e: Exception) {
            }
        }
        mListener.onColorSelected(selectColor)
    }

    fun initListener() {
        mView.findViewById<ImageView>(R.id.iv_background_confirm).setOnClickListener {
            onConfirmClick()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Relies on initRecyclerView having created the adapter during onActivityCreated.
        mBackGroundAdapter.reset()
    }

    fun initRecyclerView() {
        mGridLayoutMananger = GridLayoutManager(mContext!!.applicationContext, 5)
        // Items of view type 1 span all five columns and every other item takes one cell, so
        // type-1 items fill a whole row while plain items pack five per row.
        mGridLayoutMananger.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                if (mView.findViewById<RecyclerView>(R.id.rv_background).adapter!!.getItemViewType(position) == 1) {
                    return mGridLayoutMananger.spanCount
                }

                return 1
            }
        }
        mView.findViewById<RecyclerView>(R.id.rv_background).layoutManager = mGridLayoutMananger
        // Both the layout manager and the adapter get the application context, so mContext must
        // already be set by onAttach.
        mBackGroundAdapter = BackgroundComplexRvAdapter(mContext!!.applicationContext)
        mBackGroundAdapter.setBgColorAddClickListener(this)
        mBackGroundAdapter.setBlurItemClickListener(this)
        mBackGroundAdapter.setBitmapItemClickListener(this)
        mView.findViewById<RecyclerView>(R.id.rv_background).adapter = mBackGroundAdapter
    }

    fun initData() {}

    override fun onGalleryClick() {

    }

    override fun onBitmapSelected(bitmap: Bitmap, url: String) {
        mListener.onBackgroundBitmap(bitmap, url)
        if (!mRatioToastShown) {
            mRatioToastShown = true
            try {
                ToastDialogUtils.showToast(
                    activity,
                    ActivityUtils.getTopActivity().window.decorView,
                    "Need change video ratio",
                    ToastDialogUtils.Toast_LENGTH
                )
            } catch (e: Exception) {
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // Rebinds every item when the fragment is shown again.
            mBackGroundAdapter.notifyDataSetChanged()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun onConfirmClick() {
        // Guards against a click arriving before onAttach has set the listener.
        if (this::mListener.isInitialized) {
            mListener.onConfirmClick()
        }
    }

    override fun onBlurClick(level: Int) {
        mListener.onBlurLevelSelected(level)
        if (!mRatioToastShown) {
            mRatioToastShown = true
            try {
                // Blur picks use the short toast duration, while color and bitmap picks use
                // Toast_LENGTH.
                ToastDialogUtils.showToast(
                    activity,
                    ActivityUtils.getTopActivity().window.decorView,
                    "Need change video ratio",
                    ToastDialogUtils.Toast_SHORT
                )
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Color, blur, bitmap and confirm actions in this fragment, and the draft restore, report
     * through these callbacks to the host context.
     */
    interface OnBackgroundEditListener {
        fun onConfirmClick()

        fun onColorSelected(color: Int)

        fun onBlurLevelSelected(level: Int)

        fun onBackgroundBitmap(bitmap: Bitmap, url: String)
    }
}
