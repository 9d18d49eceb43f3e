package com.video.editor.videotrimandcrop;

import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_CANCEL;
import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_SUCCESS;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.base.common.utils.LongToTimeUtils;
import com.base.common.utils.SaveBitmapUtils;
import com.base.common.utils.ToastDialogUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.video.editor.view.BubbleHandleView;
import java.text.SimpleDateFormat;

public class VideoRemoveWaterMarkActivityDemo extends AppCompatActivity implements SurfaceHolder.Callback, RemoveWaterMarkProgressRecyclerView.IProgressRecyclerViewListener {

    private SurfaceView surfaceView;
    private SimpleExoPlayer player;
    private boolean ended;
    private ImageView previewImage;
    private ImageView playButton;
    private LinearLayout bottomLayout;
    private TextView currentTimeText2;
    private TextView durationText2;
    private SeekBar progressBar;
    private long durationMs;

    private ImageView frameView;
    private String dataPath;
    private String durationText;
    private String framePath;
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS");
    private boolean frameFailed = false;

    private WaterMarkImageView1 waterMarkView;
    private boolean isLoading = false;


    @Override
    protected void onStop() {
        super.onStop();
        // Once the activity is stopped, player errors no longer show a toast.
        isLoading = true;
    }

    public Bitmap extractFrame(String path) {
        try{
            // Cleared at the start of each call so a failure from an earlier call does not carry
            // over.
            frameFailed = false;
            Bitmap bitmap;
            // From API 29 the retriever is given a content Uri built from the path instead of the
            // raw file path.
            if(Build.VERSION.SDK_INT >= 29) {//AndroidQ 以后文件获取的方式不同
                MediaMetadataRetriever r = new MediaMetadataRetriever();
                r.setDataSource(VideoRemoveWaterMarkActivityDemo.this, SaveBitmapUtils.getVideoContentUri(VideoRemoveWaterMarkActivityDemo.this, path));
                bitmap = r.getFrameAtTime();
                r.release();
            }else{
                  MediaMetadataRetriever r = new MediaMetadataRetriever();
                  r.setDataSource(path);
                  bitmap = r.getFrameAtTime();
                  r.release();
            }
            return bitmap;

        }catch (Exception ex){
            try{
               frameFailed = false;
               // On API 29+ the FFmpeg fallback reads its input from durationText, not from path;
               // the other branch passes path.
               if(Build.VERSION.SDK_INT >= 29){
                   // Grabs one frame two seconds in and writes it to framePath as an image; -y
                   // lets it overwrite an earlier grab at that path.
                   int rc = FFmpeg.execute(" -y -i " + durationText + " -f image2 -ss 00:00:02 -vframes 1 " + framePath);
                   if (rc == RETURN_CODE_SUCCESS) {
                       Log.i("ghost", "Command execution completed successfully.");
                   } else if (rc == RETURN_CODE_CANCEL) {
                       Log.i("ghost", "Command execution cancelled by user.");
                   } else {
                       Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.",
                               rc));
                   }
               }else{
                   int rc = FFmpeg.execute(" -y -i " + path + " -f image2 -ss 00:00:02 -vframes 1 " + framePath);
                   if (rc == RETURN_CODE_SUCCESS) {
                       Log.i("ghost", "Command execution completed successfully.");
                   } else if (rc == RETURN_CODE_CANCEL) {
                       Log.i("ghost", "Command execution cancelled by user.");
                   } else {
                       Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.",
                               rc));
                   }
               }
               //把截取的图片显示出来
               Bitmap bitmap = BitmapFactory.decodeFile(framePath);
               // The view gets a mutable copy, so the returned bitmap and the displayed one are
               // separate objects.
               frameView.setImageBitmap(bitmap.copy(bitmap.getConfig(), true ));

               FileUtils.l(framePath);
               return bitmap;
           }catch (Exception e){
               // Reached when both the retriever and the FFmpeg grab fail, including when
               // decodeFile finds no frame and the copy throws on null.
               frameFailed = true;
               // The caller always gets a bitmap, never null: a blank 1080x1920 one in RGB_565,
               // with frameFailed telling it apart from a real frame.
               return Bitmap.createBitmap(1080, 1920, Bitmap.Config.RGB_565);
           }
        }


    }

    @Override
    public void onRangeChanged(BubbleHandleView view, int start, int end) {
        view.getBaseImageView().setStartTime(start);
        view.getBaseImageView().setEndTime(end);
    }

    @Override
    public void onHandlesVisibilityChanged(Boolean visibility) {

    }

    @Override
    public void onBubbleSelected(BubbleHandleView view) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The surface may be created before the player exists; it is then only bound once both are
        // present.
        if(player != null){
            player.setVideoSurface(holder.getSurface());
            // Each new surface rewinds to the start and stays paused, so returning to the screen
            // shows the first frame.
            player.seekTo(0);
            player.setPlayWhenReady(false);
            currentTimeText2.setText(LongToTimeUtils.timeParse(0));
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    private class VideoEventListener implements Player.EventListener {

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            try {
                // The player is released first, and the UI is then set back to its idle,
                // play-ready look.
                releasePlayer();
                playButton.setImageResource(nice.video.editor.R.drawable.play);
                bottomLayout.setVisibility(View.VISIBLE);
                frameView.setVisibility(View.VISIBLE);
                if(!isLoading){
                    ToastDialogUtils.showToast(VideoRemoveWaterMarkActivityDemo.this, ActivityUtils.a().getWindow().getDecorView(), "Play Error!", ToastDialogUtils.Toast_LENGTH);
                }
            }catch (Exception ex){

            }
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            if(playbackState == Player.STATE_READY){
                if(player != null){
                    long duration = player.getDuration();
                    long currentTime = player.getCurrentPosition();
                    currentTimeText2.setText(LongToTimeUtils.timeParse(currentTime));
                    durationText2.setText(LongToTimeUtils.timeParse(duration));
                    // SeekBar takes an int, so durations are cast down; values above
                    // Integer.MAX_VALUE milliseconds, about 24.8 days, would overflow.
                    progressBar.setMax((int) duration);
                    progressBar.setProgress((int) currentTime);
                    // Starts the 100 ms progress updates once the player reaches the ready state.
                    progressHandler.sendEmptyMessageDelayed(0, 100);
                }
            }else if(playbackState == Player.STATE_ENDED){
                if(playButton != null){
                    playButton.setImageResource(nice.video.editor.R.drawable.play);
                }
                ended = true;
                // Updates are stopped one second after the end is reached rather than at once, so
                // pending messages still land.
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(progressHandler != null){
                            progressHandler.removeMessages(0);
                        }
                    }
                }, 1000);
            }
        }
    }
}
