/*
 * Plays a chosen video in a SurfaceView and lets the user place a picture inside decorative
 * frames, which are grouped into six categories shown as pages of a ViewPager. The video path
 * comes from a static setter that must be called before the screen starts, and the picture's file
 * path comes from the intent. onCreate builds the views and player (initViews), wires the handlers
 * (setupListeners), opens the first category and shows the picture without a frame. Category
 * thumbnails and each frame's images are downloaded on demand as zip archives and unpacked under
 * the app's external files folder in "frame/thumb" and "frame/res". All six pages share one
 * adapter, one thumbnail list (frameFiles) and one selected index, so every page shows the
 * category that was loaded last. Confirm renders the framed view to a PNG and stores its path in
 * the default shared preferences before closing.
 */
package com.video.editor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.base.common.helper.GridSpacingItemDecoration;
import com.base.common.loading.RotateLoading;
import com.base.common.utils.ConfigUtils;
import com.base.common.utils.LongToTimeUtils;
import com.base.common.utils.SaveBitmapUtils;
import com.base.common.utils.StatusBarUtils;
import com.base.common.utils.ToastDialogUtils;
import com.base.common.utils.VideoProgressDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ZipUtils;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.video.editor.util.HttpUtil;
import com.video.editor.view.FrameItemLayout;
import com.video.editor.view.FrameItemView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import nice.video.editor.R;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The activity is its own SurfaceHolder callback, which hands the surface to the player, and its
 * own player listener, which drives the seek bar, the time labels and the end-of-playback state.
 */
public class FrameActivity extends AppCompatActivity implements SurfaceHolder.Callback, Player.EventListener {
   private SimpleExoPlayer player;
   /**
    * True while playback is meant to run. The play button uses it to choose between pause and
    * resume, and it starts true so the first tap pauses.
    */
   private boolean shouldPlay = true;
   /**
    * Set when the player reports STATE_ENDED. The play button and onResume then restart from
    * position 0 instead of just resuming.
    */
   private boolean playbackEnded;
   private SurfaceView surfaceView;
   private TextView positionText;
   private TextView durationText;
   private ImageView playButton;
   private SeekBar seekBar;


   /**
    * Static, so it must be set through setVideoPath before the activity is created. initViews
    * reads it both for the player's Uri and to pull the first frame that sizes the surface.
    */
   private static String videoPath;
   private static Bitmap previewBitmap;
   private TextView confirmButton;
   private ImageView backButton;
   private Uri videoUri;

   private TextView frameTab;
   private TextView modelTab;
   private TextView polaroidTab;
   private TextView loveTab;
   private TextView brushTab;
   private TextView animalTab;

   /**
    * Pixel size given to the surface view in initViews. showScaledPreview fits the picture into
    * half of each value.
    */
   private int previewWidth;
   private int previewHeight;
   /**
    * Pixel size of the video's first frame. Only its ratio is used, to size the surface.
    */
   private float videoWidth;
   private float videoHeight;

   private ViewPager framePager;
   private FrameItemView frameItemView;
   private FrameItemLayout frameLayoutView;
   private FrameLayout workArea;

   /**
    * The user's picture, decoded from the "frame_file_path" extra. showFrame sets it as
    * frameItemView's foreground, showScaledPreview reads its size, and onDestroy recycles it.
    */
   private Bitmap frameBitmap;
   private FrameListAdapter frameAdapter;

   /**
    * Thumbnail paths of the category loaded last. Index 0 is always the empty entry that stands
    * for "no frame", and the frame files follow it.
    */
   private ArrayList<String> frameFiles = new ArrayList<>();
   /**
    * One RecyclerView per pager page, made in initViews. The pager adapter only attaches and
    * detaches them and never creates pages.
    */
   private ArrayList<RecyclerView> pageRecyclerViews = new ArrayList<>();
   /**
    * Index into frameFiles that is drawn as selected. Every reload of a category resets it to 0,
    * the "no frame" entry.
    */
   private int selectedPosition = 0;

   /**
    * Bound to the main looper, so code posted from the download callbacks runs on the UI thread,
    * where the dialog and views can be touched.
    */
   private Handler uiHandler = new Handler(Looper.getMainLooper());
   private VideoProgressDialog progressDialog;

   /**
    * The no-argument Handler binds to the looper of the thread that builds the activity, the main
    * thread. Message 0 carries a percentage in arg1. Values above 100 are clamped, so an arg1 of
    * 103 shows as 100.
    */
   private Handler progressHandler = new Handler(){
      @Override
      public void handleMessage(@NonNull Message msg) {
         super.handleMessage(msg);
         if(msg.what==0){
            if(msg.arg1<=100){
               progressDialog.setProgress(msg.arg1);
            }else{
               progressDialog.setProgress(100);
            }
         }
      }
   };
   private RotateLoading loadingView;
   /**
    * Filled in by initViews and applied to every thumbnail load in FrameListAdapter.
    */
   private RequestOptions glideOptions = new RequestOptions();

   /**
    * Polls the player every 100 ms while a player exists. The removeMessages call before each
    * resend leaves only one pending tick, so if STATE_READY queues a second message, the next tick
    * drops it and the loop stays single.
    */
   private Handler positionHandler = new Handler(){
      @Override
      public void handleMessage(Message msg) {
         super.handleMessage(msg);
         if(msg.what==0){
            if (player != null) {
               long position = player.getCurrentPosition();
               positionText.setText(LongToTimeUtils.timeParse(position));
               // The seek bar's max is set to the duration in milliseconds in
               // onPlayerStateChanged, so the position in milliseconds can be used as progress
               // directly.
               seekBar.setProgress((int) position);
               positionHandler.removeMessages(0);
               positionHandler.sendEmptyMessageDelayed(0,100);
            }
         }
      }
   };
   /**
    * Set in onStop. onPlayerError reads it to skip its error toast once the screen has been
    * stopped.
    */
   private boolean stopped = false;

   /**
    * Builds a blank bitmap whose only role is its size, the picture's size fitted into half the
    * preview, and shows it as the block with no cover. showFrame then draws frameBitmap as the
    * foreground. The preview is treated as landscape only when its width is strictly greater than
    * its height, so a square preview takes the else branch.
    */
   private void showScaledPreview() {
      Bitmap resultBitmap;

      // Landscape preview and landscape picture: both half-sizes limit the result, so the larger
      // ratio wins. Example: preview 1080x608 gives halves 540x304. A 2000x1000 picture gives
      // scale_w 3.70 and scale_h 3.29, so scale is 3.70 and the result is 540x270.
      if (previewWidth > previewHeight) {
         if (frameBitmap.getWidth() > frameBitmap.getHeight()) {
            float scale;
            // previewWidth / 2 is integer division done before the float conversion, so an odd
            // width such as 1081 becomes 540.
            float scale_w = (frameBitmap.getWidth() * 1.0f) / (previewWidth / 2 * 1.0f);
            float scale_h = (frameBitmap.getHeight() * 1.0f) / (previewHeight / 2 * 1.0f);

            scale = Math.max(scale_w, scale_h);

            // The float results are truncated to int. If a side truncates to 0, createBitmap
            // throws, and during onCreate that exception closes the screen.
            resultBitmap = Bitmap.createBitmap((int) (frameBitmap.getWidth() / scale), (int) (frameBitmap.getHeight() / scale), Bitmap.Config.ARGB_4444);
         } else {
            // Portrait picture in a landscape preview: only the height limits it. Example: a
            // 1000x2000 picture with a half height of 304 gives scale 6.58 and a 152x304 result.
            float scale = (frameBitmap.getHeight() * 1.0f) / (previewHeight / 2 * 1.0f);
            resultBitmap = Bitmap.createBitmap((int) (frameBitmap.getWidth() / scale), (int) (frameBitmap.getHeight() / scale), Bitmap.Config.ARGB_4444);
         }
      } else {

         if (frameBitmap.getWidth() > frameBitmap.getHeight()) {
            // Landscape picture in a portrait or square preview: only the half width limits it,
            // and the height follows the picture's ratio.
            float scale = (frameBitmap.getWidth() * 1.0f) / (previewWidth / 2 * 1.0f);
            resultBitmap = Bitmap.createBitmap((int) (frameBitmap.getWidth() / scale), (int) (frameBitmap.getHeight() / scale), Bitmap.Config.ARGB_4444);
         } else {
            float scale;
            // Portrait or square picture in a portrait or square preview: like the first branch,
            // both limits apply and the larger ratio is taken.
            float scale_w = (frameBitmap.getWidth() * 1.0f) / (previewWidth / 2 * 1.0f);
            float scale_h = (frameBitmap.getHeight() * 1.0f) / (previewHeight / 2 * 1.0f);

            scale = Math.max(scale_w, scale_h);
            resultBitmap = Bitmap.createBitmap((int) (frameBitmap.getWidth() / scale), (int) (frameBitmap.getHeight() / scale), Bitmap.Config.ARGB_4444);
         }

      }

      showFrame(resultBitmap, null);
      // The 200 ms delay lets the layout-param change from showFrame take effect before
      // frameItemView.prepareTransform() runs.
      getWindow().getDecorView().postDelayed(new Runnable() {
         @Override
         public void run() {
            frameItemView.prepareTransform();
         }
      }, 200);
   }


   /**
    * Downloads one frame's archive into "frame", unpacks it into "frame/res" on the main thread,
    * deletes the archive and shows that item. position indexes frameFiles and is read again when
    * unpacking ends, so it refers to whatever list is loaded at that moment.
    */
   private void downloadFrameZip(final String frame_zip_url, final int position){
      HttpUtil.downloadWithProgress(ConfigUtils.materialUrl(frame_zip_url), null, new okhttp3.Callback() {
         @Override
         public void onFailure(Call call, IOException e) {
            // On a transport failure the dialog is closed and reset, and nothing is shown. The
            // item clicked stays marked as selected.
            progressDialog.dismiss();
            progressDialog.setProgress(0);
         }

         @Override
         public void onResponse(Call call, Response response) throws IOException {
            InputStream is = null;
            // The body is copied in 4 KB chunks, and each chunk produces one progress update.
            byte[] buf = new byte[4096];
            int len = 0;
            FileOutputStream fos = null;
            try {
               is = response.body().byteStream();
               // An error status brings the server's error page, not the archive.
               if (!response.isSuccessful()) {
                  throw new IOException("HTTP " + response.code());
               }
               final long total = response.body().contentLength();
               long sum = 0;
               // getExternalFilesDir(null) can return null when external storage is unavailable.
               // The resulting exception is caught below, which closes the dialog.
               File dir = new File(getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame");
               if (!dir.exists()) {
                  dir.mkdirs();
               }
               File file = new File(dir, getFileName(frame_zip_url));
               fos = new FileOutputStream(file);
               while ((len = is.read(buf)) != -1) {
                  fos.write(buf, 0, len);
                  sum += len;
                  // Percentage from the bytes received so far. Example: 2048 of 8192 bytes gives
                  // 25.
                  int progress = (int) ((sum * 1.0f / total) * 100);
                  final int finalProgress = progress;
                  // Each update takes two hops: a runnable on the main looper, which then sends
                  // message 0 to progressHandler. The dialog is therefore only changed on the UI
                  // thread.
                  uiHandler.post(new Runnable() {
                     @Override
                     public void run() {
                        Message message = progressHandler.obtainMessage();
                        message.what = 0;
                        message.arg1 = finalProgress;
                        progressHandler.sendMessage(message);
                     }
                  });
               }
               // The unpack step is posted before the flush below and before the finally block
               // closes the stream on this thread. It runs 200 ms later on the main thread and
               // relies on that delay to read a finished file.
               uiHandler.postDelayed(new Runnable() {
                  @Override
                  public void run() {
                     try {
                        // Entries are unpacked under "frame/res". The folder names inside the
                        // archive decide where the images land.
                        ZipUtils.unzipFile(getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + getFileName(frame_zip_url), getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "res");
                        // The archive is deleted after unpacking. A later click then finds only
                        // the unpacked folder, and a non-empty folder counts as already
                        // downloaded.
                        FileUtils.delete(getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + getFileName(frame_zip_url));

                        progressDialog.dismiss();
                        progressDialog.setProgress(0);

                        // The resource folder is looked up by FileUtils.getFileNameNoExtension applied to the thumbnail
                        // path. The archive must unpack into a folder with that same name, or the
                        // list comes back empty.
                        List<File> frameResList = FileUtils.listFilesInDir(getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "res" + File.separator + FileUtils.getFileNameNoExtension(frameFiles.get(position)));
                        Bitmap block = null;
                        Bitmap frame = null;
                        for (int i = 0; i < frameResList.size(); i++) {
                           // A name containing "block" is tested first, so a file named
                           // "frame_block.png" counts as the block. If several files match one
                           // kind, the last one listed wins.
                           if(frameResList.get(i).getName().contains("block")){
                              block = BitmapFactory.decodeFile(frameResList.get(i).getAbsolutePath());
                           }else if(frameResList.get(i).getName().contains("frame")){
                              frame = BitmapFactory.decodeFile(frameResList.get(i).getAbsolutePath());
                           }
                        }

                        // The same pair that the item click passes when the resources are already
                        // present. The 200 ms post below gives showFrame's layout change time to
                        // apply before prepareTransform.
                        showFrame(block, frame);
                        getWindow().getDecorView().postDelayed(new Runnable() {
                           @Override
                           public void run() {
                              frameItemView.prepareTransform();
                           }
                        }, 200);
                     } catch (IOException e) {
                        // An unpack failure only closes the dialog. The partly written "res"
                        // folder is left in place.
                        progressDialog.dismiss();
                        progressDialog.setProgress(0);
                     }

                  }
               }, 200);

               // The return below still runs the finally block, so both streams are closed after
               // the flush.
               fos.flush();

               return;
            } catch (Exception e) {
               progressDialog.dismiss();
               progressDialog.setProgress(0);
            } finally {
               // Each close has its own try, so a failure or a null stream on one side does not
               // stop the other from closing.
               try {
                  is.close();
               } catch (Exception e) {
               }
               try {
                  fos.close();
               } catch (Exception e) {
               }
            }

         }
      });
   }

   /**
    * Same download loop as downloadFrameZip, but the archive is unpacked into "frame/thumb". The
    * category list is then reloaded from the subfolder chosen by the token in the archive name.
    */
   private void downloadThumbZip(final String thumb_zip_url){
      HttpUtil.downloadWithProgress(ConfigUtils.materialUrl(thumb_zip_url), null, new okhttp3.Callback() {
         @Override
         public void onFailure(Call call, IOException e) {
            progressDialog.dismiss();
            progressDialog.setProgress(0);
         }

         @Override
         public void onResponse(Call call, Response response) throws IOException {
            InputStream is = null;
            byte[] buf = new byte[4096];
            int len = 0;
            FileOutputStream fos = null;
            try {
               is = response.body().byteStream();
               // An error status brings the server's error page, not the archive.
               if (!response.isSuccessful()) {
                  throw new IOException("HTTP " + response.code());
               }
               final long total = response.body().contentLength();
               long sum = 0;
               File dir = new File(getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame");
               if (!dir.exists()) {
                  dir.mkdirs();
               }
               File file = new File(dir, getFileName(thumb_zip_url));
               fos = new FileOutputStream(file);
               while ((len = is.read(buf)) != -1) {
                  fos.write(buf, 0, len);
                  sum += len;
                  int progress = (int) ((sum * 1.0f / total) * 100);
                  final int finalProgress = progress;
                  uiHandler.post(new Runnable() {
                     @Override
                     public void run() {
                        Message message = progressHandler.obtainMessage();
                        message.what = 0;
                        message.arg1 = finalProgress;
                        progressHandler.sendMessage(message);
                     }
                  });
               }
               uiHandler.postDelayed(new Runnable() {
                  @Override
                  public void run() {
                     try {
                        // The archive must unpack into a subfolder named after its category, such
                        // as "Frame" or "Love", which is the path loadFrameList is given below.
                        ZipUtils.unzipFile(getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + getFileName(thumb_zip_url), getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "thumb");
                        FileUtils.delete(getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + getFileName(thumb_zip_url));

                        progressDialog.dismiss();
                        progressDialog.setProgress(0);

                        // Tokens are tested in this order and the first match wins. A name
                        // containing none of them reloads nothing, but the selection is still
                        // reset and the adapter refreshed.
                        if(getFileName(thumb_zip_url).contains("F_Frame")){
                           loadFrameList(getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "thumb" + File.separator + "Frame");
                        }else if(getFileName(thumb_zip_url).contains("F_Model")){
                           loadFrameList(getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "thumb" + File.separator + "Model");
                        }else if(getFileName(thumb_zip_url).contains("F_Polaroid")){
                           loadFrameList(getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "thumb" + File.separator + "Polaroid");
                        }else if(getFileName(thumb_zip_url).contains("F_Love")){
                           loadFrameList(getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "thumb" + File.separator + "Love");
                        }else if(getFileName(thumb_zip_url).contains("F_Animal")){
                           loadFrameList(getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "thumb" + File.separator + "Animal");
                        }else if(getFileName(thumb_zip_url).contains("F_Brush")){
                           loadFrameList(getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "thumb" + File.separator + "Brush");
                        }

                        // Resetting to 0 selects the "no frame" entry of the new list, so no
                        // highlight is left pointing into the previous category.
                        selectedPosition = 0;
                        frameAdapter.notifyDataSetChanged();

                     } catch (IOException e) {
                        progressDialog.dismiss();
                        progressDialog.setProgress(0);
                     }
                  }
               }, 200);
               fos.flush();
            } catch (Exception e) {
               progressDialog.dismiss();
               progressDialog.setProgress(0);
            } finally {
               try {
                  is.close();
               } catch (Exception e) {
               }
               try {
                  fos.close();
               } catch (Exception e) {
               }
            }

         }
      });

   }

   /**
    * Returns the text after the last '/'. With no '/', lastIndexOf gives -1 and the whole string
    * comes back. Example: "a/b/F_Love.zip" gives "F_Love.zip", and a trailing '/' gives an empty
    * name.
    */
   private String getFileName(String path) {
      int index = path.lastIndexOf("/");
      return path.substring(index + 1);
   }

   /**
    * Six fixed pages that match the six tabs and the six prebuilt RecyclerViews.
    */
   class ViewPagerAdapter extends PagerAdapter{
      @Override
      public int getCount() {
         return 6;
      }

      @Override
      public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
         // The page key is the RecyclerView itself, as returned by instantiateItem.
         return view==o;
      }

      @NonNull
      @Override
      public Object instantiateItem(@NonNull ViewGroup container, int position) {
         // A view can have only one parent, so destroyItem must detach a page before the pager can
         // add it again.
         RecyclerView recycler = pageRecyclerViews.get(position);
         container.addView(recycler);
         return recycler;
      }

      @Override
      public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
         container.removeView((RecyclerView)object);
      }
   }

   /**
    * Wires every control. It must run after initViews, since each handler uses the views, the
    * progress dialog and the adapter made there.
    */
   private void setupListeners(){
      backButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // Closes with the R.anim.doodle_out exit animation and no enter animation, the same
            // exit the back key uses.
            finish();
            overridePendingTransition(0,R.anim.doodle_out);
         }
      });
      // Shows the spinner, settles the frame layout, then renders frameItemView on a worker thread
      // into "doodle.png" in internal storage. The file's absolute path is stored under
      // "frame_result_file_path" in the default shared preferences.
      confirmButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            try {
               loadingView.setVisibility(View.VISIBLE);
               loadingView.start();

               // Setting touchedOutside and calling resetFrameBitmap() before the snapshot, the same pair the work-area touch
               // handler uses, runs before the view is captured.
               if (frameLayoutView != null) {
                  frameLayoutView.touchedOutside = true;
                  frameLayoutView.resetFrameBitmap();
               }
               new Thread(new Runnable() {
                  @Override
                  public void run() {
                     try{
                        Bitmap shareBitmap = ImageUtils.view2Bitmap(frameItemView);
                        // A null render writes nothing, and the preference keeps whatever value it
                        // held before.
                        if (shareBitmap != null) {
                           File file = new File(getFilesDir(), "doodle.png");

                           FileOutputStream fos = new FileOutputStream(file);
                           shareBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                           PreferenceManager.getDefaultSharedPreferences(FrameActivity.this).edit().putString("frame_result_file_path", file.getAbsolutePath()).apply();
                           fos.flush();
                           fos.close();
                        }
                     }catch (Exception e){}

                     // Hiding the spinner and finishing touch the UI, so they go back to the main
                     // thread after the worker is done.
                     runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                           loadingView.setVisibility(View.GONE);
                           loadingView.stop();

                           finish();
                           overridePendingTransition(0, R.anim.doodle_out);
                        }
                     });
                  }
               }).start();
            }catch (Exception e){}
         }
      });

      // Three states. After the end, playback restarts from 0 after 400 ms. While playing, it
      // pauses. While paused, it resumes. The "stop" icon is shown while playing and the "play"
      // icon while paused.
      playButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            if (playbackEnded) {
               getWindow().getDecorView().postDelayed(new Runnable() {
                  @Override
                  public void run() {
                     playbackEnded = false;
                     shouldPlay = true;
                     // player can be null after onPlayerError has released it, so each use is
                     // guarded.
                     if (player != null) {
                        player.seekTo(0);
                        player.setPlayWhenReady(true);
                     }
                     if (playButton != null) {
                        playButton.setImageResource(R.drawable.stop);
                     }
                  }
               },400);
            } else if (shouldPlay) {
               shouldPlay = false;
               if (player != null) {
                  player.setPlayWhenReady(false);
               }
               if (playButton != null) {
                  playButton.setImageResource(R.drawable.play);
               }
            } else {
               shouldPlay = true;
               if (player != null) {
                  player.setPlayWhenReady(true);
               }
               if (playButton != null) {
                  playButton.setImageResource(R.drawable.stop);
               }
            }
         }
      });

      seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
         @Override
         public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags seek. The bar's units are milliseconds, so progress is a position.
            // Any drag also resumes playback and clears the ended state.
            if (fromUser) {
               if (player != null) {
                  player.seekTo(progress);
                  player.setPlayWhenReady(true);
                  shouldPlay = true;
                  playbackEnded = false;
                  if (playButton != null) {
                     playButton.setImageResource(R.drawable.stop);
                  }
               }
            }
         }

         @Override
         public void onStartTrackingTouch(SeekBar seekBar) {

         }

         @Override
         public void onStopTrackingTouch(SeekBar seekBar) {

         }
      });

      frameTab.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // Tab order and page index match: Frame 0, Model 1, Polaroid 2, Love 3, Animal 4,
            // Brush 5.
            framePager.setCurrentItem(0);
            // The active tab gets the accent color and the other five are set to white. Every tab
            // handler and onPageSelected repeat this pattern.
            frameTab.setTextColor(getResources().getColor(R.color.nice_accent_color));
            modelTab.setTextColor(getResources().getColor(R.color.white_text_color));
            polaroidTab.setTextColor(getResources().getColor(R.color.white_text_color));
            loveTab.setTextColor(getResources().getColor(R.color.white_text_color));
            animalTab.setTextColor(getResources().getColor(R.color.white_text_color));
            brushTab.setTextColor(getResources().getColor(R.color.white_text_color));
            // The category counts as present when its thumb folder lists at least one file.
            // Otherwise its archive is downloaded, unless the page change above has just started
            // that download, and the list is filled in the download callback.
            List<File> frameList = FileUtils.listFilesInDir(getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "thumb" + File.separator + "Frame");
            if(frameList.size()>0){
               loadFrameList(getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "thumb" + File.separator + "Frame");
               selectedPosition = 0;
               frameAdapter.notifyDataSetChanged();
            }else if(!progressDialog.isShowing()){
               progressDialog.show();
               progressDialog.setProgress(0);
               downloadThumbZip("https://assets.example/posterMake/material/news_preview/F_Frame.zip");
            }
         }
      });

      // Same flow as the Frame tab, for page 1, the "Model" thumb folder and the F_Model archive.
      modelTab.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            framePager.setCurrentItem(1);
            frameTab.setTextColor(getResources().getColor(R.color.white_text_color));
            modelTab.setTextColor(getResources().getColor(R.color.nice_accent_color));
            polaroidTab.setTextColor(getResources().getColor(R.color.white_text_color));
            loveTab.setTextColor(getResources().getColor(R.color.white_text_color));
            animalTab.setTextColor(getResources().getColor(R.color.white_text_color));
            brushTab.setTextColor(getResources().getColor(R.color.white_text_color));
            List<File> frameList = FileUtils.listFilesInDir(getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "thumb" + File.separator + "Model");
            if(frameList.size()>0){
               loadFrameList(getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "thumb" + File.separator + "Model");
               selectedPosition = 0;
               frameAdapter.notifyDataSetChanged();
            }else if(!progressDialog.isShowing()){
               progressDialog.show();
               progressDialog.setProgress(0);
               downloadThumbZip("https://assets.example/posterMake/material/news_preview/F_Model.zip");
            }
         }
      });

      // Same flow as the Frame tab, for page 2, the "Polaroid" thumb folder and the F_Polaroid
      // archive.
      polaroidTab.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            framePager.setCurrentItem(2);
            frameTab.setTextColor(getResources().getColor(R.color.white_text_color));
            modelTab.setTextColor(getResources().getColor(R.color.white_text_color));
            polaroidTab.setTextColor(getResources().getColor(R.color.nice_accent_color));
            loveTab.setTextColor(getResources().getColor(R.color.white_text_color));
            animalTab.setTextColor(getResources().getColor(R.color.white_text_color));
            brushTab.setTextColor(getResources().getColor(R.color.white_text_color));
            List<File> frameList = FileUtils.listFilesInDir(getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "thumb" + File.separator + "Polaroid");
            if(frameList.size()>0){
               loadFrameList(getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "thumb" + File.separator + "Polaroid");
               selectedPosition = 0;
               frameAdapter.notifyDataSetChanged();
            }else if(!progressDialog.isShowing()){
               progressDialog.show();
               progressDialog.setProgress(0);
               downloadThumbZip("https://assets.example/posterMake/material/news_preview/F_Polaroid.zip");
            }
         }
      });

      // Same flow as the Frame tab, for page 3, the "Love" thumb folder and the F_Love archive.
      loveTab.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            framePager.setCurrentItem(3);
            frameTab.setTextColor(getResources().getColor(R.color.white_text_color));
            modelTab.setTextColor(getResources().getColor(R.color.white_text_color));
            polaroidTab.setTextColor(getResources().getColor(R.color.white_text_color));
            loveTab.setTextColor(getResources().getColor(R.color.nice_accent_color));
            animalTab.setTextColor(getResources().getColor(R.color.white_text_color));
            brushTab.setTextColor(getResources().getColor(R.color.white_text_color));
            List<File> frameList = FileUtils.listFilesInDir(getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "thumb" + File.separator + "Love");
            if(frameList.size()>0){
               loadFrameList(getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "thumb" + File.separator + "Love");
               selectedPosition = 0;
               frameAdapter.notifyDataSetChanged();
            }else if(!progressDialog.isShowing()){
               progressDialog.show();
               progressDialog.setProgress(0);
               downloadThumbZip("https://assets.example/posterMake/material/news_preview/F_Love.zip");
            }
         }
      });

      // Same flow as the Frame tab, for page 4, the "Animal" thumb folder and the F_Animal
      // archive.
      animalTab.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            framePager.setCurrentItem(4);
            frameTab.setTextColor(getResources().getColor(R.color.white_text_color));
            modelTab.setTextColor(getResources().getColor(R.color.white_text_color));
            polaroidTab.setTextColor(getResources().getColor(R.color.white_text_color));
            loveTab.setTextColor(getResources().getColor(R.color.white_text_color));
            animalTab.setTextColor(getResources().getColor(R.color.nice_accent_color));
            brushTab.setTextColor(getResources().getColor(R.color.white_text_color));
            List<File> frameList = FileUtils.listFilesInDir(getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "thumb" + File.separator + "Animal");
            if(frameList.size()>0){
               loadFrameList(getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "thumb" + File.separator + "Animal");
               selectedPosition = 0;
               frameAdapter.notifyDataSetChanged();
            }else if(!progressDialog.isShowing()){
               progressDialog.show();
               progressDialog.setProgress(0);
               downloadThumbZip("https://assets.example/posterMake/material/news_preview/F_Animal.zip");
            }
         }
      });

      // Same flow as the Frame tab, for page 5, the "Brush" thumb folder and the F_Brush archive.
      brushTab.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            framePager.setCurrentItem(5);
            frameTab.setTextColor(getResources().getColor(R.color.white_text_color));
            modelTab.setTextColor(getResources().getColor(R.color.white_text_color));
            polaroidTab.setTextColor(getResources().getColor(R.color.white_text_color));
            loveTab.setTextColor(getResources().getColor(R.color.white_text_color));
            animalTab.setTextColor(getResources().getColor(R.color.white_text_color));
            brushTab.setTextColor(getResources().getColor(R.color.nice_accent_color));
            List<File> frameList = FileUtils.listFilesInDir(getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "thumb" + File.separator + "Brush");
            if(frameList.size()>0){
               loadFrameList(getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "thumb" + File.separator + "Brush");
               selectedPosition = 0;
               frameAdapter.notifyDataSetChanged();
            }else if(!progressDialog.isShowing()){
               progressDialog.show();
               progressDialog.setProgress(0);
               downloadThumbZip("https://assets.example/posterMake/material/news_preview/F_Brush.zip");
            }
         }
      });

      // Any touch on the work area marks the frame layout as touched outside and resets its frame
      // bitmap. Returning true consumes the event, so the work area's own touch handling never
      // runs.
      workArea.setOnTouchListener(new View.OnTouchListener() {
         @Override
         public boolean onTouch(View v, MotionEvent event) {
            if (frameLayoutView != null) {
               frameLayoutView.touchedOutside = true;
               frameLayoutView.resetFrameBitmap();
            }
            return true;
         }
      });

      // onPageSelected fires once for each page the user moves to, and synchronously inside
      // setCurrentItem, so the tab handlers above skip a download that it has already started.
      framePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
         @Override
         public void onPageSelected(int position) {

            // The same category test as the tab handlers, keyed by page index. Unlike the tabs,
            // this branch downloads without checking whether the dialog is already showing.
            if(position==0){
               frameTab.setTextColor(getResources().getColor(R.color.nice_accent_color));
               modelTab.setTextColor(getResources().getColor(R.color.white_text_color));
               polaroidTab.setTextColor(getResources().getColor(R.color.white_text_color));
               loveTab.setTextColor(getResources().getColor(R.color.white_text_color));
               animalTab.setTextColor(getResources().getColor(R.color.white_text_color));
               brushTab.setTextColor(getResources().getColor(R.color.white_text_color));
               List<File> frameList = FileUtils.listFilesInDir(getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "thumb" + File.separator + "Frame");
               if(frameList.size()>0){
                  loadFrameList(getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "thumb" + File.separator + "Frame");
                  selectedPosition = 0;
                  frameAdapter.notifyDataSetChanged();
               }else{
                  progressDialog.show();
                  progressDialog.setProgress(0);
                  downloadThumbZip("https://assets.example/posterMake/material/news_preview/F_Frame.zip");
               }
            }else if(position==1){
               frameTab.setTextColor(getResources().getColor(R.color.white_text_color));
               modelTab.setTextColor(getResources().getColor(R.color.nice_accent_color));
               polaroidTab.setTextColor(getResources().getColor(R.color.white_text_color));
               loveTab.setTextColor(getResources().getColor(R.color.white_text_color));
               animalTab.setTextColor(getResources().getColor(R.color.white_text_color));
               brushTab.setTextColor(getResources().getColor(R.color.white_text_color));
               List<File> frameList = FileUtils.listFilesInDir(getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "thumb" + File.separator + "Model");
               if(frameList.size()>0){
                  loadFrameList(getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "thumb" + File.separator + "Model");
                  selectedPosition = 0;
                  frameAdapter.notifyDataSetChanged();
               }else{
                  progressDialog.show();
                  progressDialog.setProgress(0);
                  downloadThumbZip("https://assets.example/posterMake/material/news_preview/F_Model.zip");
               }
            }else if(position==2){
               frameTab.setTextColor(getResources().getColor(R.color.white_text_color));
               modelTab.setTextColor(getResources().getColor(R.color.white_text_color));
               polaroidTab.setTextColor(getResources().getColor(R.color.nice_accent_color));
               loveTab.setTextColor(getResources().getColor(R.color.white_text_color));
               animalTab.setTextColor(getResources().getColor(R.color.white_text_color));
               brushTab.setTextColor(getResources().getColor(R.color.white_text_color));
               List<File> frameList = FileUtils.listFilesInDir(getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "thumb" + File.separator + "Polaroid");
               if(frameList.size()>0){
                  loadFrameList(getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "thumb" + File.separator + "Polaroid");
                  selectedPosition = 0;
                  frameAdapter.notifyDataSetChanged();
               }else{
                  progressDialog.show();
                  progressDialog.setProgress(0);
                  downloadThumbZip("https://assets.example/posterMake/material/news_preview/F_Polaroid.zip");
               }
            }else if(position==3){
               frameTab.setTextColor(getResources().getColor(R.color.white_text_color));
               modelTab.setTextColor(getResources().getColor(R.color.white_text_color));
               polaroidTab.setTextColor(getResources().getColor(R.color.white_text_color));
               loveTab.setTextColor(getResources().getColor(R.color.nice_accent_color));
               animalTab.setTextColor(getResources().getColor(R.color.white_text_color));
               brushTab.setTextColor(getResources().getColor(R.color.white_text_color));
               List<File> frameList = FileUtils.listFilesInDir(getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "thumb" + File.separator + "Love");
               if(frameList.size()>0){
                  loadFrameList(getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "thumb" + File.separator + "Love");
                  selectedPosition = 0;
                  frameAdapter.notifyDataSetChanged();
               }else{
                  progressDialog.show();
                  progressDialog.setProgress(0);
                  downloadThumbZip("https://assets.example/posterMake/material/news_preview/F_Love.zip");
               }
            }else if(position==4){
               frameTab.setTextColor(getResources().getColor(R.color.white_text_color));
               modelTab.setTextColor(getResources().getColor(R.color.white_text_color));
               polaroidTab.setTextColor(getResources().getColor(R.color.white_text_color));
               loveTab.setTextColor(getResources().getColor(R.color.white_text_color));
               animalTab.setTextColor(getResources().getColor(R.color.nice_accent_color));
               brushTab.setTextColor(getResources().getColor(R.color.white_text_color));
               List<File> frameList = FileUtils.listFilesInDir(getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "thumb" + File.separator + "Animal");
               if(frameList.size()>0){
                  loadFrameList(getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "thumb" + File.separator + "Animal");
                  selectedPosition = 0;
                  frameAdapter.notifyDataSetChanged();
               }else{
                  progressDialog.show();
                  progressDialog.setProgress(0);
                  downloadThumbZip("https://assets.example/posterMake/material/news_preview/F_Animal.zip");
               }
            }else if(position==5){
               frameTab.setTextColor(getResources().getColor(R.color.white_text_color));
               modelTab.setTextColor(getResources().getColor(R.color.white_text_color));
               polaroidTab.setTextColor(getResources().getColor(R.color.white_text_color));
               loveTab.setTextColor(getResources().getColor(R.color.white_text_color));
               animalTab.setTextColor(getResources().getColor(R.color.white_text_color));
               brushTab.setTextColor(getResources().getColor(R.color.nice_accent_color));
               List<File> frameList = FileUtils.listFilesInDir(getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "thumb" + File.separator + "Brush");
               if(frameList.size()>0){
                  loadFrameList(getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "thumb" + File.separator + "Brush");
                  selectedPosition = 0;
                  frameAdapter.notifyDataSetChanged();
               }else{
                  progressDialog.show();
                  progressDialog.setProgress(0);
                  downloadThumbZip("https://assets.example/posterMake/material/news_preview/F_Brush.zip");
               }
            }

            // After the load, the selected page gets the one shared adapter and a new four-column
            // vertical staggered grid. Pages other than 0 have no adapter until they are selected
            // at least once.
            RecyclerView recycler = pageRecyclerViews.get(position);
            recycler.setLayoutManager(new StaggeredGridLayoutManager(4,StaggeredGridLayoutManager.VERTICAL));
            recycler.setAdapter(frameAdapter);
         }

         @Override
         public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

         }

         @Override
         public void onPageScrollStateChanged(int state) {

         }
      });
   }

   /**
    * Order matters: the video Uri, the picture, the views, the pages and the pager, the dialog,
    * the thumbnail options, the surface size and finally the player. A null videoPath or a missing
    * first frame throws here, and onCreate catches it and closes the screen.
    */
   private void initViews(){
      // From Android N the path is resolved to a content Uri through SaveBitmapUtils. On older
      // versions the path string is parsed as a Uri.
      if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
         videoUri = SaveBitmapUtils.getVideoContentUri(FrameActivity.this,videoPath);
      }else{
         videoUri = Uri.parse(videoPath);
      }

      frameBitmap = ConfigUtils.getBitmapByPath(this,getIntent().getStringExtra("frame_file_path"));

      backButton = (ImageView) findViewById(R.id.back_btn);
      confirmButton = (TextView) findViewById(R.id.confirm_btn);
      workArea = (FrameLayout) findViewById(R.id.work_area);
      surfaceView = (SurfaceView) findViewById(R.id.surface_view);
      playButton = (ImageView) findViewById(R.id.btn_play);
      seekBar = (SeekBar) findViewById(R.id.video_sb);
      positionText = (TextView) findViewById(R.id.video_position_text);
      durationText = (TextView) findViewById(R.id.video_duration_text);
      frameLayoutView = (FrameItemLayout) findViewById(R.id.frame_item_layout);
      frameItemView = (FrameItemView) findViewById(R.id.frame_item_view);
      loadingView = (RotateLoading) findViewById(R.id.loading_view);

      frameTab = (TextView) findViewById(R.id.frame_item);
      modelTab = (TextView) findViewById(R.id.model_item);
      polaroidTab = (TextView) findViewById(R.id.polaroid_item);
      loveTab = (TextView) findViewById(R.id.love_item);
      animalTab = (TextView) findViewById(R.id.animal_item);
      brushTab = (TextView) findViewById(R.id.brush_item);

      pageRecyclerViews.clear();
      // Six pages, one per category. Each page is a four-column grid with 10 dp spacing and never
      // over-scrolls.
      for(int i=0;i<6;i++){
         RecyclerView pageRecycler = new RecyclerView(this);
         pageRecycler.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
         pageRecycler.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
         pageRecycler.setHorizontalFadingEdgeEnabled(false);
         pageRecycler.addItemDecoration(new GridSpacingItemDecoration(4, ConvertUtils.dp2px(10),false));
         pageRecyclerViews.add(pageRecycler);
      }

      framePager = (ViewPager) findViewById(R.id.frame_list);
      frameAdapter = new FrameListAdapter();
      // Only page 0 gets an adapter up front. The other pages get it when they are selected.
      RecyclerView recycler = pageRecyclerViews.get(0);
      recycler.setLayoutManager(new StaggeredGridLayoutManager(4,StaggeredGridLayoutManager.VERTICAL));
      recycler.setAdapter(frameAdapter);

      // A limit of 6 keeps all six pages instantiated, so each RecyclerView stays attached while
      // the user swipes.
      framePager.setOffscreenPageLimit(6);
      framePager.setCurrentItem(0);
      framePager.setAdapter(new ViewPagerAdapter());

      // The dialog is not cancellable, so only the download callbacks close it. The tab handlers
      // use isShowing as a sign that a download is running.
      progressDialog = new VideoProgressDialog(FrameActivity.this);
      progressDialog.setCancelable(false);
      progressDialog.setMessage("Downloading, please wait ...");
      progressDialog.setProgress(0);


      // Thumbnails skip the memory cache but use the disk cache, and are center-cropped without
      // animation and decoded at 150x150 px.
      glideOptions.skipMemoryCache(true)
              .diskCacheStrategy(DiskCacheStrategy.ALL)
              .centerCrop()
              .dontAnimate()
              .override(150, 150);

      // extractVideoFrame returns null on any failure. The next line then throws, and onCreate
      // closes the screen.
      Bitmap bitmap = extractVideoFrame(videoPath);
      this.videoWidth = bitmap.getWidth() * 1.0f;
      this.videoHeight = bitmap.getHeight() * 1.0f;

      // Landscape or square video: the surface spans the screen width and the height follows the
      // ratio. Example: a 1920x1080 video on a 1080 px wide screen gives scale 1.778 and height
      // round(1080 / 1.778) = 608.
      if (videoWidth >= videoHeight) {

         float scale = videoWidth / videoHeight;
         FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
         params.width = ScreenUtils.getScreenWidth();
         params.height = Math.round(ScreenUtils.getScreenWidth() / scale);
         previewWidth = params.width;
         previewHeight = params.height;
         surfaceView.setLayoutParams(params);

      } else {
         // Portrait video: the height is the screen height minus 330 dp, and also minus the status
         // bar on notched screens, and the width follows the ratio. Example: a 2340 px screen at
         // density 3 without a notch leaves 1350 px, so a 1080x1920 video gets width round(1350 /
         // 1.778) = 759.
         float scale = (videoHeight * 1.0f / videoWidth * 1.0f);

         FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
         if (StatusBarUtils.hasNotchInScreen(FrameActivity.this)) {
            params.width = Math.round((ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(330) - BarUtils.getStatusBarHeight()) / scale);
            params.height = ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(330) - BarUtils.getStatusBarHeight();
            previewWidth = params.width;
            previewHeight = params.height;
         } else {
            params.width = Math.round((ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(330)) / scale);
            params.height = ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(330);
            previewWidth = params.width;
            previewHeight = params.height;
         }


         surfaceView.setLayoutParams(params);

      }

      // The player is only prepared here. surfaceCreated hands it the surface and starts playback
      // from 0.
      surfaceView.getHolder().addCallback(this);
      player = ExoPlayerFactory.newSimpleInstance(this);
      DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, getPackageName()));
      ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(videoUri);
      player.prepare(videoSource);
      player.addListener(FrameActivity.this);

   }

   /**
    * A single instance serves all six pages and always reflects frameFiles as last loaded.
    */
   private class FrameListAdapter extends RecyclerView.Adapter{

      public FrameListAdapter() {
         super();
      }

      @Override
      public int getItemCount() {
         return frameFiles.size();
      }

      @NonNull
      @Override
      public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
         View item = LayoutInflater.from(FrameActivity.this).inflate(R.layout.frame_list_item,parent,false);
         return new FrameListHolder(item);
      }

      @Override
      public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
         // Row 0 is the empty "no frame" entry, so a built-in icon is shown at 30 dp. The other
         // rows load their thumbnail file at 50 dp.
         if (position == 0) {
            FrameListHolder frameHolder = (FrameListHolder) holder;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) frameHolder.frameImage.getLayoutParams();
            params.width = ConvertUtils.dp2px(30);
            params.height = ConvertUtils.dp2px(30);
            frameHolder.frameImage.setLayoutParams(params);
            RequestManager manager = Glide.with(FrameActivity.this);
            manager.applyDefaultRequestOptions(glideOptions);
            manager.load(R.drawable.ic_overlay_mask_none).into(frameHolder.frameImage);
         } else {
            FrameListHolder frameHolder = (FrameListHolder) holder;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) frameHolder.frameImage.getLayoutParams();
            params.width = ConvertUtils.dp2px(50);
            params.height = ConvertUtils.dp2px(50);
            frameHolder.frameImage.setLayoutParams(params);
            RequestManager manager = Glide.with(FrameActivity.this);
            manager.applyDefaultRequestOptions(glideOptions);
            manager.load(frameFiles.get(position)).into(frameHolder.frameImage);
         }

         ((FrameListHolder)holder).itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // position is the bind-time index captured by this listener. notifyDataSetChanged
               // rebinds every row, so the captured indexes match the list again after a reload.
               selectedPosition = position;
               notifyDataSetChanged();
               if (position == 0) {
                  // Choosing "no frame" shows the picture on its own, sized to half the preview.
                  showScaledPreview();
               } else {
                  // The category is found by case-sensitive substring tests on the full thumbnail
                  // path, in the order Frame, Model, Polaroid, Love, Animal, Brush. A path
                  // matching none of them changes only the selection.
                  if (frameFiles.get(position).contains("Frame")) {
                     List<File> frameResList = FileUtils.listFilesInDir(getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "res" + File.separator + FileUtils.getFileNameNoExtension(frameFiles.get(position)));
                     // A non-empty "res/<thumbnail name>" folder counts as already downloaded. Its
                     // images are decoded and shown without any network use.
                     if(frameResList.size()>0){
                        Bitmap block = null;
                        Bitmap frame = null;
                        for (int i = 0; i < frameResList.size(); i++) {
                           if(frameResList.get(i).getName().contains("block")){
                              block = BitmapFactory.decodeFile(frameResList.get(i).getAbsolutePath());
                           }else if(frameResList.get(i).getName().contains("frame")){
                              frame = BitmapFactory.decodeFile(frameResList.get(i).getAbsolutePath());
                           }
                        }

                        showFrame(block, frame);
                        getWindow().getDecorView().postDelayed(new Runnable() {
                           @Override
                           public void run() {
                              frameItemView.prepareTransform();
                           }
                        }, 200);
                     }else{
                        progressDialog.show();
                        progressDialog.setProgress(0);
                        // The archive name on the server is FileUtils.getFileNameNoExtension of the thumbnail path,
                        // under the category's folder.
                        downloadFrameZip("https://assets.example/posterMake/material/resource/Frames/Frame/" + FileUtils.getFileNameNoExtension(frameFiles.get(position)) + ".zip", position);

                     }

                  } else if (frameFiles.get(position).contains("Model")) {
                     List<File> frameResList = FileUtils.listFilesInDir(getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "res" + File.separator + FileUtils.getFileNameNoExtension(frameFiles.get(position)));
                     if(frameResList.size()>0){
                        Bitmap block = null;
                        Bitmap frame = null;
                        for (int i = 0; i < frameResList.size(); i++) {
                           if(frameResList.get(i).getName().contains("block")){
                              block = BitmapFactory.decodeFile(frameResList.get(i).getAbsolutePath());
                           }else if(frameResList.get(i).getName().contains("frame")){
                              frame = BitmapFactory.decodeFile(frameResList.get(i).getAbsolutePath());
                           }
                        }

                        showFrame(block, frame);
                        getWindow().getDecorView().postDelayed(new Runnable() {
                           @Override
                           public void run() {
                              frameItemView.prepareTransform();
                           }
                        }, 200);
                     }else{
                        progressDialog.show();
                        progressDialog.setProgress(0);
                        downloadFrameZip("https://assets.example/posterMake/material/resource/Frames/Model/" + FileUtils.getFileNameNoExtension(frameFiles.get(position)) + ".zip", position);
                     }

                  } else if (frameFiles.get(position).contains("Polaroid")) {
                     List<File> frameResList = FileUtils.listFilesInDir(getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "res" + File.separator + FileUtils.getFileNameNoExtension(frameFiles.get(position)));
                     if(frameResList.size()>0){
                        Bitmap block = null;
                        Bitmap frame = null;
                        for (int i = 0; i < frameResList.size(); i++) {
                           if(frameResList.get(i).getName().contains("block")){
                              block = BitmapFactory.decodeFile(frameResList.get(i).getAbsolutePath());
                           }else if(frameResList.get(i).getName().contains("frame")){
                              frame = BitmapFactory.decodeFile(frameResList.get(i).getAbsolutePath());
                           }
                        }

                        showFrame(block, frame);
                        getWindow().getDecorView().postDelayed(new Runnable() {
                           @Override
                           public void run() {
                              frameItemView.prepareTransform();
                           }
                        }, 200);
                     }else{
                        progressDialog.show();
                        progressDialog.setProgress(0);
                        downloadFrameZip("https://assets.example/posterMake/material/resource/Frames/Polaroid/" + FileUtils.getFileNameNoExtension(frameFiles.get(position)) + ".zip", position);
                     }

                  } else if (frameFiles.get(position).contains("Love")) {
                     List<File> frameResList = FileUtils.listFilesInDir(getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "res" + File.separator + FileUtils.getFileNameNoExtension(frameFiles.get(position)));
                     if(frameResList.size()>0){
                        Bitmap block = null;
                        Bitmap frame = null;
                        for (int i = 0; i < frameResList.size(); i++) {
                           if(frameResList.get(i).getName().contains("block")){
                              block = BitmapFactory.decodeFile(frameResList.get(i).getAbsolutePath());
                           }else if(frameResList.get(i).getName().contains("frame")){
                              frame = BitmapFactory.decodeFile(frameResList.get(i).getAbsolutePath());
                           }
                        }

                        showFrame(block, frame);
                        getWindow().getDecorView().postDelayed(new Runnable() {
                           @Override
                           public void run() {
                              frameItemView.prepareTransform();
                           }
                        }, 200);
                     }else{
                        progressDialog.show();
                        progressDialog.setProgress(0);
                        downloadFrameZip("https://assets.example/posterMake/material/resource/Frames/Love/" + FileUtils.getFileNameNoExtension(frameFiles.get(position)) + ".zip",position);
                     }

                  } else if (frameFiles.get(position).contains("Animal")) {
                     List<File> frameResList = FileUtils.listFilesInDir(getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "res" + File.separator + FileUtils.getFileNameNoExtension(frameFiles.get(position)));
                     if(frameResList.size()>0){
                        Bitmap block = null;
                        Bitmap frame = null;
                        for (int i = 0; i < frameResList.size(); i++) {
                           if(frameResList.get(i).getName().contains("block")){
                              block = BitmapFactory.decodeFile(frameResList.get(i).getAbsolutePath());
                           }else if(frameResList.get(i).getName().contains("frame")){
                              frame = BitmapFactory.decodeFile(frameResList.get(i).getAbsolutePath());
                           }
                        }

                        showFrame(block, frame);
                        getWindow().getDecorView().postDelayed(new Runnable() {
                           @Override
                           public void run() {
                              frameItemView.prepareTransform();
                           }
                        }, 200);
                     }else{
                        progressDialog.show();
                        progressDialog.setProgress(0);
                        downloadFrameZip("https://assets.example/posterMake/material/resource/Frames/Animal/" + FileUtils.getFileNameNoExtension(frameFiles.get(position)) + ".zip",position);
                     }

                  } else if (frameFiles.get(position).contains("Brush")) {
                     List<File> frameResList = FileUtils.listFilesInDir(getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + "res" + File.separator + FileUtils.getFileNameNoExtension(frameFiles.get(position)));
                     if(frameResList.size()>0){
                        Bitmap block = null;
                        Bitmap frame = null;
                        for (int i = 0; i < frameResList.size(); i++) {
                           if(frameResList.get(i).getName().contains("block")){
                              block = BitmapFactory.decodeFile(frameResList.get(i).getAbsolutePath());
                           }else if(frameResList.get(i).getName().contains("frame")){
                              frame = BitmapFactory.decodeFile(frameResList.get(i).getAbsolutePath());
                           }
                        }

                        showFrame(block, frame);
                        getWindow().getDecorView().postDelayed(new Runnable() {
                           @Override
                           public void run() {
                              frameItemView.prepareTransform();
                           }
                        }, 200);
                     }else{
                        progressDialog.show();
                        progressDialog.setProgress(0);
                        downloadFrameZip("https://assets.example/posterMake/material/resource/Frames/Brush/" + FileUtils.getFileNameNoExtension(frameFiles.get(position)) + ".zip",position);
                     }

                  }
               }
            }
         });

         if (selectedPosition == position) {
            ((FrameListHolder)holder).itemLayout.setBackgroundResource(R.drawable.sticker_select_bg);
         } else {
            ((FrameListHolder)holder).itemLayout.setBackgroundResource(0);
         }

         if (selectedPosition == position) {
            ((FrameListHolder)holder).itemLayout.setBackgroundResource(R.drawable.shape_text_bold_unselected);
            ((FrameListHolder)holder).selectIndicator.setBackgroundResource(R.drawable.bg_item_text_style_select);
         } else {
            ((FrameListHolder)holder).itemLayout.setBackgroundResource(R.drawable.shape_text_bold_unselected);
            ((FrameListHolder)holder).selectIndicator.setBackgroundResource(0);
         }
      }
   }

   /**
    * Holds a row's views and sizes the background and the selection marker to a quarter of the
    * screen width less 50 dp. Example: a 1080 px screen at density 3 gives (1080 - 150) / 4 = 232
    * px, with the half pixel dropped by integer division.
    */
   private class FrameListHolder extends RecyclerView.ViewHolder{
      public FrameLayout itemLayout;
      public ImageView frameBackground;
      public ImageView frameImage;
      public View selectIndicator;

      public FrameListHolder(View itemView) {
         super(itemView);
         itemLayout = (FrameLayout)itemView.findViewById(R.id.item_layout);
         frameBackground = (ImageView)itemView.findViewById(R.id.frame_image_bg);
         frameImage = (ImageView)itemView.findViewById(R.id.frame_image);
         selectIndicator = (View)itemView.findViewById(R.id.frame_image_select);

         FrameLayout.LayoutParams bgParams = (FrameLayout.LayoutParams) frameBackground.getLayoutParams();
         bgParams.width = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(50)) / 4;
         bgParams.height = ConvertUtils.dp2px(50);
         frameBackground.setLayoutParams(bgParams);

         FrameLayout.LayoutParams selectParams = (FrameLayout.LayoutParams) selectIndicator.getLayoutParams();
         selectParams.width = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(50)) / 4;
         selectParams.height = ConvertUtils.dp2px(50);
         selectIndicator.setLayoutParams(selectParams);
      }
   }

   /**
    * The field is static, so every instance of this screen reads the path set last.
    */
   public static void setVideoPath(String path) {
      FrameActivity.videoPath = path;
   }

   public static void setPreviewBitmap(Bitmap previewBitmap) {
      FrameActivity.previewBitmap = previewBitmap;
   }

   /**
    * block must be non-null: its size becomes the size of frameItemView and of the rect passed to
    * both views. frame may be null; it selects the useForeground/matrixFitted flags.
    */
   private void showFrame(Bitmap block, Bitmap frame) {
      // Without a cover image the view draws in foreground mode. Both branches clear matrixFitted,
      // so every call starts from an unfitted matrix.
      if (frame == null) {
         frameItemView.useForeground = true;
         frameItemView.matrixFitted = false;
      } else {
         frameItemView.useForeground = false;
         frameItemView.matrixFitted = false;
      }

      int frameWidth = block.getWidth();
      int frameHeight = block.getHeight();
      // The cast requires frameItemView to sit in a FrameLayout. The view takes the block's exact
      // pixel size and is centered.
      FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) frameItemView.getLayoutParams();
      frameParams.width = frameWidth;
      frameParams.height = frameHeight;
      frameParams.gravity = Gravity.CENTER;
      frameItemView.setLayoutParams(frameParams);

      RectF frameRectF = new RectF(0, 0, block.getWidth(), block.getHeight());
      frameItemView.setViewRect(frameRectF);
      frameItemView.scaleToFrame(block);
      frameItemView.setForgroundBitmap(frameBitmap);
      frameItemView.setCoverBitmap(frame);

      // The layout view gets the same rect and a link to frameItemView. Drawing is enabled on the
      // last line, after every bitmap and rect has been set.
      frameLayoutView.setVisibility(View.VISIBLE);
      frameLayoutView.setRectF(frameRectF);
      frameLayoutView.setFrameItemView(frameItemView);

      frameItemView.setIsCanDrawBitmap(true);
   }


   /**
    * Asks MediaMetadataRetriever for a representative frame. From Android Q the content Uri from
    * SaveBitmapUtils is used, and on older versions the file path is passed directly. Any
    * exception returns null.
    */
   public Bitmap extractVideoFrame(String videoPath) {
      try {
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(FrameActivity.this, SaveBitmapUtils.getVideoContentUri(FrameActivity.this, videoPath));
            Bitmap glideFrameBitmap = mediaMetadataRetriever.getFrameAtTime();
            mediaMetadataRetriever.release();
            return glideFrameBitmap;
         } else {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(videoPath);
            Bitmap glideFrameBitmap = mediaMetadataRetriever.getFrameAtTime();
            mediaMetadataRetriever.release();
            return glideFrameBitmap;
         }
      } catch (Exception e) {
         return null;
      }
   }

   /**
    * Fills frameFiles with the empty entry followed by the folder's files. The comparator puts
    * directories first and sorts numeric names in descending order, and the reverse then makes
    * them ascending with directories last. Example: 3.png, 10.png, 1.png sort to 10, 3, 1 and
    * reverse to 1, 3, 10.
    */
   public void loadFrameList(String folder) {
      try {
         frameFiles.clear();
         // Empty entry stands for "no frame" and ends up at position 0 after the reverse below.
         frameFiles.add("");
         File[] frameList = new File(folder).listFiles();
         // Arrays.asList is backed by the array, so sorting the list reorders frameList itself,
         // which the loop below reads.
         Collections.sort(Arrays.asList(frameList), new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
               if (o1.isDirectory() && o2.isFile())
                  return -1;
               if (o1.isFile() && o2.isDirectory())
                  return 1;
               // A name without a '.' makes substring throw, and a non-numeric stem makes
               // Integer.valueOf throw. A missing folder makes listFiles return null. Each case
               // jumps to the catch block before any file is added.
               String index1 = o1.getName().substring(0, o1.getName().lastIndexOf("."));
               String index2 = o2.getName().substring(0, o2.getName().lastIndexOf("."));
               if (Integer.valueOf(index1) > Integer.valueOf(index2)) {
                  return -1;
               } else {
                  return 1;
               }
            }
         });
         for (File file : frameList) {
            frameFiles.add(file.getAbsolutePath());
         }
         // The files are reversed here, after the entry added before them, so the numbers end up
         // ascending and the empty entry stays at position 0.
         Collections.reverse(frameFiles.subList(1, frameFiles.size()));
      } catch (Exception e) {
         // The fallback appends the files after the empty entry in plain name order, so "10.png"
         // comes before "3.png".
         List<File> fileList = FileUtils.listFilesInDir(folder, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
               return o1.getName().compareTo(o2.getName());
            }
         });
         for (File file : fileList) {
            frameFiles.add(file.getAbsolutePath());
         }
      }
   }

   /**
    * Any exception or OutOfMemoryError during setup closes the screen. The toast is shown on
    * whatever activity ActivityUtils.getTopActivity() returns.
    */
   @Override
   protected void onCreate(@Nullable Bundle savedInstanceState) {
      try {
         super.onCreate(savedInstanceState);

         StatusBarUtils.setBarColor(FrameActivity.this, getResources().getColor(R.color.top_area));

         setContentView(R.layout.activity_frame);

         initViews();

         setupListeners();

         // Clicking the first tab loads the Frame list, or starts its download. The picture is
         // then shown with no frame. Both calls need the views and listeners set up in the two
         // calls above.
         frameTab.performClick();
         showScaledPreview();

      } catch (Exception | OutOfMemoryError e) {
         finish();
         try {
            ToastDialogUtils.showToast(this, ActivityUtils.getTopActivity().getWindow().getDecorView(), getResources().getString(R.string.error), ToastDialogUtils.Toast_SHORT);
         } catch (Exception e1) {
         }
      }
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();

      // The picture is recycled only once, and the field is cleared so nothing draws it
      // afterwards.
      if (frameBitmap != null && !frameBitmap.isRecycled()) {
         frameBitmap.recycle();
         frameBitmap = null;
      }
      if (frameItemView != null) {
         frameItemView.releaseBitmaps();
      }

      // Releasing the player and clearing the pending poll stops the 100 ms loop from touching
      // views after destruction.
      releasePlayer();
      videoUri = null;

      if(positionHandler!=null){
         positionHandler.removeMessages(0);
      }
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      // Back closes the screen with the same exit animation as the back button. Other keys fall
      // through to the default handling.
      if (keyCode == KeyEvent.KEYCODE_BACK) {
         finish();
         overridePendingTransition(0, R.anim.doodle_out);
         return true;
      }
      return super.onKeyDown(keyCode, event);
   }

   @Override
   protected void onPause() {
      super.onPause();

      try {
         // Playback is paused unless it has already ended. shouldPlay is left as it is, and
         // onResume resumes playback either way.
         if (!playbackEnded) {
            if (player != null) {
               player.setPlayWhenReady(false);
            }
            if (playButton != null) {
               playButton.setImageResource(R.drawable.play);
            }
         }
      } catch (OutOfMemoryError error) {
      }
   }

   @Override
   public void onPlayerError(ExoPlaybackException error) {
      try {
         // The player is released and the field becomes null, which is why the other handlers
         // check for null. The toast is skipped once onStop has run.
         releasePlayer();
         playButton.setImageResource(R.drawable.play);
         if(!stopped){
            ToastDialogUtils.showToast(this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Play Error!", ToastDialogUtils.Toast_LENGTH);
         }
      } catch (Exception e) {

      }
   }

   @Override
   public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
      switch (playbackState) {
         // Each READY report refreshes both labels, sets the seek bar max to the duration in
         // milliseconds and queues a poll tick. The int casts overflow for durations beyond
         // Integer.MAX_VALUE ms.
         case Player.STATE_READY: {
            if (player != null) {
               long duration = player.getDuration();
               long position = player.getCurrentPosition();
               positionText.setText(LongToTimeUtils.timeParse(position));
               durationText.setText(LongToTimeUtils.timeParse(duration));

               seekBar.setMax((int) duration);
               seekBar.setProgress((int) position);

               positionHandler.sendEmptyMessageDelayed(0,100);
            }
            break;
         }
         // At the end the icon goes back to "play" and the ended flag is set. Polling continues
         // for one more second before its pending tick is removed.
         case Player.STATE_ENDED: {
            if (playButton != null) {
               playButton.setImageResource(R.drawable.play);
            }
            playbackEnded = true;
            getWindow().getDecorView().postDelayed(new Runnable() {
               @Override
               public void run() {
                  if(positionHandler!=null){
                     positionHandler.removeMessages(0);
                  }
               }
            },1000);
            break;
         }
      }
   }

   @Override
   protected void onRestart() {
      super.onRestart();

      try {
         // Builds a new player the same way initViews does. The holder's current surface is
         // attached directly, and playback starts from 0 with the flags reset to playing.
         releasePlayer();

         surfaceView.getHolder().addCallback(this);
         player = ExoPlayerFactory.newSimpleInstance(this);
         DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, getPackageName()));
         ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(videoUri);
         player.prepare(videoSource);
         player.addListener(FrameActivity.this);
         player.setVideoSurface(surfaceView.getHolder().getSurface());
         player.seekTo(0);
         player.setPlayWhenReady(true);
         shouldPlay = true;
         playbackEnded = false;

      } catch (Exception e) {

      }
   }

   @Override
   protected void onResume() {
      super.onResume();

      // After the end, playback restarts from 0. Otherwise it resumes where it stopped. Both paths
      // show the "stop" icon.
      if (playbackEnded) {
         if (player != null) {
            player.seekTo(0);
            player.setPlayWhenReady(true);
         }
         shouldPlay = true;
         playbackEnded = false;
         if (playButton != null) {
            playButton.setImageResource(R.drawable.stop);
         }

      } else {
         if (player != null) {
            player.setPlayWhenReady(true);
         }
         if (playButton != null) {
            playButton.setImageResource(R.drawable.stop);
         }
      }

   }

   @Override
   protected void onStop() {
      super.onStop();

      stopped = true;
   }

   @Override
   public void onWindowFocusChanged(boolean hasFocus) {
      super.onWindowFocusChanged(hasFocus);

      // When focus returns on a screen with a navigation bar, the status bar is painted black, on
      // Lollipop and later.
      if (hasFocus) {
         if (hasNavigationBar(this)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
               BarUtils.setStatusBarColor(FrameActivity.this, Color.BLACK);
            }
         }
      }

   }

   /**
    * Looks among the decor view's direct children for one whose resource entry name is
    * "navigationBarBackground". A child id with no resource entry makes getResourceEntryName throw
    * Resources.NotFoundException, which is not caught here.
    */
   public static boolean hasNavigationBar(@NonNull Activity context) {
      ViewGroup rootView = (ViewGroup) context.getWindow().getDecorView();
      if (rootView != null) {
         for (int i = 0; i < rootView.getChildCount(); i++) {
            rootView.getChildAt(i).getContext().getPackageName();
            int id = rootView.getChildAt(i).getId();
            if (id != View.NO_ID && "navigationBarBackground".equals(context.getResources().getResourceEntryName(rootView.getChildAt(i).getId()))) {
               return true;
            }
         }
      }
      return false;
   }

   /**
    * Safe to call repeatedly: after the first call the field is null and later calls do nothing.
    */
   private void releasePlayer() {
      if (player != null) {
         player.release();
         player.removeListener(this);
         player = null;
      }
   }

   @Override
   public void surfaceCreated(SurfaceHolder surfaceHolder) {
      // The player gets the surface and starts from 0 each time the surface is created, so a
      // recreated surface restarts the video.
      if (player != null) {
         player.setVideoSurface(surfaceHolder.getSurface());
         player.seekTo(0);
         player.setPlayWhenReady(true);
         positionText.setText(LongToTimeUtils.timeParse(0));
      }
   }

   @Override
   public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

   }

   @Override
   public void surfaceDestroyed(SurfaceHolder holder) {

   }
}
