/*
 * Runs thumbnail extraction for a video off the main thread, handing the work to a
 * VideoExtractCertainNumFrameAsyncUtils built with the given size and result Handler. The
 * constructor only stores its arguments, and start() must be called to run the extraction. Any
 * exception the extraction throws is reported as a toast on the main thread.
 */
package com.video.editor.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.base.common.utils.ToastDialogUtils;
import com.bean.VideoBean;
import com.blankj.utilcode.util.ActivityUtils;

import java.util.Vector;

public class ExtractCertainNumFrameThread extends Thread {

	private Context context;
	private Vector<VideoBean> videos;
	private String videoPath;
	private long startTimeMs;
	private VideoExtractCertainNumFrameAsyncUtils asyncUtils;
	private int frameNum;
	private int frameInterval;
	/**
	 * Created when the thread is constructed and bound to the main looper, so work posted to it
	 * runs on the UI thread.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	public ExtractCertainNumFrameThread(Context context, int width, int height, Handler thumbnailFetchedHandler,
			Vector<VideoBean> videos, String videoPath, long time, int frameNum, int frameInterval) {
		this.context = context;
		this.frameNum = frameNum;
		this.videos = videos;
		this.videoPath = videoPath;
		this.startTimeMs = time;
		this.asyncUtils = new VideoExtractCertainNumFrameAsyncUtils(context, width, height, thumbnailFetchedHandler);
		this.frameInterval = frameInterval;
	}
	
	@Override
	public void run() {
		// Thread.run does nothing here because no Runnable was passed to the Thread constructor.
		super.run();
		try {
			asyncUtils.extractVideoThumbnails(context, videos, videoPath, startTimeMs, frameNum, frameInterval);
		} catch (Exception e) {
			// The toast is posted because UI calls must run on the main thread, not on this
			// worker.
			mainHandler.post(new Runnable() {
				
				@Override
				public void run() {
					try {
						// The toast is anchored on the top activity's decor view; if there is
						// none, the resulting exception is swallowed and no toast shows.
						ToastDialogUtils.showToast(context, ActivityUtils.getTopActivity().getWindow().getDecorView(),
							"Video url is invalid, could not load thumbnails", 
							ToastDialogUtils.Toast_LENGTH);
					} catch (Exception e2) {
						
					}
				}
			});
		}
	}
}
