/*
 * Computes per-item offsets for a grid RecyclerView from the column of each item's adapter
 * position. With includeEdge set, the spacing is split across the columns so that the outer edges
 * and every gap between items all measure spacing pixels. Without it, only grids of 3 or 4 columns
 * get fixed per-column offsets; for any other span count that branch leaves outRect as it was
 * passed in.
 */
package com.base.common.helper;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;

/**
 * 网格布局间距
 */

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration
{
    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration( int spanCount, int spacing, boolean includeEdge )
    {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets( Rect outRect, View view, RecyclerView parent, RecyclerView.State state )
    {
        // spanCount must be nonzero, or the modulo on the next line throws ArithmeticException.
        int position = parent.getChildAdapterPosition( view );  //获取View 的Position
        int column = position % spanCount;  //获取View 所在的Column


        // Worked example with spanCount 3 and spacing 30: column 0 gets left 30 and right 10,
        // column 1 gets left 20 and right 20, column 2 gets left 10 and right 30. Each inner gap
        // is therefore 10 + 20 = 30, the same as the outer edges.
        if ( includeEdge )
        {
            //把每行的间距均分到各列
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = ( column + 1 ) * spacing / spanCount;

            // Only the first row gets top spacing; every later row takes its top gap from the
            // bottom offset of the row above, so vertical gaps are never doubled.
            if ( position < spanCount )
            {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        }
        else
        {
            // In this branch only 3 and 4 columns are handled, and only vertical and horizontal
            // offsets are set for those cases.
            if ( spanCount == 3 )
            {
                if ( column == 0 )
                {
                    outRect.left = 0;
                    outRect.top = spacing / 2;
                    outRect.right = 0;
                    outRect.bottom = 0;
                }
                else if ( column == 1 )//第二列居中处理
                {
                    // For the middle of three columns, dp2px converts 2.5 dp to pixels, and that
                    // amount is taken off each half-spacing side.
                    outRect.left = spacing / 2 - ConvertUtils.dp2px( 2.5f );
                    outRect.top = spacing / 2;
                    outRect.right = spacing / 2 - ConvertUtils.dp2px( 2.5f );
                    outRect.bottom = 0;
                }
                else if ( column == 2 )
                {
                    outRect.left = 0;
                    outRect.top = spacing / 2;
                    outRect.right = 0;
                    outRect.bottom = 0;
                }
            }
            else if ( spanCount == 4 )
            {
                // With four columns, every item gets half spacing on the left and full spacing on
                // top; only column 3 also gets half spacing on its right.
                if ( column == 0 )
                {
                    outRect.left = spacing / 2;
                    outRect.top = spacing;
                    outRect.right = 0;
                    outRect.bottom = 0;
                }
                else if ( column == 1 )
                {
                    outRect.left = spacing / 2;
                    outRect.top = spacing;
                    outRect.right = 0;
                    outRect.bottom = 0;
                }
                else if ( column == 2 )
                {
                    outRect.left = spacing / 2;
                    outRect.top = spacing;
                    outRect.right = 0;
                    outRect.bottom = 0;
                }
                else if ( column == 3 )//最后一列右侧也留间距
                {
                    outRect.left = spacing / 2;
                    outRect.top = spacing;
                    outRect.right = spacing / 2;
                    outRect.bottom = 0;
                }
            }
        }
    }
}
