/*
 * Shows one row of a trimming strip: the thumbnail of the first stored audio entry, sized to that
 * entry's track value. Entries are appended by addAudioInfo, but getItemCount always reports a
 * single row, so only entry 0 is ever bound. Whether the thumbnail is visible depends on the
 * record-audio permission at bind time.
 */
package com.video.editor.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.PermissionUtils;
import com.video.editor.audio.AudioInfo;
import com.video.editor.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import nice.video.editor.R;

/**
 * 音频裁剪的缩略图
 */

public class AudioTrimRvAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private List<AudioInfo> audioInfos = new ArrayList<>();
    /**
     * Last position bound, kept only for the log line in VideoHolder; a holder is built before its
     * first bind, so it logs the previous bind's value, 0 at first.
     */
    private int position;
    private String logTag = AudioTrimRvAdapter.class.getName();

    public AudioTrimRvAdapter(Context context, int num) {
        inflater = LayoutInflater.from(context);
    }

    public void addAudioInfo (AudioInfo mAudioInfo){
        audioInfos.add(mAudioInfo);
        notifyItemChanged(audioInfos.size()-1);
    }

    //清除音频信息
    public void clearAudioInfos() {
        audioInfos.clear();
    }

    /**
     * Frees each thumbnail that is still live and drops the reference, so later binds set a null
     * image; missing or already recycled ones are skipped.
     */
    public void recycleBitmaps(){
       for (int i =0;i<audioInfos.size();i++){
           if (audioInfos.get(i).getThumbnail() !=null &&audioInfos.get(i).getThumbnail().isRecycled()==false){
               audioInfos.get(i).getThumbnail().recycle();
               audioInfos.get(i).setThumbnail(null);
           }
       }
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            VideoHolder videoHolder = (VideoHolder) holder;
            this.position = i;
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) videoHolder.thumbLayout.getLayoutParams();
            params.topMargin = DisplayUtil.dp2px(5);
            // With an empty list, size - 1 is -1 and the bind stops before any width or image is
            // applied.
            if (audioInfos.size()-1<i){
                return;
            }
            params.width = audioInfos.get(i).getTrack();
            videoHolder.thumbLayout.setLayoutParams(params);

            FrameLayout.LayoutParams thumbParams = (FrameLayout.LayoutParams)videoHolder.thumbView.getLayoutParams();
            videoHolder.thumbView.setLayoutParams(thumbParams);
            videoHolder.thumbView.setImageBitmap(audioInfos.get(i).getThumbnail());
            // A granted permission hides the thumbnail; without it the image stays visible.
            if (PermissionUtils.isGranted("android.permission.RECORD_AUDIO")){
                videoHolder.thumbView.setVisibility(View.GONE);
            }else {
                videoHolder.thumbView.setVisibility(View.VISIBLE);
            }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return new VideoHolder(inflater.inflate(R.layout.music_thumb_item_layout, viewGroup, false));

    }

    public final class VideoHolder extends RecyclerView.ViewHolder {

        public FrameLayout thumbLayout;
        public ImageView thumbView;

        VideoHolder(View view) {
            super(view);
            thumbView = view.findViewById(R.id.thumb);
            thumbLayout = view.findViewById(R.id.thumb_layout);
            Log.d(logTag,"VideoHolder: position = "+position);
        }
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
