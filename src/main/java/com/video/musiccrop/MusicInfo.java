/*
 * Holds the data for one audio track: path, clip start and end, clip length, total length, volume,
 * thumbnail, list item width, offset and its player. Most methods only store or return a field;
 * setRange sets both clip bounds together, derives the length from them and asks the player to
 * prepare that clip.
 */
package com.video.musiccrop;

import android.graphics.Bitmap;

public class MusicInfo {

   private String path;
   /**
    * Clip start, defaulting to 0; stored as int and returned widened to long.
    */
   private int startTime=0;
   private int endTime;
   private int width;
   private long duration;
   private long totalDuration;
   /**
    * Volume defaults to 1.0.
    */
   private float volume = 1.0F;
   private Bitmap thumbnail;
   private MusicCropAudioPlayer player;
   private int offset;




    //setter and getter

   public String getPath() {
       return path;
   }

   public void setPath(String path) {
       this.path = path;
   }

   public long getStartTime() {
       return startTime;
   }

   public void setStartTime(int startTime) {
       this.startTime = startTime;
   }

   /**
    * Pixel width that MusicCropRvAdapter applies to the list item.
    */
   public int getWidth() {
       return width;
   }

   public void setWidth(int width) {
       this.width = width;
   }

   public long getDuration() {
       return duration;
   }

   public void setDuration(long duration) {
       this.duration = duration;
   }

   public long getTotalDuration() {
       return totalDuration;
   }

   public void setTotalDuration(long totalDuration) {
       this.totalDuration = totalDuration;
   }

   public float getVolume() {
       return volume;
   }

   public void setVolume(float volume) {
       this.volume = volume;
   }

   public MusicCropAudioPlayer getPlayer() {
       return player;
   }

   public void setPlayer(MusicCropAudioPlayer player) {
       this.player = player;
   }

       public void setOffset(int offset) {
       this.offset = offset;
   }


    public void setUnusedLevel(int unusedLevel) {
    }

    public void setUnusedLabel(String unusedLabel) {
    }

    public void setUnusedFlag(int unusedFlag) {
    }

    public Bitmap getThumbnail() {
       return thumbnail;
   }

   public void setThumbnail(Bitmap thumbnail) {
       this.thumbnail = thumbnail;
   }

   public long getEndTime() {
       return this.endTime;
   }

   public void setEndTime(int endTime) {
       this.endTime = endTime;
   }

      /**
       * The length is derived as end minus start; for example 2000 and 7000 give 5000. setPlayer
       * must have been called first, because prepareClip is invoked on the player directly.
       */
      public void setRange(int startTime, int endTime, long logicalDuration) {
       this.startTime = startTime;
       this.endTime = endTime;
       this.duration = (long)(endTime - startTime);
       long endCheck = (long)this.offset + this.duration;
       byte side;
       if (endCheck < logicalDuration) {
           side = -1;
       } else if (endCheck == logicalDuration) {
           side = 0;
       } else {
           side = 1;
       }

       this.player.prepareClip(startTime, endTime);
   }
}
