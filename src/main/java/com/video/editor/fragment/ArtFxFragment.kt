/*
 * Shows a row of art filter tiles above a strip of video thumbnails that carries a progress and
 * trim indicator, and reports the user's choices to the host activity. onAttach casts the host to
 * OnTouchListener. onActivityCreated then runs setupViews before bindRangeBarListener, builds one
 * tile per entry of getArtFilterOptions and wires the cancel and confirm buttons. Thumbnails come
 * from a background extraction thread whose messages pass through a per-run handler into uiHandler
 * and from there into indicatorAdapter. A tile click may open the prime screen or a rate dialog
 * instead; suppressClick records that, so the option is not forwarded.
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
import com.base.common.utils.CameraDialogUtils
import com.bean.VideoBean
import com.camera.function.main.ui.CameraApplication
import com.video.editor.VideoEditActivity
import com.video.editor.adapter.VideoEffectsRvAdapter
import com.video.editor.bean.VideoEditInfo
import com.video.editor.ext.getArtFilterOptions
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
 * Acts as the indicator bar's listener, so progress moves on the bar reach the host through
 * onProgressMoved.
 */
class ArtFxFragment : Fragment(), FxColorIndicatorBar.IFxIndicatorBarListener {
    /**
     * Holds the context given to onAttach; the click listeners read preferences through it.
     */
    private var context: Context? = null
    /**
     * Assigned only in setupViews, which must run before initThumbs or onDestroy touch it, or the
     * lateinit access throws.
     */
    lateinit var indicatorAdapter: VideoEffectsRvAdapter
    private lateinit var mView: View
    /**
     * The host activity, which onAttach casts; a host that does not implement OnTouchListener
     * makes that cast throw ClassCastException.
     */
    private var listener: OnTouchListener? = null
    /**
     * A new thread is created on every initThumbs call; this field only refers to the latest one.
     */
    lateinit var extractThread: ExtractCertainNumFrameThread
    private var indicatorBar: FxColorIndicatorBar? = null
    private var logTag: String = ArtFxFragment::class.java.name
    private var thumbSpacingDecoration: VideoThumbSpacingItemDecoration? = null
    /**
     * Identifies the handler of the latest extraction run; messages reaching any other handler are
     * dropped, and clearing it in onDestroy drops them all.
     */
    private var thumbHandler: Handler? = null

    // Set when a click opened a prime screen or rate dialog, so the option is not applied
    private var suppressClick = false

    /**
     * Trim edits from the bar are ignored here; only progress moves are forwarded.
     */
    override fun onTrimStartChanged(position: Int) {

    }

    /**
     * Left empty for the same reason as onTrimStartChanged.
     */
    override fun onTrimEndChanged(position: Int) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The cast runs at attach time, so a host of the wrong type fails at once rather than on the
     * first tap.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
        this.listener = context as OnTouchListener
    }

    /**
     * The inflated root is kept in mView because setupViews and the button lookups in
     * onActivityCreated search it.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.fragment_art_layout, container, false)
        return mView
    }

    /**
     * Nulling thumbHandler first means thumbnails that arrive after destruction fail the identity
     * check in runHandler and never reach the recycled adapter.
     */
    override fun onDestroy() {
        super.onDestroy()
        thumbHandler = null
        indicatorAdapter.recycleBitmaps()
    }

    /**
     * The strip is rebuilt each time the fragment becomes visible again, not when it is hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            initThumbs()
        }
    }

    /**
     * Clears the old thumbnails, resets the indicator to the whole video and starts a fresh
     * extraction, so calling it again replaces the strip rather than appending to it.
     */
    private fun initThumbs() {
        Log.d(logTag, "initThumbs:")
        indicatorAdapter.clearItems()
        indicatorBar?.setDuration(VideoBean.totalDuration)
        // The trim range is reset to cover the whole video, from 0 to VideoBean.totalDuration.
        indicatorBar?.setTrimStartTime(0)
        indicatorBar?.setTrimEndTime(VideoBean.totalDuration)
        val path =
            Environment.getExternalStorageDirectory().absolutePath + File.separator + "DCIM" + File.separator + "CoolVideoEditor" + File.separator + "tempPics"
        // Uses the same 20 dp margin that setupViews subtracts for the range width, and depends on
        // setupViews having set ClipFragment.screenWidth.
        val videoViewWidth =
            (ClipFragment.screenWidth - DisplayUtil.dpToPx(20f)).toFloat()
        // For example, a 1080 px screen with dpToPx(20f) returning 60 gives (1080 - 60) / 16 =
        // 63.75, which toInt later truncates to 63.
        val thumbWidth = videoViewWidth / 16
        // The thread posts each result with what == 0 and a VideoEditInfo as obj; only the latest
        // run's results are passed on to uiHandler.
        val runHandler = object : Handler() {
            override fun handleMessage(msg: Message) {
                if (this === thumbHandler) uiHandler.handleMessage(msg)
            }
        }
        thumbHandler = runHandler
        // The thread is given runHandler, not uiHandler, so every result goes through the identity
        // check before it reaches the adapter.
        extractThread = ExtractCertainNumFrameThread(
            context, 50, 50, runHandler,
            VideoEditActivity.getVideoBeanList(), "", 0, 16, thumbWidth.toInt()
        )
        try {
            extractThread.start()
        } catch (e: Exception) {
            // 处理异常，不让程序崩溃
        }
    }

    /**
     * Created when the fragment is constructed, so it exists before any initThumbs call. Messages
     * whose what is not 0 are ignored, and items are appended in the order they arrive.
     */
    private val uiHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 0) {
                val videoInfo = msg.obj as VideoEditInfo
                indicatorAdapter.addItem(videoInfo)
            }
        }
    }
    /**
     * Implemented by the host activity: onOptionSelected receives a tile's index and option,
     * onCancel and onConfirm follow the two buttons, and onProgressChanged mirrors the bar.
     */
    interface OnTouchListener {
        fun onOptionSelected(index: Int, option: BottomDialogFragment.Option?)
        fun onCancel()
        fun onConfirm()
        fun onProgressChanged(progress: Int)
    }

    /**
     * Passes the bar's progress straight to the host; the fragment keeps no copy of it.
     */
    override fun onProgressMoved(progress: Int) {
        listener?.onProgressChanged(progress)
    }

    /**
     * Does nothing if setupViews has not yet set indicatorBar, because of the safe call.
     */
    fun bindRangeBarListener() {
        indicatorBar?.setVideoTrimRangeBarListener(this)
    }

    /**
     * Writes ClipFragment.screenWidth, which is shared with other code and read by initThumbs. The
     * range width of screen width minus 20 dp matches the 10 dp left and right offsets of the
     * spacing decoration. getContext()!! throws if the fragment is not attached.
     */
    fun setupViews() {
        indicatorBar = mView.findViewById(R.id.rv_indicator)
        indicatorBar?.layoutManager =
            ProgressLinearLayoutManager(context, LinearLayout.HORIZONTAL, false)
        indicatorAdapter = VideoEffectsRvAdapter(context, 0)
        indicatorBar?.adapter = indicatorAdapter
        // No item animator, so thumbnails appended one by one show up without animation.
        indicatorBar?.itemAnimator = null
        thumbSpacingDecoration = VideoThumbSpacingItemDecoration().also {
            it.setLeftOffset(DisplayUtil.dpToPx(10f))
            it.setRightOffset(DisplayUtil.dpToPx(10f))
        }
        // Not null here, because the decoration was assigned just above.
        indicatorBar?.addItemDecoration(thumbSpacingDecoration!!)
        val displayMetrics = getContext()!!.resources.displayMetrics
        ClipFragment.screenWidth = displayMetrics.widthPixels
        val rangeBarWidth = ClipFragment.screenWidth - DisplayUtil.dpToPx(20f)
        indicatorBar?.inflateViews()
        indicatorBar?.setRangeWidth(rangeBarWidth)
    }

    /**
     * Moves the bar's progress marker; it is called from outside this fragment.
     */
    fun updateSplitProgress(position: Int) {
        indicatorBar?.updateProgress(position)
        Log.d(logTag, "updateSplitProgress: position = $position")
    }

    /**
     * setupViews must come before bindRangeBarListener and initThumbs, since both rely on the bar
     * and adapter it creates.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupViews()
        bindRangeBarListener()
        // Each option gets its own inflated tile in ll_container, in list order, and the loop
        // index becomes the option's index.
        getArtFilterOptions().forEachIndexed { index, bottomOption ->
            val llStickerRoot = this.requireView().findViewById<LinearLayout>(R.id.ll_container)
            val view =
                LayoutInflater.from(this.context).inflate(R.layout.item_record_beauty, null)
            val ivBeautyImage = view.findViewById<ImageView>(R.id.iv_beauty_image)
            ivBeautyImage.setImageResource(bottomOption.iconResId)

            val ivBeautyImageBig = view.findViewById<ImageView>(R.id.iv_beauty_image_big)
            ivBeautyImageBig.setImageResource(bottomOption.iconResId)

            val tvBeautyText = view.findViewById<TextView>(R.id.tv_beauty_text)

            tvBeautyText.text = bottomOption.optionName
            // The lock badge goes on indexes 1 and 2 only, for users without the one-time
            // purchase. It is read once while the tiles are built, so a purchase made later does
            // not hide it until the tiles are rebuilt.
            if (!PreferenceManager.getDefaultSharedPreferences(getContext())
                    .getBoolean("is_one_time_pay", false) &&
                index in 1..2
            ) {
                view.findViewById<ImageView>(R.id.iv_prime).visibility = View.VISIBLE
            }

            view.tag = bottomOption
            bottomOption.index = index
            llStickerRoot.addView(view)

            // Both branches of the is_show_prime_user check run the same steps, so any change to
            // one must be copied into the other to keep the behaviour the same.
            view?.setOnClickListener {
                if (PreferenceManager.getDefaultSharedPreferences(context)
                        .getBoolean("is_show_prime_user", false)
                ) {
                    // Indexes 1 and 2 are prime options: a user without the purchase is sent to
                    // PrimeActivity and the option is not applied, while a user with it falls
                    // through and the option is applied.
                    if (index in 1..2) {
                        if (!PreferenceManager.getDefaultSharedPreferences(context)
                                .getBoolean("is_one_time_pay", false)
                        ) {
                            val intent = Intent(context, PrimeActivity::class.java)
                            startActivity(intent)
                            suppressClick = true
                        }
                    } else {
                        // For the other indexes, the rate dialog is considered only for users
                        // without the purchase, when DraftConfig.isModified is false and the
                        // rate-dialog preference is still true.
                        if (!PreferenceManager.getDefaultSharedPreferences(context)
                                .getBoolean("is_one_time_pay", false) &&
                            !DraftConfig.isModified &&
                            PreferenceManager.getDefaultSharedPreferences(context)
                                .getBoolean("prime_is_need_to_show_rate_dialog", true)
                        ) {
                            // On the first qualifying click the time is stored before the dialog
                            // is shown, so later clicks measure their interval from this moment;
                            // this click is suppressed.
                            if (!PreferenceManager.getDefaultSharedPreferences(context)
                                    .getBoolean("prime_first_show_mix_rate_dialog", false)
                            ) {
                                PreferenceManager.getDefaultSharedPreferences(context).edit()
                                    .putLong(
                                        "prime_rate_dialog_time",
                                        System.currentTimeMillis()
                                    )
                                    .apply()
                                CameraDialogUtils.showMixPrimeRateDialog(context)
                                PreferenceManager.getDefaultSharedPreferences(context).edit()
                                    .putBoolean("prime_first_show_mix_rate_dialog", true)
                                    .apply()
                                suppressClick = true
                            } else {
                                // The counter is a static in CameraDialogUtils, so it is shared
                                // with any other code that increments it. It is reset on both
                                // outcomes once it reaches 5, so the time check only runs on every
                                // fifth counted click. For example, a fifth click 5 minutes after
                                // the last dialog gives 300 s, which is not over 600, so no dialog
                                // appears and the option is applied; at 11 minutes it gives 660 s,
                                // so the dialog shows and the click is suppressed.
                                CameraDialogUtils.sClickerPrimeFeatureTimes++
                                if (CameraDialogUtils.sClickerPrimeFeatureTimes == 5) {
                                    if (((System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(
                                            context
                                        )
                                            .getLong("prime_rate_dialog_time", 0L)) / 1000) > 10 * 60
                                    ) {
                                        CameraDialogUtils.sClickerPrimeFeatureTimes = 0
                                        PreferenceManager.getDefaultSharedPreferences(context)
                                            .edit()
                                            .putLong(
                                                "prime_rate_dialog_time",
                                                System.currentTimeMillis()
                                            )
                                            .apply()
                                        CameraDialogUtils.showMixPrimeRateDialog(context)
                                        PreferenceManager.getDefaultSharedPreferences(context)
                                            .edit()
                                            .putBoolean("prime_other_show_mix_rate_dialog", true)
                                            .apply()
                                        suppressClick = true
                                    } else {
                                        CameraDialogUtils.sClickerPrimeFeatureTimes = 0
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Same steps as the prime-user branch above.
                    if (index in 1..2) {
                        if (!PreferenceManager.getDefaultSharedPreferences(context)
                                .getBoolean("is_one_time_pay", false)
                        ) {
                            val intent = Intent(context, PrimeActivity::class.java)
                            startActivity(intent)
                            suppressClick = true
                        }
                    } else {
                        if (!PreferenceManager.getDefaultSharedPreferences(context)
                                .getBoolean("is_one_time_pay", false) &&
                            !DraftConfig.isModified &&
                            PreferenceManager.getDefaultSharedPreferences(context)
                                .getBoolean("prime_is_need_to_show_rate_dialog", true)
                        ) {
                            if (!PreferenceManager.getDefaultSharedPreferences(context)
                                    .getBoolean("prime_first_show_mix_rate_dialog", false)
                            ) {
                                PreferenceManager.getDefaultSharedPreferences(context).edit()
                                    .putLong(
                                        "prime_rate_dialog_time",
                                        System.currentTimeMillis()
                                    )
                                    .apply()
                                CameraDialogUtils.showMixPrimeRateDialog(context)
                                PreferenceManager.getDefaultSharedPreferences(context).edit()
                                    .putBoolean("prime_first_show_mix_rate_dialog", true)
                                    .apply()
                                suppressClick = true
                            } else {
                                CameraDialogUtils.sClickerPrimeFeatureTimes++
                                if (CameraDialogUtils.sClickerPrimeFeatureTimes == 5) {
                                    if (((System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(
                                            context
                                        )
                                            .getLong("prime_rate_dialog_time", 0L)) / 1000) > 10 * 60
                                    ) {
                                        CameraDialogUtils.sClickerPrimeFeatureTimes = 0
                                        PreferenceManager.getDefaultSharedPreferences(context)
                                            .edit()
                                            .putLong(
                                                "prime_rate_dialog_time",
                                                System.currentTimeMillis()
                                            )
                                            .apply()
                                        CameraDialogUtils.showMixPrimeRateDialog(context)
                                        PreferenceManager.getDefaultSharedPreferences(context)
                                            .edit()
                                            .putBoolean("prime_other_show_mix_rate_dialog", true)
                                            .apply()
                                        suppressClick = true
                                    } else {
                                        CameraDialogUtils.sClickerPrimeFeatureTimes = 0
                                    }
                                }
                            }
                        }
                    }
                }

                // suppressClick is consumed here, so a dialog or prime screen only blocks the
                // click that opened it; every other click reaches onOptionSelected.
                if (suppressClick) {
                    suppressClick = false
                } else {
                    listener?.onOptionSelected(index, bottomOption)
                    suppressClick = false
                }
            }
        }

        // The colour panels are reverted before the host hears of the cancel, and on confirm they
        // are saved before the host is told.
        mView.findViewById<ImageView>(R.id.iv_art_cancel).setOnClickListener {
            indicatorBar?.reverseColorPanels()
            listener?.onCancel()
        }
        mView.findViewById<ImageView>(R.id.iv_art_confirm).setOnClickListener {
            indicatorBar?.saveColorPanels()
            listener?.onConfirm()
        }

        // When DraftConfig.isModified is true, thumbnails are built at once; otherwise they are
        // built only when onHiddenChanged reports the fragment shown.
        if (DraftConfig.isModified){
            initThumbs()

            // The broadcast is sent 1000 ms after the decor view posts it. If activity is null,
            // the cast throws and the catch sends the same intent through the application
            // instance.
            activity?.window?.decorView?.postDelayed({
                try {
                    LocalBroadcastManager.getInstance(activity as FragmentActivity).sendBroadcast(Intent("restore_art_filter_status"))
                } catch (e: Exception) {
                    LocalBroadcastManager.getInstance(CameraApplication.getInstance()).sendBroadcast(Intent("restore_art_filter_status"))
                }
            },1000)

        }
    }
}
