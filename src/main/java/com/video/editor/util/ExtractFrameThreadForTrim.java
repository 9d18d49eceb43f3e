/*
 * Runs VideoExtractFrameAsyncForEditUtils.extractThumbnails for one VideoBean on its own thread.
 * It passes along the output path, start time, frame width, index and frame count stored by the
 * constructor. Results go out through the Handler given to the extractor, and the thread itself
 * returns nothing.
 */
package com.video.editor.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bean.VideoBean;

public class ExtractFrameThreadForTrim extends Thread {
	
	private Context context;
	private VideoBean videoBean;
	private String outputPath;
	private long startTime;
	private int frameWidth;
	private int frameIndex;
	private int frameCount;
	private VideoExtractFrameAsyncForEditUtils extractor;

	public ExtractFrameThreadForTrim(Context context, int width, int height, Handler thumbnailFetchedHandler,
			VideoBean videoBean, String outputPath, long time, int frameWidth, int index, int frameCount) {
		new Handler(Looper.getMainLooper());
		this.context = context;
		this.videoBean = videoBean;
		this.frameIndex = index;
		this.outputPath = outputPath;
		this.startTime = time;
		this.frameWidth = frameWidth;
		this.frameCount = frameCount;
		this.extractor = new VideoExtractFrameAsyncForEditUtils(context, width, height, thumbnailFetchedHandler);
	}
	
	@Override
	public void run() {
		super.run();
		// There is no catch here, so an exception from the extractor ends this thread uncaught.
		extractor.extractThumbnails(context, videoBean, outputPath, startTime, frameWidth, frameIndex, frameCount);
	}
}
