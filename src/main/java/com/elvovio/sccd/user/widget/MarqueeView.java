/*
 * Cycles a list of text notices through a ViewFlipper one line at a time, with in and out
 * animations chosen from XML attributes or passed per call. showNotices stores the list and posts
 * setupFlipper, which shows the first notice and, for two or more notices, starts flipping. Each
 * time the in-animation ends, its listener advances currentIndex with wrap-around and fills a
 * reused or new TextView with the next notice, so currentIndex, the animating flag and the child
 * views are shared between setup and the animation callbacks. Taps report the shown notice's
 * index.
 */
package com.elvovio.sccd.user.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.AnimRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.elvovio.sccd.user.R;
import com.elvovio.sccd.user.utils.EncodeUtils;

import java.util.ArrayList;
import java.util.List;

public class MarqueeView extends ViewFlipper {
    private int flipInterval = 3000;
    private boolean hasDuration = false;
    private int animDuration = 1000;
    private int textSize = 14;
    private int textColor = Color.WHITE;
    private boolean singleLine = false;
    private int gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;

    private boolean hasAnimation = false;
    private int animationType = 0;
    @AnimRes
    private int inAnimRes = R.anim.anim_bottom_in;
    @AnimRes
    private int outAnimRes = R.anim.anim_top_out;

    private List<? extends CharSequence> notices = new ArrayList<>();

    private OnItemClickListener onItemClickListener;
    /**
     * If an in-animation starts before the previous one reported its end, onAnimationStart cancels
     * it.
     */
    private boolean animating = false;
    /**
     * Index into notices of the most recently prepared notice view; each view also stores it as
     * its tag.
     */
    private int currentIndex;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs, 0);
    }

    /**
     * Reads the MarqueeViewStyle attributes over the field defaults and applies the flip interval.
     * hasDuration records whether a duration was given at all, so setAnimations overrides an
     * animation resource's own duration only when the layout asked for it.
     */
    private void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MarqueeViewStyle, defStyleAttr, 0);
        //翻隔时间
        flipInterval = array.getInteger(R.styleable.MarqueeViewStyle_mvInterval, flipInterval);
        //是否使用自定义时间的动画
        hasDuration = array.hasValue(R.styleable.MarqueeViewStyle_mvAnimDuration);
        animDuration = array.getInteger(R.styleable.MarqueeViewStyle_mvAnimDuration, animDuration);

        singleLine = array.getBoolean(R.styleable.MarqueeViewStyle_mvSingleLine, false);
        if (array.hasValue(R.styleable.MarqueeViewStyle_mvTextSize)) {
            // The pixel value from getDimension goes through EncodeUtils.pxToSp. setTextSize
            // later treats the result as sp.
            textSize = (int) array.getDimension(R.styleable.MarqueeViewStyle_mvTextSize, textSize);
            textSize = EncodeUtils.pxToSp(context, textSize);
        }
        textColor = array.getColor(R.styleable.MarqueeViewStyle_mvTextColor, textColor);
        // Values 0, 1 and 2 map to left, centered and right alignment; any other value keeps the
        // field's current gravity.
        int gravityValue = array.getInt(R.styleable.MarqueeViewStyle_mvGravity, 0);
        switch (gravityValue) {
            case 0:
                gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                break;
            case 1:
                gravity = Gravity.CENTER;
                break;
            case 2:
                gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                break;
        }
        // 是否使用自定义样式的动画
        hasAnimation = array.hasValue(R.styleable.MarqueeViewStyle_mvDirection);
        animationType = array.getInt(R.styleable.MarqueeViewStyle_mvDirection, animationType);
        // Directions 0 to 3 pick bottom-in/top-out, top-in/bottom-out, right-in/left-out or
        // left-in/right-out; without the attribute, or with another value, the bottom-in/top-out
        // pair remains.
        if (hasAnimation) {
            switch (animationType) {
                case 0: {
                    inAnimRes = R.anim.anim_bottom_in;
                    outAnimRes = R.anim.anim_top_out;
                    break;
                }
                case 1: {
                    inAnimRes = R.anim.anim_top_in;
                    outAnimRes = R.anim.anim_bottom_out;
                    break;
                }
                case 2: {
                    inAnimRes = R.anim.anim_right_in;
                    outAnimRes = R.anim.anim_left_out;
                    break;
                }
                case 3: {
                    inAnimRes = R.anim.anim_left_in;
                    outAnimRes = R.anim.anim_right_out;
                    break;
                }
            }
        } else {
            inAnimRes = R.anim.anim_bottom_in;
            outAnimRes = R.anim.anim_top_out;
        }
        array.recycle();
        setFlipInterval(flipInterval);
    }

    public void showNotices(List<? extends CharSequence> infos) {
        showNoticesWithAnim(infos, inAnimRes, outAnimRes);
    }

    public void showNoticesWithAnim(List<? extends CharSequence> infos, @AnimRes int inAnim, @AnimRes int outAnim) {
        // When EncodeUtils.isListEmpty accepts the list, the previous notices and any running
        // flipper stay as they are.
        if (EncodeUtils.isListEmpty(infos)) {
            return;
        }
        setNotices(infos);
        scheduleStart(inAnim, outAnim);
    }

    private void scheduleStart(@AnimRes final int animIn, @AnimRes final int animOut) {
        // Posting defers setup to the view's message queue, so it runs on the UI thread after the
        // current pass and uses whatever notices holds at that time.
        post(new Runnable() {
            @Override
            public void run() {
                setupFlipper(animIn, animOut);
            }
        });
    }

    private void setupFlipper(@AnimRes int animIn, @AnimRes int animOut) {
        // Stopping, removing children and clearing animation resets any earlier run, so calling
        // showNotices again restarts from the first notice.
        stopFlipping();
        removeAllViews();
        clearAnimation();
        currentIndex = 0;
        TextView currentView = createNoticeView(notices.get(currentIndex));
        addView(currentView);
        if (notices.size() > 1) {
            setAnimations(animIn, animOut);
            startFlipping();
        }
        // The listener goes on the in-animation the flipper runs on each flip, so the next notice
        // is prepared as soon as the current one finishes coming in.
        if (getInAnimation() != null) {
            getInAnimation().setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (animating) {
                        animation.cancel();
                    }
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // With 3 notices the index goes 1, 2, 0, 1 and so on.
                    currentIndex++;
                    if (currentIndex >= notices.size()) {
                        currentIndex = 0;
                    }
                    TextView currentView = createNoticeView(notices.get(currentIndex));
                    // A reused child already has a parent and is only refilled; only a newly
                    // created TextView needs adding.
                    if (currentView.getParent() == null) {
                        addView(currentView);
                    }
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {}
            });
        }
    }

    private TextView createNoticeView(CharSequence item) {
        // Reuses the child after the displayed one, with index (displayed + 1) % 3 so the pool
        // stops growing at three views; getChildAt returns null past the last child, so with only
        // child 0 showing it asks for child 1, gets null and creates a styled TextView.
        TextView tv = (TextView) getChildAt((getDisplayedChild() + 1) % 3);
        if (tv == null) {
            tv = new TextView(getContext());
            tv.setGravity(gravity);
            tv.setTextColor(textColor);
            tv.setTextSize(textSize);
            tv.setSingleLine(singleLine);
        }
        // The listener is reset on every reuse and reports getPosition, the tag of the view
        // displayed at tap time, not a value captured here.
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(getPosition(), (TextView) v);
                }
            }
        });
        tv.setText(item);
        // Uses currentIndex as it is at call time, so it must be updated before the view for that
        // index is created.
        tv.setTag(currentIndex);
        return tv;
    }

    public int getPosition() {
        return (int) getCurrentView().getTag();
    }

    public List<? extends CharSequence> getNotices() {
        return notices;
    }

    public void setNotices(List<? extends CharSequence> notices) {
        this.notices = notices;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public static interface OnItemClickListener {
        public void onItemClick(int position, TextView textView);
    }

    /**
     * Loads fresh Animation objects on each call and applies animDuration only when the attribute
     * was set.
     */
    private void setAnimations(@AnimRes int inAnim, @AnimRes int outAnim) {
        Animation anim = AnimationUtils.loadAnimation(getContext(), inAnim);
        if (hasDuration) {
            anim.setDuration(animDuration);
        }
        setInAnimation(anim);
        anim = AnimationUtils.loadAnimation(getContext(), outAnim);
        if (hasDuration) {
            anim.setDuration(animDuration);
        }
        setOutAnimation(anim);
    }
}
