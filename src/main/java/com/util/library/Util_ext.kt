/*
 * Reads bitmaps from files or streams and inspects video files through MediaMetadataRetriever. The
 * bitmap path opens a file stream and hands it to the stream decoder, which turns a decoding error
 * into null. The two video helpers share one shape. Each picks a data source by API level and by
 * whether the path contains the app's package name, and grabs a frame. One then computes width
 * over height; the other compares the frame size with the stored width and height metadata. A
 * swallowed Exception falls back to a fixed answer: 1.0f for the ratio and true for the check.
 */
package com.util.library

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.os.Build
import com.base.common.utils.SaveBitmapUtils
import java.io.FileInputStream
import java.io.InputStream

/**
 * The file stream is opened outside any try, so a missing or unreadable path throws to the caller;
 * use closes the stream once decoding returns, whether or not a bitmap came back.
 */
fun loadBitmapFromFile(file: String): Bitmap? {
    return FileInputStream(file).use {
        decodeBitmapFromStream(it)
    }
}

fun decodeBitmapFromStream(inputStream: InputStream): Bitmap? {
    val mBitmapOptions = BitmapFactory.Options()
    mBitmapOptions.apply {
        inPurgeable = true
        inInputShareable = true
    }
    // Throwable is caught rather than only Exception, so an OutOfMemoryError from a large image
    // also becomes null; decodeStream itself returns null when the data cannot be decoded as an
    // image.
    val bitmap = try {
        BitmapFactory.decodeStream(inputStream, null, mBitmapOptions)
    } catch (e: Throwable) {
        null
    }
    return bitmap
}

//获取视频的宽高比例
fun getVideoAspectRatio(context: Context,mediaPath: String): Float {
    // Returns frame width divided by frame height, so a 1920x1080 frame gives 1920/1080 ≈ 1.778
    // and a 720x1280 frame gives 0.5625. Any Exception ends in the 1.0f fallback at the bottom,
    // including the NullPointerException from !! when neither frame request returns a bitmap.
    try {
        // There are three sources. On Q and later, a path containing the package name is opened
        // directly. Other paths on Q and later go through a content Uri. Before Q, every path is
        // opened directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (mediaPath.contains(context.packageName)) {
                val extractor = MediaMetadataRetriever()
                // 从指定资源或文件路径设置获取帧和元数据的数据源。
                try {
                    // getFrameAtTime() with no time returns a frame of the retriever's choosing.
                    // If that is null, the frame at 2000 microseconds is requested. A second null
                    // makes !! throw, which the catch below handles.
                    extractor.setDataSource(mediaPath)
                    // 获得原视频的宽与高
                    val bit = extractor.getFrameAtTime()
                            ?: extractor.getFrameAtTime(2000)!!
                    // Both sides are converted to Float before dividing so the fraction is kept;
                    // integer division of 1920 by 1080 would give 1.
                    return (bit.width.toFloat()/bit.height.toFloat())
                } catch (e: Exception) {
                    // A second retriever is set up on the same path and tried once more; if this
                    // also throws, the error is dropped and control leaves through finally to the
                    // 1.0f fallback.
                    try {
                        val mediaMetadataRetriever = MediaMetadataRetriever()
                        mediaMetadataRetriever.setDataSource(mediaPath)
                        val bit = (mediaMetadataRetriever.getFrameAtTime() ?: extractor.getFrameAtTime(2000)!!)
                        return (bit.width.toFloat()/bit.height.toFloat()).also {
                            mediaMetadataRetriever.release()
                        }
                    } catch (e: Exception) {

                    }
                }finally {
                    // finally releases the first retriever on every exit, including after a return
                    // value has already been computed.
                    extractor.release()
                }
            } else {
                val extractor = MediaMetadataRetriever()
                // 从指定资源或文件路径设置获取帧和元数据的数据源。
                try {
                    // Here the path is not opened directly; SaveBitmapUtils.getVideoContentUri
                    // maps it to a Uri that is opened with the Context.
                    extractor.setDataSource(
                            context,
                             SaveBitmapUtils.getVideoContentUri(context,mediaPath)
                    )
                    // 获得原视频的宽与高
                    val bit = extractor.getFrameAtTime()
                            ?: extractor.getFrameAtTime(2000)!!
                    return (bit.width.toFloat()/bit.height.toFloat())
                } catch (e: Exception) {
                    // This catch has no inner try, so an exception thrown here passes through
                    // finally to the outer catch, and the method returns 1.0f.
                    val mediaMetadataRetriever = MediaMetadataRetriever()
                    extractor.setDataSource(
                            context,
                            SaveBitmapUtils.getVideoContentUri(context,mediaPath)
                    )
                    val bit = (mediaMetadataRetriever.getFrameAtTime() ?: extractor.getFrameAtTime(2000)!!)
                    return (bit.width.toFloat()/bit.height.toFloat()).also {
                        mediaMetadataRetriever.release()
                    }
                } finally {
                    extractor.release()
                }
            }
        } else {
            // Before Q, the same direct-path attempt and retry are used as for package paths on Q
            // and later.
            val extractor = MediaMetadataRetriever()
            // 从指定资源或文件路径设置获取帧和元数据的数据源。
            try {
                extractor.setDataSource(mediaPath)
                // 获得原视频的宽与高
                val bit = extractor.getFrameAtTime()
                        ?: extractor.getFrameAtTime(2000)!!
                return (bit.width.toFloat() / bit.height.toFloat())
            } catch (e: Exception) {
                try {
                    val mediaMetadataRetriever = MediaMetadataRetriever()
                    mediaMetadataRetriever.setDataSource(mediaPath)
                    val bit =
                            (mediaMetadataRetriever.getFrameAtTime() ?: extractor.getFrameAtTime(2000)!!)
                    return (bit.width.toFloat() / bit.height.toFloat()).also {
                        mediaMetadataRetriever.release()
                    }
                } catch (e: Exception) {

                }
            } finally {
                extractor.release()
            }
        }
    } catch (e: Exception) {
    }
    // Reached only after an exception was swallowed, since every successful branch returns
    // earlier; 1.0f is the ratio of a square frame.
    return 1.0f
}

//校验视频(视频宽高和视频真实宽高是否一样)
fun verifyVideoDimensions(context: Context,mediaPath: String): Boolean {
    // Returns true only when the decoded frame's width equals the width metadata and its height
    // equals the height metadata. A 1920x1080 frame with metadata 1920 and 1080 gives true, while
    // metadata 1080 and 1920 gives false. Branching and retries match getVideoAspectRatio.
    try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (mediaPath.contains(context.packageName)) {
                val extractor = MediaMetadataRetriever()
                // 从指定资源或文件路径设置获取帧和元数据的数据源。
                try {
                    extractor.setDataSource(mediaPath)
                    // 获得原视频的宽与高
                    val bit = extractor.getFrameAtTime()
                        ?: extractor.getFrameAtTime(2000)!!
                    // yres holds the frame width and xres the frame height; the comparison below
                    // pairs yres with the width key and xres with the height key.
                    val yres = bit.width.toFloat()
                    val xres = bit.height.toFloat()

                    // extractMetadata returns the value as a string, which toFloat parses for
                    // comparison with the frame sizes; a missing key makes !! throw, and the catch
                    // takes over.
                    val xxres = extractor.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)!!.toFloat()
                    val yyres = extractor.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)!!.toFloat()
                    // Both sides are whole pixel counts converted to Float, so equal sizes compare
                    // equal exactly.
                    return (yres==xxres&&xres==yyres)
                } catch (e: Exception) {
                    try {
                        val mediaMetadataRetriever = MediaMetadataRetriever()
                        mediaMetadataRetriever.setDataSource(mediaPath)
                        val bit = (mediaMetadataRetriever.getFrameAtTime() ?: extractor.getFrameAtTime(2000)!!)
                        val yres = bit.width.toFloat()
                        val xres = bit.height.toFloat()

                        val xxres = extractor.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)!!.toFloat()
                        val yyres = extractor.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)!!.toFloat()
                        return (yres==xxres&&xres==yyres).also {
                            mediaMetadataRetriever.release()
                        }
                    } catch (e: Exception) {

                    }
                }finally {
                    extractor.release()
                }
            } else {
                val extractor = MediaMetadataRetriever()
                // 从指定资源或文件路径设置获取帧和元数据的数据源。
                try {
                    extractor.setDataSource(
                        context,
                        SaveBitmapUtils.getVideoContentUri(context,mediaPath)
                    )
                    // 获得原视频的宽与高
                    val bit = extractor.getFrameAtTime()
                        ?: extractor.getFrameAtTime(2000)!!
                    val yres = bit.width.toFloat()
                    val xres = bit.height.toFloat()

                    val xxres = extractor.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)!!.toFloat()
                    val yyres = extractor.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)!!.toFloat()
                    return (yres==xxres&&xres==yyres)
                } catch (e: Exception) {
                    // As in getVideoAspectRatio, an exception thrown in this catch escapes to the
                    // outer catch, and the method returns true.
                    val mediaMetadataRetriever = MediaMetadataRetriever()
                    extractor.setDataSource(
                        context,
                        SaveBitmapUtils.getVideoContentUri(context,mediaPath)
                    )
                    val bit = (mediaMetadataRetriever.getFrameAtTime() ?: extractor.getFrameAtTime(2000)!!)
                    val yres = bit.width.toFloat()
                    val xres = bit.height.toFloat()

                    val xxres = extractor.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)!!.toFloat()
                    val yyres = extractor.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)!!.toFloat()
                    return (yres==xxres&&xres==yyres)
                } finally {
                    extractor.release()
                }
            }
        } else {
            val extractor = MediaMetadataRetriever()
            // 从指定资源或文件路径设置获取帧和元数据的数据源。
            try {
                extractor.setDataSource(mediaPath)
                // 获得原视频的宽与高
                val bit = extractor.getFrameAtTime()
                    ?: extractor.getFrameAtTime(2000)!!
                val yres = bit.width.toFloat()
                val xres = bit.height.toFloat()

                val xxres = extractor.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)!!.toFloat()
                val yyres = extractor.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)!!.toFloat()
                return (yres==xxres&&xres==yyres)
            } catch (e: Exception) {
                try {
                    val mediaMetadataRetriever = MediaMetadataRetriever()
                    mediaMetadataRetriever.setDataSource(mediaPath)
                    val bit =
                        (mediaMetadataRetriever.getFrameAtTime() ?: extractor.getFrameAtTime(2000)!!)
                    val yres = bit.width.toFloat()
                    val xres = bit.height.toFloat()

                    val xxres = extractor.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)!!.toFloat()
                    val yyres = extractor.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)!!.toFloat()
                    return (yres==xxres&&xres==yyres).also {
                        mediaMetadataRetriever.release()
                    }
                } catch (e: Exception) {

                }
            } finally {
                extractor.release()
            }
        }
    } catch (e: Exception) {
    }
    // True is returned whenever the check could not finish, so a video whose frames or metadata
    // cannot be read counts as passing.
    return true
}
