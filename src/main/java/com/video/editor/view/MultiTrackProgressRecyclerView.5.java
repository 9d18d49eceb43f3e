package com.video.editor.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import com.blankj.utilcode.util.ConvertUtils;
import com.video.editor.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import nice.video.editor.R;

/**
 * 进度条的recyclerview
 */

public class MultiTrackProgressRecyclerView extends RecyclerView   {
    Context context;
    /**
     * 距左侧的距离
     */
    private int headOffset3 = 0;

    /**
     * This is read once when the view is constructed. A later change in width is not picked up
     * here.
     */
    private int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
    private LinearLayout guideLayout;
    /**
     * 内容部分的宽度(进度条 缩略图部分)
     */
    private int contentWidth;
    private LinearLayout bubbleContainer2;

    public int getHeadPosition() {
        // The head sits half a screen to the right of headOffset3. For example, on a 1080 px wide
        // screen with headOffset3 = 0, this returns 540.
        return headOffset3 + screenWidth / 2;
    }
    public int getScrollPanelLeft() {
        return scrollOriginLeft;
    }
    public int getScrollPanelRight() {
        return largeTrackHeight;
    }

    private int scrollOriginLeft = DisplayUtil.dp2px(40);
    private int largeTrackHeight = DisplayUtil.dp2px(180);
    private IProgressRecyclerViewListener progressListener;
    public List<MultiTrackBubbleHandleView> bubbleHandles = new ArrayList<>();
    private boolean isMiddleDragging = false;

    private boolean bottomRowVisible = false;
    private RelativeLayout bottomRowLayout;
    private boolean dragging = false;
    private RelativeLayout clipLayout;
    private FrameLayout transitionFrame1;
    private FrameLayout transitionFrame2;
    private FrameLayout transitionFrame3;
    private FrameLayout transitionFrame4;
    private FrameLayout transitionFrame5;
    private FrameLayout transitionFrame6;
    private FrameLayout transitionFrame7;
    private FrameLayout transitionFrame8;
    private FrameLayout transitionFrame9;
    private FrameLayout transitionFrame10;
    private FrameLayout transitionFrame11;
    private ArrayList<Rect> clipRects = new ArrayList<>();
    private Bitmap keyFrameIconNormal;
    private Bitmap keyFrameIconDelete;
    private ArrayList<Long> keyFrameTimes = new ArrayList<>();
    private RectF firstKeyFrameRect = new RectF();
    private RectF rightKeyFrameBounds = new RectF();
    private RelativeLayout overlayHandleLayout;
    private OverlayThumbView overlayThumb;
    private int frameCount;
    private Bitmap thumbBitmap;
    private long totalDuration;
    private LinearLayout audioTrackLayout;
    private RelativeLayout cropContainer;

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // This is drawn after super.draw, so the clip layout appears on top of the list items
        // while dragging.
        if(dragging) {
            drawChild(canvas, clipLayout, getDrawingTime());
        }

        //绘制转场按钮
        if(clipRects.size() >= 2){
            drawChild(canvas, transitionFrame1, getDrawingTime());
            drawChild(canvas, transitionFrame2, getDrawingTime());
            drawChild(canvas, transitionFrame3, getDrawingTime());
            drawChild(canvas, transitionFrame4, getDrawingTime());
            drawChild(canvas, transitionFrame5, getDrawingTime());
            drawChild(canvas, transitionFrame6, getDrawingTime());
            drawChild(canvas, transitionFrame7, getDrawingTime());
            drawChild(canvas, transitionFrame8, getDrawingTime());
            drawChild(canvas, transitionFrame9, getDrawingTime());
            drawChild(canvas, transitionFrame10, getDrawingTime());
            drawChild(canvas, transitionFrame11, getDrawingTime());
        }


        //绘制叠加
        if(thumbBitmap != null && frameCount > 0){
            // The bitmap is pushed into the thumb view on every draw, before its layout is drawn.
            overlayThumb.setImageBitmap(thumbBitmap);
            drawChild(canvas, overlayHandleLayout, getDrawingTime());
        }

        //绘制关键帧：播放头在关键帧前后15以内时，该关键帧显示删除图标
        //情况1：只有一个关键帧
        if(keyFrameTimes.size() == 1){
            // A keyframe counts as under the head when it lies within 15 of distanceToTime(),
            // bounds included, in the units keyFrameTimes uses. The broadcast goes out on every
            // draw pass, not only when the state changes.
            if(keyFrameTimes.get(0) - distanceToTime() >= -15 && keyFrameTimes.get(0) - distanceToTime() <= 15){
                Intent intent= new Intent("update_key_frame_delete_btn_state");
                intent.putExtra("key_frame_delete_position", 0);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                canvas.drawBitmap(keyFrameIconDelete,
                        timeToX(keyFrameTimes.get(0).intValue()) - keyFrameIconDelete.getWidth() / 2,
                        ConvertUtils.dp2px(10.0F),
                        null);
            }else {
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("update_key_frame_normal_btn_state"));
                canvas.drawBitmap(keyFrameIconNormal,
                        timeToX(keyFrameTimes.get(0).intValue()) - keyFrameIconNormal.getWidth() / 2,
                        ConvertUtils.dp2px(10.0F),
                        null);
            }
            // This hit area is twice the icon width wide, centred on the keyframe, and 45dp tall
            // from the top. It uses the normal icon's width even when the delete icon was drawn.
            firstKeyFrameRect.set(timeToX(keyFrameTimes.get(0).intValue()) - keyFrameIconNormal.getWidth(), 0,
                    timeToX(keyFrameTimes.get(0).intValue()) + keyFrameIconNormal.getWidth(), ConvertUtils.dp2px(45.0F));
        }
        //情况2：有两个关键帧
        else if (keyFrameTimes.size() == 2){
            // The checks run in list order and the first keyframe in range wins. So at most one
            // keyframe shows the delete icon and is reported in the broadcast, even if two lie
            // within 15 of the head.
            if(keyFrameTimes.get(0) - distanceToTime() >= -15 && keyFrameTimes.get(0) - distanceToTime() <= 15){
                Intent intent= new Intent("update_key_frame_delete_btn_state");
                intent.putExtra("key_frame_delete_position", 0);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                canvas.drawBitmap(keyFrameIconDelete,
                        timeToX(keyFrameTimes.get(0).intValue()) - keyFrameIconDelete.getWidth() / 2,
                        ConvertUtils.dp2px(10.0F),
                        null);
                canvas.drawBitmap(keyFrameIconNormal,
                        timeToX(keyFrameTimes.get(1).intValue()) - keyFrameIconNormal.getWidth() / 2,
                        ConvertUtils.dp2px(10.0F),
                        null);
            } else if (keyFrameTimes.get(1) - distanceToTime() >= -15 && keyFrameTimes.get(1) - distanceToTime() <= 15) {
                Intent intent= new Intent("update_key_frame_delete_btn_state");
                intent.putExtra("key_frame_delete_position", 1);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                canvas.drawBitmap(keyFrameIconNormal,
                        timeToX(keyFrameTimes.get(0).intValue()) - keyFrameIconNormal.getWidth() / 2,
                        ConvertUtils.dp2px(10.0F),
                        null);
                canvas.drawBitmap(keyFrameIconDelete,
                        timeToX(keyFrameTimes.get(1).intValue()) - keyFrameIconDelete.getWidth() / 2,
                        ConvertUtils.dp2px(10.0F),
                        null);
            } else {
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("update_key_frame_normal_btn_state"));
                canvas.drawBitmap(keyFrameIconNormal,
                        timeToX(keyFrameTimes.get(0).intValue()) - keyFrameIconNormal.getWidth() / 2,
                        ConvertUtils.dp2px(10.0F),
                        null);
                canvas.drawBitmap(keyFrameIconNormal,
                        timeToX(keyFrameTimes.get(1).intValue()) - keyFrameIconNormal.getWidth() / 2,
                        ConvertUtils.dp2px(10.0F),
                        null);
            }
            firstKeyFrameRect.set(timeToX(keyFrameTimes.get(0).intValue()) - keyFrameIconNormal.getWidth(), 0,
                    timeToX(keyFrameTimes.get(0).intValue()) + keyFrameIconNormal.getWidth(), ConvertUtils.dp2px(45.0F));
            // Only the two-keyframe case sets this second hit area. With one or three keyframes it
            // keeps whatever value it last had.
            rightKeyFrameBounds.set(timeToX(keyFrameTimes.get(1).intValue()) - keyFrameIconNormal.getWidth(), 0,
                    timeToX(keyFrameTimes.get(1).intValue()) + keyFrameIconNormal.getWidth(), ConvertUtils.dp2px(45.0F));
        }
        //情况3：有三个关键帧
        else if (keyFrameTimes.size() == 3){
            // The three-keyframe case does not update either hit rectangle. They keep the values
            // from an earlier one- or two-keyframe draw.
            if(keyFrameTimes.get(0) - distanceToTime() >= -15 && keyFrameTimes.get(0) - distanceToTime() <= 15){
                Intent intent= new Intent("update_key_frame_delete_btn_state");
                intent.putExtra("key_frame_delete_position", 0);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                canvas.drawBitmap(keyFrameIconDelete,
                        timeToX(keyFrameTimes.get(0).intValue()) - keyFrameIconDelete.getWidth() / 2,
                        ConvertUtils.dp2px(10.0F),
                        null);
                canvas.drawBitmap(keyFrameIconNormal,
                        timeToX(keyFrameTimes.get(1).intValue()) - keyFrameIconNormal.getWidth() / 2,
                        ConvertUtils.dp2px(10.0F),
                        null);
                canvas.drawBitmap(keyFrameIconNormal,
                        timeToX(keyFrameTimes.get(2).intValue()) - keyFrameIconNormal.getWidth() / 2,
                        ConvertUtils.dp2px(10.0F),
                        null);
            } else if (keyFrameTimes.get(1) - distanceToTime() >= -15 && keyFrameTimes.get(1) - distanceToTime() <= 15) {
                Intent intent= new Intent("update_key_frame_delete_btn_state");
                intent.putExtra("key_frame_delete_position", 1);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                canvas.drawBitmap(keyFrameIconNormal,
                        timeToX(keyFrameTimes.get(0).intValue()) - keyFrameIconNormal.getWidth() / 2,
                        ConvertUtils.dp2px(10.0F),
                        null);
                canvas.drawBitmap(keyFrameIconDelete,
                        timeToX(keyFrameTimes.get(1).intValue()) - keyFrameIconDelete.getWidth() / 2,
                        ConvertUtils.dp2px(10.0F),
                        null);
                canvas.drawBitmap(keyFrameIconNormal,
                        timeToX(keyFrameTimes.get(2).intValue()) - keyFrameIconNormal.getWidth() / 2,
                        ConvertUtils.dp2px(10.0F),
                        null);
            } else if (keyFrameTimes.get(2) - distanceToTime() >= -15 && keyFrameTimes.get(2) - distanceToTime() <= 15) {
                Intent intent= new Intent("update_key_frame_delete_btn_state");
                intent.putExtra("key_frame_delete_position", 1);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                canvas.drawBitmap(keyFrameIconNormal,
                        timeToX(keyFrameTimes.get(0).intValue()) - keyFrameIconNormal.getWidth() / 2,
                        ConvertUtils.dp2px(10.0F),
                        null);
                canvas.drawBitmap(keyFrameIconNormal,
                        timeToX(keyFrameTimes.get(1).intValue()) - keyFrameIconNormal.getWidth() / 2,
                        ConvertUtils.dp2px(10.0F),
                        null);
                canvas.drawBitmap(keyFrameIconDelete,
                        timeToX(keyFrameTimes.get(2).intValue()) - keyFrameIconDelete.getWidth() / 2,
                        ConvertUtils.dp2px(10.0F),
                        null);
            }else {
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("update_key_frame_normal_btn_state"));
                canvas.drawBitmap(keyFrameIconNormal,
                        timeToX(keyFrameTimes.get(0).intValue()) - keyFrameIconNormal.getWidth() / 2,
                        ConvertUtils.dp2px(10.0F),
                        null);
                canvas.drawBitmap(keyFrameIconNormal,
                        timeToX(keyFrameTimes.get(1).intValue()) - keyFrameIconNormal.getWidth() / 2,
                        ConvertUtils.dp2px(10.0F),
                        null);
                canvas.drawBitmap(keyFrameIconNormal,
                        timeToX(keyFrameTimes.get(2).intValue()) - keyFrameIconNormal.getWidth() / 2,
                        ConvertUtils.dp2px(10.0F),
                        null);
            }
        }
    }

    public long getmDuration() {
        return totalDuration;
    }

    public int timeToX(int time){
        // Maps a time to an x position. Time is scaled by contentWidth / totalDuration and shifted
        // by the head position. Example: contentWidth 1000, totalDuration 10000, time 2500 gives
        // 250 plus getHeadPosition(). The division is done in float, so a zero totalDuration does
        // not throw. The cast to int truncates the result.
        return (int)(time * (contentWidth * 1.0f / totalDuration * 1.0f)) + getHeadPosition();
    }

    /**
     * 设置文字气泡的显示样式
     */
    public void refreshBubbleStyles() {
        // Every text bubble is first reset to the collapsed 35dp icon form. Then the selected one
        // is expanded afterwards. This order is what makes the selected bubble the only wide one
        // showing its text.
        if (bubbleHandles.size() > 0){
            for (int i = 0; i < bubbleHandles.size(); i++){
                MultiTrackBubbleHandleView bubbleHandleView = bubbleHandles.get(i);
                if (bubbleHandleView.getBaseImageView() instanceof TextSticker){
                    ViewGroup.LayoutParams layoutParams = bubbleHandleView.getLayoutParams();
                    layoutParams.width = DisplayUtil.dp2px(35);
                    layoutParams.height = DisplayUtil.dp2px(35);
                    bubbleHandleView.setLayoutParams(layoutParams);
                    bubbleHandleView.textView.setVisibility(GONE);
                    bubbleHandleView.iconView.setVisibility(VISIBLE);
                    bubbleHandleView.iconView.setImageResource(R.drawable.text_bubble_icon);
                }
            }
            // The selected bubble is only expanded when it holds a TextSticker. Its label is
            // refreshed from the sticker's current text each time.
            if (selectedBubble != null && selectedBubble.getBaseImageView() instanceof TextSticker){
                ViewGroup.LayoutParams layoutParams = selectedBubble.getLayoutParams();
                layoutParams.width = DisplayUtil.dp2px(150);
                layoutParams.height = DisplayUtil.dp2px(35);
                selectedBubble.setLayoutParams(layoutParams);
                selectedBubble.textView.setVisibility(VISIBLE);
                selectedBubble.textView.setText(((TextSticker) selectedBubble.getBaseImageView()).getText());
                selectedBubble.iconView.setVisibility(GONE);
            }
        }
    }

    private MultiTrackBubbleHandleView selectedBubble;

    /**
     * 移除对应的气泡
     */
    public void removeBubble(BaseImageView baseImageView){
        for(int i=0; i<bubbleHandles.size(); i++){
            MultiTrackBubbleHandleView v =bubbleHandles.get(i);
            // Matching uses equals on the handle's BaseImageView. Only the first match is removed.
            // The loop stops right away, so the index shift caused by remove() does not matter.
            if(v.getBaseImageView().equals(baseImageView)){
                bubbleHandles.remove(v);
                // Removing a bubble also clears the control state, then lays out and redraws the
                // view. If nothing matches, none of this happens.
                clearControlState();
                requestLayout();
                invalidate();
                break;
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // These children are drawn in onDraw before super.onDraw, which places them beneath the
        // RecyclerView's own items.
        if(isMiddleDragging) {
            drawChild(canvas, cropContainer, getDrawingTime());
        }

        if(bottomRowVisible) {
            drawChild(canvas, bottomRowLayout, getDrawingTime());
        }

        // The guide layout and bubble handles are drawn on every pass, whatever the drag state.
        drawChild(canvas, guideLayout, getDrawingTime());
        drawBubbleHandles(canvas);
        super.onDraw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

}
