/*
 * Sizes a TextureView so its measured box keeps the ratio given to setAspectRatio while staying
 * inside the size the parent offers; until both ratio terms are nonzero it simply takes the
 * offered size.
 */
package com.elvovio.sccd.user.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

/**
 * Texture view that keeps a ratioWidth:ratioHeight aspect ratio inside the space its parent offers.
 */
public class AutoFitTextureView extends TextureView {
    private int ratioWidth = 0;
    private int ratioHeight = 0;

    public AutoFitTextureView(Context context) {
        this(context, null);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Stores the ratio terms and requests a new layout so onMeasure applies them; only the
     * proportion matters, so 4,3 and 1440,1080 give the same result.
     */
    public void setAspectRatio(int width, int height) {
        this.ratioWidth = width;
        this.ratioHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        if (this.ratioWidth != 0 && this.ratioHeight != 0) {
            // Example at 4:3 with 1080x1920 offered: 1920*4/3 = 2560 exceeds 1080, so the width is
            // kept and the height becomes 1080*3/4 = 810.
            if (width < height * this.ratioWidth / this.ratioHeight) {
                this.setMeasuredDimension(width, width * this.ratioHeight / this.ratioWidth);
            } else {
                this.setMeasuredDimension(height * this.ratioWidth / this.ratioHeight, height);
            }
        } else {
            this.setMeasuredDimension(width, height);
        }
    }
}
