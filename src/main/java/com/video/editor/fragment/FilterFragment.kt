/*
 * Shows a panel of filter choices split into eight category pages, each a four-column grid, and
 * reports taps to a callback set from outside. newInstance packs the option lists into the
 * arguments, onCreate unpacks eight of them into fields, and onViewCreated builds eight
 * RecyclerViews that ViewPagerAdapter hands to a ViewPager. A page gets a fresh adapter each time
 * it is selected, and all adapters read the single shared selection field, so a page change resets
 * it to -1. Title tabs and the page-change listener keep the pager, the accent-coloured tab and
 * the title strip's scroll in step. Cancel and confirm go to an OnFilterEditListener, while the
 * none button and the delayed restore go out as local broadcasts.
 */
package com.video.editor.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.base.common.helper.GridSpacingItemDecoration
import com.camera.function.main.ui.CameraApplication
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.video.editor.R
import com.video.editor.util.DraftConfig
import com.video.editor.view.BottomDialogFragment
import java.io.Serializable
import nice.video.editor.R as NiceR

/**
 * Build it through newInstance, because onCreate takes every option list from the arguments; a
 * fragment made with the bare constructor keeps its empty lists and shows empty grids.
 */
class FilterFragment : Fragment() {

    /**
     * Set in onAttach and used to create the page RecyclerViews, inflate grid items and reach
     * LocalBroadcastManager, so any use before attachment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Context
    /**
     * Assigned in onViewCreated; onPageSelected scrolls it horizontally to bring the active tab
     * into view.
     */
    private lateinit var mTitleLayout: HorizontalScrollView
    /**
     * Assigned in onViewCreated; the select*Page methods and notifySelectedOption read or set its
     * currentItem, so they only work once the view exists.
     */
    private lateinit var mViewPager: ViewPager
    /**
     * Holds exactly eight pages, with list index equal to pager position 0 to 7; ViewPagerAdapter
     * returns these same objects rather than creating views.
     */
    private val mPageViews: ArrayList<RecyclerView> = ArrayList()
    /**
     * Read from the arguments in onCreate and written into tv_operate_title by initClickListeners;
     * null leaves the title empty.
     */
    private var title:String? = null
    /**
     * Each adapter field stays null until its page is selected (page 0 gets one in onViewCreated),
     * and each later selection replaces it with a new instance; resetAndNotifyAdapters skips the
     * null ones.
     */
    private var mNatureAdapter:FilterNatureListAdapter? = null
    private var mFoodAdapter: FilterFoodListAdapter? = null
    private var mEffectAdapter: FilterEffectListAdapter? = null
    private var mStyleAdapter: FilterStyleListAdapter? = null
    private var mOutsideAdapter: FilterOutsideListAdapter? = null
    private var mPortraitAdapter: FilterPortraitListAdapter? = null
    private var mSceneryAdapter: FilterSceneryListAdapter? = null
    private var mSeasonAdapter: FilterSeasonListAdapter? = null
    /**
     * Position of the last tapped item on any page. resetAndNotifyAdapters does not clear it, so
     * notifySelectedOption checks selection before using it.
     */
    private var  selectedIndex : Int = 0
    /**
     * Receives the tapped position and its option; every adapter's onItemClick and
     * notifySelectedOption call it only when it is non-null.
     */
    private var callback: ((position : Int, option: BottomDialogFragment.Option) -> Unit)? = null
    /**
     * Maps view ids to views found in the current hierarchy; cleared in onDestroyView so ids never
     * resolve to views of a destroyed layout.
     */
    private val viewCache = mutableMapOf<Int, View?>()

    /**
     * Lets the host react to the cancel and confirm buttons; the fragment only calls it, it never
     * decides what cancel or confirm do.
     */
    interface OnFilterEditListener {
        fun onCancel()
        fun onConfirm()
    }

    /**
     * Stays uninitialised until setEditListener or bindEditListener runs, which is why the click
     * handlers check isInitialized first.
     */
    private lateinit var mEditListener: OnFilterEditListener
    /**
     * Highlighted item position shared by all eight adapters; -1 matches no position, so every
     * selection circle is hidden.
     */
    private var selection:Int = -1

    /**
     * Category option lists, indexed by grid position; the matching adapter uses the list's size
     * as its item count and reads icon and name from the entry at each position.
     */
    private var natureOptions: List<BottomDialogFragment.Option> = ArrayList()
    private var foodOptions: List<BottomDialogFragment.Option> = ArrayList()
    private var effectOptions: List<BottomDialogFragment.Option> = ArrayList()
    private var styleOptions: List<BottomDialogFragment.Option> = ArrayList()
    private var outsideOptions: List<BottomDialogFragment.Option> = ArrayList()
    private var portraitOptions: List<BottomDialogFragment.Option> = ArrayList()
    private var sceneryOptions: List<BottomDialogFragment.Option> = ArrayList()
    private var seasonOptions: List<BottomDialogFragment.Option> = ArrayList()

    companion object {
        // Stores every parameter in a Bundle so the values survive the fragment being recreated by
        // the system; the keys here must match the ones onCreate reads.
        fun newInstance(type : Int, selection: Int = -1, title:String, noneOptionList: List<BottomDialogFragment.Option>,
                        natureOptionList: List<BottomDialogFragment.Option>,
                        foodOptionList: List<BottomDialogFragment.Option>,
                        effectOptionList: List<BottomDialogFragment.Option>,
                        styleOptionList: List<BottomDialogFragment.Option>,
                        outsideOptionList: List<BottomDialogFragment.Option>,
                        portraitOptionList: List<BottomDialogFragment.Option>,
                        sceneryOptionList: List<BottomDialogFragment.Option>,
                        seasonOptionList: List<BottomDialogFragment.Option>): FilterFragment {
            val fragment = FilterFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putInt("selection", selection)
            bundle.putString("title", title)
            // The cast throws ClassCastException at runtime if the caller passes a List
            // implementation that is not Serializable.
            bundle.putSerializable("noneOptions", noneOptionList as Serializable)
            bundle.putSerializable("natureOptions", natureOptionList as Serializable)
            bundle.putSerializable("foodOptions", foodOptionList as Serializable)
            bundle.putSerializable("effectOptions", effectOptionList as Serializable)
            bundle.putSerializable("styleOptions", styleOptionList as Serializable)
            bundle.putSerializable("outsideOptions", outsideOptionList as Serializable)
            bundle.putSerializable("portraitOptions", portraitOptionList as Serializable)
            bundle.putSerializable("sceneryOptions", sceneryOptionList as Serializable)
            bundle.putSerializable("seasonOptions", seasonOptionList as Serializable)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Keeps the attached context for later view and broadcast work.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
    }

    /**
     * Restores the option lists from the arguments; without arguments every list stays empty and
     * each grid shows no items.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            args.getInt("type")
            title = args.getString("title")

            // getSerializable returns null for an absent key, and casting null to the non-null
            // List type throws, so each key written by newInstance is required.
            val noneOptions = args.getSerializable("noneOptions") as List<BottomDialogFragment.Option>
            natureOptions = args.getSerializable("natureOptions") as List<BottomDialogFragment.Option>
            foodOptions = args.getSerializable("foodOptions") as List<BottomDialogFragment.Option>
            effectOptions = args.getSerializable("effectOptions") as List<BottomDialogFragment.Option>
            styleOptions = args.getSerializable("styleOptions") as List<BottomDialogFragment.Option>
            outsideOptions = args.getSerializable("outsideOptions") as List<BottomDialogFragment.Option>
            portraitOptions = args.getSerializable("portraitOptions") as List<BottomDialogFragment.Option>
            sceneryOptions = args.getSerializable("sceneryOptions") as List<BottomDialogFragment.Option>
            seasonOptions = args.getSerializable("seasonOptions") as List<BottomDialogFragment.Option>
        }
    }

    /**
     * Only inflates the layout; listeners, pages and the pager adapter are wired later in
     * onViewCreated once the view is attached to the fragment.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var screenWidth = resources.displayMetrics.widthPixels
        var screenHeight = resources.displayMetrics.heightPixels
        return inflater.inflate(NiceR.layout.fragment_filter_layout, container, false)
    }

    /**
     * Must run after onCreateView returns, because findCachedView looks ids up through this.view;
     * each hard cast throws if an id is missing or has another view type.
     */
    private fun initClickListeners(view: View) {
        (findCachedView(R.id.tv_operate_title) as TextView).text = title
        (findCachedView(R.id.filter_none) as ImageView).setOnClickListener { onNoneClick() }
        (findCachedView(R.id.filter_nature) as TextView).setOnClickListener { selectNaturePage() }
        (findCachedView(R.id.filter_food) as TextView).setOnClickListener { selectFoodPage() }
        (findCachedView(R.id.filter_effect) as TextView).setOnClickListener { selectEffectPage() }
        (findCachedView(R.id.filter_style) as TextView).setOnClickListener { selectStylePage() }
        (findCachedView(R.id.filter_portrait) as TextView).setOnClickListener { selectPortraitPage() }
        (findCachedView(R.id.filter_outside) as TextView).setOnClickListener { selectOutsidePage() }
        (findCachedView(R.id.filter_season) as TextView).setOnClickListener { selectSeasonPage() }
        (findCachedView(R.id.filter_scenery) as TextView).setOnClickListener { selectScenePage() }

        (findCachedView(R.id.iv_cancel) as ImageView).setOnClickListener { onCancelClick() }
        (findCachedView(R.id.iv_filter_confirm) as ImageView).setOnClickListener { onConfirmClick() }
    }

    /**
     * Handles the none button by broadcasting cancel_filter_action and then clearing the visual
     * highlight on every page.
     */
    private fun onNoneClick() {
        /**
         * 用于空选
         */
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(Intent("cancel_filter_action"))
        // Sets selection to -1 and rebinds every existing adapter so no circle stays visible.
        resetAndNotifyAdapters()
    }

    private fun onCancelClick() {
        // Without this check getEditListener would throw UninitializedPropertyAccessException when
        // no listener was set.
        if (::mEditListener.isInitialized) {
            getEditListener().onCancel()
        }
    }

    private fun onConfirmClick() {
        // Same guard as onCancelClick: a confirm tap before a listener is set does nothing.
        if (::mEditListener.isInitialized) {
            getEditListener().onConfirm()
        }
    }

    /**
     * Page indices used by these title tabs must match the when branches in onPageSelected and
     * notifySelectedOption; ViewPager only reports onPageSelected when the page actually changes,
     * so tapping the current tab keeps its highlight.
     */
    private fun selectNaturePage() {
        mViewPager.currentItem = 0
    }

    private fun selectFoodPage() {
        mViewPager.currentItem = 1
    }

    private fun selectEffectPage() {
        mViewPager.currentItem = 2
    }

    private fun selectStylePage() {
        mViewPager.currentItem = 3
    }

    private fun selectPortraitPage() {
        mViewPager.currentItem = 4
    }

    private fun selectOutsidePage() {
        mViewPager.currentItem = 5
    }

    private fun selectSeasonPage() {
        mViewPager.currentItem = 6
    }

    private fun selectScenePage() {
        mViewPager.currentItem = 7
    }

    /**
     * Broadcasts restore_filter_status through the activity's LocalBroadcastManager. When the
     * fragment has no activity the cast throws, and the catch sends the same broadcast through
     * CameraApplication instead; the outer catch drops any other failure.
     */
    private fun restoreFilterStatus() {
        try {
            val filterIndex = DraftConfig.filterIndex
            try {
                LocalBroadcastManager.getInstance(activity as FragmentActivity).sendBroadcast(Intent("restore_filter_status"))
            } catch (e: Exception) {
                LocalBroadcastManager.getInstance(CameraApplication.getInstance()).sendBroadcast(Intent("restore_filter_status"))
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Schedules a restore of the filter state only when DraftConfig reports a modified draft.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The restore is posted on the window's decor view after 1000 ms, or 1100 ms when
        // DraftConfig.isExporting is set, so the pages have time to lay out before the receiver
        // reacts. If there is no activity or window yet, nothing is posted.
        if (DraftConfig.isModified) {
            val delay: Long = if (DraftConfig.isExporting) 1100 else 1000
            activity?.window?.decorView?.postDelayed({ restoreFilterStatus() }, delay)
        }
    }

    /**
     * Order matters: listeners and view lookups come first, then the pager fields, then the eight
     * pages, and only then the adapter and listener that depend on mPageViews.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initClickListeners(view)
        mTitleLayout = view.findViewById(NiceR.id.title_layout)
        mViewPager = view.findViewById(NiceR.id.filter_pager)

        // A recreated view would otherwise append eight more pages to the list left over from the
        // previous view.
        mPageViews.clear()
        // Builds positions 0 through 7, eight pages in total, matching ViewPagerAdapter.getCount.
        for ( index in 0 .. 7){
            val pageView = RecyclerView(mContext)
            pageView.layoutParams = ViewGroup.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            pageView.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
            pageView.isHorizontalScrollBarEnabled = false
            // The 10 dp gap is converted to pixels for the device density; with a density of 3 it
            // becomes 30 px.
            val spacing: Int = ConvertUtils.dp2px(10f)
            // The decoration is given 4 columns to match the StaggeredGridLayoutManager span count
            // set on each page.
            pageView.addItemDecoration(
                    GridSpacingItemDecoration(
                            4, spacing,
                            false
                    )
            )
            mPageViews.add(pageView)
        }

        // The page-change listener is registered only after this, so page 0 never gets an
        // onPageSelected call at start and needs its layout manager and adapter here.
        val gridView = mPageViews[0]
        mNatureAdapter = FilterNatureListAdapter()
        gridView.layoutManager = StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)
        gridView.adapter = mNatureAdapter

        // Eight exceeds the seven neighbours any page can have, so the pager keeps all pages
        // attached instead of destroying and re-adding them.
        mViewPager.offscreenPageLimit = 8
        mViewPager.currentItem = 0

        mViewPager.adapter = ViewPagerAdapter()
        // Reacts to every page change, whether from a swipe or from a title tab setting
        // currentItem.
        mViewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Each branch scrolls the title strip, gives the page a new layout manager and
            // adapter, and colours its own tab with the accent colour and the other seven white.
            override fun onPageSelected(position: Int) {
                when(position){
                    0 -> {
                        // HorizontalScrollView clamps the target to its scroll range, so the
                        // offsets below may stop short on a wide screen.
                        mTitleLayout.smoothScrollTo(0, 0)

                        // A new adapter per selection means the page is bound from scratch against
                        // the shared selection, which is reset just after the switch.
                        val gridView = mPageViews[position]
                        gridView.layoutManager = StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)
                        mNatureAdapter = FilterNatureListAdapter()
                        gridView.adapter = mNatureAdapter

                        (findCachedView(R.id.filter_nature) as? TextView)?.setTextColor(resources.getColor(NiceR.color.nice_accent_color))
                        (findCachedView(R.id.filter_food) as? TextView)?.setTextColor(resources.getColor(NiceR.color.white_text_color))
                        (findCachedView(R.id.filter_effect) as? TextView)?.setTextColor(resources.getColor(NiceR.color.white_text_color))
                        (findCachedView(R.id.filter_style) as? TextView)?.setTextColor(resources.getColor(NiceR.color.white_text_color))
                        (findCachedView(R.id.filter_outside) as? TextView)?.setTextColor(resources.getColor(NiceR.color.white_text_color))
                        (findCachedView(R.id.filter_portrait) as? TextView)?.setTextColor(resources.getColor(NiceR.color.white_text_color))
                        (findCachedView(R.id.filter_scenery) as? TextView)?.setTextColor(resources.getColor(NiceR.color.white_text_color))
                        (findCachedView(R.id.filter_season) as? TextView)?.setTextColor(resources.getColor(NiceR.color.white_text_color))
                    }
                    1 -> {
                        // Offsets grow with page index, 60 dp here up to 200 dp for page 7; with a
                        // density of 3, 60 dp scrolls the strip to x = 180 px.
                        mTitleLayout.smoothScrollTo(ConvertUtils.dp2px(60f), 0)
                        val gridView = mPageViews[position]
                        gridView.layoutManager = StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)
                        mFoodAdapter = FilterFoodListAdapter()
                        gridView.adapter = mFoodAdapter
                        (findCachedView(R.id.filter_nature) as? TextView)?.setTextColor(resources.getColor(NiceR.color.white_text_color))
                        (findCachedView(R.id.filter_food) as? TextView)?.setTextColor(resources.getColor(NiceR.color.nice_accent_color))
                        (findCachedView(R.id.filter_effect) as? TextView)?.setTextColor(resources.getColor(NiceR.color.white_text_color))
                        (findCachedView(R.id.filter_style) as? TextView)?.setTextColor(resources.getColor(NiceR.color.white_text_color))
                        (findCachedView(R.id.filter_outside) as? TextView)?.setTextColor(resources.getColor(NiceR.color.white_text_color))
                        (findCachedView(R.id.filter_portrait) as? TextView)?.setTextColor(resources.getColor(NiceR.color.white_text_color))
                        (findCachedView(R.id.filter_scenery) as? TextView)?.setTextColor(resources.getColor(NiceR.color.white_text_color))
                        (findCachedView(R.id.filter_season) as? TextView)?.setTextColor(resources.getColor(NiceR.color.white_text_color))
                    }
                    2 -> {
                        mTitleLayout.smoothScrollTo(ConvertUtils.dp2px(80f), 0)
                        val gridView = mPageViews[position]
                        gridView.layoutManager = StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)
                        mEffectAdapter = FilterEffectListAdapter()
                        gridView.adapter = mEffectAdapter

                        (findCachedView(R.id.filter_nature) as? TextView)?.setTextColor(resources.getColor(NiceR.color.white_text_color))
                        (findCachedView(R.id.filter_food) as? TextView)?.setTextColor(resources.getColor(NiceR.color.white_text_color))
                        (findCachedView(R.id.filter_effect) as? TextView)?.setTextColor(resources.getColor(NiceR.color.nice_accent_color))
                        (findCachedView(R.id.filter_style) as? TextView)?.setTextColor(resources.getColor(NiceR.color.white_text_color))
                        (findCachedView(R.id.filter_outside) as? TextView)?.setTextColor(resources.getColor(NiceR.color.white_text_color))
                        (findCachedView(R.id.filter_portrait) as? TextView)?.setTextColor(resources.getColor(NiceR.color.white_text_color))
                        (findCachedView(R.id.filter_scenery) as? TextView)?.setTextColor(resources.getColor(NiceR.color.white_text_color))
                        (findCachedView(R.id.filter_season) as? TextView)?.setTextColor(resources.getColor(NiceR.color.white_text_color))
                    }
                    3 -> {
                        mTitleLayout.smoothScrollTo(ConvertUtils.dp2px(100f), 0)
                        val gridView = mPageViews[position]
                        gridView.layoutManager = StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)
                        mStyleAdapter = FilterStyleListAdapter()
                        gridView.adapter = mStyleAdapter

                        (findCachedView(R.id.filter_nature) as? TextView)?.setTextColor(resources.getColor(NiceR.color.white_text_color))
                        (findCachedView(R.id.filter_food) as? TextView)?.setTextColor(resources.getColor(NiceR.color.white_text_color))
                        (findCachedView(R.id.filter_effect) as? TextView)?.setTextColor(resources.getColor(NiceR.color.white_text_color))
                        (findCachedView(R.id.filter_style) as? TextView)?.setTextColor(resources.getColor(NiceR.color.nice_accent_color))
                        (findCachedView(R.id.filter_outside) as? TextView)?.setTextColor(resources.getColor(NiceR.color.white_text_color))
                        (findCachedView(R.id.filter_portrait) as? TextView)?.setTextColor(resources.getColor(NiceR.color.white_text_color))
                        (findCachedView(R.id.filter_scenery) as? TextView)?.setTextColor(resources.getColor(NiceR.color.white_text_color))
                        (findCachedView(R.id.filter_season) as? TextView)?.setTextColor(resources.getColor(NiceR.color.white_text_color))
                    }
                    4 -> {
                        mTitleLayout.smoothScrollTo(ConvertUtils.dp2px(120f), 0)
                        val gridView = mPageViews[position]
                        gridView.layoutManager = StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)
                        mPortraitAdapter = FilterPortraitListAdapter()
                        gridView.adapter = mPortraitAdapter
                        (findCachedView(R.id.filter_nature) as? TextView)?.setTextColor(resources.getColor(NiceR.color.white_text_color))
                        (findCachedView(R.id.filter_food) as? TextView)?.setTextColor(resources.getColor(NiceR.color.white_text_color))
                        (findCachedView(R.id.filter_effect) as? TextView)?.setTextColor(resources.getColor(NiceR.color.white_text_color))
                        (findCachedView(R.id.filter_style) as? TextView)?.setTextColor(resources.getColor(NiceR.color.white_text_color))
                        (findCachedView(R.id.filter_outside) as? TextView)?.setTextColor(resources.getColor(NiceR.color.white_text_color))
                        (findCachedView(R.id.filter_portrait) as? TextView)?.setTextColor(resources.getColor(NiceR.color.nice_accent_color))
                        (findCachedView(R.id.filter_scenery) as? TextView)?.setTextColor(resources.getColor(NiceR.color.white_text_color))
                        (findCachedView(R.id.filter_season) as? TextView)?.setTextColor(resources.getColor(NiceR.color.white_text_color))
                    }
                    5 -> {
                        mTitleLayout.smoothScrollTo(ConvertUtils.dp2px(140f), 0)
                        val gridView = mPageViews[position]
                        gridView.layoutManager = StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)
                        mOutsideAdapter = FilterOutsideListAdapter()
                        gridView.adapter = mOutsideAdapter
                        (findCachedView(R.id.filter_nature) as? TextView)?.setTextColor(resources.getColor(NiceR.color.white_text_color))
                        (findCachedView(R.id.filter_food) as? TextView)?.setTextColor(resources.getColor(NiceR.color.white_text_color))
                        (findCachedView(R.id.filter_effect) as? TextView)?.setTextColor(resources.getColor(NiceR.color.white_text_color))
                        (findCachedView(R.id.filter_style) as? TextView)?.setTextColor(resources.getColor(NiceR.color.white_text_color))
                        (findCachedView(R.id.filter_outside) as? TextView)?.setTextColor(resources.getColor(NiceR.color.nice_accent_color))
                        (findCachedView(R.id.filter_portrait) as? TextView)?.setTextColor(resources.getColor(NiceR.color.white_text_color))
                        (findCachedView(R.id.filter_scenery) as? TextView)?.setTextColor(resources.getColor(NiceR.color.white_text_color))
                        (findCachedView(R.id.filter_season) as? TextView)?.setTextColor(resources.getColor(NiceR.color.white_text_color))
                    }
                    6 -> {
                        mTitleLayout.smoothScrollTo(ConvertUtils.dp2px(160f), 0)
                        val gridView = mPageViews[position]
                        gridView.layoutManager = StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)
                        mSeasonAdapter = FilterSeasonListAdapter()
                        gridView.adapter = mSeasonAdapter
                        (findCachedView(R.id.filter_nature) as? TextView)?.setTextColor(resources.getColor(NiceR.color.white_text_color))
                        (findCachedView(R.id.filter_food) as? TextView)?.setTextColor(resources.getColor(NiceR.color.white_text_color))
                        (findCachedView(R.id.filter_effect) as? TextView)?.setTextColor(resources.getColor(NiceR.color.white_text_color))
                        (findCachedView(R.id.filter_style) as? TextView)?.setTextColor(resources.getColor(NiceR.color.white_text_color))
                        (findCachedView(R.id.filter_outside) as? TextView)?.setTextColor(resources.getColor(NiceR.color.white_text_color))
                        (findCachedView(R.id.filter_portrait) as? TextView)?.setTextColor(resources.getColor(NiceR.color.white_text_color))
                        (findCachedView(R.id.filter_scenery) as? TextView)?.setTextColor(resources.getColor(NiceR.color.white_text_color))
                        (findCachedView(R.id.filter_season) as? TextView)?.setTextColor(resources.getColor(NiceR.color.nice_accent_color))
                    }
                    7 -> {
                        mTitleLayout.smoothScrollTo(ConvertUtils.dp2px(200f), 0)
                        val gridView = mPageViews[position]
                        gridView.layoutManager = StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)
                        mSceneryAdapter = FilterSceneryListAdapter()
                        gridView.adapter = mSceneryAdapter

                        (findCachedView(R.id.filter_nature) as? TextView)?.setTextColor(resources.getColor(NiceR.color.white_text_color))
                        (findCachedView(R.id.filter_food) as? TextView)?.setTextColor(resources.getColor(NiceR.color.white_text_color))
                        (findCachedView(R.id.filter_effect) as? TextView)?.setTextColor(resources.getColor(NiceR.color.white_text_color))
                        (findCachedView(R.id.filter_style) as? TextView)?.setTextColor(resources.getColor(NiceR.color.white_text_color))
                        (findCachedView(R.id.filter_outside) as? TextView)?.setTextColor(resources.getColor(NiceR.color.white_text_color))
                        (findCachedView(R.id.filter_portrait) as? TextView)?.setTextColor(resources.getColor(NiceR.color.white_text_color))
                        (findCachedView(R.id.filter_scenery) as? TextView)?.setTextColor(resources.getColor(NiceR.color.nice_accent_color))
                        (findCachedView(R.id.filter_season) as? TextView)?.setTextColor(resources.getColor(NiceR.color.white_text_color))
                    }
                }
                // Because selection is shared, the position picked on the previous page would
                // otherwise light up the same position on this one; after reset,
                // notifySelectedOption also reports nothing until a new tap.
                resetAndNotifyAdapters()
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })

    }

    /**
     * Serves the prebuilt RecyclerViews from mPageViews as pager pages, with the view itself as
     * the page key.
     */
    inner class ViewPagerAdapter : PagerAdapter() {

        override fun getCount(): Int {
            // Must equal the size of mPageViews; a larger count would index past the list in
            // instantiateItem.
            return 8
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // Identity check works because instantiateItem returns the page view itself as its
            // key.
            return view === `object`
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Removes the view but keeps it in mPageViews, so instantiateItem can add the same
            // object back later.
            container.removeView(`object` as View)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The view is added to the container before it is returned, as PagerAdapter expects of
            // instantiateItem.
            val view = mPageViews[position]
            container.addView(view)
            return view
        }
    }

    /**
     * Returns a cached view when present; otherwise searches the fragment's current view and
     * caches a hit. Before the view exists, or after it is gone, it returns null and caches
     * nothing.
     */
    fun findCachedView(id: Int): View? {
        viewCache[id]?.let { return it }
        // Lookups that find nothing are not cached, so a later call searches again.
        val found = this.view?.findViewById<View?>(id) ?: return null
        viewCache[id] = found
        return found
    }

    /** Triggers the confirm button click. */
    fun triggerConfirm() {
        (findCachedView(R.id.iv_filter_confirm) as? ImageView)?.performClick()
    }

    /** Sends a cancel broadcast to remove any applied filter. */
    fun sendCancelBroadcast() {
        // Uses the same action as the none button, but leaves selection and the adapters
        // untouched.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(Intent("cancel_filter_action"))
    }

    /** Notifies the callback with the currently selected option for the active tab. */
    fun notifySelectedOption() {
        // Position-to-list mapping must match the adapters created in onPageSelected: 4 is
        // portrait, 5 outside, 6 season, 7 scenery.
        val options = when (mViewPager.currentItem) {
            0 -> natureOptions
            1 -> foodOptions
            2 -> effectOptions
            3 -> styleOptions
            4 -> portraitOptions
            5 -> outsideOptions
            6 -> seasonOptions
            7 -> sceneryOptions
            else -> null
        }
        // Nothing is highlighted on the current page, so there is no option to report.
        if (selection == -1) return
        // Example: tapping item 3 on page 1 sets selection and selectedIndex to 3, so this
        // re-sends position 3 with foodOptions[3]; an index outside the list raises an exception
        // that the catch drops.
        options?.let {
            try {
                callback?.invoke(selectedIndex, it[selectedIndex])
            } catch (ignored: Exception) {
            }
        }
    }

    /** Returns the option selection callback. */
    fun getCallback(): ((position: Int, option: BottomDialogFragment.Option) -> Unit)? {
        return callback
    }

    /**
    * Returns the mEditListener.
    * @return the mEditListener
    * @throws UninitializedPropertyAccessException if mEditListener has not been set
    */
   fun getEditListener(): OnFilterEditListener {
       return mEditListener
   }

   /** Resets the selection index and notifies all filter page adapters. */
   fun resetAndNotifyAdapters() {
       // -1 is the no-highlight value that every adapter compares against in onBindViewHolder.
       selection = -1
       // Only the adapters created so far are notified; each field holds the latest instance for
       // its page.
       mNatureAdapter?.notifyDataSetChanged()
       mFoodAdapter?.notifyDataSetChanged()
       mEffectAdapter?.notifyDataSetChanged()
       mStyleAdapter?.notifyDataSetChanged()
       mOutsideAdapter?.notifyDataSetChanged()
       mPortraitAdapter?.notifyDataSetChanged()
       mSceneryAdapter?.notifyDataSetChanged()
       mSeasonAdapter?.notifyDataSetChanged()
   }

   /** Sets the edit listener for cancel/confirm callbacks. */
   fun setEditListener(l: OnFilterEditListener) {
       mEditListener = l
   }

   /** Sets the edit listener. */
   fun bindEditListener(listener: OnFilterEditListener) {
       // Delegates to setEditListener, so both methods replace any listener set before.
       setEditListener(listener)
   }

   /** Sets the option selection callback. */
   fun setCallback(callback: ((position: Int, option: BottomDialogFragment.Option) -> Unit)) {
       this.callback = callback
   }

   /**
    * Clears the view cache when the fragment's view is destroyed.
    */
   fun clearViewCache() {
       // Called from onDestroyView; after it, findCachedView searches the new hierarchy again.
       viewCache.clear()
   }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the cached views after the base class has handled the view's teardown.
        clearViewCache()
    }

    /**
     * Binds natureOptions into page 0's grid and records taps in the shared selection,
     * selectedIndex and callback.
     */
    private inner class FilterNatureListAdapter : RecyclerView.Adapter<FilterListHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterListHolder {
            // Every category adapter inflates the same item layout, so FilterListHolder serves
            // them all.
            val view = LayoutInflater.from(mContext).inflate(NiceR.layout.item_record_beauty, parent, false)
            return FilterListHolder(view)
        }

        override fun onBindViewHolder(holder: FilterListHolder, position: Int) {
            // Icon and name come from the same list entry, so the list order decides grid order.
            holder.imageView.setImageResource(natureOptions[position].iconResId)
            holder.textView.text = natureOptions[position].optionName
            // The prime badge is hidden for every item on every page.
            holder.primeView.visibility = View.GONE
            // Only the item whose position equals the shared selection shows its circle; with
            // selection -1 none does.
            holder.circleView.visibility = if (selection == position) View.VISIBLE else View.GONE
            // The listener keeps the position it was bound with; notifyDataSetChanged rebinds all
            // items, so positions are refreshed after every change.
            holder.itemView.setOnClickListener { onItemClick(position) }
        }

        /**
         * selection is set before notifyDataSetChanged so the rebind sees it; tapping item 2 while
         * item 5 is highlighted moves the single circle from 5 to 2.
         */
        private fun onItemClick(position: Int) {
            selection = position
            notifyDataSetChanged()
            // The callback runs before selectedIndex is stored, so during the callback
            // selectedIndex still holds the previous tap.
            callback?.invoke(position, natureOptions[position])
            selectedIndex = position
        }


        override fun getItemCount(): Int {
            // Zero options give an empty page with no clickable items.
            return natureOptions.size
        }

    }

    /**
     * Same pattern as the nature adapter, bound to foodOptions on page 1.
     */
    private inner class FilterFoodListAdapter : RecyclerView.Adapter<FilterListHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterListHolder {
            val view = LayoutInflater.from(mContext).inflate(NiceR.layout.item_record_beauty, parent, false)
            return FilterListHolder(view)
        }

        override fun onBindViewHolder(holder: FilterListHolder, position: Int) {
            holder.imageView.setImageResource(foodOptions[position].iconResId)
            holder.textView.text = foodOptions[position].optionName
            holder.primeView.visibility = View.GONE
            holder.circleView.visibility = if (selection == position) View.VISIBLE else View.GONE
            holder.itemView.setOnClickListener(View.OnClickListener { onItemClick(position) })
        }

        private fun onItemClick(position: Int) {
            selection = position
            notifyDataSetChanged()
            callback?.invoke(position, foodOptions[position])
            selectedIndex = position
        }


        override fun getItemCount(): Int {
            return foodOptions.size
        }

    }

    /**
     * Same pattern as the nature adapter, bound to effectOptions on page 2.
     */
    private inner class FilterEffectListAdapter : RecyclerView.Adapter<FilterListHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterListHolder {
            val view = LayoutInflater.from(mContext).inflate(NiceR.layout.item_record_beauty, parent, false)
            return FilterListHolder(view)
        }

        override fun onBindViewHolder(holder: FilterListHolder, position: Int) {
            holder.imageView.setImageResource(effectOptions[position].iconResId)
            holder.textView.text = effectOptions[position].optionName
            holder.primeView.visibility = View.GONE
            holder.circleView.visibility = if (selection == position) View.VISIBLE else View.GONE
            holder.itemView.setOnClickListener { onItemClick(position) }
        }

        private fun onItemClick(position: Int) {
            selection = position
            notifyDataSetChanged()
            callback?.invoke(position, effectOptions[position])
            selectedIndex = position
        }


        override fun getItemCount(): Int {
            return effectOptions.size
        }

    }

    /**
     * Same pattern as the nature adapter, bound to styleOptions on page 3.
     */
    private inner class FilterStyleListAdapter : RecyclerView.Adapter<FilterListHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterListHolder {
            val view = LayoutInflater.from(mContext).inflate(NiceR.layout.item_record_beauty, parent, false)
            return FilterListHolder(view)
        }

        override fun onBindViewHolder(holder: FilterListHolder, position: Int) {
            holder.imageView.setImageResource(styleOptions[position].iconResId)
            holder.textView.text = styleOptions[position].optionName
            holder.primeView.visibility = View.GONE
            holder.circleView.visibility = if (selection == position) View.VISIBLE else View.GONE
            holder.itemView.setOnClickListener { onItemClick(position) }
        }

        private fun onItemClick(position: Int) {
            selection = position
            notifyDataSetChanged()
            callback?.invoke(position, styleOptions[position])
            selectedIndex = position
        }


        override fun getItemCount(): Int {
            return styleOptions.size
        }

    }

    /**
     * Same pattern as the nature adapter, bound to outsideOptions on page 5.
     */
    private inner class FilterOutsideListAdapter : RecyclerView.Adapter<FilterListHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterListHolder {
            val view = LayoutInflater.from(mContext).inflate(NiceR.layout.item_record_beauty, parent, false)
            return FilterListHolder(view)
        }

        override fun onBindViewHolder(holder: FilterListHolder, position: Int) {
            holder.imageView.setImageResource(outsideOptions[position].iconResId)
            holder.textView.text = outsideOptions[position].optionName
            holder.primeView.visibility = View.GONE
            holder.circleView.visibility = if (selection == position) View.VISIBLE else View.GONE
            holder.itemView.setOnClickListener { onItemClick(position) }
        }

        private fun onItemClick(position: Int) {
            selection = position
            notifyDataSetChanged()
            callback?.invoke(position, outsideOptions[position])
            selectedIndex = position
        }

        override fun getItemCount(): Int {
            return outsideOptions.size
        }

    }

    /**
     * Same pattern as the nature adapter, bound to portraitOptions on page 4.
     */
    private inner class FilterPortraitListAdapter : RecyclerView.Adapter<FilterListHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterListHolder {
            val view = LayoutInflater.from(mContext).inflate(NiceR.layout.item_record_beauty, parent, false)
            return FilterListHolder(view)
        }

        override fun onBindViewHolder(holder: FilterListHolder, position: Int) {
            holder.imageView.setImageResource(portraitOptions[position].iconResId)
            holder.textView.text = portraitOptions[position].optionName
            holder.primeView.visibility = View.GONE
            holder.circleView.visibility = if (selection == position) View.VISIBLE else View.GONE
            holder.itemView.setOnClickListener { onItemClick(position) }
        }

        private fun onItemClick(position: Int) {
            selection = position
            notifyDataSetChanged()
            callback?.invoke(position, portraitOptions[position])
            selectedIndex = position
        }

        override fun getItemCount(): Int {
            return portraitOptions.size
        }

    }

    /**
     * Same pattern as the nature adapter, bound to sceneryOptions on page 7.
     */
    private inner class FilterSceneryListAdapter : RecyclerView.Adapter<FilterListHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterListHolder {
            val view = LayoutInflater.from(mContext).inflate(NiceR.layout.item_record_beauty, parent, false)
            return FilterListHolder(view)
        }

        override fun onBindViewHolder(holder: FilterListHolder, position: Int) {
            holder.imageView.setImageResource(sceneryOptions[position].iconResId)
            holder.textView.text = sceneryOptions[position].optionName
            holder.primeView.visibility = View.GONE
            holder.circleView.visibility = if (selection == position) View.VISIBLE else View.GONE
            holder.itemView.setOnClickListener { onItemClick(position) }
        }

        private fun onItemClick(position: Int) {
            selection = position
            notifyDataSetChanged()
            callback?.invoke(position, sceneryOptions[position])
            selectedIndex = position
        }

        override fun getItemCount(): Int {
            return sceneryOptions.size
        }

    }

    /**
     * Same pattern as the nature adapter, bound to seasonOptions on page 6.
     */
    private inner class FilterSeasonListAdapter : RecyclerView.Adapter<FilterListHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterListHolder {
            val view = LayoutInflater.from(mContext).inflate(NiceR.layout.item_record_beauty, parent, false)
            return FilterListHolder(view)
        }

        override fun onBindViewHolder(holder: FilterListHolder, position: Int) {
            holder.imageView.setImageResource(seasonOptions[position].iconResId)
            holder.textView.text = seasonOptions[position].optionName
            holder.primeView.visibility = View.GONE
            holder.circleView.visibility = if (selection == position) View.VISIBLE else View.GONE
            holder.itemView.setOnClickListener { onItemClick(position) }
        }

        private fun onItemClick(position: Int) {
            selection = position
            notifyDataSetChanged()
            callback?.invoke(position, seasonOptions[position])
            selectedIndex = position
        }


        override fun getItemCount(): Int {
            return seasonOptions.size
        }

    }

    /**
     * Looks up the item's child views once and sizes the item to a quarter of the screen width
     * minus a 50 dp margin.
     */
    private inner class FilterListHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val itemLayout: FrameLayout
        val textView: TextView
        val primeView: ImageView
        val circleView: ImageView
        val imageView: ImageView

        init {
            // Each cast throws if the item layout lacks an id or uses a different view type for
            // it.
            itemLayout = itemView.findViewById<View>(NiceR.id.item_layout) as FrameLayout
            imageView = itemView.findViewById<View>(NiceR.id.iv_beauty_image) as ImageView
            circleView = itemView.findViewById<View>(NiceR.id.iv_beauty_circle) as ImageView
            primeView = itemView.findViewById<View>(NiceR.id.iv_prime) as ImageView
            textView = itemView.findViewById<View>(NiceR.id.tv_beauty_text) as TextView

            // Four items per row across the screen width
            val pl = itemLayout.layoutParams
            // Example with a 1080 px screen and density 3: 50 dp is 150 px, and (1080 − 150) / 4 =
            // 232 px after integer division.
            pl.width = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(50f)) / 4
            // Height is a fixed 50 dp, not derived from the width, so items are not square on
            // every screen.
            pl.height = ConvertUtils.dp2px(50f)
            itemLayout.layoutParams = pl

            val tl = textView.layoutParams
            // The label gets the same width as the item, so text wraps or cuts at the item's edge
            // rather than widening the column.
            tl.width = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(50f)) / 4
            textView.layoutParams = tl
        }
    }

}
