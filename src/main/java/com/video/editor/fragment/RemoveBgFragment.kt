/*
 * Removes the background from the first trimmed clip and lets the user place the cut-out person
 * over a new background. generateCutout runs on a worker thread: FFmpeg extracts frames at 10 per
 * second, ML Kit selfie segmentation turns each frame into a transparent PNG, and FFmpeg encodes
 * those PNGs back into a video, adding the audio when the clip has any. A colour, a blurred frame
 * or a picked image becomes bgBitmap and is previewed in two stacked ImageViews.
 * composeBackgroundVideo then paints every cut-out frame over that background and encodes the
 * result. The flags processing, cutoutDone, previewReady and showingOriginal carry the state
 * between calls, and every output path reaches the host through RemoveBgListener. The bind*
 * setters and initVideoList must run before removeBackground, because the lateinit views and paths
 * they set are read without checks.
 */
package com.video.editor.fragment

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.media.MediaMetadataRetriever
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.preference.PreferenceManager
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.arthenica.mobileffmpeg.FFmpeg
import com.base.common.utils.ConfigUtils
import com.base.common.utils.PackageCheckUtils
import com.base.common.utils.ProgressDialogUtils
import com.base.common.utils.SaveBitmapUtils
import com.base.common.utils.ToastDialogUtils
import com.base.common.utils.VideoCodecUtils
import com.bean.VideoBean
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ImageUtils
import com.lanbetec.imageselector.utils.ImageSelectorUtils
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.segmentation.Segmentation
import com.google.mlkit.vision.segmentation.SegmentationMask
import com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions
import com.video.editor.VideoEditActivity
import com.video.editor.adapter.BackgroundComplexRvAdapter
import com.video.editor.adapter.ProgressRvAdapter
import com.video.editor.bean.VideoEditInfo
import com.video.editor.cropimage.CropImageActivity
import com.video.editor.util.DisplayUtil
import com.video.editor.util.ExtractFrameWorkThread
import com.video.editor.view.BaseImageView
import com.video.editor.view.BubbleHandleView
import com.video.editor.view.CustomPlayerControlView
import com.video.editor.view.GlPlayerView
import com.video.editor.view.ProgressLinearLayoutManager
import com.video.editor.view.ProgressRecyclerView
import com.video.editor.view.VideoThumbSpacingItemDecoration
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Collections
import java.util.Date
import java.util.TimeZone
import java.util.Vector
import nice.video.editor.R

/**
 * Besides the cut-out flow, the fragment drives a thumbnail timeline (ProgressRecyclerView) and a
 * background picker grid, and it receives their callbacks through the interfaces it implements.
 */
class RemoveBgFragment : Fragment(), View.OnClickListener,
    ProgressRecyclerView.IProgressRecyclerViewListener,
    BackgroundComplexRvAdapter.OnBgColorAddClickListener,
    BackgroundComplexRvAdapter.OnBlurItemClickListener,
    BackgroundComplexRvAdapter.OnBitmapItemClickListener {

    /**
     * The host activity must implement this, because onAttach casts the context to it. In the code
     * shown, onOutputFiles is always called with a list holding exactly one path: the original,
     * the cut-out or the saved video.
     */
    interface RemoveBgListener {
        fun onOutputFiles(paths: List<String>)
        fun onFinish()
        fun onCancel()
    }

    /**
     * Trim range of the first clip in milliseconds, copied in removeBackground. The audio cut and
     * the frame extraction use it as -ss and -t, and it also sizes the progress-dialog estimates.
     */
    private var startTime: Long = 0
    private var endTime: Long = 0
    /**
     * Set by applySegmentationMask when a frame runs out of memory inside a segmenter callback.
     * The worker loop in generateCutout polls it so that it stops waiting for a frame file that
     * will never be written.
     */
    private var outOfMemory: Boolean = false
    /**
     * Index into removeBgImageFiles, derived from playback time in updateProgress.
     */
    private var frameIndex: Int = 0
    /**
     * Becomes true only in onCutoutSuccess. It is reset by initVideoList and by both failure
     * paths. While it is true, removeBackground toggles between outputs instead of processing
     * again.
     */
    var cutoutDone: Boolean = false
        private set
    /**
     * Set by removeBackground once the storage and length checks pass. saveVideo,
     * showOriginalVideo and the compose dialog in exit do nothing, or act differently, until it is
     * true.
     */
    private var processing: Boolean = false
    /**
     * True once some background has been chosen. Without it, confirm finishes without composing,
     * and onCutoutSuccess applies a black background itself.
     */
    private var previewReady: Boolean = false
    /**
     * Decides which file the next removeBackground press reports after a cut-out exists. The first
     * press shows the original, the next one the cut-out, and so on.
     */
    private var showingOriginal: Boolean = false
    /**
     * Read by onHiddenChanged: when the first-show flag is already spent, it makes the thumbnails
     * rebuild instead of only clamping the scroll panel.
     */
    var cutoutMode: Boolean = false

    private lateinit var context: Context
    private var mainView: View? = null
    lateinit var listener: RemoveBgListener

    /**
     * The current background, already scaled to the player's texture view. The blur seekbar always
     * blurs a fresh copy of it, so repeated slider moves do not add blur on top of blur.
     */
    lateinit var bgBitmap: Bitmap

    // temp video paths
    lateinit var inputVideoFilePath: String
    /**
     * Below Q, the path FFmpeg and the retriever read. It may be swapped for a space-free copy or
     * for the downscaled temp.mp4.
     */
    lateinit var inputFilePath: String
    /**
     * Below Q only: the space-free copy of the input. It is set only when the source path contains
     * a space.
     */
    lateinit var copyFilePath: String
    /**
     * On Q and above, the private copy that the retriever and FFmpeg read instead of the source.
     * generateCutout may repoint it to the downscaled temp.mp4.
     */
    lateinit var tempInputFilePath: String

    /**
     * Path of the single JPEG frame grabbed at 2 s, used only to learn the real frame size.
     */
    lateinit var tempImageFilePath: String
    /**
     * The encoded cut-out or composed video. It is set to "" in onActivityCreated, so saveVideo
     * can tell when nothing exists yet.
     */
    lateinit var tempCutoutFilePath: String
    /**
     * Public DCIM path written by saveVideo. onDestroy deletes it.
     */
    lateinit var finalOutputFilePath: String

    private lateinit var extractFrameThread: ExtractFrameWorkThread
    /**
     * Bumped on every thumbnail rebuild and in onDestroy. Frame messages tagged with an older
     * value are dropped.
     */
    private var extractGeneration = 0

    /**
     * Cut-out PNG paths in the order ConfigUtils.orderByName returns. Frames are 100 ms apart
     * because extraction runs at 10 frames per second.
     */
    lateinit var removeBgImageFiles: List<String>

    lateinit var progressRecyclerView: ProgressRecyclerView
    private lateinit var progressRvAdapter: ProgressRvAdapter
    private var screenWidth = 0
    /**
     * Timestamp for saved file names, giving a name such as Removed_ followed by yyyyMMdd_HHmmss
     * and .mp4.
     */
    private val fileNameDateFormat = SimpleDateFormat("yyyyMMdd_HHmmss")

    lateinit var playerView: GlPlayerView
    private lateinit var viewList: ArrayList<BaseImageView>
    private lateinit var currentView: BaseImageView
    private lateinit var videoBeanList: Vector<VideoBean>
    /**
     * Clips set by initVideoList. Only element 0 supplies the source path and the trim range.
     */
    private var currentVideoList: Vector<VideoBean> = Vector()
    lateinit var controlView: CustomPlayerControlView
    /**
     * True until the first time the fragment is shown. onHiddenChanged then runs the animated
     * first thumbnail build and clears it.
     */
    var readyToPlay: Boolean = true
    /**
     * Path of the quarter-size copy made for large videos. onDestroy deletes it. The local vals
     * with the same name in generateCutout and composeBackgroundVideo are different files.
     */
    private var tempVideoPath = ""
    lateinit var thumbSpacingDecoration: VideoThumbSpacingItemDecoration
    /**
     * Milliseconds of video per thumbnail. initProgressRecyclerView sets it to 333 or 500.
     */
    private var frameInterval = 1000L

    /**
     * Formats the FFmpeg -ss and -t values. Because the format works in the local zone,
     * generateCutout subtracts the zone offset first.
     */
    private val timeFormat = SimpleDateFormat("HH:mm:ss.SSS")
    private lateinit var backgroundAdapter: BackgroundComplexRvAdapter
    private lateinit var gridLayoutManager: GridLayoutManager

    lateinit var removeBgVideoImage: ImageView
    lateinit var removeBgBackgroundImage: ImageView
    lateinit var removeBgPreview: FrameLayout

    /**
     * Receives extraction messages with what == 0. Each carries a VideoEditInfo in obj and its
     * thumbnail index in arg1, which go to the adapter. Messages reach it only through the
     * generation filter in initThumbnails.
     */
    private val uiHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 0) {
                val vei = msg.obj as VideoEditInfo
                val index = msg.arg1
                progressRvAdapter.setEditInfo(vei, index)
            }
        }
    }

    private fun externalPath() = activity?.getExternalFilesDir(null)?.absolutePath

    /**
     * Runs on the thread started by confirm. The background is taken from the background ImageView
     * when it holds a BitmapDrawable, so a blur from the seekbar is included, and bgBitmap is the
     * fallback. Background and cut-out frames are painted into cutout_bg and encoded into
     * tempCutoutFilePath. Any exception only dismisses the progress dialog, so the listener hears
     * nothing.
     */
    private fun composeBackgroundVideo() {
        try {
            val bg = (removeBgBackgroundImage.drawable as? BitmapDrawable)?.bitmap ?: bgBitmap
            val cutoutPath = "${externalPath()}${File.separator}cutoutdetach"
            val cutoutFinalPath = "${externalPath()}${File.separator}cutout_bg"
            val tempVideoPath = "${externalPath()}${File.separator}video_cutout_temp_video.mp4"
            val tempAudioPath = "${externalPath()}${File.separator}video_cutout_temp_audio.mp3"
            tempCutoutFilePath = "${externalPath()}${File.separator}video_cutout_temp_video_final.mp4"

            // The image2 pattern cutoutfinal_%1d.jpg matches the 1-based names written below,
            // without zero padding, so any frame count works.
            var file = File(cutoutFinalPath)
            if (!file.exists()) file.mkdirs()
            file = File(file, "cutoutfinal_%1d.jpg")

            ConfigUtils.orderByName(cutoutPath)
            val orderFileList = ConfigUtils.orderFileList

            // The first cut-out frame fixes the canvas size for every output frame. Each later
            // frame is drawn at 0,0 on that canvas.
            val originalBitmap = BitmapFactory.decodeFile(orderFileList[0])
            val scaledBitmap: Bitmap
            // The background is scaled to the frame width, and its height follows its own aspect
            // ratio. For example, a 1920x1080 background and a 960-wide frame give 960x540; a
            // 1080x1920 background and a 540-wide frame give 540x960. Any part larger than the
            // frame is cut off by the canvas, and any smaller part leaves transparent pixels.
            if (bg.width > bg.height) {
                val ratio = bg.width * 1.0f / bg.height * 1.0f
                scaledBitmap = Bitmap.createScaledBitmap(bg, originalBitmap.width, (originalBitmap.width / ratio).toInt(), true)
            } else {
                val ratio = bg.height * 1.0f / bg.width * 1.0f
                scaledBitmap = Bitmap.createScaledBitmap(bg, originalBitmap.width, (originalBitmap.width * ratio).toInt(), true)
            }
            val len = orderFileList.size
            // Each frame gets a new ARGB canvas: background first, then the transparent cut-out
            // PNG on top, so only the person covers the background. Saved as JPEG, the frame loses
            // its alpha.
            for (i in 0 until len) {
                val bitmap = Bitmap.createBitmap(originalBitmap.width, originalBitmap.height, Bitmap.Config.ARGB_8888)
                val paint = Paint()
                paint.isDither = true
                paint.isFilterBitmap = true
                val canvas = Canvas(bitmap)
                canvas.drawBitmap(scaledBitmap, 0f, 0f, paint)
                val cutoutBitmap = BitmapFactory.decodeFile(orderFileList[i])
                canvas.drawBitmap(cutoutBitmap, 0f, 0f, paint)
                ImageUtils.save(bitmap, "$cutoutFinalPath${File.separator}cutoutfinal_${i + 1}.jpg", Bitmap.CompressFormat.JPEG)
            }

            // The audio file exists only when generateCutout found an audio track and extracted
            // it. Its presence picks the two-step encode with audio or the one-step encode.
            val hasAudio = FileUtils.isFileExists(tempAudioPath)
            if (hasAudio) {
                // compose temp video from frames with background
                val command1 = " -y -r 10 -f image2 -i ${file.absolutePath} -pix_fmt yuv420p -c:v libx264 -b:v 5000k -r 25 $tempVideoPath"
                val rc1 = FFmpeg.execute(command1)
                logResult(rc1)
                // merge with audio
                val command2 = " -y -i $tempVideoPath -i $tempAudioPath -b:v 5000k -r 25 -g 25 $tempCutoutFilePath"
                val rc2 = FFmpeg.execute(command2)
                logResult(rc2)
            } else {
                val command = " -y -r 10 -f image2 -i ${file.absolutePath} -pix_fmt yuv420p -c:v libx264 -b:v 5000k -r 25 -g 25 $tempCutoutFilePath"
                val rc = FFmpeg.execute(command)
                logResult(rc)
            }

            // The completion handling touches views and the listener, so it is posted to the UI
            // thread.
            activity?.runOnUiThread { onComposeFinished() }
        } catch (e: Exception) {
            activity?.runOnUiThread { ProgressDialogUtils.dismissProgressDialog() }
        }
    }

    /**
     * Only logs the FFmpeg return code: 0 means success, 255 means cancelled, anything else
     * failed. No caller stops on a failure code, so a failed command shows up later as missing
     * files or an exception.
     */
    private fun logResult(rc: Int) {
        when (rc) {
            0 -> Log.i("ghost", "Command execution completed successfully.")
            255 -> Log.i("ghost", "Command execution cancelled by user.")
            else -> Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", rc))
        }
    }

    /**
     * Hands the composed video to the host and hides the preview overlay. onFinish and the
     * temp-file cleanup run only when the package check passes and the listener is set.
     */
    private fun onComposeFinished() {
        ProgressDialogUtils.dismissProgressDialog()
        val outputFiles = ArrayList<String>()
        outputFiles.add(tempCutoutFilePath)
        listener.onOutputFiles(outputFiles)
        if (PackageCheckUtils.checkPkgName(AppUtils.getAppPackageName()) && ::listener.isInitialized) {
            listener.onFinish()
            deleteTempFiles()
        }
        removeBgPreview.visibility = View.GONE
    }

    /**
     * Runs on the thread started by removeBackground. It probes the input, downscales large
     * videos, cuts out the audio, extracts frames at 10 fps into cutout, segments each frame into
     * cutoutdetach and encodes the result into tempCutoutFilePath. Exceptions, including the
     * RuntimeException thrown on the outOfMemory flag, end in onCutoutFailed. An OutOfMemoryError
     * on this thread ends in onCutoutOutOfMemory.
     */
    private fun generateCutout() {
        outOfMemory = false
        try {
            val cutoutPath = "${externalPath()}${File.separator}cutout"
            val cutoutDetachPath = "${externalPath()}${File.separator}cutoutdetach"
            val tempVideoPath = "${externalPath()}${File.separator}video_cutout_temp_video.mp4"
            val tempAudioPath = "${externalPath()}${File.separator}video_cutout_temp_audio.mp3"
            tempCutoutFilePath = "${externalPath()}${File.separator}video_cutout_temp_video_final.mp4"

            var cutoutFile = File(cutoutPath)
            if (!cutoutFile.exists()) cutoutFile.mkdirs()
            var cutOutDetachFile = File(cutoutDetachPath)
            if (!cutOutDetachFile.exists()) cutOutDetachFile.mkdirs()
            // cutoutdetach is emptied because the wait loop below counts its files, and leftovers
            // from an earlier run would end the wait too early.
            FileUtils.deleteAllInDir(cutoutDetachPath)

            // FFmpeg fills %3d with zero-padded numbers starting at 1 (cutout_001.png). The
            // lexical sort of fileList therefore keeps frame order. The 61 s limit gives at most
            // about 610 frames, well within three digits.
            cutoutFile = File(cutoutFile, "cutout_%3d.png")
            cutOutDetachFile = File(cutOutDetachFile, "cutoutdetach_%1d.png")

            val retriever = MediaMetadataRetriever()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                retriever.setDataSource(tempInputFilePath)
            } else {
                retriever.setDataSource(inputFilePath)
            }
            val hasAudio = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO)
            // frameAtTime returns some frame near the start. The fallback asks for the frame at
            // 2000 microseconds. If both are null, the !! throws and the run ends in
            // onCutoutFailed.
            var bitmap = retriever.frameAtTime
            if (bitmap == null) bitmap = retriever.getFrameAtTime(2000)
            val width = bitmap!!.width
            val height = bitmap.height
            // A missing bitrate entry makes the !! throw, and a non-numeric one makes toInt throw.
            // Either one ends the run in onCutoutFailed.
            val bitrateStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)!!
            val bitrate = bitrateStr.toInt()
            retriever.release()

            // For large frames, the input is re-encoded at a quarter of each dimension at the
            // original bitrate, for example 3840x2160 to 960x540. The working path is then
            // repointed, so every later step reads the small copy.
            if (width * height >= ConfigUtils.BIG_VIDEO_SIZE) {
                this.tempVideoPath = "${activity!!.getExternalFilesDir(null)!!.absolutePath}${File.separator}temp.mp4"
                val copyPath = "${activity!!.getExternalFilesDir(null)!!.absolutePath}${File.separator}copy.mp4"
                // FFmpeg reads from copy.mp4 rather than the working path itself. The copy is
                // deleted once the downscaled file exists.
                FileUtils.copy(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) tempInputFilePath else inputFilePath, copyPath)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val cmd = " -y -i $copyPath -s ${width / 4}x${height / 4} -b $bitrate -r 30 ${this.tempVideoPath}"
                    FFmpeg.execute(cmd)
                    tempInputFilePath = this.tempVideoPath
                } else {
                    val cmd = " -y -i $copyPath -s ${width / 4}x${height / 4} -b $bitrate -r 30 ${this.tempVideoPath}"
                    FFmpeg.execute(cmd)
                    inputFilePath = this.tempVideoPath
                }
                FileUtils.delete(copyPath)
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // One frame at 2 s is written only so its size can be measured. If the clip is
                // shorter than that, no image is written, decodeFile returns null and the width
                // access throws.
                val rc = FFmpeg.execute(" -y -i $tempInputFilePath -f image2 -ss 00:00:02 -vframes 1 $tempImageFilePath")
                logResult(rc)
            } else {
                val rc = FFmpeg.execute(" -y -i $inputFilePath -f image2 -ss 00:00:02 -vframes 1 $tempImageFilePath")
                logResult(rc)
            }

            val bm = BitmapFactory.decodeFile(tempImageFilePath)
            val widthReal = bm.width
            val heightReal = bm.height
            // Frames are extracted at half the measured size to cut the segmentation work, for
            // example 1920x1080 to 960x540.
            val sizeStr = "${widthReal / 2}x${heightReal / 2}"
            val startTimeMs = startTime
            val timeOffsetMs = TimeZone.getDefault().getOffset(0)
            // startTime and endTime are millisecond values formatted with the local-zone
            // SimpleDateFormat. Subtracting the zone's 1970 offset cancels the zone shift, so the output reads
            // as an elapsed time. For example, 5000 ms to 12000 ms gives -ss 00:00:05.000 and -t
            // 00:00:07.000.
            val durationMs = endTime - startTime - TimeZone.getDefault().getOffset(0)
            val timeStr = timeFormat.format(startTimeMs - timeOffsetMs)
            val durationStr = timeFormat.format(durationMs)

            // The audio for the trimmed range is extracted only when the metadata reports an audio
            // track. Its file later decides which encode commands run, both here and in
            // composeBackgroundVideo.
            if (hasAudio != null && hasAudio == "yes") {
                val rc = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    FFmpeg.execute(" -y -i $tempInputFilePath -vn -ss $timeStr -t $durationStr $tempAudioPath")
                } else {
                    FFmpeg.execute(" -y -i $inputFilePath -vn -ss $timeStr -t $durationStr $tempAudioPath")
                }
                logResult(rc)
            }

            var rc: Int
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // When both measured sizes are 0, the -s option is left out and the frames come
                // out at full size. The decode loop below then halves them with inSampleSize 2
                // instead.
                rc = if (widthReal == 0 && heightReal == 0) {
                    // -r 10 over the -ss/-t range gives about ten PNGs per second, for example
                    // about 70 for a 7 s range.
                    FFmpeg.execute(" -y -i $tempInputFilePath -f image2 -r 10 -q:v 2  -ss $timeStr -t $durationStr ${cutoutFile.absolutePath}")
                } else {
                    FFmpeg.execute(" -y -i $tempInputFilePath -f image2 -r 10 -q:v 2  -s $sizeStr -ss $timeStr -t $durationStr ${cutoutFile.absolutePath}")
                }
            } else {
                rc = if (widthReal == 0 && heightReal == 0) {
                    FFmpeg.execute(" -y -i $inputFilePath -f image2 -r 10 -q:v 2  -ss $timeStr -t $durationStr ${cutoutFile.absolutePath}")
                } else {
                    FFmpeg.execute(" -y -i $inputFilePath -f image2 -r 10 -q:v 2  -s $sizeStr -ss $timeStr -t $durationStr ${cutoutFile.absolutePath}")
                }
            }
            logResult(rc)

            val fileList = FileUtils.listFilesInDir(cutoutPath)
            Collections.sort(fileList)

            // SINGLE_IMAGE_MODE treats every frame as an unrelated picture.
            val options = SelfieSegmenterOptions.Builder()
                .setDetectorMode(SelfieSegmenterOptions.SINGLE_IMAGE_MODE)
                .build()
            val segmenter = Segmentation.getClient(options)

            val halfSizeOptions = BitmapFactory.Options()
            halfSizeOptions.inSampleSize = 2

            val len = fileList.size
            // Each frame is read with its EXIF rotation and passed to the segmenter, which returns
            // an asynchronous Task. The pixel arrays are filled now and captured by the callbacks.
            // Success without a mask, and failure, both save the frame unchanged, so every frame
            // produces exactly one cutoutdetach file.
            for (i in 0 until len) {
                var bit: Bitmap
                if (widthReal == 0 && heightReal == 0) {
                    bit = BitmapFactory.decodeFile(fileList[i].absolutePath, halfSizeOptions)
                } else {
                    bit = BitmapFactory.decodeFile(fileList[i].absolutePath)
                }
                val degree = ConfigUtils.readPictureDegree(activity, fileList[i].absolutePath)
                val image = InputImage.fromBitmap(bit, degree)
                val w = bit.width
                val h = bit.height
                val originPixels = IntArray(w * h)
                bit.getPixels(originPixels, 0, w, 0, 0, w, h)
                val resultPixels = IntArray(w * h)
                segmenter.process(image)
                    .addOnSuccessListener { segmentationMask ->
                        if (segmentationMask == null) {
                            ImageUtils.save(bit, "$cutoutDetachPath${File.separator}cutoutdetach_${i + 1}.png", Bitmap.CompressFormat.PNG)
                        } else {
                            applySegmentationMask(h, w, resultPixels, originPixels, cutoutDetachPath, i, segmentationMask)
                        }
                    }
                    .addOnFailureListener {
                        ImageUtils.save(bit, "$cutoutDetachPath${File.separator}cutoutdetach_${i + 1}.png", Bitmap.CompressFormat.PNG)
                    }
            }
            // A frame that ran out of memory writes no file, so the flag is checked here and
            // inside the wait loop, or the wait would never end.
            if (outOfMemory) throw RuntimeException()

            // wait until every frame has been written by the segmenter callbacks
            while (true) {
                if (outOfMemory) throw RuntimeException()
                val writtenFiles = FileUtils.listFilesInDir(cutoutDetachPath)
                if (writtenFiles.size == fileList.size) break
            }

            // The encode steps match composeBackgroundVideo but read the transparent PNGs. The
            // frames keep no transparency in the yuv420p video.
            if (hasAudio != null && hasAudio == "yes") {
                val rc1 = FFmpeg.execute(" -y -r 10 -f image2 -i ${cutOutDetachFile.absolutePath} -pix_fmt yuv420p -c:v libx264 -b:v 5000k -r 25 $tempVideoPath")
                logResult(rc1)
                val rc2 = FFmpeg.execute(" -y -i $tempVideoPath -i $tempAudioPath -b:v 5000k -r 25 -g 25 $tempCutoutFilePath")
                logResult(rc2)
            } else {
                val command = " -y -r 10 -f image2 -i ${cutOutDetachFile.absolutePath} -pix_fmt yuv420p -c:v libx264 -b:v 5000k -r 25 -g 25 $tempCutoutFilePath"
                val rc = FFmpeg.execute(command)
                logResult(rc)
            }

            // The outcome is posted to the UI thread because it updates the dialog, the views and
            // the listener.
            activity?.runOnUiThread { onCutoutSuccess() }
        } catch (e: Exception) {
            activity?.runOnUiThread { onCutoutFailed() }
        } catch (e: OutOfMemoryError) {
            activity?.runOnUiThread { onCutoutOutOfMemory() }
        }
    }

    /**
     * Called from a segmenter success callback for frame index. It keeps pixels the mask marks as
     * foreground, clears all others to fully transparent 0, softens the edges and saves the result
     * as cutoutdetach_{index+1}.png. An OutOfMemoryError only sets outOfMemory, so no file is
     * written for that frame.
     */
    fun applySegmentationMask(
        originHeight: Int,
        originWidth: Int,
        resultPixels: IntArray,
        originPixels: IntArray,
        cutoutDetachPath: String,
        index: Int,
        mask: SegmentationMask?
    ) {
        if (mask != null) {
            try {
                // The mask buffer holds one confidence float per mask pixel. Each buffer.float
                // call reads the next one in row-major order, so a float is consumed only for
                // pixels inside the mask rectangle.
                val maskBuffer = mask.buffer
                val maskWidth = mask.width
                val maskRect = RectF(0.0f, 0.0f, maskWidth.toFloat(), mask.height.toFloat())
                for (h in 0 until originHeight) {
                    for (w in 0 until originWidth) {
                        val i = h * originWidth + w
                        if (maskRect.contains(w.toFloat(), h.toFloat())) {
                            // A pixel stays only at confidence 0.9 or higher, so 0.93 keeps the
                            // source pixel and 0.85 makes it transparent.
                            if (maskBuffer.float >= 0.9) {
                                resultPixels[i] = originPixels[i]
                            } else {
                                resultPixels[i] = 0
                            }
                        } else {
                            resultPixels[i] = 0
                        }
                    }
                }
                // ARGB_4444 needs 2 bytes per pixel instead of the 4 of ARGB_8888, which halves
                // memory for each frame.
                val top = Bitmap.createBitmap(originWidth, originHeight, Bitmap.Config.ARGB_4444)
                top.setPixels(resultPixels, 0, originWidth, 0, 0, originWidth, originHeight)
                // The result of ImageUtils.renderScriptBlur is drawn first. The sharp top layer is then drawn
                // with SRC_ATOP, so it paints only where the first layer already has alpha. The
                // first layer therefore sets the final outline.
                val bitmap = ImageUtils.renderScriptBlur(top, 15.0f)
                val inBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_4444)
                val canvas = Canvas(inBitmap)
                val paint = Paint(Paint.ANTI_ALIAS_FLAG)
                paint.isDither = true
                paint.isFilterBitmap = true
                canvas.drawBitmap(bitmap, 0f, 0f, paint)
                paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)
                canvas.drawBitmap(top, 0f, 0f, paint)
                paint.xfermode = null
                ImageUtils.save(inBitmap, "$cutoutDetachPath${File.separator}cutoutdetach_${index + 1}.png", Bitmap.CompressFormat.PNG)
            } catch (e: OutOfMemoryError) {
                outOfMemory = true
            }
        }
    }

    /**
     * Hands the cut-out video to the host and marks the cut-out as done. If a background is
     * already chosen, the first cut-out frame is shown over it. Otherwise onBgColorAdd applies
     * black, which also sets previewReady.
     */
    private fun onCutoutSuccess() {
        ProgressDialogUtils.dismissProgressDialog()
        val outputFiles = ArrayList<String>()
        outputFiles.add(tempCutoutFilePath)
        listener.onOutputFiles(outputFiles)

        cutoutDone = true

        if (previewReady) {
            val cutoutDetachPath = "${externalPath()}${File.separator}cutoutdetach"
            ConfigUtils.orderByName(cutoutDetachPath)
            removeBgImageFiles = ConfigUtils.orderFileList
            if (removeBgImageFiles.isNotEmpty()) {
                removeBgVideoImage.setImageBitmap(BitmapFactory.decodeFile(removeBgImageFiles[0]))
                removeBgPreview.visibility = View.VISIBLE
            } else {
                removeBgPreview.visibility = View.GONE
            }
        } else {
            onBgColorAdd(Color.BLACK)
        }
    }

    /**
     * Builds a solid-colour bitmap the size of the video frame and scales it to the texture view,
     * which keeps every background source the same size. It then refreshes the overlay and sets
     * previewReady. Retriever errors are not caught here, so they reach the caller.
     */
    private fun setBackgroundColorPreview(color: Int) {
        try {
            val retriever = MediaMetadataRetriever()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                retriever.setDataSource(tempInputFilePath)
            } else {
                retriever.setDataSource(inputFilePath)
            }
            val hasAudio = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO)
            var bitmap = retriever.frameAtTime
            // The fallback asks for the frame at 2000 microseconds. Only the frame size is used
            // here.
            if (bitmap == null) bitmap = retriever.getFrameAtTime(2000)
            val width = bitmap!!.width
            val height = bitmap.height
            val bitrateStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)
            val bitrate = bitrateStr?.toIntOrNull()
            retriever.release()

            val bg = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
            val canvas = Canvas(bg)
            canvas.drawColor(color)
            val final = Bitmap.createScaledBitmap(bg, playerView.textureView.width, playerView.textureView.height, true)
            bgBitmap = final
            removeBgBackgroundImage.setImageBitmap(bgBitmap)
            refreshPreview()
            previewReady = true
        } finally {
        }
    }

    /**
     * Shows the first cut-out frame over the background only when a cut-out exists and has files.
     * Otherwise it hides the overlay.
     */
    private fun refreshPreview() {
        if (cutoutDone) {
            val cutoutDetachPath = "${externalPath()}${File.separator}cutoutdetach"
            ConfigUtils.orderByName(cutoutDetachPath)
            removeBgImageFiles = ConfigUtils.orderFileList
            if (removeBgImageFiles.isNotEmpty()) {
                removeBgVideoImage.setImageBitmap(BitmapFactory.decodeFile(removeBgImageFiles[0]))
                removeBgPreview.visibility = View.VISIBLE
            } else {
                removeBgPreview.visibility = View.GONE
            }
        } else {
            removeBgPreview.visibility = View.GONE
        }
    }

    /**
     * Resets processing and cutoutDone and removes partial output, so the next removeBackground
     * press starts over. Errors from the toast are ignored.
     */
    private fun onCutoutFailed() {
        ProgressDialogUtils.dismissProgressDialog()
        processing = false
        cutoutDone = false
        deleteTempFiles()
        try {
            ToastDialogUtils.showToast(activity, ActivityUtils.getTopActivity().window.decorView, "Failed to remove background, please reduce video duration and try again", ToastDialogUtils.Toast_LENGTH)
        } catch (e: Exception) {
        }
    }

    /**
     * Does the same reset and shows the same message as onCutoutFailed.
     */
    private fun onCutoutOutOfMemory() {
        ProgressDialogUtils.dismissProgressDialog()
        processing = false
        cutoutDone = false
        deleteTempFiles()
        try {
            ToastDialogUtils.showToast(activity, ActivityUtils.getTopActivity().window.decorView, "Failed to remove background, please reduce video duration and try again", ToastDialogUtils.Toast_LENGTH)
        } catch (e: Exception) {
        }
    }

    /**
     * Must be called before any method that shows or hides the preview overlay, because the
     * lateinit field is read without a check.
     */
    fun bindRemoveBgPreview(removeBgPreview: FrameLayout) {
        this.removeBgPreview = removeBgPreview
    }

    override fun onLeftHandleMove(view: BubbleHandleView?, newStartTime: Int) {
        view?.baseImageView?.setStartTime(newStartTime.toLong())
    }

    fun bindRemoveBgVideoImage(removeBgVideoImage: ImageView) {
        this.removeBgVideoImage = removeBgVideoImage
    }

    /**
     * Sends the image path and the player's texture size to the crop screen. onResume later picks
     * up whatever path is stored under final_crop_image_path.
     */
    fun openCropImage(path: String) {
        val intent = Intent(activity, CropImageActivity::class.java)
        intent.putExtra("extra_file_path", path)
        intent.putExtra("extra_area_width", playerView.textureView.width)
        intent.putExtra("extra_area_height", playerView.textureView.height)
        activity?.startActivity(intent)
        activity?.overridePendingTransition(R.anim.activity_in, 0)
    }

    fun setVideoBeanList(videoBeanList: Vector<VideoBean>) {
        this.videoBeanList = videoBeanList
    }

    /**
     * Resets all flow flags for a new clip and prepares a path FFmpeg can read. The two preview
     * ImageViews are sized to the texture view so the overlay layers line up with the player.
     */
    fun initVideoList(videolist: Vector<VideoBean>) {
        processing = false
        previewReady = false
        cutoutDone = false
        showingOriginal = false
        currentVideoList = videolist
        inputVideoFilePath = videolist[0].sourcePath
        tempImageFilePath = "${activity?.getExternalFilesDir(null)!!.absolutePath}${File.separator}video.jpg"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // A source that is already under the app's package path is copied straight into
            // input.mp4. Any other source first gets the empty template video copied there, and is
            // then written over it by copyVideoFromPublicToPrivate.
            if (inputVideoFilePath.contains(activity!!.packageName)) {
                tempInputFilePath = "${activity?.getExternalFilesDir(null)!!.absolutePath}${File.separator}CoolVideoEditor${File.separator}cutout${File.separator}input.mp4"
                if (FileUtils.isFileExists(tempInputFilePath)) {
                } else FileUtils.createOrExistsFile(tempInputFilePath)
                FileUtils.copy(inputVideoFilePath, tempInputFilePath)
            } else {
                tempInputFilePath = "${activity?.getExternalFilesDir(null)!!.absolutePath}${File.separator}CoolVideoEditor${File.separator}cutout${File.separator}input.mp4"
                if (FileUtils.isFileExists(tempInputFilePath)) {
                } else FileUtils.createOrExistsFile(tempInputFilePath)
                val emptyVideoPath = "${activity?.getExternalFilesDir(null)!!.absolutePath}${File.separator}emptyVideo${File.separator}empty.mp4"
                FileUtils.copy(emptyVideoPath, tempInputFilePath)
                SaveBitmapUtils.copyVideoFromPublicToPrivate(activity, inputVideoFilePath, tempInputFilePath)
            }
        } else {
            inputFilePath = inputVideoFilePath
            // Below Q, a path containing a space is copied to cutout.<ext> so that the path
            // is safe to put in a space-separated FFmpeg command. The extension is everything
            // after the first dot in the full path.
            if (inputFilePath.contains(" ")) {
                // For example, /sdcard/My Clips/a.mp4 is copied to cutout.mp4 in the external
                // files folder.
                val extension = inputFilePath.substring(inputFilePath.indexOf(".", 0) + 1)
                copyFilePath = "${activity?.getExternalFilesDir(null)!!.absolutePath}${File.separator}cutout.$extension"
                if (FileUtils.isFileExists(copyFilePath)) {
                } else FileUtils.createOrExistsFile(copyFilePath)
                FileUtils.copy(inputFilePath, copyFilePath)
                inputFilePath = copyFilePath
            }
        }

        // Both layers take the texture view's size, which is also the size of every background
        // bitmap.
        val width = playerView.textureView.width
        val height = playerView.textureView.height
        var lp = removeBgBackgroundImage.layoutParams as FrameLayout.LayoutParams
        lp.width = width
        lp.height = height
        removeBgBackgroundImage.layoutParams = lp
        lp = removeBgVideoImage.layoutParams as FrameLayout.LayoutParams
        lp.width = width
        lp.height = height
        removeBgVideoImage.layoutParams = lp
    }

    fun setViewList(viewList: ArrayList<BaseImageView>) {
        this.viewList = viewList
    }

    /**
     * Keeps the timeline in step with playback unless the user is dragging or it is still
     * settling. When a cut-out exists, it shows the frame for currentTime at 100 ms per frame:
     * 2350 ms gives index 23. Times up to 100 ms give index 1. An index past the end throws, and
     * the exception is ignored.
     */
    fun updateProgress(currentTime: Int, changeOffset: Boolean, forceDraw: Boolean) {
        try {
            if (progressRecyclerView.scrollState == RecyclerView.SCROLL_STATE_DRAGGING
                || progressRecyclerView.scrollState == RecyclerView.SCROLL_STATE_SETTLING
            ) {
            } else {
                progressRecyclerView.scrollToTime(currentTime, changeOffset, forceDraw)
            }
            if (cutoutDone) {
                frameIndex = if (currentTime > 100) currentTime / 100 else 1
                removeBgVideoImage.setImageBitmap(BitmapFactory.decodeFile(removeBgImageFiles[frameIndex]))
            }
        } catch (e: Exception) {
        }
    }

    fun addBubble(viewList: ArrayList<BaseImageView>, view: BaseImageView, changeOffset: Boolean) {
        progressRecyclerView.addBubble(viewList, view)
    }

    /**
     * This uses the list set through setVideoBeanList, while getThumbBmCount reads
     * VideoEditActivity.videoBeanList. The two counts agree only when both lists hold the same clips.
     */
    fun getThumbBmSizeList(): List<Int> {
        // Each clip gets ceil(duration / frameInterval) thumbnails, each 60 dp wide. For example,
        // 2000 ms at 333 ms gives 6.006, truncated to 6, and the remainder 2 adds one more, for 7.
        val tempThumbBmSizeList = ArrayList<Int>()
        for (i in videoBeanList.indices) {
            val vb = videoBeanList[i]
            var thumbCount = (vb.duration * 1.0f / (frameInterval * 1.0f)).toInt()
            if (vb.duration % frameInterval != 0L) {
                thumbCount += 1
            }
            for (index in 0 until thumbCount) {
                tempThumbBmSizeList.add(DisplayUtil.dp2px(20f) * 3)
            }
        }
        return tempThumbBmSizeList
    }

    /**
     * Uses the same rounding as getThumbBmSizeList, but sums only counts and reads the activity's
     * static clip list.
     */
    fun getThumbBmCount(): Int {
        var tempThumbBmCount = 0
        val videoBeanList = VideoEditActivity.videoBeanList
        for (i in 0 until videoBeanList.size) {
            val vb = videoBeanList[i]
            var thumbCount = (vb.duration * 1.0f / (frameInterval * 1.0f)).toInt()
            if (vb.duration % frameInterval != 0L) {
                thumbCount += 1
            }
            tempThumbBmCount += thumbCount
        }
        return tempThumbBmCount
    }

    /**
     * The background picker is a 5-column grid, but the span lookup returns the full span count
     * for every view type, so each item fills a whole row. It requires the fragment view to exist
     * already.
     */
    fun initBackgroundList() {
        val applicationContext = context.applicationContext
        gridLayoutManager = GridLayoutManager(applicationContext, 5)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val adapter = requireView().findViewById<RecyclerView>(R.id.rv_background).adapter
                return when (adapter!!.getItemViewType(position)) {
                    1 -> gridLayoutManager.spanCount
                    else -> gridLayoutManager.spanCount
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rv_background).layoutManager = gridLayoutManager
        backgroundAdapter = BackgroundComplexRvAdapter(applicationContext)
        backgroundAdapter.setBgColorAddClickListener(this)
        backgroundAdapter.setBlurItemClickListener(this)
        backgroundAdapter.setBitmapItemClickListener(this)
        requireView().findViewById<RecyclerView>(R.id.rv_background).adapter = backgroundAdapter
    }

    /**
     * Wires the four buttons to onClick and the blur slider. Each user change re-blurs a copy of
     * bgBitmap with radius equal to the progress value.
     */
    fun initListeners() {
        requireView().findViewById<View>(R.id.remove_bg_video).setOnClickListener(this)
        requireView().findViewById<View>(R.id.add_background).setOnClickListener(this)
        requireView().findViewById<View>(R.id.add_foreground).setOnClickListener(this)
        requireView().findViewById<View>(R.id.remove_bg_confirm).setOnClickListener(this)
        requireView().findViewById<SeekBar>(R.id.blur_seekbar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    val blurred = ImageUtils.stackBlur(Bitmap.createBitmap(bgBitmap), progress)
                    // The image view now holds the blurred copy, which is what composing reads.
                    removeBgBackgroundImage.setImageBitmap(blurred)
                    if (cutoutDone) {
                        val cutoutDetachPath = "${externalPath()}${File.separator}cutoutdetach"
                        ConfigUtils.orderByName(cutoutDetachPath)
                        removeBgImageFiles = ConfigUtils.orderFileList
                        if (removeBgImageFiles.isNotEmpty()) {
                            removeBgVideoImage.setImageBitmap(BitmapFactory.decodeFile(removeBgImageFiles[0]))
                            removeBgPreview.visibility = View.VISIBLE
                        } else {
                            removeBgPreview.visibility = View.GONE
                        }
                    } else {
                        removeBgPreview.visibility = View.GONE
                    }
                    // Any blur change counts as a chosen background.
                    setPreviewReady(true)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // Playback is paused while the slider is held.
                controlView.player.playWhenReady = false
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
    }

    override fun onBgColorAdd(color: Int) {
        setBackgroundColorPreview(color)
    }

    fun initProgressRecyclerView() {
        // Selections longer than 0 ms and up to 60 s get a thumbnail every 333 ms, and everything
        // else gets one every 500 ms.
        frameInterval = if (VideoCodecUtils.SELECT_VIDEO_DURATION > 0 && VideoCodecUtils.SELECT_VIDEO_DURATION <= 60000) {
            333L
        } else 500L
        screenWidth = context.resources.displayMetrics.widthPixels
        // The scroll range is 20 dp per interval of the total duration. For example, 30000 ms at
        // 333 ms gives about 90 steps.
        val tempThumbBmArrSize = (DisplayUtil.dp2px(20f) * (VideoBean.totalDuration / (frameInterval * 1.0f))).toInt()
        progressRecyclerView = mainView!!.findViewById<ProgressRecyclerView>(R.id.rv_sticker_trim)
        progressRecyclerView.layoutManager = ProgressLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false)
        progressRvAdapter = ProgressRvAdapter(context, 0)
        // Item animations are turned off so that replacing thumbnails does not animate. Exceptions
        // from the animator are ignored.
        try {
            val itemAnimator = progressRecyclerView.itemAnimator
            itemAnimator?.addDuration = 0
            progressRecyclerView.itemAnimator?.changeDuration = 0
            progressRecyclerView.itemAnimator?.moveDuration = 0
            progressRecyclerView.itemAnimator?.removeDuration = 0
        } catch (e: Exception) {
        }
        progressRecyclerView.adapter = progressRvAdapter
        progressRecyclerView.setScrollPanelLeft(DisplayUtil.dp2px(40f))
        progressRecyclerView.setScrollPanelRight(DisplayUtil.dp2px(120f))
        progressRecyclerView.initViews()
        progressRecyclerView.setRangeWidth(tempThumbBmArrSize)
        progressRecyclerView.setmDuration(VideoBean.totalDuration)
        // Half-screen spacing at both ends lets the first and last thumbnails scroll to the screen
        // centre.
        thumbSpacingDecoration = VideoThumbSpacingItemDecoration(screenWidth / 2, getThumbBmCount())
        thumbSpacingDecoration.setLeftOffset(screenWidth / 2)
        thumbSpacingDecoration.setRightOffset(screenWidth / 2)
        progressRecyclerView.addItemDecoration(thumbSpacingDecoration)
    }

    /**
     * Scrolling the timeline pauses the player and seeks it to the time under the centre.
     */
    override fun onScrolled2(onBubbleLocationView: Int, onBubbleLocation: Int, currentTime: Long) {
        controlView.player.playWhenReady = false
        controlView.seekToPosition(currentTime)
    }

    fun setBubbleHandleInControl(currentEditBaseImageView: BaseImageView) {
        progressRecyclerView.setCertainBubbleHandleInControl(currentEditBaseImageView)
    }

    fun removeBubbleHandle(currentEditBaseImageView: BaseImageView) {
        progressRecyclerView.removeBubble(currentEditBaseImageView)
    }

    override fun onSelectionChanged(bgAlpha: Boolean?) {
        setBgAlpha(bgAlpha == true)
    }

    /**
     * Rebuilds the thumbnail strip from the activity's clip list and starts a new extraction
     * thread. Frames arrive through frameHandler, which forwards them only while its captured
     * generation is still the latest. The scroll range is then taken from the adapter's total item
     * width.
     */
    fun initThumbnails(init: Boolean) {
        progressRvAdapter.setAnimating(init)
        progressRvAdapter.clearEditInfos()
        progressRvAdapter.setItemWidths(getThumbBmSizeList())
        progressRvAdapter.resetItems(getThumbBmCount())
        progressRvAdapter.setVideoList(VideoEditActivity.videoBeanList)
        thumbSpacingDecoration.setItemCount(getThumbBmCount())
        val tempPath = "${Environment.getExternalStorageDirectory().absolutePath}${File.separator}DCIM${File.separator}CoolVideoEditor${File.separator}tempPics"
        // The previous extraction is stopped, and frames it still sends are ignored.
        if (this::extractFrameThread.isInitialized) extractFrameThread.interrupt()
        val generation = ++extractGeneration
        val frameHandler = object : Handler() {
            override fun handleMessage(msg: Message) {
                if (generation == extractGeneration) uiHandler.handleMessage(msg)
            }
        }
        extractFrameThread = ExtractFrameWorkThread(
            context,
            50,
            50,
            frameHandler,
            VideoEditActivity.videoBeanList,
            tempPath,
            0L
        )
        try {
            extractFrameThread.start()
        } catch (e: Exception) {
        }
        // The range width is read after setItemWidths, so it reflects the new thumbnail sizes.
        val thumbIndex = progressRvAdapter.getTotalWidth()
        progressRecyclerView.setRangeWidth(thumbIndex)
        progressRecyclerView.setmDuration(VideoBean.totalDuration)
        progressRecyclerView.clampScrollPanel()
    }

    /**
     * Closes the blur panel if it is open, asks for playback to be reset and opens the background
     * panel.
     */
    fun showBackgroundLayout() {
        if (requireView().findViewById<View>(R.id.blur_layout).visibility == View.VISIBLE) {
            requireView().findViewById<View>(R.id.blur_layout).visibility = View.GONE
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("reset_video_play_state"))
        requireView().findViewById<View>(R.id.background_layout).visibility = View.VISIBLE
    }

    fun setCurrentView(currentView: BaseImageView) {
        this.currentView = currentView
    }

    /**
     * Opens the image picker and stores the is_image_cutout preference flag.
     */
    fun selectForeground() {
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("reset_video_play_state"))
        ImageSelectorUtils.openPhoto(activity, 1123, false, 6)
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("is_image_cutout", true).apply()
    }

    /**
     * Does nothing until processing has started. If the cut-out file exists, it is published to
     * DCIM under a timestamped name, registered with the media store and reported to the host. If
     * not, the original video is reported instead.
     */
    fun saveVideo() {
        if (!processing) return
        if (!TextUtils.isEmpty(tempCutoutFilePath) && FileUtils.isFileExists(tempCutoutFilePath)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                var fileName = ""
                // The ConfigUtils device check picks the Camera folder. All other devices get the
                // app's own DCIM subfolder.
                if (ConfigUtils.isXiaomiDevice()) {
                    fileName = "Removed_${fileNameDateFormat.format(Date())}.mp4"
                    finalOutputFilePath = "${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath}${File.separator}Camera${File.separator}$fileName"
                    SaveBitmapUtils.copyVideoFromExternalPrivateToDCIM(activity, tempCutoutFilePath, fileName, "Camera")
                } else {
                    fileName = "Removed_${fileNameDateFormat.format(Date())}.mp4"
                    finalOutputFilePath = "${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath}${File.separator}CoolVideoEditor${File.separator}$fileName"
                    SaveBitmapUtils.copyVideoFromExternalPrivateToDCIM(activity, tempCutoutFilePath, fileName, "CoolVideoEditor")
                }
                SaveBitmapUtils.videoUpdate(activity?.applicationContext, finalOutputFilePath)

                val outputFiles = ArrayList<String>()
                outputFiles.add(finalOutputFilePath)
                listener.onOutputFiles(outputFiles)
            } else {
                if (ConfigUtils.isXiaomiDevice()) {
                    finalOutputFilePath = "${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath}${File.separator}Camera${File.separator}Removed_${fileNameDateFormat.format(Date())}.mp4"
                } else finalOutputFilePath = "${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath}${File.separator}CoolVideoEditor${File.separator}Removed_${fileNameDateFormat.format(Date())}.mp4"
                // Below Q, the file is written directly with a stream copy, so -c copy remuxes it
                // without re-encoding.
                val command = " -y -i $tempCutoutFilePath -c copy $finalOutputFilePath"
                val rc = FFmpeg.execute(command)
                logResult(rc)
                SaveBitmapUtils.videoUpdate(activity?.applicationContext, finalOutputFilePath)

                val outputFiles = ArrayList<String>()
                outputFiles.add(finalOutputFilePath)
                listener.onOutputFiles(outputFiles)
            }
        } else {
            showOriginalVideo()
        }
    }

    /**
     * Takes edit mode from every overlay, gives it to the one behind the chosen bubble and raises
     * that one to the front. A null view makes the !! throw.
     */
    override fun onBubbleSelected(view: BubbleHandleView?) {
        for (baseImageView in viewList) {
            baseImageView.setInEdit(false)
        }
        currentView = view?.baseImageView!!
        view?.baseImageView?.setInEdit(true)
        currentView.bringToFront()
    }

    /**
     * 返回
     */
    fun onBack() {
        // Back closes the blur panel first, then the background panel. Only when both are closed
        // does it cancel the flow and remove the temp files.
        if (requireView().findViewById<View>(R.id.blur_layout).visibility == View.VISIBLE) {
            requireView().findViewById<View>(R.id.blur_layout).visibility = View.GONE
        } else if (requireView().findViewById<View>(R.id.background_layout).visibility == View.VISIBLE) {
            requireView().findViewById<View>(R.id.background_layout).visibility = View.GONE
        } else {
            if (::listener.isInitialized) {
                listener.onCancel()
                deleteTempFiles()
            }
            removeBgPreview.visibility = View.GONE
        }
    }

    /**
     * 确定
     */
    fun confirm() {
        // The playback reset is broadcast first, so composing starts from a stopped player.
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("reset_video_play_state"))
        try {
            // Without a chosen background there is nothing to compose, so the flow ends here when
            // the package check passes. With a background but no cut-out, nothing happens.
            if (!previewReady) {
                if (PackageCheckUtils.checkPkgName(AppUtils.getAppPackageName()) && ::listener.isInitialized) {
                    listener.onFinish()
                    deleteTempFiles()
                }
                return
            }
            if (cutoutDone) {
                // The dialog estimate is two seconds of work per whole second of the range. For
                // example, 7400 ms is truncated to 7 s, giving 14000 ms.
                val time = (endTime - startTime).toInt() / 1000 * 2 * 1000
                ProgressDialogUtils.showProgressDialogWithDuration(activity, time, "Processing video, please wait ...")
                Thread {
                    composeBackgroundVideo()
                }.start()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Builds a blur background from the first available video frame, whatever position was
     * clicked. It starts at radius 0 and shows the blur panel with its slider at 0, so the slider
     * sets the strength. All exceptions are ignored.
     */
    override fun onBlurClick(position: Int) {
        try {
            val retriever = MediaMetadataRetriever()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                retriever.setDataSource(tempInputFilePath)
            } else {
                retriever.setDataSource(inputFilePath)
            }
            val frameAtTime = retriever.frameAtTime
            // The fallback asks for the frame at 0 microseconds.
            val bitmap = frameAtTime ?: retriever.getFrameAtTime(0)
            retriever.release()
            val final = Bitmap.createScaledBitmap(ImageUtils.stackBlur(bitmap, 0), playerView.textureView.width, playerView.textureView.height, true)
            bgBitmap = final
            removeBgBackgroundImage.setImageBitmap(bgBitmap)
            refreshPreview()
            previewReady = true
            view?.findViewById<View>(R.id.blur_layout)?.visibility = View.VISIBLE
            requireView().findViewById<SeekBar>(R.id.blur_seekbar).progress = 0
        } catch (e: Exception) {
        }
    }

    /**
     * 退出
     */
    fun exit() {
        // Confirm button handler: it closes open panels first. Before processing, it finishes when
        // the package check passes. After processing, it asks whether to compose, and Yes runs
        // confirm.
        if (requireView().findViewById<View>(R.id.blur_layout).visibility == View.VISIBLE) {
            requireView().findViewById<View>(R.id.blur_layout).visibility = View.GONE
        } else if (requireView().findViewById<View>(R.id.background_layout).visibility == View.VISIBLE) {
            requireView().findViewById<View>(R.id.background_layout).visibility = View.GONE
        } else {
            if (!processing) {
                if (PackageCheckUtils.checkPkgName(AppUtils.getAppPackageName())) {
                    if (::listener.isInitialized) {
                        listener.onFinish()
                        deleteTempFiles()
                    }
                    removeBgPreview.visibility = View.GONE
                }
                return
            }
            val view = View.inflate(activity, R.layout.dialog_exit, null)
            val delete_msg = view.findViewById<TextView>(R.id.delete_msg)
            val cancel = view.findViewById<TextView>(R.id.cancel)
            val delete = view.findViewById<TextView>(R.id.delete)
            delete_msg.text = "Is compose background into a new video?"
            cancel.text = "No"
            delete.text = "Yes"

            val dialog = Dialog(context)
            dialog.setContentView(view)
            dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
            // Looks up the platform title divider by name and hides it where it exists. The
            // findViewById result is null-checked because it may be missing.
            val divierId = activity!!.resources.getIdentifier("android:id/titleDivider", null, null)
            val divider = dialog.findViewById<View>(divierId)
            divider?.setBackgroundColor(Color.TRANSPARENT)
            cancel.setOnClickListener(View.OnClickListener { v -> onCancelDialogClick(dialog, v) })
            delete.setOnClickListener(View.OnClickListener { v -> onConfirmDialogClick(dialog, v) })
            try {
                dialog.show()
                val dialogWindow = dialog.window
                val lp = dialogWindow!!.attributes
                // The dialog is 330 dp wide. Its attributes are set after show(), so they change
                // the window as it is displayed.
                lp.width = Math.round(ConvertUtils.dp2px(330f).toDouble()).toInt()
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                lp.gravity = Gravity.CENTER_VERTICAL
                dialog.setCancelable(true)
                dialog.setCanceledOnTouchOutside(false)
                dialog.window!!.attributes = lp
            } catch (e: Exception) {
            }
        }
    }

    private fun onCancelDialogClick(dialog: Dialog, v: View) {
        dialog.dismiss()
    }

    private fun onConfirmDialogClick(dialog: Dialog, v: View) {
        dialog.dismiss()
        confirm()
    }

    fun setPreviewReady(previewReady: Boolean) {
        this.previewReady = previewReady
    }

    /**
     * Centre-crops the picked image to the texture view's aspect ratio, then scales it to that
     * size. For a 1920x1080 view (ratio 1.78), a 1000x1000 image keeps its width: 437 spare rows
     * give a 562-high band starting at y=218. A 2000x1000 image keeps its height: cw=1777,
     * starting at x=111.
     */
    override fun onBitmapSelected(selectedBitmap: Bitmap, mCurrentPhotoPath: String) {
        // crop the bitmap to match the player aspect ratio
        val bitmap: Bitmap
        if (playerView.textureView.width > playerView.textureView.height) {
            val ratio = playerView.textureView.width.toFloat() / playerView.textureView.height
            val h = (selectedBitmap.height - selectedBitmap.width / ratio).toInt()
            if (h >= 0) {
                bitmap = ImageUtils.clip(selectedBitmap, 0, h / 2, selectedBitmap.width, (selectedBitmap.width / ratio).toInt(), true)
            } else {
                val cw = (selectedBitmap.height * ratio).toInt()
                bitmap = ImageUtils.clip(selectedBitmap, (selectedBitmap.width - cw) / 2, 0, cw, selectedBitmap.height, true)
            }
        } else {
            val ratio = playerView.textureView.height.toFloat() / playerView.textureView.width
            // In portrait, ratio is height over width, and w is the number of spare columns. A
            // negative w means the image is too narrow, so rows are cropped instead.
            val w = (selectedBitmap.width - selectedBitmap.height / ratio).toInt()
            if (w >= 0) {
                bitmap = ImageUtils.clip(selectedBitmap, w / 2, 0, (selectedBitmap.height / ratio).toInt(), selectedBitmap.height, true)
            } else {
                val ch = (selectedBitmap.width * ratio).toInt()
                bitmap = ImageUtils.clip(selectedBitmap, 0, (selectedBitmap.height - ch) / 2, selectedBitmap.width, ch, true)
            }
        }

        val final = Bitmap.createScaledBitmap(bitmap, playerView.textureView.width, playerView.textureView.height, true)
        bgBitmap = final
        removeBgBackgroundImage.setImageBitmap(bgBitmap)
        refreshPreview()
        previewReady = true
        // Like the blur option, a picked image opens the slider at 0 so it can be blurred.
        view?.findViewById<View>(R.id.blur_layout)?.visibility = View.VISIBLE
        requireView().findViewById<SeekBar>(R.id.blur_seekbar).progress = 0
    }

    override fun onRightHandleMove(view: BubbleHandleView?, newEndTime: Int) {
        view?.baseImageView?.setEndTime(newEndTime.toLong())
    }

    /**
     * 清理文件夹
     */
    fun deleteTempFiles() {
        // Deletes every working folder and file from a run. The steps run in order inside one try,
        // so an exception, such as a path that was never initialised, skips the rest.
        try {
            FileUtils.delete("${externalPath()}${File.separator}cutout")
            FileUtils.delete("${externalPath()}${File.separator}cutoutdetach")
            FileUtils.delete("${externalPath()}${File.separator}cutout_bg")
            FileUtils.delete("${externalPath()}${File.separator}video_cutout_temp_video.mp4")
            FileUtils.delete("${externalPath()}${File.separator}video_cutout_temp_audio.mp3")
            FileUtils.delete("${externalPath()}${File.separator}video_cutout_temp_video_final.mp4")
            FileUtils.delete(tempImageFilePath)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) FileUtils.delete(tempInputFilePath) else FileUtils.delete(copyFilePath)
        } catch (e: Exception) {
        }
    }

    /**
     * Starts or toggles the cut-out for the first clip's trim range. It refuses when free space
     * from ConfigUtils is below 800 or when the range is 61000 ms or longer. Once a cut-out
     * exists, each press swaps the reported video between the original and the cut-out.
     */
    fun removeBackground() {
        if (requireView().findViewById<View>(R.id.blur_layout).visibility == View.VISIBLE) requireView().findViewById<View>(R.id.blur_layout).visibility = View.GONE
        startTime = currentVideoList[0].startTime
        endTime = currentVideoList[0].endTime

        if (ConfigUtils.getSdcardFreeSize() < 800) {
            try {
                ToastDialogUtils.showToast(activity, ActivityUtils.getTopActivity().window.decorView, "Not enough storage space", ToastDialogUtils.Toast_LENGTH)
            } catch (e: Exception) {
            }
            return
        }
        if (endTime - startTime >= 61000) {
            try {
                ToastDialogUtils.showToast(activity, ActivityUtils.getTopActivity().window.decorView, "The video is too long, please reduce it (preferably no more than 1 minute)", ToastDialogUtils.Toast_LENGTH)
            } catch (e: Exception) {
            }
            return
        }
        processing = true
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("reset_video_play_state"))
        try {
            if (cutoutDone) {
                if (!showingOriginal) {
                    showingOriginal = true
                    val outputFiles = ArrayList<String>()
                    outputFiles.add(inputVideoFilePath)
                    listener.onOutputFiles(outputFiles)
                } else {
                    showingOriginal = false
                    val outputFiles = ArrayList<String>()
                    outputFiles.add(tempCutoutFilePath)
                    listener.onOutputFiles(outputFiles)
                }
            } else {
                // The dialog estimate is six seconds of work per whole second of the range. For
                // example, 7400 ms gives 42000 ms.
                val duration = (endTime - startTime).toInt() / 1000 * 6 * 1000
                ProgressDialogUtils.showProgressDialogWithDuration(activity, duration, "Removing background, please wait ...")
                Thread {
                    generateCutout()
                }.start()
            }
        } catch (e: Exception) {
        } catch (e: OutOfMemoryError) {
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Starts empty so that saveVideo knows no cut-out exists yet.
        tempCutoutFilePath = ""
        // The timeline must be built before its listener is set on the last line, because
        // progressRecyclerView is lateinit.
        initProgressRecyclerView()
        initListeners()
        initBackgroundList()
        progressRecyclerView.setProgressRecyclerViewListener(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
        // Throws ClassCastException if the host does not implement RemoveBgListener.
        listener = context as RemoveBgListener
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.remove_bg_video -> removeBackground()
            R.id.add_background -> showBackgroundLayout()
            R.id.add_foreground -> selectForeground()
            // The confirm button goes through exit, which may ask before composing.
            R.id.remove_bg_confirm -> exit()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated view is cached and returned again on later calls, so fragment state stored
        // in the views is kept.
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.fragment_remove_bg_layout, null)
        }
        return mainView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Increasing the generation makes any late frames from the extraction thread be dropped.
        // The three file steps share one try, so a failure skips the steps after it.
        extractGeneration++
        if (this::extractFrameThread.isInitialized) extractFrameThread.interrupt()
        try {
            FileUtils.delete(finalOutputFilePath)
            SaveBitmapUtils.videoUpdate(activity, finalOutputFilePath)
            FileUtils.delete(tempVideoPath)
        } catch (e: Exception) {
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // On show, playback is paused and the timeline is reset after 50 ms. The first show builds
        // animated thumbnails 200 ms later. Later shows rebuild them only when cutoutMode is set,
        // or else just clamp the scroll panel.
        if (!hidden) {
            controlView.player.playWhenReady = false
            uiHandler.postDelayed({
                try {
                    progressRecyclerView.scrollToTime(0, false, false)
                    progressRecyclerView.setHeadPosition(0)
                    if (readyToPlay) {
                        uiHandler.postDelayed({
                            readyToPlay = false
                            initThumbnails(true)
                        }, 200)
                    } else if (cutoutMode) {
                        uiHandler.postDelayed({ initThumbnails(false) }, 50)
                    } else {
                        uiHandler.postDelayed({ progressRecyclerView.clampScrollPanel() }, 50)
                    }
                    LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("set_video_thumb_position"))
                } catch (e: Exception) {
                }
            }, 50)
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            // Picks up a cropped background left under final_crop_image_path. On Q and above,
            // paths outside the package are read through SaveBitmapUtils. The image is scaled to
            // the view, its file deleted and the key cleared, so it is applied only once.
            val finalImagePath = PreferenceManager.getDefaultSharedPreferences(activity).getString("final_crop_image_path", null)
            if (!TextUtils.isEmpty(finalImagePath)) {
                bgBitmap = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (finalImagePath!!.contains(this.context.packageName)) {
                        BitmapFactory.decodeFile(finalImagePath)
                    } else SaveBitmapUtils.readBitmapFromPathByQ(activity, finalImagePath)
                } else {
                    BitmapFactory.decodeFile(finalImagePath)
                }
                val final = Bitmap.createScaledBitmap(bgBitmap, playerView.textureView.width, playerView.textureView.height, true)
                bgBitmap = final
                removeBgBackgroundImage.setImageBitmap(bgBitmap)
                refreshPreview()
                FileUtils.delete(finalImagePath)
                previewReady = true
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("final_crop_image_path", null).apply()
                // show seekbar
                view?.findViewById<View>(R.id.blur_layout)?.visibility = View.VISIBLE
                requireView().findViewById<SeekBar>(R.id.blur_seekbar).progress = 0
            }
        } catch (e: Exception) {
            // On any failure the key is still cleared, so a bad path is not tried again on the
            // next resume.
            removeBgPreview.visibility = View.GONE
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("final_crop_image_path", null).apply()
        }
    }

    /**
     * Opens the picker with a different request code than selectForeground and sets the same
     * preference flag.
     */
    override fun onGalleryClick() {
        ImageSelectorUtils.openPhoto(activity, 1124, false, 6)
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("is_image_cutout", true).apply()
    }

    /**
     * Reports the untouched source video, but only once processing has started.
     */
    fun showOriginalVideo() {
        if (!processing) return
        val outputFiles = ArrayList<String>()
        outputFiles.add(inputVideoFilePath)
        listener.onOutputFiles(outputFiles)
    }

    override fun onScrollPanelMove(view: BubbleHandleView?, newStartTime: Int, newEndTime: Int) {
        view?.baseImageView?.setStartTime(newStartTime.toLong())
        view?.baseImageView?.setEndTime(newEndTime.toLong())
    }

    /**
     * Must be bound before initVideoList and before any background is built, because every
     * background is scaled to this view's texture size.
     */
    fun bindPlayerView(playerView: GlPlayerView) {
        this.playerView = playerView
    }

    fun bindRemoveBgBackgroundImage(removeBgBackgroundImage: ImageView) {
        this.removeBgBackgroundImage = removeBgBackgroundImage
    }

    fun setBgAlpha(bgAlpha: Boolean) {
    }
}
