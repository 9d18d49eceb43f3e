/*
 * Hosts a seven-page tabbed panel of animation, effect, material, frame and countdown pickers, and
 * relays the user's choices to the host activity. onActivityCreated builds the child fragments,
 * wires the confirm and cancel buttons, and then binds the fragment list to the pager and tab
 * strip, so the list must be filled before the adapter is made. Each child's click callback is
 * forwarded to the host through OnAnimationClipSelectionChangeListener, which the host must
 * implement. Animation picks are also handed to VideoEditActivity as new clips. Local broadcasts
 * toggle pager swiping and hide the download badge on the network tab.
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
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import com.garnobex.CountDownFragment
import com.garnobex.EffectFragment
import com.garnobex.FrameFragment
import com.garnobex.MaterialFragment
import com.video.editor.R
import com.video.editor.VideoEditActivity
import com.video.editor.adapter.AnimationPagerAdapter
import com.video.editor.gallery.view.CustomViewPager
import com.video.editor.view.SlidingTabLayout
import nice.video.editor.R as LayoutR
import java.util.ArrayList

class AnimationFragment : Fragment() {

    /**
     * Implemented by the host activity. onAttach casts the context to this type, so a host that
     * does not implement it fails with a ClassCastException.
     */
    interface OnAnimationClipSelectionChangeListener {
        fun onFrameItemSelected(frameId: Int)
        fun onEffectDurationChanged(effectId: Int, duration: Float)
        fun onEffectPreview(effectId: Int, intensity: Float)
        fun onCountDownItemSelected(countdownId: Int)
        fun onEffectRemoved(effectId: Int)
        fun onMaterialItemSelected(materialId: Int)
        fun onPanelVisibilityChanged(isVisible: Boolean)
        fun onEffectApplied(effectId: Int, intensity: Float)
        fun onPanelClosed()
    }

    /**
     * Set in onAttach. Every forwarding call uses it with !!, so those calls assume the fragment
     * is attached.
     */
    private var listener: OnAnimationClipSelectionChangeListener? = null
    private lateinit var mContext: Context
    private lateinit var mView: View

    private lateinit var mAnimationPagerAdapter: AnimationPagerAdapter
    /**
     * Child pages in tab order: 0–1 local animations, 2 downloaded animations, 3 effects, 4
     * materials, 5 frames, 6 countdowns. Each index matches the same entry in tabTitles.
     */
    private val fragments = ArrayList<Fragment>()

    /**
     * When true, the next time the fragment is shown it switches to trim mode and clears this
     * flag.
     */
    private var resumeTrimMode = false

    /**
     * Silently does nothing when the host is not a VideoEditActivity.
     */
    fun addClipToEditor(path: String, isImported: Boolean, thumbBitmap: Bitmap) {
        val activity = mContext
        if (activity is VideoEditActivity) {
            activity.addAnimationClip(path, isImported, thumbBitmap)
        }
    }

    /**
     * Resets to pick mode before telling the host that the panel closed, so the panel is already
     * in pick mode when the host reacts.
     */
    fun closeAnimationPanel() {
        setMode(pickStickerMode)
        listener!!.onPanelClosed()
    }

    /**
     * Triggers the confirm button's click handler from code. Does nothing if the view has not been
     * created.
     */
    fun clickConfirm() {
        val imageView = view?.findViewById<ImageView>(R.id.iv_animation_confirm)
        imageView?.performClick()
    }

    /**
     * Needs the inflated view, which is why it runs from onActivityCreated. Confirm only hides the
     * panel, while cancel also resets the mode and reports the close.
     */
    fun setupClickListeners() {
        requireView().findViewById<ImageView>(R.id.iv_animation_confirm).setOnClickListener {
            listener!!.onPanelVisibilityChanged(false)}
        // Hủy: đóng animation panel và chuyển về pick sticker mode
        requireView().findViewById<ImageView>(R.id.iv_animation_cancel).setOnClickListener {

            closeAnimationPanel() }
    }

    /**
     * Holds either pickStickerMode or trimStickerMode, and only setMode changes it.
     */
    private var currentMode = pickStickerMode

    /**
     * Mode tokens, compared by string content in setMode.
     */
    companion object {
        private var pickStickerMode = "PICK_STICKER"
        private var trimStickerMode = "TRIM_STICKER"
    }

    /**
     * These lateinit fields are filled by setupFragments. Reading them through the getters before
     * that throws UninitializedPropertyAccessException.
     */
    private lateinit var effectFragment: EffectFragment
    private lateinit var materialFragment: MaterialFragment
    private lateinit var frameFragment: FrameFragment
    private lateinit var countDownFragment: CountDownFragment

    /**
     * One title per page in fragments. setupViewPager reads tabTitles[i] for each page, so this
     * array must be at least as long as the list.
     */
    private var tabTitles = arrayOf(
        "Basic", "Transition", "Letter", "Nature",
        "Material", "Frame", "CountDown"
    )

    private var thumbnails: MutableList<Bitmap?>? = ArrayList()
    /**
     * Inserts each bitmap at position arg1. ArrayList.add throws if arg1 exceeds the current size,
     * so messages must arrive in an order that keeps indices in range. The no-argument Handler
     * runs on the looper of the thread that creates the fragment.
     */
    private val thumbnailHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            thumbnails?.add(msg.arg1, msg.obj as Bitmap)
        }
    }

    /**
     * Registered in onActivityCreated and unregistered in onDestroy.
     */
    private val actionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when {
                intent.action == "dismiss_download_icon" -> {
                    // Index 2 is the downloaded-animation tab. Failures, such as requireView
                    // throwing when there is no view, are swallowed.
                    try {
                        val tabLayout = requireView().findViewById<SlidingTabLayout>(R.id.sliding_tab_animation_layout)
                        tabLayout.getTabDownloadIcon(2).visibility = View.GONE
                    } catch (e: Exception) {
                    }
                }
                intent.action == "viewpager_enable_scroll_state" -> {
                    // The null check skips the toggle once the view is gone, for example after
                    // onDestroyView while the receiver is still registered.
                    if (view?.findViewById<CustomViewPager>(R.id.vp_animation) != null) {
                        view?.findViewById<CustomViewPager>(R.id.vp_animation)?.setIsCanScroll(true)
                    }
                }
                intent.action == "viewpager_disenable_scroll_state" -> {
                    if (view?.findViewById<CustomViewPager>(R.id.vp_animation) != null) {
                        view?.findViewById<CustomViewPager>(R.id.vp_animation)?.setIsCanScroll(false)
                    }
                }
            }
        }
    }

    fun getCountDownFragment(): CountDownFragment {
        return countDownFragment
    }

    fun getEffectFragment(): EffectFragment {
        return effectFragment
    }

    fun getFrameFragment(): FrameFragment {
        return frameFragment
    }

    fun getMaterialFragment(): MaterialFragment {
        return materialFragment
    }

    /**
     * Must run after setupFragments. The adapter takes the fragment list as it is, and the title
     * loop runs over its size, so seven pages get the seven titles in order.
     */
    fun setupViewPager() {
        mAnimationPagerAdapter = AnimationPagerAdapter(childFragmentManager, fragments)
        requireView().findViewById<CustomViewPager>(R.id.vp_animation).adapter = mAnimationPagerAdapter
        requireView().findViewById<SlidingTabLayout>(R.id.sliding_tab_animation_layout)
            .setViewPager(requireView().findViewById<CustomViewPager>(R.id.vp_animation))

        requireView().findViewById<SlidingTabLayout>(R.id.sliding_tab_animation_layout).setCurrentTab(0)
        for (i in 0 until fragments.size) {
            requireView().findViewById<SlidingTabLayout>(R.id.sliding_tab_animation_layout).setTabTitle(i, tabTitles[i],true)
        }
        requireView().findViewById<CustomViewPager>(R.id.vp_animation).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Page 3 is the EffectFragment. Moving to any other page hides that fragment's adjust
            // view, while selecting page 3 leaves the view as it is.
            override fun onPageSelected(position: Int) {
                if (requireView().findViewById<CustomViewPager>(R.id.vp_animation).getCurrentItem() != 3) {
                    getEffectFragment().hideAdjustView()
                }
            }
        })
    }

    /**
     * Pages are appended in tab order, so the order of insertion here fixes each tab's index and
     * title.
     */
    fun setupFragments() {
        // 2 TabFragment đầu tiên
        for (i in 0..1) {
            // Gets page index 0 or 1. Picking an item adds a clip with isImported false and hides
            // the panel.
            val fragment = AnimationPagerFragment.newInstance(i)
            fragment.setItemClickListener(object : AnimationPagerFragment.OnAnimationListItemClickListener {
                override fun onItemClick(animAssetPath: String, thumbBitmap: Bitmap) {
                    addClipToEditor(animAssetPath, false, thumbBitmap)
                    listener!!.onPanelVisibilityChanged(false)
                }
            })
            fragments.add(fragment)
        }

        // Tab 2: NetAnimationPagerFragment (hiệu ứng tải về)
        val netAnimationFragment = NetAnimationPagerFragment.newInstance(2)
        netAnimationFragment.setOnItemClickListener(object : NetAnimationPagerFragment.OnNetAnimationListItemClickListener {
            // isNet is passed on as addClipToEditor's isImported flag.
            override fun onItemClick(filePath: String, isNet: Boolean, thumbBitmap: Bitmap) {
                addClipToEditor(filePath, isNet, thumbBitmap)
                listener!!.onPanelVisibilityChanged(false)
            }
        })
        fragments.add(netAnimationFragment)

        // Stored through setEffectFragment first, so getEffectFragment returns this instance when
        // it is added to the list and in the pager listener.
        val fmWebEffect = EffectFragment.createEffectFragment()
        setEffectFragment(fmWebEffect)
        (fmWebEffect as EffectFragment).setOnEffectItemClickListener(object : EffectFragment.EffectItemClickListener {
            // Each effect callback goes to a host method with a different name: speed to
            // onEffectApplied, opacity to onEffectPreview, selection to onEffectRemoved, scale to
            // onEffectDurationChanged.
            override fun onSpeedChanged(stickerIndex: Int, speed: Float) {
                listener!!.onEffectApplied(stickerIndex, speed)
            }

            override fun onOpacityChanged(stickerIndex: Int, opacity: Float) {
                listener!!.onEffectPreview(stickerIndex, opacity)
            }

            override fun onEffectSelected(stickerIndex: Int) {
                listener!!.onEffectRemoved(stickerIndex)
            }

            override fun onScaleChanged(baseDuration: Int, durationFactor: Float) {
                listener!!.onEffectDurationChanged(baseDuration, durationFactor)
            }
        })
        fragments.add(getEffectFragment())

        // Tab 4: MaterialFragment – thêm vào danh sách fragments
        val materialFragment = MaterialFragment.newInstance()
        setMaterialFragment(materialFragment)
        materialFragment.setOnItemClickListener(object : MaterialFragment.MaterialItemClickListener {
            override fun onItemClick(materialIndex: Int) {
                listener!!.onMaterialItemSelected(materialIndex)
            }
        })
        fragments.add(getMaterialFragment())

        // Tab 5: FrameFragment
        val frameFragment = FrameFragment.createFrameFragment()
        setFrameFragment(frameFragment)
        frameFragment.setOnFrameItemClickListener(object : FrameFragment.FrameItemClickListener {
            override fun onFrameSelected(frameIndex: Int) {
                listener!!.onFrameItemSelected(frameIndex)
            }
        })
        fragments.add(getFrameFragment())

        // Tab 6: CountDownFragment
        val countDownFragment = CountDownFragment.newInstance()
        setCountDownFragment(countDownFragment)
        countDownFragment.setItemClickListener(object : CountDownFragment.CountDownItemClickListener {
            override fun onItemClick(countdownIndex: Int) {
                listener!!.onCountDownItemSelected(countdownIndex)
            }
        })
        fragments.add(getCountDownFragment())
    }

    // Các hàm thiết lập chỉ số được chọn cho từng Fragment
    fun setCountDownIndex(effectIndex: Int) {
        getCountDownFragment().setSelectedItem(effectIndex)
    }

    /**
     * Like the other set*Index methods, this delegates to the child page and needs setupFragments
     * to have run first.
     */
    fun setEffectIndex(effectIndex: Int) {
        getEffectFragment().selectEffect(effectIndex)
    }

    /**
     * Order matters here: fragments must exist before the pager is set up. The view already exists
     * at this point, so requireView succeeds in the setup calls.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupFragments()
        setupClickListeners()
        setupViewPager()
        val filter = IntentFilter()
        filter.addAction("dismiss_download_icon")
        filter.addAction("viewpager_enable_scroll_state")
        filter.addAction("viewpager_disenable_scroll_state")
        // Uses mContext from onAttach. The matching unregister is in onDestroy, so broadcasts can
        // still arrive after the view is destroyed.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(actionReceiver, filter)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // The same context serves as the listener and, in addClipToEditor, as the possible
        // VideoEditActivity.
        listener = context as OnAnimationClipSelectionChangeListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mView = inflater.inflate(LayoutR.layout.fragment_animation_layout, container, false)
        return mView
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(actionReceiver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Hiding always falls back to pick mode. Showing restores trim mode only when resumeTrimMode
     * is set, and only once.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            if (resumeTrimMode) {
                setMode(trimStickerMode)
                resumeTrimMode = false
            }
        } else {
            setMode(pickStickerMode)
        }
    }

    override fun onStart() {
        super.onStart()
    }

    fun setFrameIndex(frameId: Int) {
        getFrameFragment().selectFrame(frameId)
    }

    fun setMaterialIndex(materialId: Int) {
        getMaterialFragment().selectItem(materialId)
    }

    /**
     * These setters store the child instances made in setupFragments. Replacing one later does not
     * change the page already held in the fragments list.
     */
    fun setCountDownFragment(countDownFragment: CountDownFragment) {
        this.countDownFragment = countDownFragment
    }

    fun setEffectFragment(effectFragment: EffectFragment) {
        this.effectFragment = effectFragment
    }

    fun setFrameFragment(frameFragment: FrameFragment) {
        this.frameFragment = frameFragment
    }

    fun setMaterialFragment(materialFragment: MaterialFragment) {
        this.materialFragment = materialFragment
    }

    /**
     * Only trim mode changes the confirm icon; switching back to pick mode leaves the icon as it
     * was. Any other string leaves the mode unchanged.
     */
    fun setMode(targetMode: String) {
        if (targetMode == pickStickerMode) {
            currentMode = pickStickerMode
        } else if (targetMode == trimStickerMode) {
            currentMode = trimStickerMode
            // Uses requireView, so entering trim mode before the view exists or after it is
            // destroyed throws IllegalStateException.
            requireView().findViewById<ImageView>(R.id.iv_animation_confirm).setImageResource(LayoutR.drawable.confirm)
        }
        currentMode = currentMode
    }
}
