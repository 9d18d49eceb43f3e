/*
 * Reads a video's duration in milliseconds with MediaMetadataRetriever, returning 0 when opening
 * the source or parsing the duration fails.
 */
package com.util;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Build;

import com.base.common.utils.SaveBitmapUtils;

public class MediaInfoUtils {

    /**
     * Opens itemUri directly as a path string; the retriever is released in finally whether or not
     * reading succeeds.
     */
    public static Long getVideoDuration(Context context , String itemUri){

        long startTime = System.currentTimeMillis() ;
        long videoDuration = 0 ;

        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {

            mediaMetadataRetriever.setDataSource(itemUri);
            String time = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

            // A missing duration key gives null, which parseLong rejects, so the method returns 0.
            videoDuration = Long.parseLong(time);
        } catch (Exception e){
        } finally {
            try { mediaMetadataRetriever.release(); } catch (Exception e) { }
        }

        return videoDuration ;
    }

    /**
     * On Android 10 (Q) and later, a path that contains this app's package name is opened
     * directly, while any other path is first resolved to a content Uri through
     * SaveBitmapUtils.getVideoContentUri and opened with the context. Older versions open the path
     * directly.
     */
    public static Long getVideoDurationScoped(Context context , String itemUri){

        long startTime = System.currentTimeMillis() ;
        long videoDuration = 0 ;

        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (itemUri.contains(context.getPackageName())) {
                    mediaMetadataRetriever.setDataSource(itemUri);
                } else {
                    mediaMetadataRetriever.setDataSource(context, SaveBitmapUtils.getVideoContentUri(context, itemUri));
                }
            } else {
                mediaMetadataRetriever.setDataSource(itemUri);
            }
            String time = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

            videoDuration = Long.parseLong(time);
        } catch (Exception e){
        } finally {
            try { mediaMetadataRetriever.release(); } catch (Exception e) { }
        }

        return videoDuration ;
    }



}
