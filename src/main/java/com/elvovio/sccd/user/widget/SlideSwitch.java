/*
 * Draws a two-state switch as a white rounded track with a gradient thumb over its left or right
 * part and a text label over each part, and toggles on a finger lift. onMeasure derives the
 * geometry from the measured size, onTouchEvent updates checked and notifies the listener, and
 * onDraw places the thumb purely from checked, so the switch jumps between positions without
 * animation.
 */
package com.elvovio.sccd.user.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 自定义滑动开关
 */

public class SlideSwitch extends View {

    /**
     * Used as a divisor twice: for the touch split at half the width and for the halving in the
     * baseline calculation.
     */
    final int stateCount = 2;      //状态的个数

    private int viewHeight;    //控件高
    float viewWidth;
    float halfWidth;
    float halfHeight;
    float cornerRadius;     //圆角
    float thumbWidth;
    float thumbX;   //thumb起始坐标
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    boolean checked = false;    //开关状态：false 未选择，true 已选择
    OnStateChangedListener stateListener;

    public SlideSwitch(Context context) {
        super(context);
    }

    public SlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Only the lift position counts: lifting right of the middle selects the checked
            // state, anywhere else the unchecked one; with a width of 200, an UP at x = 120 checks
            // it.
            if (event.getX() > viewWidth / stateCount) {    //触发后右方右侧区间
                if (!checked) {
                    // The listener runs before checked changes, so it still sees the old value if
                    // it reads checked, and it is called only on a real change.
                    if (stateListener != null) {
                        stateListener.onStateChanged(true);
                    }
                    checked = true;
                    postInvalidate();
                }
            } else {
                if (checked) {
                    if (stateListener != null) {
                        stateListener.onStateChanged(false);
                    }
                    checked = false;
                    postInvalidate();
                }
            }
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();  //控件宽
        viewHeight = getMeasuredHeight();    //控件高
        // The thumb covers 58% of the width, so its two positions overlap in the middle; a width
        // of 200 gives a 116-wide thumb at x 0 or x 84.
        thumbWidth = viewWidth * 0.58f;  //bar控件宽度
        cornerRadius = viewWidth / 2;
        halfWidth = viewWidth / 2;
        halfHeight = viewHeight / 2;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        RectF trackRect = new RectF(0, 0, viewWidth, viewHeight);
        canvas.drawRoundRect(trackRect, cornerRadius, cornerRadius, paint);

        if (checked) {
            thumbX = viewWidth - thumbWidth;
        } else {
            thumbX = 0;
        }

        RectF rf = new RectF(thumbX, 0, thumbWidth + thumbX, viewHeight);
        LinearGradient linearGradient = new LinearGradient(thumbX, 0, thumbX + thumbWidth, 0, Color.parseColor(
                "#6F76FC"), Color.parseColor("#1D61CC"), Shader.TileMode.MIRROR);
        paint.setShader(linearGradient);
        canvas.drawRoundRect(rf, cornerRadius, cornerRadius, paint);
        // Reset clears the gradient shader so the labels are drawn in flat colors.
        paint.reset();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setColor(Color.GRAY);
        paint.setTextSize(50);
        // 获取 draw 文字的基线
        int baseline = (int) (halfHeight - (paint.descent() + paint.ascent()) / stateCount);

        paint.setTypeface(Typeface.DEFAULT_BOLD); //设置UI风格（字体）
        // The label under the thumb is white and the other gray, so checked turns the first label
        // gray and the second white.
        paint.setColor(checked ? Color.GRAY : Color.WHITE);
        // With right alignment, drawing at (text width + thumb width) / 2 centers the label at
        // thumbWidth / 2, the middle of the left thumb position; the second label adds viewWidth -
        // thumbWidth to center it on the right position.
        float textW = (int) (paint.measureText("\u767b\u5f55") +
                thumbWidth) / 2;
        canvas.drawText("\u767b\u5f55", textW, baseline, paint); //画出第一个状态文字

        paint.setColor(checked ? Color.WHITE : Color.GRAY);
        canvas.drawText("\u6ce8\u518c", viewWidth - thumbWidth + textW, baseline, paint);  //画出第二个状态文字
    }

    public void setOnStateChangedListener(final OnStateChangedListener listen) {
        this.stateListener = listen;
    }

    public interface OnStateChangedListener {
        void onStateChanged(boolean isRegist);
    }

}
