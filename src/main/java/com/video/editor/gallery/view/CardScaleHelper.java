/*
 * Tracks which card a horizontal RecyclerView shows and turns its snapping on or off.
 * attachToRecyclerView adds a scroll listener that sums the horizontal offset and derives the card
 * index from it, posts a restore scroll to the saved index, and attaches the snap helper. The page
 * width is measured only inside that posted task, after layout, so index tracking does nothing
 * until then. The restore reads currentPosition when the task runs, so the index set before that
 * moment is the one restored.
 */
package com.video.editor.gallery.view;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.video.editor.gallery.utils.DensityUtil;

public class CardScaleHelper {

    private Context context;
    private RecyclerView recyclerView;
    private CardLinearSnapHelper snapHelper;
    private int currentPosition; // 当前卡片的索引
    private int pageDistance; // 每一次滑动的距离
    private int scrollOffset;
    private int recyclerWidth; //RecyclerView的宽度
    private int cardWidth; //卡片的宽度

    /**
     * Side padding in dp. Their sum, doubled (60 dp), is taken off the RecyclerView width to get
     * the card width.
     */
    private int paddingLeft = 15;
    private int paddingRight = 15;

    public CardScaleHelper() {
        this.snapHelper = new CardLinearSnapHelper();
    }

    private void updateCurrentPosition() {
        // pageDistance is 0 until the posted restore has measured the view, so scrolls before then
        // leave the index unchanged and never divide by zero.
        if (pageDistance <= 0) {
            return;
        }

        // The index moves only once the offset is a full page away from the current card's start.
        // With a page of 900 and index 1, an offset of 1700 is 800 away and changes nothing; at
        // 1800 the index becomes 1800/900 = 2.
        boolean needUpdate = Math.abs(scrollOffset - (currentPosition * pageDistance)) >= pageDistance;

        if (needUpdate) {
            currentPosition = scrollOffset / pageDistance;
        }
    }

    //滚动到position位置的偏移量
    private int positionToOffset(int position) {
        return position * pageDistance;
    }

    //恢复到上一次退出时的位置
    private void restorePosition() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                try{
                    recyclerWidth = recyclerView.getWidth();
                    // Example: width 1080 at density 3 gives dpToPx(60) = 180.5, which rounds to
                    // 181, so card width and page distance are 899.
                    cardWidth=recyclerWidth-Math.round(DensityUtil.dpToPx(context, (paddingLeft+paddingRight)*2));
                    pageDistance = cardWidth ;

                    // Index 0 to 3 is reached by a smooth scroll alone. Beyond 3, the list first
                    // jumps to the card before the target and animates only the last step.
                    if (currentPosition==0){
                        recyclerView.smoothScrollToPosition(currentPosition);
                    }else if(currentPosition>3) {
                        recyclerView.scrollToPosition(currentPosition - 1);
                        recyclerView.smoothScrollToPosition(currentPosition);
                    }else {
                        recyclerView.smoothScrollToPosition(currentPosition);
                    }
                }catch (Exception e){
                    // If the restore throws, the view is measured again and the list
                    // smooth-scrolls to the first card instead.
                    recyclerWidth = recyclerView.getWidth();
                    cardWidth=recyclerWidth-Math.round(DensityUtil.dpToPx(context, (paddingLeft+paddingRight)*2));
                    pageDistance = cardWidth ;
                    //抛异常，我们就初始化好第一个item
                    recyclerView.smoothScrollToPosition(0);
                }
            }
        });
    }

    public void attachToRecyclerView( final RecyclerView mRecyclerView) {
        this.recyclerView = mRecyclerView;
        context = mRecyclerView.getContext();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When scrolling stops at offset 0 or at the last card's offset, snapping is
                    // turned off, so no settle scroll runs at either end. Any other state turns it
                    // back on. This needs an adapter to be set.
                    snapHelper.snapDisabled = scrollOffset == 0 || scrollOffset == positionToOffset(mRecyclerView.getAdapter().getItemCount() - 1);
                } else {
                    snapHelper.snapDisabled = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // scrollOffset is the running sum of horizontal deltas since attaching, starting
                // from 0; dy is ignored.
                scrollOffset += dx;

                updateCurrentPosition();
            }
        });

        restorePosition();
        snapHelper.attachToRecyclerView(mRecyclerView); // 添加snap功能
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(final int currentPosition) {
        this.currentPosition = currentPosition;
    }

}
