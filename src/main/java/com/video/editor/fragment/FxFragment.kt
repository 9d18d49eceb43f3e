/*
 * Shows a video-effects panel: a horizontal strip of thumbnails taken from the edited video, a
 * color indicator bar laid over it, and a row of effect options below it. Thumbnails come from an
 * ExtractCertainNumFrameThread, which posts frames through a handler into the adapter, and a
 * generation counter throws away frames from threads that a newer extraction has replaced. Option
 * clicks pass paywall and rating-dialog checks kept in default shared preferences before they
 * reach the host activity. The host must implement OnTouchListener and also gets cancel, confirm
 * and progress moves. setupViews must run before bindTrimRangeListener and initThumbs, because it
 * creates the bar, the adapter and the shared screen width they read.
 */
package com.video.editor.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.preference.PreferenceManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView

import com.bean.VideoBean
import com.camera.function.main.ui.CameraApplication
import com.base.common.utils.CameraDialogUtils
import com.video.editor.VideoEditActivity
import com.video.editor.adapter.VideoEffectsRvAdapter
import com.video.editor.bean.VideoEditInfo
import com.video.editor.ext.getEffectFilterOptions
import com.video.editor.util.DisplayUtil
import com.video.editor.util.DraftConfig
import com.video.editor.util.ExtractCertainNumFrameThread
import com.video.editor.view.BottomDialogFragment
import com.video.editor.view.FxColorIndicatorBar
import com.video.editor.view.PrimeActivity
import com.video.editor.view.ProgressLinearLayoutManager
import com.video.editor.view.VideoThumbSpacingItemDecoration

import java.io.File

import nice.video.editor.R

/**
 * 滤镜
 */
@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
class FxFragment : Fragment(), FxColorIndicatorBar.IFxIndicatorBarListener {

    /**
     * Kept from onAttach so that later preference and intent calls have a context.
     */
    private var context: Context? = null
    private lateinit var rootView: View
    /**
     * The host activity, cast in onAttach; it receives every user action this panel forwards.
     */
    private var touchListener: OnTouchListener? = null
    private var indicatorBar: FxColorIndicatorBar? = null
    lateinit var extractThread: ExtractCertainNumFrameThread
    lateinit var indicatorRvAdapter: VideoEffectsRvAdapter
    private var thumbSpacingDecoration: VideoThumbSpacingItemDecoration? = null
    /**
     * Set by onOptionClicked when a paywall or rating dialog was opened, so that click is not
     * forwarded as a selection.
     */
    private var primeShown: Boolean = false
    /**
     * Raised by each initThumbs and by onDestroy; a frame handler relays messages only while its
     * captured value still equals this one.
     */
    private var extractGeneration = 0
    private val logTag = FxFragment::class.java.name
    /**
     * Maps view ids to views found by findCachedView; cleared in onDestroyView so it never holds
     * views from a destroyed hierarchy.
     */
    var viewCache: MutableMap<Int, View> = mutableMapOf()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
        // The host must implement OnTouchListener, otherwise this cast throws ClassCastException
        // while the fragment attaches.
        touchListener = context as OnTouchListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_fx_layout, container, false)
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // setupViews assigns indicatorBar, so it must come first; otherwise the listener binding
        // below would find null and quietly do nothing.
        setupViews()
        bindTrimRangeListener()
        getEffectFilterOptions().forEachIndexed { index, option ->
            val itemView = LayoutInflater.from(this.context).inflate(R.layout.item_record_beauty, null)
            itemView.findViewById<ImageView>(R.id.iv_beauty_image).setImageResource(option.iconResId)
            itemView.findViewById<ImageView>(R.id.iv_beauty_image_big).setImageResource(option.iconResId)
            itemView.findViewById<TextView>(R.id.tv_beauty_text).text = option.optionName
            // Without a one-time purchase, options 1 to 6 get a badge, the same range
            // onOptionClicked sends to PrimeActivity.
            if (!PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("is_one_time_pay", false)) {
                if (index > 0 && index < 7) {
                    itemView.findViewById<ImageView>(R.id.iv_prime).visibility = View.VISIBLE
                }
            }
            itemView.tag = option
            option.index = index
            (findCachedView(com.video.editor.R.id.ll_container) as LinearLayout).addView(itemView)
            itemView.setOnClickListener { onOptionClicked(index, option, it) }
        }
        (findCachedView(com.video.editor.R.id.iv_fx_cancel) as ImageView).setOnClickListener { onCancelClicked(it) }
        (findCachedView(com.video.editor.R.id.iv_fx_confirm) as ImageView).setOnClickListener { onConfirmClicked(it) }

        // When a draft was modified, thumbnails are rebuilt and, after a one-second delay on the
        // decor view, a local broadcast asks listeners to restore the saved effect state.
        if (DraftConfig.isModified) {
            initThumbs()
            activity?.window?.decorView?.postDelayed({
                sendRestoreBroadcast()
            }, 1000)
        }
    }

    /**
     * Rebuilds the thumbnail strip: clears the adapter, resets duration and trim to
     * VideoBean.lastModified, then starts a fresh extraction thread.
     */
    private fun initThumbs() {
        Log.d(logTag, "initThumbs:")
        indicatorRvAdapter.clearItems()
        indicatorBar?.setDuration(VideoBean.lastModified)
        indicatorBar?.setTrimStartTime(0)
        indicatorBar?.setTrimEndTime(VideoBean.lastModified)

        val imgDir = Environment.getExternalStorageDirectory().absolutePath + File.separator + "DCIM" +
                File.separator + "CoolVideoEditor" + File.separator + "tempPics"

        // Thumbnail width is the range width divided into 16; for example, with a 1080 px screen
        // and dpToPx(20f) at 60, that is (1080 - 60) / 16 = 63.75, passed on as 63.
        val width = (ClipFragment.screenWidth - DisplayUtil.dpToPx(20f)) / 16f
        // A thread still running from an earlier call is interrupted before it is replaced.
        if (::extractThread.isInitialized) extractThread.interrupt()
        val generation = ++extractGeneration
        // Captures this call's generation, so frames from an older, interrupted thread that arrive
        // late are dropped rather than mixed into the new strip.
        val frameHandler = object : Handler() {
            override fun handleMessage(msg: Message) {
                if (generation == extractGeneration) uiHandler.handleMessage(msg)
            }
        }
        extractThread = ExtractCertainNumFrameThread(context, 50, 50, frameHandler, VideoEditActivity.getVideoBeanList(), "", 0L, 16, width.toInt())
        try {
            extractThread.start()
        } catch (e: Exception) {

        } catch (e: OutOfMemoryError) {

        }
    }

    /**
     * Decides whether a click applies an effect. If there is no one-time purchase, options 1 to 6
     * open PrimeActivity instead. Other options may show the mix rate dialog when no draft is
     * modified: once on the first eligible click, and after that on every fifth click, but only if
     * more than 600 seconds (ten minutes) have passed since the last one. Whenever a dialog opens,
     * the option is not applied.
     */
    private fun onOptionClicked(index: Int, option: BottomDialogFragment.Option, view: View) {
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_show_prime_user", false)) {
            if (index in 1..6) {
                if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_one_time_pay", false)) {
                    startActivity(Intent(context, PrimeActivity::class.java))
                    primeShown = true
                }
            } else {
                if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_one_time_pay", false) && !DraftConfig.isModified) {
                    if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prime_is_need_to_show_rate_dialog", true)) {
                        if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prime_first_show_mix_rate_dialog", false)) {
                            PreferenceManager.getDefaultSharedPreferences(context).edit()
                                .putLong("prime_rate_dialog_time", java.lang.System.currentTimeMillis())
                                .apply()
                            CameraDialogUtils.showMixPrimeRateDialog(context)
                            PreferenceManager.getDefaultSharedPreferences(context).edit()
                                .putBoolean("prime_first_show_mix_rate_dialog", true)
                                .apply()
                            primeShown = true
                        } else {
                            // The click counter is a field on CameraDialogUtils, not on this
                            // fragment, so the count carries over between fragment instances.
                            CameraDialogUtils.sClickerPrimeFeatureTimes += 1
                            // At the fifth click the counter goes back to zero whether or not the
                            // dialog shows. For example, 700 s after the last dialog it shows and
                            // the click is swallowed; at 300 s the click goes through as a normal
                            // selection.
                            if (CameraDialogUtils.sClickerPrimeFeatureTimes == 5) {
                                if ((java.lang.System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(context)
                                        .getLong("prime_rate_dialog_time", 0)) / 1000 > 600) {
                                    CameraDialogUtils.sClickerPrimeFeatureTimes = 0
                                    PreferenceManager.getDefaultSharedPreferences(context).edit()
                                        .putLong("prime_rate_dialog_time", java.lang.System.currentTimeMillis())
                                        .apply()
                                    CameraDialogUtils.showMixPrimeRateDialog(context)
                                    PreferenceManager.getDefaultSharedPreferences(context).edit()
                                        .putBoolean("prime_other_show_mix_rate_dialog", true)
                                        .apply()
                                    primeShown = true
                                } else {
                                    CameraDialogUtils.sClickerPrimeFeatureTimes = 0
                                }
                            }
                        }
                    }
                }
            }
        } else {
            if (index in 1..6) {
                if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_one_time_pay", false)) {
                    startActivity(Intent(context, PrimeActivity::class.java))
                    primeShown = true
                }
            } else {
                if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_one_time_pay", false) && !DraftConfig.isModified) {
                    if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prime_is_need_to_show_rate_dialog", true)) {
                        if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prime_first_show_mix_rate_dialog", false)) {
                            PreferenceManager.getDefaultSharedPreferences(context).edit()
                                .putLong("prime_rate_dialog_time", java.lang.System.currentTimeMillis())
                                .apply()
                            CameraDialogUtils.showMixPrimeRateDialog(context)
                            PreferenceManager.getDefaultSharedPreferences(context).edit()
                                .putBoolean("prime_first_show_mix_rate_dialog", true)
                                .apply()
                            primeShown = true
                        } else {
                            CameraDialogUtils.sClickerPrimeFeatureTimes += 1
                            if (CameraDialogUtils.sClickerPrimeFeatureTimes == 5) {
                                if ((java.lang.System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(context)
                                        .getLong("prime_rate_dialog_time", 0)) / 1000 > 600) {
                                    CameraDialogUtils.sClickerPrimeFeatureTimes = 0
                                    PreferenceManager.getDefaultSharedPreferences(context).edit()
                                        .putLong("prime_rate_dialog_time", java.lang.System.currentTimeMillis())
                                        .apply()
                                    CameraDialogUtils.showMixPrimeRateDialog(context)
                                    PreferenceManager.getDefaultSharedPreferences(context).edit()
                                        .putBoolean("prime_other_show_mix_rate_dialog", true)
                                        .apply()
                                    primeShown = true
                                } else {
                                    CameraDialogUtils.sClickerPrimeFeatureTimes = 0
                                }
                            }
                        }
                    }
                }
            }
        }
        // The flag is reset on both paths so the next click starts clean.
        if (primeShown) {
            primeShown = false
        } else {
            touchListener?.onOptionSelected(index, option)
            primeShown = false
        }
    }

    private fun onCancelClicked(view: View) {
        // Cancel and confirm first update the bar's color panels, through reverseColorPanels or
        // saveColorPanels, and only then tell the host.
        indicatorBar?.reverseColorPanels()
        touchListener?.onCancel()
    }

    private fun onConfirmClicked(view: View) {
        indicatorBar?.saveColorPanels()
        touchListener?.onConfirm()
    }

    private fun sendRestoreBroadcast() {
        try {
            // Casting a null activity throws, and the catch then sends the same action through the
            // application instance instead.
            LocalBroadcastManager.getInstance(activity as FragmentActivity).sendBroadcast(Intent("restore_fx_filter_status"))
        } catch (e: Exception) {
            LocalBroadcastManager.getInstance(CameraApplication.getInstance()).sendBroadcast(Intent("restore_fx_filter_status"))
        }
    }

    fun bindTrimRangeListener() {
        indicatorBar?.setVideoTrimRangeBarListener(this)
    }

    fun setupViews() {
        indicatorBar = rootView.findViewById(R.id.rv_indicator)
        // The bar is a RecyclerView, so its layout manager, adapter and item animator are set
        // here.
        indicatorBar?.layoutManager = ProgressLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        indicatorRvAdapter = VideoEffectsRvAdapter(context, 0)
        indicatorBar?.adapter = indicatorRvAdapter

        // With no item animator, thumbnails appended one by one show up without change animations.
        indicatorBar?.itemAnimator = null

        thumbSpacingDecoration = VideoThumbSpacingItemDecoration()
        thumbSpacingDecoration?.apply {
            // The 10 dp offsets on each side add up to the 20 dp taken off the screen width below,
            // so the thumbnails fill exactly the range width.
            setLeftOffset(DisplayUtil.dpToPx(10f))
            setRightOffset(DisplayUtil.dpToPx(10f))
        }?.also {
            indicatorBar?.addItemDecoration(it)
        }
        // Stored on ClipFragment so initThumbs, here and in other fragments, can compute thumbnail
        // width; requires the fragment to be attached.
        ClipFragment.screenWidth = getContext()!!.resources.displayMetrics.widthPixels
        val rangeWidth = ClipFragment.screenWidth - DisplayUtil.dpToPx(20f)
        indicatorBar?.inflateViews()
        indicatorBar?.setRangeWidth(rangeWidth)
    }

    /**
     * Moving the indicator's progress sends its index on to the host.
     */
    override fun onProgressMoved(index: Int) {
        touchListener?.onFxIndexChanged(index)
    }

    override fun onTrimStartChanged(index: Int) {
    }

    override fun onTrimEndChanged(index: Int) {
    }

    /**
     * Moves the indicator to the given number of seconds, letting playback drive the bar.
     */
    fun seekIndicator(seconds: Int) {
        indicatorBar?.updateProgress(seconds)
    }

    /**
     * Receives frames from the extraction thread through the per-generation handler; only messages
     * with what 0 carry a VideoEditInfo that is added as a thumbnail.
     */
    private val uiHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 0) {
                val videoEditInfo = msg.obj as VideoEditInfo
                indicatorRvAdapter?.addItem(videoEditInfo)
            }
        }
    }

    /**
     * Each time the fragment becomes visible again, the strip is extracted afresh from the current
     * video list.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            this.initThumbs()
        }
    }

    /**
     * The generation is raised before the interrupt, so any frame still queued no longer reaches
     * the adapter, and its bitmaps are recycled last.
     */
    override fun onDestroy() {
        super.onDestroy()
        extractGeneration++
        if (::extractThread.isInitialized) extractThread.interrupt()
        this.indicatorRvAdapter.recycleBitmaps()
    }

    /**
     * Callbacks the host activity implements to learn of option choices, indicator moves, confirm
     * and cancel.
     */
    interface OnTouchListener {
        fun onOptionSelected(index: Int, option: BottomDialogFragment.Option)

        fun onFxIndexChanged(index: Int)

        fun onConfirm()

        fun onCancel()
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Returns the cached view, or looks it up in the current root and caches it; a null result is
     * not cached, so a later call tries again.
     */
    fun findCachedView(id: Int): View? {
        val cachedView = viewCache[id] ?: view?.findViewById<View>(id)
        if (cachedView != null) {
            viewCache[id] = cachedView
        }
        return cachedView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops views that belong to the destroyed hierarchy, so a recreated view does not return
        // stale references.
        clearViewCache()
    }

}
