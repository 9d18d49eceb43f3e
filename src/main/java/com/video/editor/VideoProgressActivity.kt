/*
 * Exports the edited video to a file with no visible screen content of its own. onCreate first
 * calls initFromIntent, which reads export settings from intent extras and takes the sticker and
 * animation lists from VideoEditActivity's static getters. onCreate then turns the config lists
 * into timed filter periods and fills the audio and picture-in-picture descriptor lists. Last,
 * saveVideo passes all of it to an Mp4Composer that writes to
 * VideoEditActivity.getVideoSavePath(). The composer's listener ends the export: on error it
 * deletes the partial file, on finish it releases the clip extractors, and either way it clears
 * the shared sticker and animation lists, sets a result and finishes.
 */
package com.video.editor

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.base.common.utils.FileUtils
import com.base.common.utils.ToastDialogUtils
import com.bean.AudioInfoBean
import com.bean.KeyFrameData
import com.bean.VideoBean
import com.bean.VideoInfoBean
import com.video.editor.util.MobClickUtil
import com.blankj.utilcode.util.ActivityUtils
import com.filter.more.animationFilter.AnimationFilter
import com.filter.more.bean.AnimationInfoBean
import com.filter.more.bean.StickerFilterInfoBean
import com.filter.more.bean.StickerRenderBean
import com.filter.more.filter.FilterType
import com.filter.more.filter.GlAdjustmentFilterList
import com.filter.more.filter.GlDynamicValueFilter
import com.filter.more.filter.GlFilter
import com.filter.more.filter.ImageTypeVideoFilter
import com.filter.more.stickerfilter.StickerFilter
import com.filter.mp4compose.composer.Mp4Composer
import com.util.egl.GlAnimationFilterList
import com.util.egl.GlFilterList
import com.util.egl.GlFilterPeriod
import com.util.egl.GlFxFilterList
import com.util.egl.GlImageFilterList
import com.util.egl.GlStickerFilterList
import com.util.egl.GlTransitionFilterList
import com.util.egl.VideoProcessConfig
import com.video.editor.ext.getFilterAssetName
import java.io.File
import nice.video.editor.R

class VideoProgressActivity : AppCompatActivity() {


    /**
     * Read as long extras and cut to Int. The right end falls back to the clip length in
     * milliseconds, (endTimeUs - startTimeUs) / 1000.
     */
    private var videoSpeedRangeLeft: Int = 0
    private var videoSpeedRangeRight: Int = 0
    /**
     * Passed to the composer unchanged. Each falls back to 0 when its extra is missing.
     */
    private var firstKeyFrameTime: Long = 0
    private var secondKeyFrameTime: Long = 0
    private var thirdKeyFrameTime: Long = 0
    private var keyFrameData: KeyFrameData? = null
    private var handler: Handler = Handler()
    /**
     * The body does not call super, so pressing back does nothing while this activity is showing,
     * and the export keeps running.
     */
    override fun onBackPressed() {

    }

    private var flipHorizontal = false
    /**
     * Forwarded to set2kOutput and set4kOutput next to the target size from videoQuality.
     */
    private var is2kVideo = false
    private var is4kVideo = false
    /**
     * These lateinit fields are assigned only in initFromIntent. Reading one before it is set
     * throws, and onCreate's catch turns that into finish and an error toast.
     */
    lateinit var stickerRenderBeanList: List<StickerRenderBean>
    lateinit var stickerFilterInfoList: List<StickerFilterInfoBean>
    lateinit var animationViewInfoList: List<AnimationInfoBean>
    /**
     * Holds one config list per filter category. onCreate turns each list into GlFilterPeriods for
     * the matching Gl*List field.
     */
    lateinit var videoProcessConfig: VideoProcessConfig
    private var startTimeUs = 0L
    private var endTimeUs = 0L
    /**
     * Replaced in initFromIntent by intent values that default to 0. They are passed to setCrop in
     * the order sF, hF, lF, cF.
     */
    private var sF = 1.0f
    private var hF = 0.0f
    private var lF = 1.0f
    private var cF = 0.0f
    private var musicPath = ""
    private var videoBackgroundBitmapUrl = ""
    /**
     * Passed to the Mp4Composer constructor together with musicPath and the clip list.
     */
    private var musicState = 0
    /**
     * Assigned only in saveVideo. onDestroy's cancel call depends on it.
     */
    lateinit var mp4Composer: Mp4Composer
    private var videoSaveRatioName: String = ""
    private var videoRatio = 0.0f
    private var videoBackgroundColor = 0
    private var videoBackMode = 0
    /**
     * Passed to setRatio along with videoBackMode.
     */
    private var videoRatioMode = 1
    private var orgMusicVolume = 1.0f
    /**
     * Used as the composer's target size. In onCreate it is also the short side that overlay
     * positions are scaled to.
     */
    private var videoQuality = 1080
    private var videoBitRate = 1000000
    private var videoFps = 30
    private var videoSpeed = 1f
    /**
     * Passed to setAlignSize.
     */
    private var surfaceWidth = 720
    private var surfaceHeight = 1080
    /**
     * Passed to setContainerSize. The overlay loop also uses it to centre the player's container
     * on each overlay's layer.
     */
    private var mplayerContainerWidth = 720
    private var mplayerContainerHeight = 1080

    /**
     * Each list collects GlFilterPeriods built in onCreate. saveVideo routes them to the composer:
     * glFilterList goes to setGlFilters, fx to setBackFilters, scaleFx to setBeautyFilters, artFx
     * to setEndFilters, image-type to setColorFilters and transitions to setEffectFilters.
     */
    private var glFilterList = GlFilterList()
    private var fxFilterList = GlFxFilterList()
    private var scaleFxFilterList = GlFxFilterList()
    private var artFxFilterList = GlFxFilterList()
    private var imageTypeVideoFilterList = GlImageFilterList()
    private var animationFilterList = GlAnimationFilterList()
    private var stickerFilterList = GlStickerFilterList()
    private var transitionFilterList = GlTransitionFilterList()
    private var adjustmentFilterList = GlAdjustmentFilterList()

    /**
     * Goes through getFilterAssetName for every filter category except transitions, which get an
     * empty asset name.
     */
    private var videoFilterName = ""

    /**
     * Filled by onCreate's audio loop and passed to setAudioInfos. Index i of this list matches
     * index i of VideoEditActivity.getAudioInfoList().
     */
    private var audioInfoBeanList = ArrayList<AudioInfoBean>()

    private var videoInfoBeanList = ArrayList<VideoInfoBean>()

    /**
     * Builds and starts the composer from every field, so it has to run after onCreate has filled
     * the filter, audio and overlay lists. The source clips come straight from
     * VideoEditActivity.getVideoBeanList(). The composer is started with the application context.
     */
    fun saveVideo(destPath: String) {
        Log.d("VideoProgressActivity", "mRatioMode = $videoRatioMode")
        Log.d("VideoProgressActivity", "mVideoBackMode = $videoBackMode")
        mp4Composer = Mp4Composer(
            VideoEditActivity.getVideoBeanList(),
            destPath,
            this@VideoProgressActivity,
            musicState, musicPath
        ).setRatio(videoBackMode, videoRatioMode)
            .setFrameRate(videoFps)
            .setTargetSize(videoQuality)
            .set2kOutput(this.is2kVideo)
            .set4kOutput(this.is4kVideo)
            .setBitrate(videoBitRate)
            .setSpeedRatio(videoSpeed)
            .setSpeedRangeStart(videoSpeedRangeLeft)
            .setSpeedRangeEnd(videoSpeedRangeRight)
            .setFirstKeyFrameTime(firstKeyFrameTime)
            .setSecondKeyFrameTime(secondKeyFrameTime)
            .setThirdKeyFrameTime(thirdKeyFrameTime)
            .setKeyFrameData(keyFrameData)
            .setFlipEnabled(flipHorizontal)
            .setTrimRange(0L, 0L)
            .setGlFilters(glFilterList)
            .setBackFilters(fxFilterList)
            .setBeautyFilters(scaleFxFilterList)
            .setEndFilters(artFxFilterList)
            .setColorFilters(imageTypeVideoFilterList)
            .setOverlayPath(videoBackgroundBitmapUrl)
            .setEffectFilters(transitionFilterList)
            .setAnimationFilters(animationFilterList)
            .setStickerFilters(stickerFilterList)
            .setAdjustmentFilters(adjustmentFilterList)
            .setCrop(sF, hF, lF, cF)
            .setVideoRatio(videoSaveRatioName, videoRatio)
            .setAlignSize(surfaceWidth, surfaceHeight)
            .setContainerSize(mplayerContainerWidth, mplayerContainerHeight)
            .setStickerBeans(stickerRenderBeanList)
            .setBackgroundColor(videoBackgroundColor)
            .setAudioInfos(audioInfoBeanList)
            .setVideoInfos(videoInfoBeanList)
            .setVolume(orgMusicVolume)
            .setListener(object : Mp4Composer.Listener {
                // Scales the composer's 0..1 fraction to a whole percent capped at 99. For
                // example, 0.5 gives 49 and 1.0 gives 99.
                override fun onProgress(progress: Double) {
                    updateProgress((progress * 99).toInt())
                }

                // Clears the exporting flag and logs a failure event first. The remaining steps
                // run inside runOnUiThread.
                override fun onError(exception: Exception) {
                    VideoEditActivity.setExporting(false)
                    MobClickUtil.onEvent(
                        this@VideoProgressActivity,
                        "fail_to_save_video"
                    )
                    Log.e("生成视频", "失败")
                    Log.d("VideoProgressActivity", "exception = $exception")
                    // The partial output, the shared lists, the toast, the result and finish are
                    // all handled on the main thread.
                    runOnUiThread {
                        val file = File(destPath)
                        if (file.exists()) {
                            file.delete()
                        }
                        // Empties the same shared sticker and animation lists that onFinish
                        // empties.
                        VideoEditActivity.getStickerFilterInfoList().clear()
                        VideoEditActivity.getAnimationInfoList().clear()
                        // Any exception from showing the toast is swallowed, so setResult and
                        // finish below still run.
                        try {
                            ToastDialogUtils.showToast(
                                this@VideoProgressActivity,
                                ActivityUtils.getTopActivity().window.decorView,
                                "Video exporting is failed; Error:" + exception + ", please try again.",
                                ToastDialogUtils.Toast_LENGTH
                            )
                        } catch (e: Exception) {
                            //ignore
                        }


                        // The caller sees RESULT_CANCELED for a failed export and RESULT_OK from
                        // onFinish.
                        setResult(Activity.RESULT_CANCELED)

                        finish()

                        // No enter animation is used (0), and this activity fades out with
                        // activity_alpha_out.
                        overridePendingTransition(
                            0,
                            R.anim.activity_alpha_out
                        )

                    }

                }

                // Runs after the output is written. It clears the exporting flag, makes sure the
                // tempAudio folder exists and releases the clip extractors before reporting
                // RESULT_OK.
                override fun onFinish() {


                    VideoEditActivity.setExporting(false)
                    Log.d("VideoProgressActivity", "oncompleted")
                    //清空缓存资源
                    FileUtils.createFolder(FileUtils.getCoolVideoEditorFolderPath() + File.separator + "tempAudio")
                    // Releases each clip's video and audio extractors and then nulls both
                    // references, so no bean keeps a released extractor.
                    for (videoBean in VideoEditActivity.getVideoBeanList()) {
                        videoBean.videoExtractor?.release()
                        videoBean.audioExtractor?.release()
                        videoBean.videoExtractor = null
                        videoBean.audioExtractor = null
                    }

                    // Emptied on success as well as on error.
                    VideoEditActivity.getStickerFilterInfoList().clear()
                    VideoEditActivity.getAnimationInfoList().clear()


                    setResult(Activity.RESULT_OK)

                    finish()

                    overridePendingTransition(0, R.anim.activity_alpha_out)


                }
            })
            .start(applicationContext)

    }



    /**
     * The whole body sits in one try. Any exception from reading settings, building filters or
     * starting the composer finishes the activity and shows a generic error toast.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.video_process_activity_layout)
            // A transparent window background lets the screen underneath show through.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            // Must come first, because videoProcessConfig and the sticker and animation lists read
            // below are set here.
            initFromIntent()


            val filterConfigList = videoProcessConfig.filterConfigList
            val fxFilterConfigList = videoProcessConfig.fxFilterConfigList
            val scaleFxFilterConfigList = videoProcessConfig.scaleFxFilterConfigList
            val artFxFilterConfigList = videoProcessConfig.artFxFilterConfigList
            val imageTypeVideoFilterConfigList = videoProcessConfig.imageTypeVideoFilterConfigList
            val adjustFilterConfigList = videoProcessConfig.adjustFilterConfigList
            val transitionFilterConfigList = videoProcessConfig.transitionFilterConfigList


            // Each clip of the audio track: its file, the range taken from the file
            // (startTime..endTime, ms) and where it starts on the timeline (the offset).
            for (audioInfo in VideoEditActivity.getAudioInfoList()) {
                // Copies one timeline audio clip into a bean for the composer. The duration is cut
                // to Int and the timeline start becomes the Long offset.
                val audioInfoBean = AudioInfoBean()
                audioInfoBean.setPath(audioInfo.filePath)
                audioInfoBean.setTitle(audioInfo.title)
                audioInfoBean.setDuration(audioInfo.duration.toInt())
                audioInfoBean.setStartTime(audioInfo.startTime)
                audioInfoBean.setEndTime(audioInfo.endTime)
                audioInfoBean.setOffset(audioInfo.timelineStart.toLong())
                audioInfoBean.setVolume(audioInfo.volume)
                audioInfoBean.setSpeed(audioInfo.speed)
                audioInfoBean.setTargetPath(
                    getExternalFilesDir(null)!!.absolutePath + File.separator + "CoolVideoEditor"
                            + File.separator + "tempAudio" + File.separator
                            + "trimedMusic" + VideoEditActivity.getAudioInfoList().indexOf(audioInfo) + ".aac"
                )
                audioInfoBeanList.add(audioInfoBean)
            }

            // The picture-in-picture overlays: the file (kept as the overlay's name), the range
            // taken from it (start..end, ms), its volume, where it starts on the time line (the
            // delay, ms) and its place as its view keeps it, in the saved video's pixels: the
            // composer scales it to scaleWidth, turns it in a square of side rotateWidth (its
            // diagonal, so no corner is cut) and lays that square at x, y. The saved video is the
            // player's container (its short side videoQuality), which stands in the middle of the
            // layer that the overlay was placed on, at the layer's size of that time.
            for (videoInfo in VideoEditActivity.getVideoInfoList()) {
                val view = videoInfo.textureView
                // For example, with a 720x1080 container and videoQuality 1080, toSaved is 1080 /
                // 720 = 1.5.
                val toSaved = videoQuality.toFloat() / minOf(mplayerContainerWidth, mplayerContainerHeight)
                val width = view.containerWidth / view.scaleFactor
                val height = width * view.videoHieght / view.videoWidth
                // Continuing the example: containerWidth 720 and scaleFactor 2 give width 360, and
                // a 400x300 overlay gives height 270. hypot(360, 270) = 450, so textureScale 1
                // yields side 675 and scaleWidth 540.
                val side = Math.hypot(width.toDouble(), height.toDouble()).toFloat() * view.textureScale * toSaved
                val videoInfoBean = VideoInfoBean()
                videoInfoBean.setPath(videoInfo.name)
                videoInfoBean.setDuration(videoInfo.duration.toInt())
                videoInfoBean.setStartTime(videoInfo.start)
                videoInfoBean.setVolume(videoInfo.volume)
                videoInfoBean.setEndTime(videoInfo.end)
                videoInfoBean.setRotation(view.textureDegree)
                videoInfoBean.setScaleWidth(Math.round(width * view.textureScale * toSaved))
                videoInfoBean.setRotateWidth(Math.round(side))
                // The overlay's centre is moved from layer space to container space, scaled, and
                // then moved back by half the rotated square. With textureLeft 100 and equal
                // container widths, (100 + 180) * 1.5 - 337.5 = 82.5, which rounds to 83.
                videoInfoBean.setX(Math.round((view.textureLeft + width / 2 - (view.containerWidth - mplayerContainerWidth) / 2f) * toSaved - side / 2))
                videoInfoBean.setY(Math.round((view.textureTop + height / 2 - (view.containerHeight - mplayerContainerHeight) / 2f) * toSaved - side / 2))
                videoInfoBean.setAlpha(view.videoOpacity)
                videoInfoBean.setDelay(videoInfo.timelineStart)
                videoInfoBean.setCropRatio(view.maskRatio)
                videoInfoBean.setVerticalCrop(view.isMaskVertical)
                videoInfoBean.setCropFromEnd(view.isMaskReverse)
                videoInfoBean.setHasVideo(true)
                // A VideoBean is built for the overlay's path only to ask hasAudioTrack. Every
                // overlay is marked as having video.
                videoInfoBean.setHasAudio(VideoBean().apply { setSourcePath(videoInfo.name) }.hasAudioTrack(this))
                videoInfoBeanList.add(videoInfoBean)
            }

            // Each transition filter is created with an empty asset name. Its start goes to
            // setFrameTime and its end to setSequenceTime, and it is active only within
            // startTimeMs..endTimeMs.
            for (filterInfo in transitionFilterConfigList) {
                val filter: GlFilter =
                    FilterType.createGlFilter(filterInfo.filterName, "", this)
                filter.setFrameTime(filterInfo.startTimeMs)
                filter.setSequenceTime(filterInfo.endTimeMs)
                transitionFilterList.addPeriod(
                    GlFilterPeriod(
                        filterInfo.startTimeMs,
                        filterInfo.endTimeMs, filter
                    )

                )
            }

            // Main look filters are active over their own startTimeMs..endTimeMs period.
            for (filterInfo in filterConfigList) {
                val filter: GlFilter = FilterType.createGlFilter(
                    filterInfo.filterName,
                    getFilterAssetName(videoFilterName),
                    this
                )

                glFilterList.addPeriod(
                    GlFilterPeriod(
                        filterInfo.startTimeMs,
                        filterInfo.endTimeMs, filter
                    )
                )
            }

            // Same as the main filters, but these go to scaleFxFilterList and reach the composer
            // through setBeautyFilters.
            for (filterInfo in scaleFxFilterConfigList) {
                val filter: GlFilter = FilterType.createGlFilter(
                    filterInfo.filterName,
                    getFilterAssetName(videoFilterName),
                    this
                )
                scaleFxFilterList.addPeriod(
                    GlFilterPeriod(
                        filterInfo.startTimeMs,
                        filterInfo.endTimeMs, filter
                    )
                )
            }

            // These go to artFxFilterList and reach the composer through setEndFilters.
            for (filterInfo in artFxFilterConfigList) {
                val filter: GlFilter = FilterType.createGlFilter(
                    filterInfo.filterName, getFilterAssetName(
                        videoFilterName
                    ), this
                )
                artFxFilterList.addPeriod(
                    GlFilterPeriod(
                        filterInfo.startTimeMs,
                        filterInfo.endTimeMs, filter
                    )
                )
            }

            for (filterInfo in imageTypeVideoFilterConfigList) {
                // Each entry has its own try, so an entry that throws is skipped while the rest
                // are still added. One example is a videoBeanIndex outside the clip list.
                try {
                    val filter: GlFilter = FilterType.createGlFilter(
                        filterInfo.filterName,
                        getFilterAssetName(videoFilterName),
                        this
                    )
                    if (filter is ImageTypeVideoFilter) {

                        // Image-type filters draw the thumbnail of the clip at videoBeanIndex.
                        filter.setImageSource(VideoEditActivity.getVideoBeanList().get(filterInfo.videoBeanIndex).thumbnail)
                    }
                    imageTypeVideoFilterList.addPeriod(
                        GlFilterPeriod(
                            filterInfo.startTimeMs,
                            filterInfo.endTimeMs, filter
                        )
                    )

                } catch (ignore: Exception) {

                }
            }


            for (filterInfo in fxFilterConfigList) {
                val filter: GlFilter = FilterType.createGlFilter(
                    filterInfo.filterName, getFilterAssetName(
                        videoFilterName
                    ), this

                )
                // The period start is also passed to the filter as its time offset.
                filter.setTimeOffset(filterInfo.startTimeMs)
                fxFilterList.addPeriod(
                    GlFilterPeriod(
                        filterInfo.startTimeMs,
                        filterInfo.endTimeMs, filter
                    )
                )
            }


            // 调节滤镜
            for (filterInfo in adjustFilterConfigList) {
                val filter: GlFilter = FilterType.createGlFilter(
                    filterInfo.filterName, getFilterAssetName(
                        videoFilterName
                    ), this
                )

                // Only filters that take a dynamic value are kept, set to the entry's
                // adjustProgress. Other created filters are dropped.
                if (filter is GlDynamicValueFilter) {
                    filter.setValue(filterInfo.adjustProgress)
                    adjustmentFilterList.addPeriod(
                        GlFilterPeriod(
                            filterInfo.startTimeMs,
                            filterInfo.endTimeMs, filter
                        )
                    )
                }
            }
            for (sticker in stickerFilterInfoList) {
                // Each sticker gets its own StickerFilter. Its view bounds, frame list, matrix,
                // paint, rotation and animations come from the sticker info.
                val stickerFilter = StickerFilter(this)
                stickerFilter.setViewBounds(
                    sticker.leftBottomX, sticker.leftBottomY,
                    sticker.stickerViewWidth, sticker.stickerViewHeight
                )
                // The sticker's own start and end are converted to Long and stored on the filter,
                // while its period spans 0..VideoBean.totalDuration.
                stickerFilter.setFrameTime(sticker.startTimeMs.toLong())
                stickerFilter.setSequenceTime(sticker.endTimeMs.toLong())
                stickerFilter.setCenterCoord(sticker.centerCoord)
                stickerFilter.setGif(sticker.isGif)
                stickerFilter.setBitmapList(sticker.bitmapList)
                stickerFilter.setMatrix(sticker.matrix)
                stickerFilter.setPaint(sticker.paint)
                stickerFilter.setBitmapRotation(sticker.bitmapRotation)

                stickerFilter.setAnimations(sticker.animations)
                stickerFilter.animDuration = sticker.animDuration
                // 时间段覆盖整个视频时长
                stickerFilterList.addPeriod(GlFilterPeriod(0L, VideoBean.totalDuration, stickerFilter))
            }

            for (animation in animationViewInfoList) {
                // Each animation view gets an AnimationFilter holding its matrix, start and end
                // times, enabled flag, order and label.
                val animationFilter: AnimationFilter = AnimationFilter(this)

                animationFilter.setMatrix(animation.matrix)
                animationFilter.setFrameTime(animation.startTime)
                animationFilter.setSequenceTime(animation.endTime)
                animationFilter.setEnabled(animation.isEnabled)
                animationFilter.setOrder(animation.order)
                animationFilter.setLabel(animation.label)

                // Runs once per animation, so the size is logged as many times as there are
                // entries.
                Log.d("VideoProgressActivity", "animationViewInfoList.size =  " + animationViewInfoList.size)

                // 时间段覆盖整个视频时长
                animationFilterList.addPeriod(
                    GlFilterPeriod(
                        0,
                        VideoBean.totalDuration,
                        animationFilter
                    )
                )
            }


            // Runs last, after every list that saveVideo forwards has been filled.
            saveVideo(VideoEditActivity.getVideoSavePath())

        } catch (exception: Exception) {
            // finish comes before the toast, so the activity closes even if the toast itself
            // throws.
            finish()
            try {

                ToastDialogUtils.showToast(
                    this,
                    ActivityUtils.getTopActivity().window.decorView,
                    resources.getString(R.string.error),
                    ToastDialogUtils.Toast_SHORT
                )


            } catch (e: Exception) {
                //ignore
            }
        }
    }

    /**
     * Cancels the composer on every destroy, including the finish calls from onFinish and onError.
     * If saveVideo never ran, the lateinit access throws, the catch swallows it and
     * setReturnFromExport is skipped.
     */
    override fun onDestroy() {
        try {
            super.onDestroy()
            mp4Composer.cancel()
            VideoEditActivity.setReturnFromExport(true)
        } catch (e: Exception) {

        }
    }

    override fun onResume() {
        super.onResume()

    }

    /**
     * Copies the extras into fields. Nullable string extras go through toString(), so a missing
     * one becomes the text "null" rather than an empty string.
     */
    fun initFromIntent() {
        try {

            // A missing or wrong-typed config throws here, and the catch below toasts and calls
            // finish. finish does not stop onCreate, whose next read of videoProcessConfig throws
            // into its own catch.
            videoProcessConfig = intent.getSerializableExtra("videoProcessConfig") as VideoProcessConfig
            videoFilterName = intent.getStringExtra("videoFilterName").toString()
            startTimeUs = intent.getLongExtra("startTimeUs", 0)
            endTimeUs = intent.getLongExtra("endTimeUs", 0)
            stickerRenderBeanList = VideoEditActivity.getStickerRenderBeanList()
            stickerFilterInfoList = VideoEditActivity.getStickerFilterInfoList()
            animationViewInfoList = VideoEditActivity.getAnimationInfoList()
            sF = intent.getFloatExtra("sF", 0.0f)
            lF = intent.getFloatExtra("lF", 0.0f)
            hF = intent.getFloatExtra("hF", 0.0f)
            cF = intent.getFloatExtra("cF", 0.0f)
            videoBackgroundBitmapUrl = intent.getStringExtra("videoBackgroundBitmapUrl").toString()
            musicPath = intent.getStringExtra("musicPath").toString()
            musicState = intent.getIntExtra("musicState", 0)
            videoSaveRatioName = intent.getStringExtra("videoSaveRatioName").toString()
            videoRatio = intent.getFloatExtra("videoRatio", 0f)
            // The extra key is read as spelled. When it is absent, the colour falls back to
            // VideoEditActivity's current background colour.
            videoBackgroundColor =
                intent.getIntExtra("videoBackgackgroundColor", VideoEditActivity.getVideoBackgroundColor())
            videoBackMode = intent.getIntExtra("videoBackMode", 1)
            videoRatioMode = intent.getIntExtra("videoRatioMode", 1)
            orgMusicVolume = intent.getFloatExtra("orgMusicVolume", 1.0f)
            surfaceHeight = intent.getIntExtra("surfaceHeight", 1080)
            surfaceWidth = intent.getIntExtra("surfaceWidth", 720)
            // Without the extras, the container is 720x720, while the surface defaults to
            // 720x1080.
            mplayerContainerWidth = intent.getIntExtra("mplayerContainerWidth", 720)
            mplayerContainerHeight = intent.getIntExtra("mplayerContainerHeight", 720)
            videoQuality = intent.getIntExtra("videoQuality", 1080)
            is2kVideo = intent.getBooleanExtra("is2kVideo", false)
            is4kVideo = intent.getBooleanExtra("is4kVideo", false)
            videoBitRate = intent.getIntExtra("videoBitRate", 1000000)
            videoFps = intent.getIntExtra("videoFps", 30)
            videoSpeed = intent.getFloatExtra("videoSpeed", 1f)
            // Both ends of the speed range are long extras cut to Int.
            videoSpeedRangeLeft = intent.getLongExtra("videoSpeedRangeLeft", 0).toInt()
            // For example, startTimeUs 0 and endTimeUs 5,000,000 give a default right end of 5000.
            videoSpeedRangeRight = intent.getLongExtra(
                "videoSpeedRangeRight",
                (endTimeUs - startTimeUs) / 1000
            ).toInt()
            firstKeyFrameTime = intent.getLongExtra("firstKeyFrameTime", 0)
            secondKeyFrameTime = intent.getLongExtra("secondKeyFrameTime", 0)
            thirdKeyFrameTime = intent.getLongExtra("thirdKeyFrameTime", 0)
            // Can be null. setKeyFrameData receives whatever is read here.
            keyFrameData = intent.getParcelableExtra<KeyFrameData>("keyFrameData")
            flipHorizontal = intent.getBooleanExtra("flipHorizontal", false)

        } catch (e: Exception) {
            try {
                ToastDialogUtils.showToast(
                    this,
                    ActivityUtils.getTopActivity().window.decorView,
                    resources.getString(R.string.error),
                    ToastDialogUtils.Toast_SHORT
                )
            } catch (e: Exception) {
                //ignore
            }
            finish()
        }

    }


    /**
     * Receives values from 0 to 99 from the composer's onProgress callback.
     */
    fun updateProgress(progress: Int) {




    }


}
