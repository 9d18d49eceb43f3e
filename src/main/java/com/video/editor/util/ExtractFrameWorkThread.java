/*
 * Background thread that hands a list of videos and a path to
 * VideoExtractFrameAsyncUtils.extractThumbnails; results travel through the Handler given to the
 * extractor.
 */
package com.video.editor.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bean.VideoBean;

import java.util.Vector;

public class ExtractFrameWorkThread extends Thread {
	
	private Context context;
	private Vector<VideoBean> videos;
	private String videoPath;
	private long startTimeMs;
	private VideoExtractFrameAsyncUtils extractor;

	public ExtractFrameWorkThread(Context context, int width, int height, Handler thumbnailFetchedHandler,
                                  Vector<VideoBean> videos, String videoPath, long time) {
		new Handler(Looper.getMainLooper());
		// Only the application context is kept, so the thread holds no reference to an Activity
		// passed in.
		this.context= context.getApplicationContext();
		this.videos = videos;
		this.videoPath = videoPath;
		this.startTimeMs = time;
		this.extractor = new VideoExtractFrameAsyncUtils(context.getApplicationContext(),width,height, thumbnailFetchedHandler);
	}
	
	@Override
	public void run() {
		super.run();
		// Any exception ends the extraction silently, and the caller gets no signal of the
		// failure.
		try {
			this.extractor.extractThumbnails(context, videos, videoPath, startTimeMs);
		} catch (Exception e) {
			
		}
	}
}
