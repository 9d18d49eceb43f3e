/*
 * Hosts a sticker picker: sixteen child pages (eight local, eight network) in a ViewPager with a
 * sliding tab strip, plus confirm, cancel and gallery buttons. A click on a child page must pass a
 * package-name check and then goes through dispatchSticker to the host VideoEditActivity. Clip
 * callbacks from StickerClipContainer are passed on to the host, which must implement
 * OnStickerClipSelectionChangeListener. onActivityCreated builds the pages before the pager
 * adapter reads them, and it registers a local broadcast receiver that hides tab download icons;
 * onDestroy unregisters it. Hiding the fragment sets it back to pick mode.
 */
package com.video.editor.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.preference.PreferenceManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import com.base.common.utils.PackageCheckUtils
import com.blankj.utilcode.util.AppUtils
import com.lanbetec.imageselector.utils.ImageSelectorUtils
import com.video.editor.StickerClipContainer
import com.video.editor.VideoEditActivity
import com.video.editor.adapter.StickerPagerAdapter
import com.video.editor.bean.StickerInfo
import com.video.editor.view.SlidingTabLayout
import nice.video.editor.R
import java.io.File

/**
 * Tabs 7 through 13 take asset icons and every other tab takes a drawable from tabIcons. The icon
 * kind does not follow the page kind: pages 0..7 are local and 8..15 network (see initFragments).
 */
class StickerFragment : Fragment(),
    StickerClipContainer.Callback {

    companion object {

        /**
         * Mode tags that setTargetMode compares by string equality; currentMode starts at
         * pickMode.
         */
        private var pickMode = "PICK_STICKER"
        private var trimMode = "TRIM_STICKER"

    }

    /**
     * Handler() binds to the Looper of the thread that constructs the fragment. Each message
     * inserts the Bitmap in msg.obj at index msg.arg1 of stickerBitmaps and shifts later entries
     * right, so arg1 = 0 puts it at the front.
     */
    private val mainHandler = object: Handler(){
        override fun handleMessage(msg: Message) {

            stickerBitmaps?.also {
                stickerBitmaps!!.add(msg.arg1, msg.obj as Bitmap)
            }

        }
    }

    private lateinit var mContext: Context
    private lateinit var mView: View
    /**
     * Set from the host context in onAttach and null before that.
     */
    private var listener: OnStickerClipSelectionChangeListener? = null
    /**
     * When true, the next time the fragment is shown it switches to trim mode, and onHiddenChanged
     * then clears the flag.
     */
    private var pendingTrimMode = false
    private lateinit var mStickerPagerAdapter: StickerPagerAdapter
    /**
     * Child pages in tab order: indices 0..7 are StickerPagerFragment and 8..15 are
     * NetStickerPagerFragment. The confirm handler relies on this split for its casts.
     */
    private val fragments = ArrayList<Fragment>()
    private var currentMode: String = pickMode


    /**
     * One entry per tab index, 16 in all. Entries 7..13 are never read because those tabs take
     * asset icons.
     */
    private var tabIcons = arrayOf<Int>(
        R.drawable.gif_tab,
        R.drawable.subscribe_tab,
        R.drawable.phone_tab,
        R.drawable.mosaic_tab,
        R.drawable.wave_tab,
        R.drawable.static1_tab,
        R.drawable.static5_tab,
        0,
        0,
        0,
        0,
        0,
        0,
        0,
        R.drawable.static3_tab,
        R.drawable.static4_tab
    )

    /**
     * Asset paths for tabs 7..13, indexed by the tab number minus 7, so tab 7 reads entry 0 and
     * tab 13 reads entry 6.
     */
    private var tabTitles = arrayOf<String>(
        "dynamicsticker${File.separator}n_dyn_title4",
        "dynamicsticker${File.separator}dyn_arrow",
        "dynamicsticker${File.separator}dyn_loading",
        "dynamicsticker${File.separator}dyn_title2",
        "dynamicsticker${File.separator}dyn_title1",
        "dynamicsticker${File.separator}dyn_title5",
        "dynamicsticker${File.separator}dyn_title3"
    )


    /**
     * Host-side contract. onAttach casts the context to this type, so a host that does not
     * implement it fails with ClassCastException.
     */
    interface OnStickerClipSelectionChangeListener {
        fun onClipRangeChanged(startPositionMillis: Long, endPositionMillis: Long, fromUser: Boolean)
        fun onClipSelected(positionMillis: Long, fromUser: Boolean)
        fun setPanelEnabled(enable: Boolean)
    }

    /**
     * Forwards the sticker only when the attached context is a VideoEditActivity; any other host
     * drops it without notice.
     */
    fun dispatchSticker(stickerInfo: StickerInfo, keepOpen: Boolean) {
        if (mContext is VideoEditActivity) {
            (mContext as VideoEditActivity).addSticker(stickerInfo, keepOpen)
        }
    }

    /**
     * 确认贴纸
     */
    fun confirmSticker() {
        // Runs the confirm button's click handler from bindClickListeners instead of repeating its
        // code. Does nothing when the view has not been created.
        val confirmButton: ImageView? =
            view?.findViewById(R.id.iv_sticker_confirm)
        if (confirmButton != null) {
            confirmButton!!.performClick()
        }
    }

    /**
     * Must run after initFragments, because the adapter takes the fragments list as it stands at
     * this moment.
     */
    fun setupViewPager() {
        // Every failure in this block is caught and dropped, so a throw part way through leaves
        // the remaining tabs without icons.
        try {
            mStickerPagerAdapter = StickerPagerAdapter(childFragmentManager, fragments)
            requireView().findViewById<ViewPager>(R.id.vp).adapter = mStickerPagerAdapter
            requireView().findViewById<SlidingTabLayout>(R.id.sliding_tab_layout)
                .setViewPager(requireView().findViewById<ViewPager>(R.id.vp))
            requireView().findViewById<SlidingTabLayout>(R.id.sliding_tab_layout).setCurrentTab(0)
            for (i in 0 until fragments.size) {
                // For i = 9 the asset branch reads tabTitles[2]; for i = 14 the drawable branch
                // reads tabIcons[14].
                if (i >= 7 && i != 14 && i != 15) {
                    requireView().findViewById<SlidingTabLayout>(R.id.sliding_tab_layout)
                        .setTabAssetIcon(i, tabTitles[i - 7])
                } else {
                    requireView().findViewById<SlidingTabLayout>(R.id.sliding_tab_layout)
                        .setTabIcon(i, tabIcons[i], false)
                }
            }
        } catch (e: Exception) {
        }
    }


    fun bindClickListeners() {
        // Confirm disables the host panel first, then clears the selection on every page. The loop
        // is inside the try, so if a cast throws, the later pages keep their selection.
        requireView().findViewById<ImageView>(R.id.iv_sticker_confirm)
            .setOnClickListener { view ->
                listener!!.setPanelEnabled(false)
                try {
                    for (i in 0 until fragments.size) {
                        // Index 8 is the first network page, which matches the order in which
                        // initFragments adds the pages.
                        if (i >= 8) {
                            (fragments[i] as NetStickerPagerFragment).clearSelection()
                        } else {
                            (fragments[i] as StickerPagerFragment).clearSelection()
                        }
                    }
                } catch (e: Exception) {

                }
            }
        // Cancel and gallery run the same code: both open the image selector with the same
        // arguments and store is_image_cutout = true in the default shared preferences.
        requireView().findViewById<ImageView>(R.id.iv_sticker_cancel)
            .setOnClickListener { view ->
                ImageSelectorUtils.openPhoto(activity, 0x462, false, 6)
                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putBoolean("is_image_cutout", true).apply()
            }
        requireView().findViewById<ImageView>(R.id.gallery)
            .setOnClickListener { view ->
                ImageSelectorUtils.openPhoto(activity, 0x462, false, 6)
                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putBoolean("is_image_cutout", true).apply()
            }
    }

    /**
     * Appends eight local pages and then eight network pages, each created with its own index from
     * 0 to 15. Both click listeners return early when PackageCheckUtils.checkPkgName rejects the
     * app package name; otherwise they call dispatchSticker.
     */
    fun initFragments() {
        for (i in 0..7) {
            val stickerPagerFragment = StickerPagerFragment.newInstance(i)
            stickerPagerFragment.setItemClickListener(object :
                StickerPagerFragment.OnStickerListItemClickListener {
                override fun onStickerClick(stickerInfo: StickerInfo, keepOpen: Boolean) {
                    if (!PackageCheckUtils.checkPkgName(AppUtils.getAppPackageName())) {
                        return
                    }
                    dispatchSticker(stickerInfo, keepOpen)
                }
            })
            fragments.add(stickerPagerFragment)
        }
        for (i in 8..15) {
            val pagerFragment: NetStickerPagerFragment = NetStickerPagerFragment.newInstance(i)
            pagerFragment.setOnStickerListItemClickListener(object :
                NetStickerPagerFragment.OnStickerListItemClickListener {

                override fun onItemClick(stickerInfo: StickerInfo, keepOpen: Boolean) {
                    if (!PackageCheckUtils.checkPkgName(AppUtils.getAppPackageName())) {
                        return
                    }
                    dispatchSticker(stickerInfo, keepOpen)
                }

            })
            fragments.add(pagerFragment)
        }
    }

    /**
     * Passes playhead moves from the clip container to the host as a clip selection.
     */
    override fun onProgressBarMoved(positionMillis: Long, fromUser: Boolean) {
        if (listener != null) {
            listener!!.onClipSelected(positionMillis, fromUser)
        }
    }

    /**
     * An unknown string leaves the mode unchanged. Only the trim branch changes the confirm button
     * image, and it calls requireView, so it needs the view to exist.
     */
    fun setTargetMode(targetMode: String) {
        if (targetMode == pickMode) {
            currentMode = pickMode
        } else if (targetMode == trimMode) {
            currentMode = trimMode
            requireView().findViewById<ImageView>(R.id.iv_sticker_confirm)
                .setImageResource(R.drawable.confirm)
        }
        currentMode = currentMode
    }

    /**
     * The container's frame index is not passed on; only the start and end times reach the host.
     */
    override fun onFrameMoved(index: Int, startPositionMillis: Long, endPositionMillis: Long, fromUser: Boolean) {
        if (listener != null) {
            listener!!.onClipRangeChanged(startPositionMillis, endPositionMillis, fromUser)
        }
    }

    /**
     * initFragments has its own guard, so if page creation fails, even with a static initializer
     * error, click binding, pager setup and receiver registration still go ahead with whatever
     * pages were added.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        try {
            initFragments()
        } catch (e: Exception) {
        } catch (e: ExceptionInInitializerError) {
        }
        bindClickListeners()
        setupViewPager()
        val filter = IntentFilter()
        filter.addAction("sticker_dismiss_download_icon")
        // Registered with mContext; onDestroy unregisters the same receiver object.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, filter)
    }

    /**
     * mContext must be set here, before onActivityCreated and onDestroy use it for
     * LocalBroadcastManager.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        listener = (context as OnStickerClipSelectionChangeListener)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_sticker_layout, container, false).also { mView = it }


    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver)
    }


    /**
     * Hiding always resets the mode to pick. Showing switches to trim mode only when
     * pendingTrimMode was set, and clears the flag so the switch happens once.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Log.d(tag,"hidden = ${hidden}")
        if (!hidden) {
            if (pendingTrimMode) {
                setTargetMode(trimMode)
                pendingTrimMode = false
            }
        } else {
            setTargetMode(pickMode)
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private val tag = StickerFragment::class.java.name

    /**
     * Hides the download icon of the tab given by the sticker_download_icon_position extra, or of
     * tab 0 when the extra is absent. Failures such as a missing view or a null icon are
     * swallowed.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "sticker_dismiss_download_icon") {
                try {
                    val position: Int = intent.getIntExtra("sticker_download_icon_position", 0)
                    val view: View? =
                        requireView().findViewById<SlidingTabLayout>(R.id.sliding_tab_layout)
                            .getTabDownloadIcon(position)
                    view!!.visibility = View.GONE
                } catch (e: Exception) {

                }
            }
        }
    }

    /**
     * Written only by mainHandler. The list starts empty, so the first insert must use index 0.
     */
    private var stickerBitmaps: MutableList<Bitmap>? = ArrayList()

}
