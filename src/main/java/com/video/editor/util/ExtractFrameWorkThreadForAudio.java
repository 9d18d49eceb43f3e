/*
 * Performs the same extraction as ExtractFrameWorkThread, but every run holds one class-wide lock.
 * As a result, the extractions of all instances happen one after another rather than in parallel.
 */
package com.video.editor.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bean.VideoBean;

import java.util.Vector;

public class ExtractFrameWorkThreadForAudio extends Thread  {
	
	/**
	 * The lock is static and so shared by every instance; a second thread waits here until the
	 * first finishes extracting.
	 */
	private static Object lock=new Object();
	private Context context;
	private Vector<VideoBean> videos;
	private String videoPath;
	private long startTimeMs;
	private VideoExtractFrameAsyncUtils extractor;
	
	public ExtractFrameWorkThreadForAudio(Context context,int width,int height,Handler thumbnailFetchedHandler,Vector<VideoBean> videos,String videoPath,long time) {
		new Handler(Looper.getMainLooper());
		// Unlike ExtractFrameWorkThread, the passed context is kept as given.
		this.context=context;
		this.videos=videos;
		this.videoPath=videoPath;
		this.startTimeMs=time;
		this.extractor=new VideoExtractFrameAsyncUtils(context,width,height,thumbnailFetchedHandler);
	}
	
	@Override
	public void run() {
		super.run();
		synchronized(lock){
			try{
				this.extractor.extractThumbnails(context, videos, videoPath,startTimeMs);
			}catch(Exception e){
				
			}
		}	
	}
	

}
