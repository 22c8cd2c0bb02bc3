/*
 * Passes clicks to onSpanClick. The text and background colours depend on whether the paint's
 * drawable state holds state_pressed.
 */
package com.elvovio.sccd.user.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A clickable span without underline. While its TextView is pressed it takes the pressed text and
 * background colours.
 */
public abstract class TouchableSpan extends ClickableSpan {
    private int normalTextColor;
    private int pressedTextColor;
    private int normalBgColor;
    private int pressedBgColor;

    public TouchableSpan(int normalTextColor, int pressedTextColor, int normalBgColor, int pressedBgColor) {
        this.normalTextColor = normalTextColor;
        this.pressedTextColor = pressedTextColor;
        this.normalBgColor = normalBgColor;
        this.pressedBgColor = pressedBgColor;
    }

    public abstract void onSpanClick(View widget);

    @Override
    public void onClick(View widget) {
        onSpanClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        boolean pressed = false;
        // drawableState can be null, and then the normal colours are used.
        if (ds.drawableState != null) {
            for (int state : ds.drawableState) {
                if (state == android.R.attr.state_pressed) {
                    pressed = true;
                }
            }
        }
        ds.setColor(pressed ? pressedTextColor : normalTextColor);
        // A bgColor of 0 draws no background, so passing 0 as normalBgColor leaves unpressed text
        // unhighlighted.
        ds.bgColor = pressed ? pressedBgColor : normalBgColor;
        // The underline is always cleared, replacing ClickableSpan's default underline.
        ds.setUnderlineText(false);
    }
}
