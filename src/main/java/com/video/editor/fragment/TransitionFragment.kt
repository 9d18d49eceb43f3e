/*
 * Shows a four-column vertical grid of transition options passed in through newInstance arguments,
 * with a title and confirm/cancel buttons. TransitionAdapter is given this fragment and calls
 * previewOption or selectOption, which pass selectedIndex and the option to lambdas registered by
 * the owner. Preview also switches the attached CustomPlayerControlView into transition preview
 * and starts playback; confirm and cancel switch it back and notify the host through
 * OnTransitionFilterEditListener. The owner should set the callbacks, the control view and the
 * video bean before the fragment is shown, because showing it reads currentVideoBean.tag to mark
 * the selected item.
 */
package com.video.editor.fragment

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.base.common.helper.GridSpacingItemDecoration
import com.bean.VideoBean
import com.blankj.utilcode.util.ConvertUtils
import com.video.editor.adapter.TransitionAdapter
import com.video.editor.view.BottomDialogFragment
import com.video.editor.view.CustomPlayerControlView
import nice.video.editor.R
import java.io.Serializable

/**
 * 转场
 */
class TransitionFragment : Fragment() {

    /**
     * Assigned in onAttach from the host context.
     */
    lateinit var mEditListener: OnTransitionFilterEditListener
    private var mContext: Context? = null
    private var title: String? = null
    private var options: List<BottomDialogFragment.Option> = mutableListOf<BottomDialogFragment.Option>()
    /**
     * Index passed to both callbacks and used as the preview end index. It is public and never
     * changed inside this class, and it defaults to 0.
     */
    var selectedIndex = 0

    private lateinit var mStaggeredGridLayoutManager: StaggeredGridLayoutManager
    private lateinit var mTransitionAdapter: TransitionAdapter

    companion object {
        /**
         * options is cast to Serializable for the Bundle. An ArrayList, such as the list
         * mutableListOf returns, passes the cast; a list type that is not Serializable throws
         * ClassCastException.
         */
        fun newInstance(
            type: Int,
            selection: Int,
            title: String,
            options: List<BottomDialogFragment.Option>
        ): TransitionFragment {
            val fragment = TransitionFragment()
            fragment.arguments = Bundle().apply {
                putInt("type", type)
                putInt("selection", selection)
                putString("title", title)
                putSerializable("options", options as Serializable)
            }
            return fragment
        }
    }

    /**
     * Runs from onViewCreated, after onAttach has set mContext and onCreate has read title and
     * options.
     */
    private fun setupViews(view: View) {
        requireView().findViewById<TextView>(R.id.tv_operate_title).text = title
        mStaggeredGridLayoutManager =
            StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)
        requireView().findViewById<RecyclerView>(R.id.transition_rv).layoutManager =
            this.mStaggeredGridLayoutManager
        mTransitionAdapter = TransitionAdapter(mContext!!.applicationContext, options)
        requireView().findViewById<RecyclerView>(R.id.transition_rv).adapter = mTransitionAdapter
        // 10 dp converted to pixels. The span count 4 given to the decoration matches the span
        // count of the layout manager.
        val spaceDecoration: Int = ConvertUtils.dp2px(10f)
        requireView().findViewById<RecyclerView>(R.id.transition_rv).addItemDecoration(
            GridSpacingItemDecoration(
                4,
                spaceDecoration,
                false
            )
        )
        mTransitionAdapter.setFragment(this)
        // Both buttons end transition preview on the control view before they notify the host.
        requireView().findViewById<ImageView>(R.id.iv_cancel).setOnClickListener {
            controlView?.setIsPreviewTransition(false)
            mEditListener?.onCancel()
        }
        requireView().findViewById<ImageView>(R.id.iv_transition_confirm).setOnClickListener {
            controlView?.setIsPreviewTransition(false)
            mEditListener?.onConfirm()
        }

    }


    /**
     * The owner's preview lambda runs first; then preview mode is switched on, previewEndIndex
     * becomes selectedIndex and playback starts. Any exception, including one from the lambda, is
     * swallowed.
     */
    fun previewOption(option: BottomDialogFragment.Option) {
        try {
            previewCallback?.invoke(selectedIndex, option)
            controlView?.setIsPreviewTransition(true)
            controlView?.previewEndIndex = selectedIndex
            controlView?.player?.playWhenReady = true
        } catch (e: Exception) {

        }
    }

    /**
     * Unlike previewOption, this leaves the player untouched and lets exceptions propagate.
     */
    fun selectOption(option: BottomDialogFragment.Option) {
        selectCallback?.invoke(selectedIndex, option)
    }

    private var selectCallback: ((index: Int, option: BottomDialogFragment.Option) -> Unit)? = null
    private var previewCallback: ((index: Int, option: BottomDialogFragment.Option) -> Unit)? = null

    fun setOnOptionSelectListener(_callback: (index: Int, option: BottomDialogFragment.Option) -> Unit) {
        selectCallback = _callback
    }

    fun setOnOptionPreviewListener(_callback: (index: Int, option: BottomDialogFragment.Option) -> Unit) {
        previewCallback = _callback
    }

    lateinit var currentVideoBean: VideoBean

    /**
     * Must be called before the fragment is first shown. Otherwise onHiddenChanged reaches the
     * uninitialized property and its catch skips the refresh.
     */
    fun setVideoBean(videoBean: VideoBean) {
        currentVideoBean = videoBean
    }

    private var controlView: CustomPlayerControlView? = null

    fun attachControlView(controlView: CustomPlayerControlView) {
        this.controlView = controlView
    }


    /**
     * The host must implement OnTransitionFilterEditListener, or this cast throws
     * ClassCastException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
        mEditListener = context as OnTransitionFilterEditListener
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            getInt("type")
            getInt("selection")
            title = getString("title")
            // Unchecked cast of the stored list. A fragment built without newInstance has no
            // arguments, so it keeps the empty default list and a null title.
            options = getSerializable("options") as List<BottomDialogFragment.Option>
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val screenWidth: Int = resources.displayMetrics.widthPixels
        val screenHeight: Int = resources.displayMetrics.heightPixels
        return inflater.inflate(R.layout.fragment_transition_layout, container, false)
    }

    /**
     * Each time the fragment is shown, it highlights the item named by currentVideoBean.tag and
     * redraws the whole grid. Exceptions are swallowed, for example when setVideoBean has not been
     * called or the adapter does not exist yet.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Log.d(tag, "TransitionFragment hidden ${hidden}")
        try {
            if (!hidden) {
                mTransitionAdapter.setSelectedName(currentVideoBean.tag)
                mTransitionAdapter.notifyDataSetChanged()
            }
        } catch (e: Exception) {
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews(view)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface OnTransitionFilterEditListener {
        fun onConfirm()
        fun onCancel()
    }

    private val tag = TransitionFragment::class.java.name

}
