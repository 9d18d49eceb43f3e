/*
 * Shows up to three images beside the text, on the left, top and right, with sizes taken from
 * custom layout attributes or set in code; the bottom slot stays empty. The constructor reads the
 * drawables and their pixel sizes from styled attributes. On every pass, onMeasure forces each
 * drawable's bounds to the stored sizes, and the first onDraw attaches them with
 * setCompoundDrawables, which draws with those bounds. The setters replace one drawable at
 * runtime, give it bounds at once, re-attach all three and invalidate. They depend on the stored
 * context to convert dp and to load resources.
 */
package com.base.common.UI;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.base.common.R;

/**
 * 自定义TextView，充气过程中配置的Drawable的显示位置为开发者经常使用的位置，
 *
 * 不受系统设置语言为右到左的影响（View.LAYOUT_DIRECTION_RTL）
 *
 */

public class TextDrawable extends AppCompatTextView {

    private Drawable leftDrawable;    //左Drawable
    private Drawable rightDrawable;   //右Drawable
    private Drawable topDrawable;
    /**
     * Sizes are in pixels. When both the width and the height of a position are 0, the setters
     * below fill both with 20dp. A size set from XML or by an earlier setter is kept for the new
     * drawable.
     */
    private int leftDrawableWidth;     //左Drawable的宽度
    private int rightDrawableWidth;    //右Drawable的宽度
    private int topDrawableWidth;
    private int leftDrawableHeight;     //左Drawable的高度
    private int rightDrawableHeight;    //右Drawable的高度
    private int topDrawableHeight;

    /**
     * True until the first onDraw attaches the drawables loaded from attributes; the setters
     * attach their own drawables and leave this flag as it is.
     */
    private boolean compoundPending = true;
    private Context context;

    /**
     * 初始化属性
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextDrawable);

        //获取配置的drawableLeft和drawableRight属性
        leftDrawable = typedArray.getDrawable(R.styleable.TextDrawable_leftDrawable);
        rightDrawable = typedArray.getDrawable(R.styleable.TextDrawable_rightDrawable);
        topDrawable = typedArray.getDrawable(R.styleable.TextDrawable_topDrawable);
        //获取配置的左Drawable的宽度和高度，这个宽度和高度为这两个圖片的宽度和高度，而不是充气布局TextView的宽度和高度
        if (leftDrawable != null) {
            // Sizes are read only for drawables that were given, and each defaults to 20dp.
            // getDimensionPixelOffset truncates the value. A position without a drawable starts with 0
            // width and height.
            leftDrawableWidth = typedArray.getDimensionPixelOffset(R.styleable.TextDrawable_leftDrawableWidth,
                    dpToPx(context, 20));
            leftDrawableHeight = typedArray.getDimensionPixelOffset(R.styleable.TextDrawable_leftDrawableHeight,
                    dpToPx(context, 20));
        }

        if(rightDrawable != null){
            rightDrawableWidth = typedArray.getDimensionPixelOffset(R.styleable.TextDrawable_rightDrawableWidth,
                    dpToPx(context, 20));
            rightDrawableHeight = typedArray.getDimensionPixelOffset(R.styleable.TextDrawable_rightDrawableHeight,
                    dpToPx(context, 20));
        }
        if(topDrawable != null){
            topDrawableWidth = typedArray.getDimensionPixelOffset(R.styleable.TextDrawable_topDrawableWidth,
                    dpToPx(context, 20));
            topDrawableHeight = typedArray.getDimensionPixelOffset(R.styleable.TextDrawable_topDrawableHeight,
                    dpToPx(context, 20));
        }

        if (typedArray != null) {
            // Recycled only after every read above, since a recycled TypedArray must not be read
            // again.
            typedArray.recycle();
        }
    }

    public TextDrawable(Context context, AttributeSet attrs) {
        // Passes 0 as defStyleAttr, so no default style attribute is looked up in the theme.
        this(context, attrs, 0);
    }

    public TextDrawable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Kept for the setters, which need it to convert dp and to load resources after
        // construction.
        this.context = context;
        initAttributes(context, attrs);
    }

    /**
     * Scales by display density and adds 0.5 before the int cast, which rounds to nearest for
     * positive input: 20dp at density 2.625 is 52.5, plus 0.5 is 53.0, giving 53 px.
     */
    public int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // onMeasure runs before the first onDraw, so the drawables already carry their bounds when
        // they are attached here; this happens once, at the first draw rather than at
        // construction.
        if (compoundPending) {
            setCompoundDrawables(leftDrawable, topDrawable, rightDrawable, null);
            compoundPending = false;
        }
    }

    /**
     * 测量当前View的宽高,假设添加在xml的布局需要重新计算设置的Drawable宽高时会重写
     * 重新设置图片大小
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 因为我们不能确定leftDrawable有没有指定宽度和高度，所以我们在这里需要强制设置该Drawable的宽度和高度，
        // 这样的话才会显示出来（如果leftDrawable为空，不会继续执行以下的代码）
        if (leftDrawable != null) {
            // Every measure pass resets the bounds to the stored sizes, overriding any
            // bounds the drawable came with.
            leftDrawable.setBounds(0, 0, leftDrawableWidth, leftDrawableHeight);
        }

        // Right and top follow the same rule; in this class the bottom slot is always passed as
        // null.
        if (rightDrawable != null) {
            rightDrawable.setBounds(0, 0, rightDrawableWidth, (rightDrawableHeight));
        }
        if (topDrawable != null) {
            topDrawable.setBounds(0, 0, topDrawableWidth, (topDrawableHeight));
        }
    }

    /**
     * Replaces the top drawable, and a null argument clears the top slot while left and right are
     * re-attached unchanged. Bounds are set before setCompoundDrawables because it draws with the
     * bounds the drawable already has.
     */
    public void setDrawable(Drawable drawable){
        topDrawable = drawable;
        if (topDrawable != null) {
            if (topDrawableWidth == 0 && topDrawableHeight == 0) {
                topDrawableWidth = topDrawableHeight = dpToPx(context, 20);
            }
            topDrawable.setBounds(0, 0, topDrawableWidth, topDrawableHeight);
        }
        this.setCompoundDrawables(leftDrawable,topDrawable,rightDrawable,null);
        this.invalidate();
    }
    /**
     * Same defaulting and bounds steps as setDrawable, applied to the left slot.
     */
    public void setDrawableLeft(Drawable drawable){
        leftDrawable = drawable;
        if (leftDrawable != null) {
            if (leftDrawableWidth == 0 && leftDrawableHeight == 0) {
                leftDrawableWidth = leftDrawableHeight = dpToPx(context, 20);
            }
            leftDrawable.setBounds(0, 0, leftDrawableWidth, leftDrawableHeight);
        }
        this.setCompoundDrawables(leftDrawable,topDrawable,rightDrawable,null);
        this.invalidate();
    }
    //重新设置图片
    public void setDrawableRight(Drawable drawable){
        // Right-slot counterpart of setDrawableLeft(Drawable).
        rightDrawable = drawable;
        if (rightDrawable != null) {
            if (rightDrawableWidth == 0 && rightDrawableHeight == 0) {
                rightDrawableWidth = rightDrawableHeight = dpToPx(context, 20);
            }
            rightDrawable.setBounds(0, 0, rightDrawableWidth, rightDrawableHeight);
        }
        this.setCompoundDrawables(leftDrawable,topDrawable,rightDrawable,null);
        this.invalidate();
    }
    /**
     * Loads by resource id through Resources.getDrawable, which throws Resources.NotFoundException
     * for an unknown id.
     */
    public void setDrawableTop(int id){
        topDrawable = context.getResources().getDrawable(id);
        if (topDrawable != null) {
            if (topDrawableWidth == 0 && topDrawableHeight == 0) {
                topDrawableWidth = topDrawableHeight = dpToPx(context, 20);
            }
            topDrawable.setBounds(0, 0, topDrawableWidth, topDrawableHeight);
        }
        this.setCompoundDrawables(leftDrawable,topDrawable,rightDrawable,null);
        this.invalidate();
    }
    //重新设置图片
    public void setDrawableLeft(int id){
        // Same steps as setDrawableLeft(Drawable), with the drawable loaded from a resource id.
        leftDrawable = context.getResources().getDrawable(id);
        if (leftDrawable != null) {
            if (leftDrawableWidth == 0 && leftDrawableHeight == 0) {
                leftDrawableWidth = leftDrawableHeight = dpToPx(context, 20);
            }
            leftDrawable.setBounds(0, 0, leftDrawableWidth, leftDrawableHeight);
        }
        this.setCompoundDrawables(leftDrawable,topDrawable,rightDrawable,null);
        this.invalidate();
    }
    //重新设置图片
    public void setDrawableRight(int id){
        // Same steps as setDrawableRight(Drawable), with the drawable loaded from a resource id.
        rightDrawable = context.getResources().getDrawable(id);
        if (rightDrawable != null) {
            if (rightDrawableWidth == 0 && rightDrawableHeight == 0) {
                rightDrawableWidth = rightDrawableHeight = dpToPx(context, 20);
            }
            rightDrawable.setBounds(0, 0, rightDrawableWidth, rightDrawableHeight);
        }
        this.setCompoundDrawables(leftDrawable,topDrawable,rightDrawable,null);
        this.invalidate();
    }
}
