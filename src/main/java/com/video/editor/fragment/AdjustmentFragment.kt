/*
 * Runs a panel of ten float adjustments applied as filters on a GlPlayerView, all set from one
 * shared BubbleSeekBar. A horizontal list chooses the mode, and selectMode gives the bar that
 * mode's range and last saved value. While the user drags, the value goes straight into the
 * matching filter and the frame is redrawn; the value is saved to the mode's field only when the
 * finger lifts. The host must implement OnAdjustListener, and bindPlayerView must come before
 * initFilters. The cancel and confirm icons report back through that listener, and a saved draft
 * is applied again one second after the activity is created.
 */
package com.video.editor.fragment

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bean.VideoBean
import com.blankj.utilcode.util.ConvertUtils
import com.filter.more.filter.GlBrightnessFilter
import com.filter.more.filter.GlContrastFilter
import com.filter.more.filter.GlHazeFilter
import com.filter.more.filter.GlHightLightFilter
import com.filter.more.filter.GlHueFilter
import com.filter.more.filter.GlSaturationFilter
import com.filter.more.filter.GlShadowFilter
import com.filter.more.filter.GlSharpenFilter
import com.filter.more.filter.GlVignetteFilter
import com.filter.more.filter.GlWhiteBalanceFilter
import com.video.editor.R.id as editorId
import com.video.editor.adapter.AdjustmentAdapter
import com.video.editor.util.DraftConfig
import com.video.editor.view.GlPlayerView
import com.video.editor.view.bubbleseekbar.BubbleSeekBar
import nice.video.editor.R

/**
 * The host activity receives cancel and confirm through OnAdjustListener; the fragment itself
 * listens to the two icons and the seek bar.
 */
class AdjustmentFragment : Fragment(), View.OnClickListener, BubbleSeekBar.OnProgressChangedListener {

    /**
     * Mode ids 1 to 10 match adapter positions, because onAdjustmentSelected passes any position
     * other than 0 straight to selectMode. Position 1 is brightness and position 10 is haze.
     */
    private val modeBrightness = 1
    private val modeContrast = 2
    private val modeWhiteBalance = 3
    private val modeSaturation = 4
    private val modeShadows = 5
    private val modeHighlight = 6
    private val modeHue = 7
    private val modeVignette = 8
    private val modeSharpen = 9
    private val modeHaze = 10
    private val TAG = "AdjustmentFragment"
    lateinit var glSaturationFilter: GlSaturationFilter
    lateinit var glShadowFilter: GlShadowFilter
    /**
     * Ensures the filters are added to the player at most once for each fragment instance,
     * whatever the number of initFilters calls.
     */
    private var isFilterAdded = false
    /**
     * Each field holds the last value saved for its mode when the finger lifted. The setup*Bar
     * methods read it back, and the reset dialog checks whether all ten are zero.
     */
    var brightness = 0f
    var contrast = 0f
    var whiteBalance = 0f
    var saturation = 0f
    var shadows = 0f
    var highlight = 0f
    var hue = 0f
    var vignette = 0f
    var sharpen = 0f
    var haze = 0f
    private lateinit var mView: View
    lateinit var mContext: Context
    /**
     * Set in onAttach from the host context; confirm and resetAdjustments dereference it with !!.
     */
    private var listener: OnAdjustListener? = null
    lateinit var mAdjustmentAdapter: AdjustmentAdapter
    /**
     * Only bindPlayerView can set this. Every redraw goes through ?. so nothing is drawn until a
     * player is bound.
     */
    var playerView: GlPlayerView? = null
        private set
    lateinit var glWhiteBalanceFilter: GlWhiteBalanceFilter
    lateinit var glVignetteFilter: GlVignetteFilter
    lateinit var glHazeFilter: GlHazeFilter
    lateinit var glHightLightFilter: GlHightLightFilter
    lateinit var glSharpenFilter: GlSharpenFilter
    lateinit var glContrastFilter: GlContrastFilter
    lateinit var glBrightnessFilter: GlBrightnessFilter
    lateinit var glHueFilter: GlHueFilter
    /**
     * Nullable only so restoreFromDraft can use ?.let. It starts at brightness, and resetMode,
     * confirm and resetAdjustments all set it back to brightness.
     */
    private var currentMode : Int? = modeBrightness

    // Re-applies the adjustment values saved in the draft to the filters and the seek bar.
    private fun restoreFromDraft(fragment: AdjustmentFragment) {
        // With an empty draft list nothing happens, and that includes the final selectMode call.
        if (DraftConfig.adjustFilters.size > 0) {
            // Entries are applied in list order. If two entries share a name, the later value wins
            // for both the field and the filter.
            for (i in 0 until DraftConfig.adjustFilters.size) {
                // Names must match exactly and are case-sensitive. An entry with any other name is
                // skipped.
                if (DraftConfig.adjustFilters[i].name.equals("BRIGHTNESS")) {
                    // Each entry has its own try, so an uninitialized filter or a missing view
                    // only loses that one entry and the loop goes on.
                    try {
                        fragment.brightness = DraftConfig.adjustFilters[i].value
                        // Every type writes to the same seek bar; once the loop ends the bar is
                        // set up again for the current mode.
                        fragment.requireView().findViewById<BubbleSeekBar>(editorId.seekbar_controll)
                            .setProgress(
                                fragment.brightness
                            )
                        fragment.glBrightnessFilter.setValue(DraftConfig.adjustFilters[i].value)
                        // A redraw is requested after each entry, so a draft with ten entries asks
                        // for ten frame updates.
                        fragment.playerView?.requestFrameUpdate()
                    } catch (_: Exception) {
                    }
                } else if (DraftConfig.adjustFilters[i].name.equals("CONTRAST")) {
                    try {
                        fragment.contrast = DraftConfig.adjustFilters[i].value
                        fragment.requireView().findViewById<BubbleSeekBar>(editorId.seekbar_controll)
                            .setProgress(
                                fragment.contrast
                            )
                        fragment.glContrastFilter.setValue(DraftConfig.adjustFilters[i].value)
                        fragment.playerView?.requestFrameUpdate()

                    } catch (_: Exception) {
                    }
                } else if (DraftConfig.adjustFilters[i].name.equals("WHITE_BALANCE")) {
                    try {
                        fragment.whiteBalance = DraftConfig.adjustFilters[i].value
                        fragment.requireView().findViewById<BubbleSeekBar>(editorId.seekbar_controll)
                            .setProgress(
                                fragment.whiteBalance
                            )
                        fragment.glWhiteBalanceFilter.setValue(DraftConfig.adjustFilters[i].value)
                        fragment.playerView?.requestFrameUpdate()

                    } catch (_: Exception) {
                    }
                } else if (DraftConfig.adjustFilters[i].name.equals("SATURATION")) {
                    try {
                        fragment.saturation = DraftConfig.adjustFilters[i].value
                        fragment.requireView().findViewById<BubbleSeekBar>(editorId.seekbar_controll)
                            .setProgress(
                                fragment.saturation
                            )
                        fragment.glSaturationFilter.setValue(DraftConfig.adjustFilters[i].value)
                        fragment.playerView?.requestFrameUpdate()

                    } catch (_: Exception) {
                    }
                } else if (DraftConfig.adjustFilters[i].name.equals("HIGHLIGHT")) {
                    try {
                        fragment.highlight = DraftConfig.adjustFilters[i].value
                        fragment.requireView().findViewById<BubbleSeekBar>(editorId.seekbar_controll)
                            .setProgress(
                                fragment.highlight
                            )
                        fragment.glHightLightFilter.setValue(DraftConfig.adjustFilters[i].value)
                        fragment.playerView?.requestFrameUpdate()

                    } catch (_: Exception) {
                    }
                } else if (DraftConfig.adjustFilters[i].name.equals("SHADOWS")) {
                    try {
                        fragment.shadows = DraftConfig.adjustFilters[i].value
                        fragment.requireView().findViewById<BubbleSeekBar>(editorId.seekbar_controll)
                            .setProgress(
                                fragment.shadows
                            )
                        fragment.glShadowFilter.setValue(DraftConfig.adjustFilters[i].value)
                        fragment.playerView?.requestFrameUpdate()

                    } catch (_: Exception) {
                    }
                } else if (DraftConfig.adjustFilters[i].name.equals("HUE")) {
                    try {
                        fragment.hue = DraftConfig.adjustFilters[i].value
                        fragment.requireView().findViewById<BubbleSeekBar>(editorId.seekbar_controll)
                            .setProgress(
                                fragment.hue
                            )
                        fragment.glHueFilter.setValue(DraftConfig.adjustFilters[i].value)
                        fragment.playerView?.requestFrameUpdate()

                    } catch (_: Exception) {
                    }
                } else if (DraftConfig.adjustFilters[i].name.equals("SHARPEN")) {
                    try {
                        fragment.sharpen = DraftConfig.adjustFilters[i].value
                        fragment.requireView().findViewById<BubbleSeekBar>(editorId.seekbar_controll)
                            .setProgress(
                                fragment.sharpen
                            )
                        fragment.glSharpenFilter.setValue(DraftConfig.adjustFilters[i].value)
                        fragment.playerView?.requestFrameUpdate()

                    } catch (_: Exception) {
                    }
                } else if (DraftConfig.adjustFilters[i].name.equals("VIGNETTE")) {
                    try {
                        fragment.vignette = DraftConfig.adjustFilters[i].value
                        fragment.requireView().findViewById<BubbleSeekBar>(editorId.seekbar_controll)
                            .setProgress(
                                fragment.vignette
                            )
                        fragment.glVignetteFilter.setValue(DraftConfig.adjustFilters[i].value)
                        fragment.playerView?.requestFrameUpdate()

                    } catch (_: Exception) {
                    }
                } else if (DraftConfig.adjustFilters[i].name.equals("HAZE")) {
                    try {
                        fragment.haze = DraftConfig.adjustFilters[i].value
                        fragment.requireView().findViewById<BubbleSeekBar>(editorId.seekbar_controll)
                            .setProgress(
                                fragment.haze
                            )
                        fragment.glHazeFilter.setValue(DraftConfig.adjustFilters[i].value)
                        fragment.playerView?.requestFrameUpdate()

                    } catch (_: Exception) {
                    }
                }
            }
            // Without this step the bar would keep the last restored entry's value inside the
            // current mode's range.
            try {
                fragment.currentMode?.let { fragment.selectMode(it) }
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Any mode outside 1 to 10 is still stored in currentMode but sets up no bar, so later drags
     * and finger lifts match no branch and change nothing.
     */
    fun selectMode(mode: Int) {
        currentMode = mode
        if (mode == modeBrightness) {
            setupBrightnessBar()
        } else if (mode == modeContrast) {
            setupContrastBar()
        } else if (mode == modeWhiteBalance) {
            setupWhiteBalanceBar()
        } else if (mode == modeSaturation) {
            setupSaturationBar()
        } else if (mode == modeShadows) {
            setupShadowsBar()
        } else if (mode == modeHighlight) {
            setupHighlightBar()
        } else if (mode == modeHue) {
            setupHueBar()
        } else if (mode == modeVignette) {
            setupVignetteBar()
        } else if (mode == modeSharpen) {
            setupSharpenBar()
        } else if (mode == modeHaze) {
            setupHazeBar()
        }
    }

    fun setupSharpenBar() {
        // The range is set before the progress so the saved value is placed on the new scale. For
        // example, a sharpen of 40 sits at 40 on a 0 to 100 bar.
        requireView().findViewById<BubbleSeekBar>(editorId.seekbar_controll).max = 100f
        requireView().findViewById<BubbleSeekBar>(editorId.seekbar_controll).min = 0f
        requireView().findViewById<BubbleSeekBar>(editorId.seekbar_controll).setProgress(sharpen)
        // Redraws the bar after the range and progress change.
        requireView().findViewById<BubbleSeekBar>(editorId.seekbar_controll).refresh()
    }

    fun setupBrightnessBar() {
        // Brightness, contrast, white balance, saturation, shadows and highlight all use the
        // symmetric range -50 to 50, where 0 is the untouched state.
        requireView().findViewById<BubbleSeekBar>(editorId.seekbar_controll).max = 50f
        requireView().findViewById<BubbleSeekBar>(editorId.seekbar_controll).min = -50f
        requireView().findViewById<BubbleSeekBar>(editorId.seekbar_controll).setProgress(brightness)
        requireView().findViewById<BubbleSeekBar>(editorId.seekbar_controll).refresh()
    }

    fun setupContrastBar() {
        requireView().findViewById<BubbleSeekBar>(editorId.seekbar_controll).max = 50f
        requireView().findViewById<BubbleSeekBar>(editorId.seekbar_controll).min = -50f
        requireView().findViewById<BubbleSeekBar>(editorId.seekbar_controll).setProgress(contrast)
        requireView().findViewById<BubbleSeekBar>(editorId.seekbar_controll).refresh()
    }

    fun setupHazeBar() {
        requireView().findViewById<BubbleSeekBar>(editorId.seekbar_controll).max = 100f
        requireView().findViewById<BubbleSeekBar>(editorId.seekbar_controll).min = 0f
        requireView().findViewById<BubbleSeekBar>(editorId.seekbar_controll).setProgress(haze)
        requireView().findViewById<BubbleSeekBar>(editorId.seekbar_controll).refresh()
    }

    fun setupHighlightBar() {
        requireView().findViewById<BubbleSeekBar>(editorId.seekbar_controll).max = 50f
        requireView().findViewById<BubbleSeekBar>(editorId.seekbar_controll).min = -50f
        requireView().findViewById<BubbleSeekBar>(editorId.seekbar_controll).setProgress(highlight)
        requireView().findViewById<BubbleSeekBar>(editorId.seekbar_controll).refresh()
    }

    fun setupHueBar() {
        // Hue has the widest range, -180 to 180. Vignette, sharpen and haze start at 0 and go to
        // 100.
        requireView().findViewById<BubbleSeekBar>(editorId.seekbar_controll).max = 180f
        requireView().findViewById<BubbleSeekBar>(editorId.seekbar_controll).min = -180f
        requireView().findViewById<BubbleSeekBar>(editorId.seekbar_controll).setProgress(hue)
        requireView().findViewById<BubbleSeekBar>(editorId.seekbar_controll).refresh()
    }

    fun setupSaturationBar() {
        requireView().findViewById<BubbleSeekBar>(editorId.seekbar_controll).max = 50f
        requireView().findViewById<BubbleSeekBar>(editorId.seekbar_controll).min = -50f
        requireView().findViewById<BubbleSeekBar>(editorId.seekbar_controll).setProgress(saturation)
        requireView().findViewById<BubbleSeekBar>(editorId.seekbar_controll).refresh()
    }

    fun setupShadowsBar() {
        requireView().findViewById<BubbleSeekBar>(editorId.seekbar_controll).max = 50f
        requireView().findViewById<BubbleSeekBar>(editorId.seekbar_controll).min = -50f
        requireView().findViewById<BubbleSeekBar>(editorId.seekbar_controll).setProgress(shadows)
        requireView().findViewById<BubbleSeekBar>(editorId.seekbar_controll).refresh()
    }

    fun setupVignetteBar() {
        requireView().findViewById<BubbleSeekBar>(editorId.seekbar_controll).max = 100f
        requireView().findViewById<BubbleSeekBar>(editorId.seekbar_controll).min = 0f
        requireView().findViewById<BubbleSeekBar>(editorId.seekbar_controll).setProgress(vignette)
        requireView().findViewById<BubbleSeekBar>(editorId.seekbar_controll).refresh()
    }

    fun setupWhiteBalanceBar() {
        requireView().findViewById<BubbleSeekBar>(editorId.seekbar_controll).max = 50f
        requireView().findViewById<BubbleSeekBar>(editorId.seekbar_controll).min = -50f
        requireView().findViewById<BubbleSeekBar>(editorId.seekbar_controll).setProgress(whiteBalance)
        requireView().findViewById<BubbleSeekBar>(editorId.seekbar_controll).refresh()
    }

    /**
     * Runs on every progress change. Only changes marked fromUser reach the filters, so the
     * programmatic setProgress calls in restoreFromDraft and the setup methods do not echo back
     * here.
     */
    override fun onProgressChanged(
        bar: BubbleSeekBar?,
        progress: Int,
        progressFloat: Float,
        fromUser: Boolean
    ) {
        // progressFloat is already on the current mode's scale. For example, dragging to the
        // middle of the hue bar (-180 to 180) gives 0f, and dragging to three quarters gives 90f.
        if (fromUser) {
            Log.d(TAG, "progressFloat = $progressFloat")
            if (currentMode == modeBrightness) {
                try {
                    // The filter follows the drag live, but the stored field is only written in
                    // onProgressActionUp, so the field can differ from the filter until the finger lifts.
                    glBrightnessFilter.setValue(progressFloat)
                    playerView?.requestFrameUpdate()
                } catch (_: Exception) {

                }
            } else if (currentMode == modeContrast) {
                try {
                    glContrastFilter.setValue(progressFloat)
                    playerView?.requestFrameUpdate()
                } catch (_: Exception) {

                }
            } else if (currentMode == modeWhiteBalance) {
                try {
                    glWhiteBalanceFilter.setValue(progressFloat)
                    playerView?.requestFrameUpdate()
                } catch (_: Exception) {

                }
            } else if (currentMode == modeSaturation) {
                try {
                    glSaturationFilter.setValue(progressFloat)
                    playerView?.requestFrameUpdate()
                } catch (_: Exception) {

                }
            } else if (currentMode == modeShadows) {
                try {
                    glShadowFilter.setValue(progressFloat)
                    playerView?.requestFrameUpdate()
                } catch (_: Exception) {

                }
            } else if (currentMode == modeHighlight) {
                try {
                    glHightLightFilter.setValue(progressFloat)
                    playerView?.requestFrameUpdate()
                } catch (_: Exception) {

                }
            } else if (currentMode == modeHue) {
                try {
                    glHueFilter.setValue(progressFloat)
                    playerView?.requestFrameUpdate()
                } catch (_: Exception) {

                }
            } else if (currentMode == modeVignette) {
                try {
                    glVignetteFilter.setValue(progressFloat)
                    playerView?.requestFrameUpdate()
                } catch (_: Exception) {

                }
            } else if (currentMode == modeSharpen) {
                try {
                    glSharpenFilter.setValue(progressFloat)
                    playerView?.requestFrameUpdate()
                } catch (_: Exception) {
                }
            } else if (currentMode == modeHaze) {
                try {
                    glHazeFilter.setValue(progressFloat)
                    playerView?.requestFrameUpdate()
                } catch (_: Exception) {
                }
            }
        }
    }

    /**
     * Runs when the cancel icon is tapped. It zeroes every field and filter, puts every bar setup
     * back, redraws, and then tells the host through onAdjustReset.
     */
    fun resetAdjustments() {
        try {
            // The mode goes back to brightness first, so the next drag after a cancel targets
            // brightness.
            currentMode = modeBrightness
            brightness = 0f
            contrast = 0f
            whiteBalance = 0f
            saturation = 0f
            highlight = 0f
            shadows = 0f
            hue = 0f
            vignette = 0f
            sharpen = 0f
            haze = 0f
            // Filters are set to 0f, the same neutral value that the fields and the reset dialog
            // use.
            glBrightnessFilter.setValue(0f)
            glContrastFilter.setValue(0f)
            glWhiteBalanceFilter.setValue(0f)
            glSaturationFilter.setValue(0f)
            glShadowFilter.setValue(0f)
            glHightLightFilter.setValue(0f)
            glHueFilter.setValue(0f)
            glVignetteFilter.setValue(0f)
            glSharpenFilter.setValue(0f)
            glHazeFilter.setValue(0f)
            // All ten setups run on the one bar, so only the last call decides its range: white
            // balance, -50 to 50, progress 0. That range matches the brightness mode set above.
            setupSharpenBar()
            setupBrightnessBar()
            setupContrastBar()
            setupHazeBar()
            setupHighlightBar()
            setupHueBar()
            setupSaturationBar()
            setupShadowsBar()
            setupVignetteBar()
            setupWhiteBalanceBar()
            playerView?.requestFrameUpdate()
            // Because everything is inside one try, a failure before this line also skips the host
            // callback.
            listener!!.onAdjustReset()
        } catch (_: Exception) {
        }
    }

    /**
     * Only resets the mode and calls the host. The filters keep their current values.
     */
    fun confirm() {
        currentMode = modeBrightness
        listener!!.onAdjustConfirm()
    }

    fun bindPlayerView(playerView: GlPlayerView) {
        this.playerView = playerView
    }

    /**
     * Makes ten new filter objects each time it is called. The block below adds them to the player
     * only on the first call.
     */
    fun initFilters() {
        glWhiteBalanceFilter = GlWhiteBalanceFilter()
        glVignetteFilter = GlVignetteFilter()
        glHazeFilter = GlHazeFilter()
        glShadowFilter = GlShadowFilter()
        glHightLightFilter = GlHightLightFilter()
        glSharpenFilter = GlSharpenFilter()
        glContrastFilter = GlContrastFilter()
        glBrightnessFilter = GlBrightnessFilter()
        glHueFilter = GlHueFilter()
        glSaturationFilter = GlSaturationFilter()
        // With playerView still null, each ?. call below is skipped, but isFilterAdded still
        // becomes true. This is why bindPlayerView has to come first.
        if (!isFilterAdded) {
            // Each filter covers the whole clip, from 0 to VideoBean.totalDuration; the order of these
            // calls is the order the filters are added to the player.
            playerView?.addAdjustPeriod(0L, VideoBean.totalDuration, glBrightnessFilter)
            playerView?.addAdjustPeriod(0L, VideoBean.totalDuration, glContrastFilter)
            playerView?.addAdjustPeriod(0L, VideoBean.totalDuration, glWhiteBalanceFilter)
            playerView?.addAdjustPeriod(0L, VideoBean.totalDuration, glSaturationFilter)
            playerView?.addAdjustPeriod(0L, VideoBean.totalDuration, glHightLightFilter)
            playerView?.addAdjustPeriod(0L, VideoBean.totalDuration, glShadowFilter)
            playerView?.addAdjustPeriod(0L, VideoBean.totalDuration, glHueFilter)
            playerView?.addAdjustPeriod(0L, VideoBean.totalDuration, glSharpenFilter)
            playerView?.addAdjustPeriod(0L, VideoBean.totalDuration, glVignetteFilter)
            playerView?.addAdjustPeriod(0L, VideoBean.totalDuration, glHazeFilter)
            // One redraw after all ten filters are added, so the frame shows them together.
            playerView?.requestFrameUpdate()
            isFilterAdded = true
        }
    }

    /**
     * Needs the view to exist, because requireView throws before onCreateView returns or after the
     * view is destroyed. onActivityCreated calls it once.
     */
    fun setupViews() {
        requireView().findViewById<ImageView>(editorId.iv_adjust_cancel).setOnClickListener(this)
        requireView().findViewById<ImageView>(editorId.iv_adjust_confirm).setOnClickListener(this)
        // The adapter is set before the layout manager. Both are set on the same RecyclerView,
        // looked up twice.
        requireView().findViewById<RecyclerView>(editorId.rv_adjust).adapter = mAdjustmentAdapter
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        requireView().findViewById<RecyclerView>(editorId.rv_adjust).layoutManager = layoutManager
        // The fragment is the bar's only listener here, so it gets both onProgressChanged and
        // onProgressActionUp.
        requireView().findViewById<BubbleSeekBar>(editorId.seekbar_controll)
            .setOnProgressChangedListener(this)
    }

    fun clearPending() {
    }

    /**
     * Only resets currentMode. It does not move the bar or the adapter selection; onHiddenChanged
     * handles those itself.
     */
    fun resetMode() {
        clearPending()
        currentMode = modeBrightness
    }

    /**
     * Saves the released value into the field for the current mode, not checking fromUser. For
     * example, dragging brightness to 20 and lifting sets brightness to 20, and switching away and
     * back to brightness puts the bar at 20 again.
     */
    override fun onProgressActionUp(bar: BubbleSeekBar?, progress: Int, progressFloat: Float) {
        if (currentMode == modeBrightness) {
            brightness = progressFloat
        } else if (currentMode == modeContrast) {
            contrast = progressFloat
        } else if (currentMode == modeWhiteBalance) {
            whiteBalance = progressFloat
        } else if (currentMode == modeSaturation) {
            saturation = progressFloat
        } else if (currentMode == modeShadows) {
            shadows = progressFloat
        } else if (currentMode == modeHighlight) {
            highlight = progressFloat
        } else if (currentMode == modeHue) {
            hue = progressFloat
        } else if (currentMode == modeVignette) {
            vignette = progressFloat
        } else if (currentMode == modeSharpen) {
            sharpen = progressFloat
        } else if (currentMode == modeHaze) {
            haze = progressFloat
        }
    }

    override fun onProgressFinished(
        bar: BubbleSeekBar?,
        progress: Int,
        progressFloat: Float,
        fromUser: Boolean
    ) {
    }

    /**
     * Sets up the adapter and its click handling, wires the views, and resets the mode. It then
     * schedules a draft restore if DraftConfig.isModified.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?)  {
        super.onActivityCreated(savedInstanceState)
        mAdjustmentAdapter = AdjustmentAdapter(context)
        mAdjustmentAdapter.setOnAdjustmentClickListener(object :
            AdjustmentAdapter.OnAdjustmentClickListener {
            override fun onAdjustmentSelected(position: Int) {
                // Position 0 is the reset entry and never becomes a mode; all other positions map
                // directly to mode ids.
                if (position == 0) {
                    // The dialog only appears if at least one of the ten saved values is not zero.
                    // When everything is already zero, tapping position 0 does nothing.
                    if (!(brightness == 0f && contrast == 0f && haze == 0f && highlight == 0f && shadows == 0f && sharpen == 0f && hue == 0f && vignette == 0f && saturation == 0f && whiteBalance == 0f)) {
                        val viewResetAdjust =
                            View.inflate(mContext, R.layout.dialog_adjust_reset, null)
                        val cancel = viewResetAdjust.findViewById<TextView>(R.id.cancel)
                        val ok = viewResetAdjust.findViewById<TextView>(R.id.ok)
                        // A new dialog is built on each tap, with a transparent window background
                        // behind the inflated layout.
                        val dialogResetAdjust = Dialog(mContext)
                        dialogResetAdjust.setContentView(viewResetAdjust)
                        dialogResetAdjust.window!!
                            .setBackgroundDrawableResource(android.R.color.transparent)
                        // Hide the title divider some platform dialog themes draw.
                        val dividerId: Int = mContext.resources.getIdentifier(
                            "android:id/titleDivider",
                            null,
                            null
                        )
                        // The ?. call covers themes or platforms where no title divider view is
                        // found.
                        val divider = dialogResetAdjust.findViewById<View>(dividerId)
                        divider?.setBackgroundColor(Color.TRANSPARENT)
                        cancel.setOnClickListener { view ->
                            dialogResetAdjust.dismiss()
                        }
                        // Confirming zeroes all ten fields and filters but keeps currentMode and
                        // the bar's range. Unlike resetAdjustments, it does not call
                        // onAdjustReset.
                        ok.setOnClickListener { view ->
                            dialogResetAdjust.dismiss()

                            // Every setProgress here hits the same bar with 0, so the bar ends at
                            // 0 within whatever range the current mode set.
                            brightness = 0f
                            requireView().findViewById<BubbleSeekBar>(editorId.seekbar_controll)
                                .setProgress(brightness)
                            glBrightnessFilter.setValue(0f)

                            contrast = 0f
                            requireView().findViewById<BubbleSeekBar>(editorId.seekbar_controll)
                                .setProgress(contrast)
                            glContrastFilter.setValue(0f)

                            whiteBalance = 0f
                            requireView().findViewById<BubbleSeekBar>(editorId.seekbar_controll)
                                .setProgress(whiteBalance)
                            glWhiteBalanceFilter.setValue(0f)

                            saturation = 0f
                            requireView().findViewById<BubbleSeekBar>(editorId.seekbar_controll)
                                .setProgress(saturation)
                            glSaturationFilter.setValue(0f)

                            highlight = 0f
                            requireView().findViewById<BubbleSeekBar>(editorId.seekbar_controll)
                                .setProgress(highlight)
                            glHightLightFilter.setValue(0f)

                            shadows = 0f
                            requireView().findViewById<BubbleSeekBar>(editorId.seekbar_controll)
                                .setProgress(shadows)
                            glShadowFilter.setValue(0f)

                            hue = 0f
                            requireView().findViewById<BubbleSeekBar>(editorId.seekbar_controll)
                                .setProgress(hue)
                            glHueFilter.setValue(0f)

                            sharpen = 0f
                            requireView().findViewById<BubbleSeekBar>(editorId.seekbar_controll)
                                .setProgress(sharpen)
                            glSharpenFilter.setValue(0f)

                            vignette = 0f
                            requireView().findViewById<BubbleSeekBar>(editorId.seekbar_controll)
                                .setProgress(vignette)
                            glVignetteFilter.setValue(0f)

                            haze = 0f
                            requireView().findViewById<BubbleSeekBar>(editorId.seekbar_controll)
                                .setProgress(haze)
                            glHazeFilter.setValue(0f)

                            // One redraw after all ten filters reach zero.
                            playerView?.requestFrameUpdate()
                        }
                        // The window size is changed after show, so the layout params apply to the
                        // window now on screen. A failure here is swallowed and the dialog may
                        // keep its default size.
                        try {
                            dialogResetAdjust.show()
                            val lp = dialogResetAdjust.window!!.attributes
                            // The width is 330 dp in pixels. For example, at a density of 2.0,
                            // dp2px gives 660, so the dialog is 660 px wide with its height
                            // fitting the content.
                            lp.width = Math.round(ConvertUtils.dp2px(330f).toDouble()).toInt()
                            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                            lp.gravity = Gravity.CENTER_VERTICAL
                            dialogResetAdjust.setCancelable(true)
                            dialogResetAdjust.setCanceledOnTouchOutside(true)
                            dialogResetAdjust.window!!.attributes = lp
                        } catch (_: Exception) {
                        }
                    }
                } else {
                    // Passes the position unchanged, so position 7 selects hue and the bar becomes
                    // -180 to 180.
                    selectMode(position)
                }
            }
        })
        // setupViews has to run here because it reads mAdjustmentAdapter, which was assigned just
        // above.
        setupViews()
        resetMode()
        // Only a modified draft is restored. Otherwise the fields keep their 0f defaults.
        if (DraftConfig.isModified) {

            // Posted through the decor view to run one second later. If the activity, its window
            // or the decor view is null, nothing is posted.
            activity?.window?.decorView?.postDelayed({
                restoreFromDraft(this)
            }, 1000)
        }
    }


    /**
     * Saves the context for inflating the dialog and building the layout manager, and takes the
     * host as the listener.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // The host must implement OnAdjustListener; if it does not, this cast throws
        // ClassCastException while attaching.
        listener = context as OnAdjustListener
    }

    /**
     * Sends the cancel icon to resetAdjustments and the confirm icon to confirm. Any other view id
     * is ignored.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_adjust_cancel -> resetAdjustments()
            R.id.iv_adjust_confirm -> confirm()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Keeps the inflated root in mView; the other methods look up views through requireView.
        mView = inflater.inflate(R.layout.fragment_adjust_layout, container, false)
        return mView
    }

    /**
     * Each time the panel is shown again, it selects adapter position 1 and gives the bar the
     * brightness setup, matching the brightness mode resetMode sets.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // Position 1 is brightness, the same mode id 1 that resetMode sets below.
            mAdjustmentAdapter.setSelectedPosition(1)
            setupBrightnessBar()
            mAdjustmentAdapter.notifyDataSetChanged()
        }
        // Runs whether the panel is hidden or shown, so the mode is always brightness after a
        // visibility change.
        resetMode()
    }

    /**
     * The host activity implements this; onAdjustConfirm comes from the confirm icon and
     * onAdjustReset from a successful cancel.
     */
    interface OnAdjustListener {
        fun onAdjustConfirm()
        fun onAdjustReset()
    }
}
